/*
 * Stand-in for the map SDK (com.amap.api.maps), which draws through native libraries and needs a key
 * and a tile server: a renderer that is not rebuilt here. It draws nothing; the map's controls are
 * not kept, as nothing reads them.
 */
package com.amap.api.maps;

public class UiSettings {

    /**
     * Ignored here; the real SDK shows or hides the control.
     */
    public void setScaleControlsEnabled(boolean enabled) {
    }

    public void setCompassEnabled(boolean enabled) {
    }
}
