/*
 * Shows one customer position on an AMap map: the intent's "latlng" extra is read as
 * "latitude,longitude", and once the map has loaded a marker is placed there and the camera moves
 * to it. A reverse-geocode query for that point then runs asynchronously, and its listener puts
 * the formatted address on the marker as the info-window title. The user's own location is also
 * shown and refreshed every 3000 ms, but the location callback only records and logs it. The
 * MapView's lifecycle is forwarded from the activity callbacks, alongside Umeng page and duration
 * statistics.
 */
package com.kk.studio.locksmith.activity;

import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;

import butterknife.BindView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.kk.studio.locksmith.R;
import com.kk.studio.locksmith.adapter.MapInfoWinAdapter;
import com.kk.studio.locksmith.utils.LogUtils;
import com.kk.studio.locksmith.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

public class GDActivity extends BaseActivity_v2 implements AMap.OnMyLocationChangeListener {

    private AMap aMap;
    private String addressName;
    private GeocodeSearch geocoderSearch;
    private double latitude;
    private double longitude;
    /**
     * Assigned in addMarkerInScreenCenter before the geocode query is sent, because the geocode
     * listener writes the address title onto it.
     */
    private Marker marker;
    private MyLocationStyle myLocationStyle;
    @BindView(R.id.map)
    MapView mMapView;
    Marker screenMarker = null;
    /**
     * Parsed target coordinates; both stay 0 until a complete "lat,lng" pair is parsed.
     */
    private double d_lat;
    private double d_lng;
    String latlng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetContentLayout(R.layout.activity_gd);
        setTvTitle("客户位置");
        // The launching intent must carry extras, since getExtras() is dereferenced directly; the
        // value may still be absent or empty, which addMarkerInScreenCenter tolerates.
        latlng = getIntent().getExtras().getString("latlng");

        initMap(savedInstanceState);
    }

    /**
     * 初始化地图
     */
    private void initMap(Bundle savedInstanceState) {
        // The MapView must get onCreate with the saved state before getMap() and before any other
        // lifecycle call is forwarded to it.
        mMapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(6);
        // Location updates are requested every 3000 ms; each update reaches onMyLocationChange.
        myLocationStyle.interval(3000);
        myLocationStyle.strokeColor(getResources().getColor(R.color.white));
        myLocationStyle.strokeWidth(2.0f);
        myLocationStyle.showMyLocation(true);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.setMyLocationEnabled(true);
        aMap.setOnMyLocationChangeListener(this);

        // Marker placement waits for the map-loaded event, so the camera move and marker are
        // applied to a map that is ready.
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                addMarkerInScreenCenter();
            }
        });
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                // Only rCode 1000 goes on to read the result; any other code is shown as-is in a
                // toast.
                if (rCode == 1000) {
                    if (result != null && result.getRegeocodeAddress() != null
                            && result.getRegeocodeAddress().getFormatAddress() != null) {
                        addressName = result.getRegeocodeAddress().getFormatAddress();
                        marker.setTitle(addressName.trim().toString());
                        marker.showInfoWindow();
                    } else {
                        ToastUtil.show(GDActivity.this, "无结果");
                    }
                } else {
                    ToastUtil.show(GDActivity.this, rCode);
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

            }
        });
    }

    /**
     * Searches within 200 metres of the point; the address arrives later in onRegeocodeSearched,
     * so nothing is returned here.
     */
    public void getCurrentAddress(LatLng latLng) {
        LatLonPoint latLonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, "autonavi");
        geocoderSearch.getFromLocationAsyn(query);
    }

    /**
     * 在传入的坐标处放置标记并查询其地址
     */
    private void addMarkerInScreenCenter() {
        MapInfoWinAdapter adapter = new MapInfoWinAdapter(GDActivity.this);
        aMap.setInfoWindowAdapter(adapter);

        // If either coordinate is missing or empty, d_lat and d_lng keep their earlier values,
        // which are 0 on first load.
        String[] arr = TextUtils.isEmpty(latlng) ? new String[0] : latlng.split(",");
        String lat=arr.length > 0 ? arr[0] : "";
        String lng=arr.length > 1 ? arr[1] : "";
        if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
            d_lat = Double.parseDouble(lat);
            d_lng = Double.parseDouble(lng);
        }

        LatLng latLng = new LatLng(d_lat, d_lng);
        // The camera position takes the target, then zoom 10, tilt 5 and bearing 10.
        changeCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 10, 5, 10)));
        // Clearing first removes any earlier marker and its info window, so only the current point
        // is shown.
        aMap.clear();
        marker = aMap.addMarker(new MarkerOptions().position(latLng)
                .icon(BitmapDescriptorFactory.defaultMarker(210.0f)));
        // The query is sent only after marker is assigned, because its result is written onto that
        // marker.
        getCurrentAddress(latLng);
    }

    /**
     * 调用moveCamera来改变可视区域
     */
    private void changeCamera(CameraUpdate update) {

        aMap.moveCamera(update);
    }


    @Override
    public void onMyLocationChange(Location location) {
        // The coordinates are only stored and logged; the customer marker and the camera are left
        // unchanged.
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            LogUtils.d("latitude:" + latitude + "\nlongitude:" + longitude);
            LatLng latLng = new LatLng(latitude, longitude);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
        MobclickAgent.onPageStart("GDActivity"); //统计页面
        MobclickAgent.onResume(this);       //统计时长

    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
        MobclickAgent.onPageEnd("GDActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map's own state is saved into the same bundle that initMap later passes back to
        // mMapView.onCreate.
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

}
