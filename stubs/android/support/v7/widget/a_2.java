/*
 * Stand-in for the support library's popup menu (obfuscated name android.support.v7.widget.a_2),
 * which no served package holds under this name. It hands on to android.widget.PopupMenu.
 */
package android.support.v7.widget;

import android.content.Context;
import android.view.View;
import android.widget.PopupMenu;

public class a_2 {

    private final PopupMenu popupMenu;

    public a_2(Context context, View anchor) {
        popupMenu = new PopupMenu(context, anchor);
    }

    public void a(int menuRes) {
        popupMenu.inflate(menuRes);
    }

    public void a(c listener) {
        popupMenu.setOnMenuItemClickListener(listener::a);
    }

    public void b() {
        popupMenu.show();
    }
}
