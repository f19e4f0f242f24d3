/*
 * Stand-in for an obfuscated library class (android.support.v7.c.a_2) whose purpose is unknown;
 * PreferenceHelper.init calls a(Context) once at start-up. It does nothing.
 */
package android.support.v7.c;

import android.content.Context;

public class a_2 {

    public static void a(Context context) {
    }
}
