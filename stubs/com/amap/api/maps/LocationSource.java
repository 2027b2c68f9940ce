/* Stand-in for AMap 3D map's LocationSource (the map SDK needs a native renderer; no usable registry
 * package here): a supplier of fixes for the map's own-location layer in place of its own locating. */
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {

    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
