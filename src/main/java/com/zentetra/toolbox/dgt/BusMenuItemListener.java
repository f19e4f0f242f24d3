/*
 * Handles the bus popup menu. Each of the three known items opens a fixed web page in an external
 * viewer through an ACTION_VIEW intent. When user improvement is enabled, it first logs an
 * analytics event tagged with the item's name. Any other item returns false, so the click is left
 * to other handlers.
 */
package com.zentetra.toolbox.dgt;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import com.umeng.analytics.MobclickAgent;
import com.zentetra.toolbox.dgt.core.ApplicationCore;

import java.util.HashMap;

class BusMenuItemListener implements PopupMenu.OnMenuItemClickListener {

    final MainActivity activity;

    BusMenuItemListener(MainActivity activity){
        this.activity = activity;
    }

    /**
     * urlName only labels the analytics event, and the intent is built from url alone. No event is
     * sent while the user has user improvement turned off.
     */
    protected void openBusUrl(String url, String urlName) {
        if (ApplicationCore.enableUserImprovement) {

            HashMap params = new HashMap();
            params.put("url_name",urlName);
            MobclickAgent.onEvent(activity,
                    "bus_search_click", params);
        }
        activity.startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url)));
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Stays true for the three bus items, and only the default case clears it, telling the
        // menu the click was not handled here.
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.menu_bus_cmcc: {
                String url = "http://211.139.194.252:9001/dg_lxwap/ct/utf8cv.nx?itemId=1&cvId=19142";
                this.openBusUrl(url,"menu_bus_cmcc");
            }
            break;
            case R.id.menu_bus_zuoche: {
                String url = "http://zuoche.com/touch/searincity.jspx?cityname=%E4%B8%9C%E8%8E%9E&s=&d=";
                this.openBusUrl(url,"menu_bus_zuoche");
            }

            break;
            case R.id.menu_bus_8684: {
                String url = "http://m.8684.cn/dongguan_bus";
                this.openBusUrl(url,"menu_bus_8684");
            }
            break;

            default:
                result = false;

        }
        return result;
    }
}
