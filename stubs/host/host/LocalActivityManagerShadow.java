// The host shim, on the test class path only: what the device does for LocalActivityManager and
// Robolectric can't (its ActivityThread.startActivityNow fails). It embeds child activities in the
// group that owns the manager, as the device would: startActivity(id, intent) builds the intent's
// activity with Robolectric.buildActivity, makes the group its parent, runs it through
// create/start/postCreate and, while the group is resumed, resume, keeps it by id and returns its
// Window (the group shows the decor view). Starting another id stops the current child; the same id
// again reuses the child for an equal intent without FLAG_ACTIVITY_CLEAR_TOP, hands it the intent
// (onNewIntent) for CLEAR_TOP with SINGLE_TOP, and otherwise replaces it. The group's lifecycle is
// passed on through the dispatch calls. Listed in robolectric.properties with the shadows that give
// TabHost, TabHost.TabSpec, TabActivity and ActivityGroup their real code back and ActivityShadow
// (a child's finish finishes its group).
package host;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

@Implements(LocalActivityManager.class)
public class LocalActivityManagerShadow {

	/** States of a child and of the group. */
	private static final int CREATED = 1, STARTED = 2, RESUMED = 3, DESTROYED = 4;

	private static class Child {
		final ActivityController<? extends Activity> controller;
		int state;

		Child(ActivityController<? extends Activity> controller) {
			this.controller = controller;
		}
	}

	@RealObject
	private LocalActivityManager real;

	private final Map<String, Child> children = new LinkedHashMap<String, Child>();
	private String currentId;
	private int groupState = CREATED;

	@Implementation
	protected Window startActivity(String id, Intent intent) {
		Child child = children.get(id);
		if (child != null) {
			Intent old = child.controller.get().getIntent();
			boolean same = intent.getComponent() != null
					&& intent.getComponent().equals(old.getComponent());
			boolean clearTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
			if (same && !clearTop && intent.filterEquals(old)) {
				// reused as it is
			} else if (same && clearTop && (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
				moveTo(child, Math.min(child.state, STARTED));
				child.controller.newIntent(intent);
			} else {
				destroy(id);
				child = null;
			}
		}
		if (currentId != null && !currentId.equals(id) && children.containsKey(currentId))
			moveTo(children.get(currentId), CREATED);
		if (child == null) {
			Activity parent = ReflectionHelpers.getField(real, "mParent");
			Class<? extends Activity> type;
			try {
				type = Class.forName(intent.getComponent().getClassName(), true,
						parent.getClassLoader()).asSubclass(Activity.class);
			} catch (ClassNotFoundException e) {
				throw new RuntimeException(e);
			}
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
			Shadows.shadowOf(controller.get()).setParent(parent);
			ReflectionHelpers.setField(Activity.class, controller.get(), "mEmbeddedID", id);
			controller.create().start().postCreate(null);
			child = new Child(controller);
			child.state = STARTED;
			children.put(id, child);
		}
		currentId = id;
		moveTo(child, groupState == RESUMED ? RESUMED : STARTED);
		return child.controller.get().getWindow();
	}

	@Implementation
	protected Activity getActivity(String id) {
		Child child = children.get(id);
		return child == null ? null : child.controller.get();
	}

	@Implementation
	protected Activity getCurrentActivity() {
		return currentId == null ? null : getActivity(currentId);
	}

	@Implementation
	protected void dispatchCreate(Bundle state) {
		groupState = CREATED;
	}

	@Implementation
	protected void dispatchResume() {
		groupState = RESUMED;
		if (currentId != null)
			moveTo(children.get(currentId), RESUMED);
	}

	@Implementation
	protected void dispatchPause(boolean finishing) {
		groupState = STARTED;
		for (Child child : children.values())
			moveTo(child, Math.min(child.state, STARTED));
	}

	@Implementation
	protected void dispatchStop() {
		groupState = CREATED;
		for (Child child : children.values())
			moveTo(child, CREATED);
	}

	@Implementation
	protected void dispatchDestroy(boolean finishing) {
		groupState = DESTROYED;
		for (String id : new ArrayList<String>(children.keySet()))
			destroy(id);
	}

	private void destroy(String id) {
		Child child = children.remove(id);
		moveTo(child, CREATED);
		child.controller.destroy();
		if (id.equals(currentId))
			currentId = null;
	}

	/** Runs the child's lifecycle calls up or down to the state. */
	private static void moveTo(Child child, int state) {
		while (child.state < state) {
			if (child.state == CREATED)
				child.controller.restart();
			else
				child.controller.resume();
			child.state++;
		}
		while (child.state > state) {
			if (child.state == RESUMED)
				child.controller.pause();
			else
				child.controller.stop();
			child.state--;
		}
	}
}
