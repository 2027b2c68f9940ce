package com.kk.studio.locksmith.device;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * One-shot AMap (GaoDe) location for a screen: startLocate asks for a single fix, which reaches
 * the GotLocationListener as gotLoc(latitude, longitude, address) or as gotLocFailed.
 */
public class GDLocationEngine implements AMapLocationListener {

    public interface GotLocationListener {
        void gotLoc(double lat, double lng, String poi);

        void gotLocFailed();
    }

    private AMapLocationClient mLocationClient;
    private GotLocationListener mListener;

    public GDLocationEngine(Context context) {
        mLocationClient = new AMapLocationClient(context.getApplicationContext());
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setOnceLocation(true);
        mLocationClient.setLocationOption(option);
        mLocationClient.setLocationListener(this);
    }

    public void setGotLocationListener(GotLocationListener listener) {
        mListener = listener;
    }

    public void startLocate() {
        mLocationClient.startLocation();
    }

    public void stopLocate() {
        mLocationClient.stopLocation();
    }

    public void destory() {
        mLocationClient.onDestroy();
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        if (mListener == null) {
            return;
        }
        if (location != null && location.getErrorCode() == 0) {
            mListener.gotLoc(location.getLatitude(), location.getLongitude(), location.getAddress());
        } else {
            mListener.gotLocFailed();
        }
    }
}
