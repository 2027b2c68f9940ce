/* Stand-in for AMap 3D map's Marker (the map SDK needs a native renderer; no usable registry package
 * here): a placed marker; it may be pinned to a screen pixel, and then lies wherever the map puts
 * that pixel. */
package com.amap.api.maps.model;

import android.graphics.Point;

import com.amap.api.maps.Projection;

public final class Marker {

    /** The map holding the marker (the map stand-in implements it). */
    public interface Host {
        Projection projection();

        void remove(Marker marker);

        void showInfoWindow(Marker marker);

        void invalidate();
    }

    private final MarkerOptions options;
    private final Host host;
    private LatLng position;
    private String title;
    private String snippet;
    private Point pixel;

    public Marker(MarkerOptions options, Host host) {
        this.options = options;
        this.host = host;
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.snippet = options.getSnippet();
    }

    public LatLng getPosition() {
        return pixel != null ? host.projection().fromScreenLocation(pixel) : position;
    }

    public void setPositionByPixels(int x, int y) {
        pixel = new Point(x, y);
        host.invalidate();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void showInfoWindow() {
        host.showInfoWindow(this);
    }

    public void remove() {
        host.remove(this);
    }

    public MarkerOptions getOptions() {
        return options;
    }
}
