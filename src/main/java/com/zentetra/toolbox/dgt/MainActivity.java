/*
 * Home screen that starts the business-hall, NFC reader and bus-search features, each without a
 * transition animation. Back must be pressed twice within two seconds before the process is
 * killed; the first press only shows a toast. The main and bus popup menus are built on first use
 * and then reused, and separate listener classes handle their clicks.
 */
package com.zentetra.toolbox.dgt;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.zentetra.toolbox.dgt.core.ApplicationCore;

public class MainActivity extends AppCompatActivity {

    private long lastBackPressTime = 0L;
    private PopupMenu mainPopup;
    private PopupMenu busPopup;

    /**
     * Returns true so that menu handlers can return its result directly.
     */
    final boolean startActivityClass(Class clazz) {
        Intent intent = new Intent(this, clazz);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        overridePendingTransition(0, 0);
        return true;
    }

    private final boolean handleBackPress() {
        long currentTime = System.currentTimeMillis();

        // Example: a press at 10000 ms shows the toast; a press at 11500 ms is 1500 ms later and
        // exits; a press at 12500 ms would show the toast again and restart the window. Because
        // the field starts at 0, the first press always shows the toast.
        if (currentTime - lastBackPressTime > 2000) {
            Toast.makeText(getApplicationContext(), R.string.toast_exit_confirm, Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            exitApp();
        }

        return true;
    }

    private final void exitApp() {
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Consuming the up event keeps Activity.onKeyUp from running its default back step, which
        // would finish the activity; the down event still goes to super.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) &&
                (event.getAction() == KeyEvent.ACTION_UP)) {
            return handleBackPress();
        }

        return super.dispatchKeyEvent(event);
    }

    protected boolean showMainPopup() {
        // Created once and anchored to the action item's view; MainMenuItemListener is given this
        // activity for its clicks.
        if (mainPopup == null) {
            mainPopup = new PopupMenu(this, findViewById(R.id.menu_action_main_pop_up));
            mainPopup.inflate(R.menu.main_pop_up);
            mainPopup.setOnMenuItemClickListener(new MainMenuItemListener(this));
        }

        mainPopup.show();

        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            // A hardware menu key opens the same popup as the action bar item.
            return showMainPopup();
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        switch (item.getItemId()) {
            case R.id.menu_action_main_pop_up:
                result = showMainPopup();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    // 进行用户统计分析
    @Override
    public void onPause() {
        super.onPause();

        if (ApplicationCore.enableUserImprovement) {
            MobclickAgent.onPause(this);
        }
    }

    // 进行用户统计分析
    @Override
    public void onResume() {
        super.onResume();

        if (ApplicationCore.enableUserImprovement) {
            MobclickAgent.onResume(this);
        }
    }


    public void triggerOnClickBusinessHall(View view) {
        startActivityClass(BusinessHallActivity.class);
    }

    public void triggerOnClickNfc(View view) {
        startActivityClass(NfcReaderActivity.class);
    }

    public void triggerOnClickBusSearch(View view) {
        // Created once and anchored to the bus search button; BusMenuItemListener is given this
        // activity for its clicks.
        if (busPopup == null) {
            busPopup = new PopupMenu(this, findViewById(R.id.buttonBusSearch));
            busPopup.inflate(R.menu.main_bus_search);
            busPopup.setOnMenuItemClickListener(new BusMenuItemListener(this));
        }

        busPopup.show();
    }
}
