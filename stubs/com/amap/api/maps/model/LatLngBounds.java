/* Stand-in for AMap 3D map's LatLngBounds (the map SDK needs a native renderer; no usable registry
 * package here): the smallest box holding two points, given in either order. */
package com.amap.api.maps.model;

public final class LatLngBounds {

    public final LatLng southwest;
    public final LatLng northeast;

    public LatLngBounds(LatLng a, LatLng b) {
        southwest = new LatLng(Math.min(a.latitude, b.latitude), Math.min(a.longitude, b.longitude));
        northeast = new LatLng(Math.max(a.latitude, b.latitude), Math.max(a.longitude, b.longitude));
    }

    public static final class Builder {
        private LatLngBounds bounds;

        public Builder include(LatLng point) {
            bounds = bounds == null ? new LatLngBounds(point, point)
                    : new LatLngBounds(new LatLngBounds(bounds.southwest, point).southwest,
                            new LatLngBounds(bounds.northeast, point).northeast);
            return this;
        }

        public LatLngBounds build() {
            return bounds;
        }
    }
}
