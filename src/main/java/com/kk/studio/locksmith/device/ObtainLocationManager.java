package com.kk.studio.locksmith.device;

import android.content.Intent;
import android.location.LocationManager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.kk.studio.locksmith.resource.GlobalConstants;
import com.kk.studio.locksmith.service.LocationService;

/**
 * Takes one AMap fix per startLocate for the background upload loop and broadcasts it as
 * ACTION_LOCATION_RESULT (ObtainLocationReceiver hands it to LoopUploadLocation). Extras: result
 * (false when no fix was had), longitude, latitude, time, isOffset (AMap coordinates are offset,
 * GCJ-02) and style ("G" for a GPS fix, "N" otherwise).
 */
public class ObtainLocationManager implements AMapLocationListener {

    private LocationService locationService;
    private AMapLocationClient mLocationClient;

    public ObtainLocationManager(LocationService locationService) {
        this.locationService = locationService;
        mLocationClient = new AMapLocationClient(locationService.getApplicationContext());
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setOnceLocation(true);
        mLocationClient.setLocationOption(option);
        mLocationClient.setLocationListener(this);
    }

    public void startLocate() {
        mLocationClient.startLocation();
    }

    public void stopLocate() {
        mLocationClient.stopLocation();
    }

    public void clear() {
        mLocationClient.stopLocation();
        mLocationClient.onDestroy();
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        Intent intent = new Intent(GlobalConstants.BroadCastConstants.ACTION_LOCATION_RESULT);
        intent.setPackage(locationService.getPackageName());
        boolean result = location != null && location.getErrorCode() == 0;
        intent.putExtra("result", result);
        if (result) {
            intent.putExtra("longitude", location.getLongitude());
            intent.putExtra("latitude", location.getLatitude());
            intent.putExtra("time", location.getTime());
            intent.putExtra("isOffset", true);
            intent.putExtra("style", LocationManager.GPS_PROVIDER.equals(location.getProvider()) ? "G" : "N");
        }
        locationService.sendBroadcast(intent);
    }
}
