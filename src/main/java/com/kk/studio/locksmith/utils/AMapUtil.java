package com.kk.studio.locksmith.utils;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;

import java.util.Locale;

/**
 * Helpers for the AMap screens.
 */
public class AMapUtil {

    /**
     * Mean earth radius in kilometres.
     */
    private static final double EARTH_RADIUS_KM = 6371.0088;

    /**
     * Switches the my-location mode (one of MyLocationStyle's LOCATION_TYPE_* values) and applies
     * it to the map.
     */
    public static void changeLocationType(AMap aMap, MyLocationStyle myLocationStyle, int type) {
        myLocationStyle.myLocationType(type);
        aMap.setMyLocationStyle(myLocationStyle);
    }

    /**
     * Whether the map is there to draw on; tells the user when it is not.
     */
    public static boolean checkReady(Context context, AMap aMap) {
        if (aMap == null) {
            ToastUtil.show(context, "地图未初始化");
            return false;
        }
        return true;
    }

    public static LatLng convertToLatLng(LatLonPoint latLonPoint) {
        return new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
    }

    /**
     * Great-circle distance between two points in kilometres, with two decimals, e.g. "3.27".
     */
    public static String getDistance(double lat1, double lng1, double lat2, double lng2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double dLat = radLat2 - radLat1;
        double dLng = Math.toRadians(lng2) - Math.toRadians(lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        double km = 2 * EARTH_RADIUS_KM * Math.asin(Math.sqrt(a));
        return String.format(Locale.CHINA, "%.2f", km);
    }
}
