/*
 * Routes the main popup menu's settings and version items to their activities through
 * MainActivity.startActivityClass. The listener keeps the activity only to make that call and
 * holds no other state.
 */
package com.zentetra.toolbox.dgt;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

class MainMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    final MainActivity activity;

    MainMenuItemListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Known items return what startActivityClass returns. Others return false so the menu can pass
        // them on.
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.menu_settings:
                result = this.activity.startActivityClass(SettingsActivity.class);
                break;
            case R.id.menu_version:
                result = this.activity.startActivityClass(VersionActivity.class);
                break;
            default:
                result = false;
        }
        return result;
    }
}
