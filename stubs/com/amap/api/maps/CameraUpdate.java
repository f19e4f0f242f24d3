/*
 * Stand-in for the map SDK (com.amap.api.maps), which draws through native libraries and needs a key
 * and a tile server: a renderer that is not rebuilt here. It draws nothing and keeps what the app
 * hands it: a camera move.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public class CameraUpdate {

    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
