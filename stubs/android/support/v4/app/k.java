/*
 * Stand-in for the support library's fragment activity (obfuscated name android.support.v4.app.k),
 * which no served package holds under this name. A plain framework Activity; it keeps no fragment
 * manager, so e() hands the activity itself to g.a(k, String).
 */
package android.support.v4.app;

import android.app.Activity;

public class k extends Activity {

    public k e() {
        return this;
    }
}
