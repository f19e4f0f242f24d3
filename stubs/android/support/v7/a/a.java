/*
 * Stand-in for the support library's action bar (obfuscated name android.support.v7.a.a), which no
 * served package holds under this name. It hands on to the framework action bar.
 */
package android.support.v7.a;

import android.app.ActionBar;

public class a {

    private final ActionBar actionBar;

    a(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    public void a(boolean showHomeAsUp) {
        actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }
}
