/*
 * Stand-in for the map SDK (com.amap.api.maps), which draws through native libraries and needs a key
 * and a tile server: a renderer that is not rebuilt here. It draws nothing; a marker's image is not
 * kept, as nothing reads it.
 */
package com.amap.api.maps.model;

public class BitmapDescriptorFactory {

    /**
     * The resource id is ignored; the real factory loads that image.
     */
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor();
    }
}
