/*
 * Stand-in for the map SDK (com.amap.api.maps), which draws through native libraries and needs a key
 * and a tile server: a renderer that is not rebuilt here. It draws nothing and keeps what the app
 * hands it: a marker's image resource.
 */
package com.amap.api.maps.model;

public class BitmapDescriptor {

    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
