/* Stand-in for AMap 3D map's AMap (the map SDK needs a native renderer; no usable registry package
 * here): the state of one MapView (camera, markers, info window, own-location layer) and the
 * listeners the code sets, fired as that state changes. The own-location layer takes its fixes from a
 * LocationSource when one is set, else from an AMapLocationClient. */
package com.amap.api.maps;

import android.location.Location;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public class AMap {

    /** Locate once and centre the map on the fix. */
    public static final int LOCATION_TYPE_LOCATE = 1;

    private static final float MIN_ZOOM = 3, MAX_ZOOM = 20;

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    private final MapView view;
    private final UiSettings uiSettings;
    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10, 0, 0);
    private float minZoom = MIN_ZOOM, maxZoom = MAX_ZOOM;
    final List<Marker> markers = new ArrayList<>();
    Marker infoWindowMarker;

    private InfoWindowAdapter infoWindowAdapter;
    private OnCameraChangeListener cameraChangeListener;
    private OnMapClickListener mapClickListener;
    private OnMapLoadedListener mapLoadedListener;
    private OnMapTouchListener mapTouchListener;
    private OnMarkerClickListener markerClickListener;
    private OnMyLocationChangeListener myLocationChangeListener;

    private MyLocationStyle myLocationStyle = new MyLocationStyle();
    private LocationSource locationSource;
    private AMapLocationClient locationClient;
    private boolean myLocationEnabled;
    private boolean locating;
    private boolean centredOnFix;
    private boolean clientStarted, clientOnce;
    private long clientInterval;
    Location myLocation;

    final Marker.Host markerHost = new Marker.Host() {
        @Override
        public Projection projection() {
            return getProjection();
        }

        @Override
        public void remove(Marker marker) {
            markers.remove(marker);
            if (marker == infoWindowMarker) hideInfoWindow();
            view.invalidate();
        }

        @Override
        public void showInfoWindow(Marker marker) {
            View window = null;
            if (infoWindowAdapter != null) {
                window = infoWindowAdapter.getInfoWindow(marker);
                if (window == null) {
                    View contents = infoWindowAdapter.getInfoContents(marker);
                    if (contents != null) window = view.frameInfoContents(contents);
                }
            }
            if (window == null) window = view.defaultInfoWindow(marker);
            if (window == null) return;
            infoWindowMarker = marker;
            view.showInfoWindow(window);
        }

        @Override
        public void invalidate() {
            view.invalidate();
            view.placeInfoWindow();
        }
    };

    private final LocationSource.OnLocationChangedListener fixListener = new LocationSource.OnLocationChangedListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (!myLocationEnabled || location == null) return;
            if (location instanceof AMapLocation) {
                AMapLocation fix = (AMapLocation) location;
                Bundle extras = fix.getExtras() != null ? fix.getExtras() : new Bundle();
                extras.putString("Province", fix.getProvince());
                extras.putString("City", fix.getCity());
                extras.putString("District", fix.getDistrict());
                extras.putString("adcode", fix.getAdCode());
                fix.setExtras(extras);
            }
            myLocation = location;
            int type = myLocationStyle.getMyLocationType();
            if ((type == LOCATION_TYPE_LOCATE && !centredOnFix) || (type >= 2 && type <= 4)) {
                centredOnFix = true;
                setCamera(new CameraPosition(new LatLng(location.getLatitude(), location.getLongitude()),
                        camera.zoom, camera.tilt, camera.bearing), true);
            }
            view.invalidate();
            if (myLocationChangeListener != null) myLocationChangeListener.onMyLocationChange(location);
        }
    };

    AMap(MapView view) {
        this.view = view;
        this.uiSettings = new UiSettings(view);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    // ---- camera

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return new Projection(camera, view.getWidth(), view.getHeight());
    }

    public void moveCamera(CameraUpdate update) {
        setCamera(update.apply(camera, view.getWidth(), view.getHeight()), true);
    }

    /** The stand-in has no animation: the camera moves at once, as with moveCamera. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public void resetMinMaxZoomPreference() {
        minZoom = MIN_ZOOM;
        maxZoom = MAX_ZOOM;
    }

    /** Moves the camera; listeners hear of it only when it really changes. */
    void setCamera(CameraPosition next, boolean finished) {
        float zoom = Math.max(minZoom, Math.min(maxZoom, next.zoom));
        next = new CameraPosition(next.target, zoom, next.tilt, next.bearing);
        if (next.equals(camera)) return;
        camera = next;
        view.invalidate();
        view.placeInfoWindow();
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(camera);
            if (finished) cameraChangeListener.onCameraChangeFinish(camera);
        }
    }

    void finishCameraChange() {
        if (cameraChangeListener != null) cameraChangeListener.onCameraChangeFinish(camera);
    }

    /** The camera as the saved state restores it, without telling listeners. */
    void restoreCamera(CameraPosition saved) {
        camera = saved;
    }

    // ---- markers and info window

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markerHost);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    public void clear() {
        markers.clear();
        hideInfoWindow();
        view.invalidate();
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        this.infoWindowAdapter = adapter;
    }

    void hideInfoWindow() {
        infoWindowMarker = null;
        view.showInfoWindow(null);
    }

    // ---- listeners

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        this.cameraChangeListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        this.mapClickListener = listener;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        this.mapLoadedListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        this.mapTouchListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.markerClickListener = listener;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        this.myLocationChangeListener = listener;
    }

    void mapLoaded() {
        if (mapLoadedListener != null) mapLoadedListener.onMapLoaded();
    }

    void touched(MotionEvent event) {
        if (mapTouchListener != null) mapTouchListener.onTouch(event);
    }

    /** A tap: on a marker it is a marker click (which shows its info window unless consumed), else a map click. */
    void tapped(Marker marker, LatLng latLng) {
        if (marker != null) {
            if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) marker.showInfoWindow();
            return;
        }
        hideInfoWindow();
        if (mapClickListener != null) mapClickListener.onMapClick(latLng);
    }

    // ---- own-location layer

    public void setLocationSource(LocationSource source) {
        this.locationSource = source;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        this.myLocationStyle = style;
        if (locating && locationSource == null) startLocating();
        view.invalidate();
    }

    public void setMyLocationType(int type) {
        setMyLocationStyle(myLocationStyle.myLocationType(type));
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        if (enabled && !locating) {
            centredOnFix = false;
            startLocating();
        } else if (!enabled) {
            stopLocating();
            myLocation = null;
        }
        view.invalidate();
    }

    MyLocationStyle myLocationStyle() {
        return myLocationStyle;
    }

    boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    void resumeLocating() {
        if (myLocationEnabled && !locating) startLocating();
    }

    void stopLocating() {
        if (!locating) return;
        locating = false;
        if (locationSource != null) locationSource.deactivate();
        if (locationClient != null) locationClient.stopLocation();
        clientStarted = false;
    }

    void destroy() {
        stopLocating();
        if (locationClient != null) locationClient.onDestroy();
        locationClient = null;
    }

    private void startLocating() {
        locating = true;
        if (locationSource != null) {
            locationSource.activate(fixListener);
            return;
        }
        if (locationClient == null) {
            locationClient = new AMapLocationClient(view.getContext());
            locationClient.setLocationListener(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation location) {
                    if (location.getErrorCode() == 0) fixListener.onLocationChanged(location);
                }
            });
        }
        long interval = myLocationStyle.getInterval();
        boolean once = myLocationStyle.getMyLocationType() <= LOCATION_TYPE_LOCATE;
        if (clientStarted && interval == clientInterval && once == clientOnce) return;
        clientStarted = true;
        clientInterval = interval;
        clientOnce = once;
        locationClient.setLocationOption(new AMapLocationClientOption().setInterval(interval).setOnceLocation(once));
        locationClient.startLocation();
    }
}
