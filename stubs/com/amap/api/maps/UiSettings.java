/* Stand-in for AMap 3D map's UiSettings (the map SDK needs a native renderer; no usable registry
 * package here): the map's zoom and my-location buttons. The stand-in map has no tilt or rotate
 * gestures, so turning those off changes nothing. */
package com.amap.api.maps;

public class UiSettings {

    private final MapView view;
    boolean zoomControlsEnabled = true;
    boolean myLocationButtonEnabled;

    UiSettings(MapView view) {
        this.view = view;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
        view.updateControls();
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
        view.updateControls();
    }

    public void setTiltGesturesEnabled(boolean enabled) {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
    }
}
