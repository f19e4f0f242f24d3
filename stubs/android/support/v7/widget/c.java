/*
 * Stand-in for the support library popup menu's item-click listener (obfuscated name
 * android.support.v7.widget.c), which no served package holds under this name.
 */
package android.support.v7.widget;

import android.view.MenuItem;

public interface c {

    boolean a(MenuItem item);
}
