/* Stand-in for AMap search's RegeocodeQuery (the search SDK needs AMap's cloud; no usable registry
 * package here): a point to describe, the radius in metres to look for a POI, the coordinate type. */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {

    final LatLonPoint point;
    final float radius;

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
        this.radius = radius;
    }
}
