/*
 * Stand-in for the support library's dialog fragment (obfuscated name android.support.v4.app.g),
 * which no served package holds under this name. It keeps no fragment state: a(k, String) makes the
 * dialog through a(Bundle) and shows it at once.
 */
package android.support.v4.app;

import android.app.Dialog;
import android.os.Bundle;

public abstract class g {

    private k activity;

    public abstract Dialog a(Bundle savedInstanceState);

    public k getActivity() {
        return activity;
    }

    public void a(k manager, String tag) {
        activity = manager;
        a((Bundle) null).show();
    }
}
