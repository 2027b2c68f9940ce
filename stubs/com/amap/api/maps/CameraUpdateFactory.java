/* Stand-in for AMap 3D map's CameraUpdateFactory (the map SDK needs a native renderer; no usable
 * registry package here): the camera changes the code asks for. */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    public static CameraUpdate newCameraPosition(final CameraPosition position) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int width, int height) {
                return position;
            }
        };
    }

    public static CameraUpdate newLatLng(final LatLng latLng) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int width, int height) {
                return new CameraPosition(latLng, current.zoom, current.tilt, current.bearing);
            }
        };
    }

    public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int width, int height) {
                return new CameraPosition(latLng, zoom, current.tilt, current.bearing);
            }
        };
    }

    /** Centres the box and takes the largest zoom that shows it inside the view less padding pixels. */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int width, int height) {
                double left = Projection.worldX(bounds.southwest.longitude);
                double right = Projection.worldX(bounds.northeast.longitude);
                double top = Projection.worldY(bounds.northeast.latitude);
                double bottom = Projection.worldY(bounds.southwest.latitude);
                LatLng centre = new LatLng(Projection.latitude((top + bottom) / 2),
                        Projection.longitude((left + right) / 2));
                float zoom = current.zoom;
                int w = width - 2 * padding, h = height - 2 * padding;
                if (w > 0 && h > 0) {
                    double zx = right > left ? Math.log(w / (right - left)) / Math.log(2) : Float.MAX_VALUE;
                    double zy = bottom > top ? Math.log(h / (bottom - top)) / Math.log(2) : Float.MAX_VALUE;
                    zoom = (float) Math.min(zx, zy);
                }
                return new CameraPosition(centre, zoom, current.tilt, current.bearing);
            }
        };
    }

    private CameraUpdateFactory() {
    }
}
