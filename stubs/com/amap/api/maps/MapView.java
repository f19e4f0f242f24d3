/*
 * Stand-in for the map SDK (com.amap.api.maps), which draws through native libraries and needs a key
 * and a tile server: a renderer that is not rebuilt here. It draws nothing and keeps what the app
 * hands it: its map. A long press on the view is handed to the
 * map's long-click listener.
 */
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final AMap map = new AMap();

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnLongClickListener(view -> {
            map.longPress();
            return true;
        });
    }

    public AMap getMap() {
        return map;
    }

    /**
     * These lifecycle calls do nothing here, whereas the real MapView creates, resumes, pauses,
     * saves and destroys its renderer through them.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
    }
}
