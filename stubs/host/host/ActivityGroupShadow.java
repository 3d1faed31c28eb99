// Part of the host shim, on the test class path only: gives ActivityGroup its real code back in
// place of Robolectric's shadow, so its LocalActivityManager (LocalActivityManagerShadow) embeds the
// group's children.
package host;

import android.app.ActivityGroup;

import org.robolectric.annotation.Implements;

@Implements(ActivityGroup.class)
public class ActivityGroupShadow extends ActivityShadow {
}
