// Part of the host shim, on the test class path only: stands in for the device's system side under Robolectric,
// which only records what the app asks of it. This starts the activities and services that the app starts, hands
// results back, and lets the app's background threads post back to the main looper.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public final class Device {
	private Device() {
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Starts an activity as the system does: create, start, resume and show it. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T launch(Intent intent) {
		try {
			Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	public static <T extends Activity> T launch(Class<T> type) {
		return launch(new Intent(app(), type));
	}

	/** The intent of the next activity that the app asked to start, or null. */
	public static Intent nextStarted() {
		return shadowOf(app()).getNextStartedActivity();
	}

	/** Starts the next activity that the app asked for. */
	public static <T extends Activity> T follow() {
		Intent intent = nextStarted();
		if (intent == null) {
			throw new IllegalStateException("the app started no activity");
		}
		return launch(intent);
	}

	/** Runs the next service that the app started, as the system would. */
	@SuppressWarnings("unchecked")
	public static <T extends Service> T runService() throws ClassNotFoundException {
		Intent intent = shadowOf(app()).getNextStartedService();
		String name = intent.getComponent() != null ? intent.getComponent().getClassName()
				: app().getPackageManager().resolveService(intent, 0).serviceInfo.name;
		Class<T> type = (Class<T>) Class.forName(name);
		return Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
	}

	/** Lets background work finish and post back: idles the main looper until the condition holds. */
	public static boolean idleUntil(BooleanSupplier done, long timeoutMillis) {
		long end = System.currentTimeMillis() + timeoutMillis;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
	}

	/** Lets time pass on the device clock, so that delayed work on the app's own threads (a service's
	 * HandlerThread) comes due too, while the main looper runs what is due. */
	public static void pass(long millis) throws InterruptedException {
		long step = Math.max(100, millis / 100);
		for (long t = 0; t < millis; t += step) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
			Thread.sleep(10);
		}
	}

	/** The task list as the system reports it (getRunningTasks): the app's task with this activity on top,
	 * or with null the home screen's (the app in the background). */
	public static void front(Activity top) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = task.baseActivity = top != null ? top.getComponentName()
				: new ComponentName("com.android.launcher3", "com.android.launcher3.Launcher");
		shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
	}

	/** Hands an activity result to the activity that asked for it, as the system does: through its top activity,
	 * naming an embedded asker by its id, so an ActivityGroup passes it on (Robolectric's own delivery skips that). */
	public static void result(Activity asker, int requestCode, int resultCode, Intent data) {
		Activity top = asker.getParent() != null ? asker.getParent() : asker;
		String who = asker.getParent() != null ? (String) org.robolectric.util.ReflectionHelpers.getField(asker, "mEmbeddedID") : null;
		org.robolectric.util.ReflectionHelpers.callInstanceMethod(top, "dispatchActivityResult",
				org.robolectric.util.ReflectionHelpers.ClassParameter.from(String.class, who),
				org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, requestCode),
				org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, resultCode),
				org.robolectric.util.ReflectionHelpers.ClassParameter.from(Intent.class, data),
				org.robolectric.util.ReflectionHelpers.ClassParameter.from(android.app.ComponentCaller.class, null),
				org.robolectric.util.ReflectionHelpers.ClassParameter.from(String.class, "result"));
	}

	/** Idles until the app asks to start an activity. */
	public static boolean idleUntilStarted(long timeoutMillis) {
		return idleUntil(() -> shadowOf(app()).peekNextStartedActivity() != null, timeoutMillis);
	}

	/** The texts that a person sees on the activity's window, in layout order. */
	public static List<String> visibleTexts(Activity activity) {
		List<String> texts = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.toString().trim().length() > 0) {
				texts.add(text.toString().trim());
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}
}
