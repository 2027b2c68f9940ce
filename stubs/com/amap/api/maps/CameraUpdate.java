/* Stand-in for AMap 3D map's CameraUpdate (the map SDK needs a native renderer; no usable registry
 * package here): a change of camera, worked out against the current camera and the view's size. */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public abstract class CameraUpdate {

    abstract CameraPosition apply(CameraPosition current, int width, int height);
}
