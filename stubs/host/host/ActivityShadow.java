// Part of the host shim, on the test class path only: an activity embedded in a group (see
// LocalActivityManagerShadow) that finishes hands that to its parent, as the device does
// (Activity.finishFromChild finishes the group); Robolectric's own shadow only marks the child.
package host;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

@Implements(Activity.class)
public class ActivityShadow extends ShadowActivity {

	@RealObject
	private Activity self;

	@Override
	@Implementation
	protected void finish() {
		Activity parent = self.getParent();
		if (parent != null)
			parent.finishFromChild(self);
		else
			super.finish();
	}
}
