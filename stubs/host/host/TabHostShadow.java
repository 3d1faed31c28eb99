// Part of the host shim (the device's side that Robolectric lacks), on the test class path only:
// listed in robolectric.properties in place of Robolectric's own shadow, which only records tabs,
// it gives TabHost its real code back. See LocalActivityManagerShadow.
package host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

@Implements(TabHost.class)
public class TabHostShadow extends ShadowViewGroup {
}
