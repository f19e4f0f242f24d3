/*
 * Stand-in for the support library's action-bar activity (obfuscated name android.support.v7.a.f),
 * which no served package holds under this name. f() wraps the framework action bar of the theme.
 */
package android.support.v7.a;

import android.support.v4.app.k;

public class f extends k {

    public a f() {
        return new a(getActionBar());
    }
}
