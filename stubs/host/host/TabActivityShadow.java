// Part of the host shim, on the test class path only: gives TabActivity its real code back in place
// of Robolectric's shadow, so its intent tabs start their activities through
// LocalActivityManagerShadow.
package host;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;

@Implements(TabActivity.class)
public class TabActivityShadow extends ActivityGroupShadow {
}
