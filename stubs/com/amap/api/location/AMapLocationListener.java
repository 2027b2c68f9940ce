/* Stand-in for AMap location's AMapLocationListener (AMap's location SDK, served by no usable
 * registry package here): receives each fix or error of an AMapLocationClient. */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
