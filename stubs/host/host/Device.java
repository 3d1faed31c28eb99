package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Stand-in for the device's system side under Robolectric, which only records what the app asks of it: this starts
 * the activities and services that the app starts, and lets the app's background threads post back to the main
 * looper.
 */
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
