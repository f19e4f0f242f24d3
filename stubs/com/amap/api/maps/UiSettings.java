/*
 * Stand-in for the map SDK (com.amap.api.maps), which draws through native libraries and needs a key
 * and a tile server: a renderer that is not rebuilt here. It draws nothing and keeps what the app
 * hands it: the map's controls, which it does not draw.
 */
package com.amap.api.maps;

public class UiSettings {

    private boolean scaleControlsEnabled;
    private boolean compassEnabled;

    public void setScaleControlsEnabled(boolean enabled) {
        scaleControlsEnabled = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }
}
