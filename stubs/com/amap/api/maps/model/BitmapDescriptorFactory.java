/* Stand-in for AMap 3D map's BitmapDescriptorFactory (the map SDK needs a native renderer; no usable
 * registry package here): makes marker images. */
package com.amap.api.maps.model;

public final class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId, 0);
    }

    /** A default pin of the given hue in degrees (0-360). */
    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor(0, hue);
    }

    private BitmapDescriptorFactory() {
    }
}
