/*
 * Stand-in for the support library's navigation helper (obfuscated name android.support.v4.app.ag),
 * which no served package holds under this name. a(Activity) navigates up to the parent activity that
 * the manifest names: it brings the parent back to the top of the task and finishes this one.
 */
package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;

public class ag {

    public static void a(Activity activity) {
        Intent upIntent = activity.getParentActivityIntent();
        if (upIntent == null) {
            throw new IllegalArgumentException(activity.getClass().getSimpleName()
                    + " names no parent activity in the manifest");
        }
        upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(upIntent);
        activity.finish();
    }
}
