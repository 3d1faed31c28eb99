// Part of the host shim, on the test class path only: gives TabHost.TabSpec its real code back in
// place of Robolectric's recording shadow. See LocalActivityManagerShadow.
package host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

@Implements(TabHost.TabSpec.class)
public class TabSpecShadow {
}
