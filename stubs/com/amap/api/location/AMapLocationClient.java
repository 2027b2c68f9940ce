/* Stand-in for AMap location's AMapLocationClient (AMap's location SDK, served by no usable registry
 * package here): hands on to Android's LocationManager and delivers each fix on the main thread as
 * an AMapLocation, its address taken from the place table of standin.amap. */
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import standin.amap.PlaceTable;

public class AMapLocationClient {

    /** Error code for missing location permission or location switched off. */
    private static final int ERROR_NO_LOCATION = 12;
    /** Radius in metres within which a POI names the address. */
    private static final int ADDRESS_RADIUS = 200;

    private static AMapLocation lastLocation;

    private final LocationManager manager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();

    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            AMapLocation fix = toAMapLocation(location);
            lastLocation = fix;
            if (option.onceLocation) stopLocation();
            if (listener != null) listener.onLocationChanged(fix);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public AMapLocationClient(Context context) {
        manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        stopLocation();
        boolean enabled = false;
        try {
            for (String provider : providers()) {
                manager.requestLocationUpdates(provider, option.interval, 0, updates, Looper.getMainLooper());
                enabled |= manager.isProviderEnabled(provider);
            }
        } catch (SecurityException e) {
            fail("缺少定位权限");
            return;
        }
        if (!enabled) fail("定位服务没有开启");
    }

    public void stopLocation() {
        handler.removeCallbacksAndMessages(null);
        manager.removeUpdates(updates);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    /** The last fix of any client, else the newest fix Android keeps; null when there is none. */
    public AMapLocation getLastKnownLocation() {
        if (lastLocation != null) return lastLocation;
        Location newest = null;
        try {
            for (String provider : providers()) {
                Location l = manager.getLastKnownLocation(provider);
                if (l != null && (newest == null || l.getTime() > newest.getTime())) newest = l;
            }
        } catch (SecurityException e) {
            return null;
        }
        return newest == null ? null : toAMapLocation(newest);
    }

    private List<String> providers() {
        List<String> providers = new ArrayList<>();
        List<String> all = manager.getAllProviders();
        if (option.locationMode != AMapLocationClientOption.AMapLocationMode.Battery_Saving
                && all.contains(LocationManager.GPS_PROVIDER)) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        if (option.locationMode != AMapLocationClientOption.AMapLocationMode.Device_Sensors
                && all.contains(LocationManager.NETWORK_PROVIDER)) {
            providers.add(LocationManager.NETWORK_PROVIDER);
        }
        return providers;
    }

    private void fail(final String info) {
        if (option.onceLocation) manager.removeUpdates(updates);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onLocationChanged(new AMapLocation("lbs", ERROR_NO_LOCATION, info));
            }
        });
    }

    private static AMapLocation toAMapLocation(Location location) {
        AMapLocation fix = new AMapLocation(location);
        PlaceTable.Place p = PlaceTable.near(location.getLatitude(), location.getLongitude(), ADDRESS_RADIUS);
        fix.setAddress(p.province, p.city, p.district, p.adcode, p.citycode, p.address());
        return fix;
    }
}
