/*
 * Shows a customer's position, passed in the intent extra "SHEET_CUST_LATLNG" as a "lat,lng"
 * string, on an AMap map together with the device's own location. onCreate reads the extras,
 * inflates the info-window views, asks for location permission when both fine and coarse are
 * missing, then gets the map and calls setUpMap. setUpMap registers this activity as location
 * source, marker-click, info-window and map-loaded listener, adds the customer marker and enables
 * the location layer, after which the map calls activate to start one high-accuracy fix.
 * onLocationChanged fits the camera around both points, hands the fix to the map and stops
 * location through deactivate. onMapLoaded fits the camera using the last stored coordinates, and
 * a runnable posted in setUpMap moves to the customer point one second later.
 */
package com.kk.studio.locksmith.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.kk.studio.locksmith.R;
import com.kk.studio.locksmith.storage.LocalDataStroage;
import com.kk.studio.locksmith.utils.AMapUtil;
import com.kk.studio.locksmith.utils.PermissionHelper;
import com.kk.studio.locksmith.utils.ToastUtil;

public class SheetMapActivity extends FragmentActivity implements LocationSource,
        AMapLocationListener, AMap.OnMarkerClickListener, AMap.OnMapLoadedListener,AMap.InfoWindowAdapter{
	private static final String TAG = "SheetMapActivity";
    /**
     * Listener the map passes to activate; deactivate sets it back to null, and onLocationChanged
     * forwards the fix through it so the location dot appears.
     */
    private OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    private AMap aMap;
    private Marker myLocationMarker = null; // 自己的位置点
    private Marker custMarker; // 客户的位置点
    /**
     * Raw "lat,lng" text from the intent, split on the comma wherever it is used; "39.9,116.3"
     * gives latitude 39.9 and longitude 116.3.
     */
    private String latlng;
    private String custAddr; //客户的地址
    private LocalDataStroage dataStroage;
    private View mWindow; //自定义windowinfo
    private MapView mMapView;

    /**
     * Created in onCreate before setUpMap, which posts the delayed camera move on it.
     */
    Handler handler;
    /**
     * Customer point built by addMarkerToMap; the delayed runnable in setUpMap reads it, so the
     * marker must be added before that runnable runs.
     */
    LatLng location;

    /**
     * Recomputed by onLocationChanged and onMapLoaded each time they fit the camera around the
     * customer point and a start point.
     */
    private LatLngBounds bounds;
    private View mContents;


    public static final LatLng BOSS = new LatLng(40.051545, 116.374463);


    /**
     * Parses latlng into the customer marker; a 0,0 pair counts as an unknown position, which
     * shows a toast and finishes the activity.
     */
    private void addMarkerToMap() {

        // Index 0 is latitude and index 1 longitude; text without a comma puts index 1 out of
        // range, and non-numeric parts make parseDouble throw.
        double lat = Double.parseDouble(latlng.split(",")[0].toString());
        double lot = Double.parseDouble(latlng.split(",")[1].toString());
        if(lat == 0 && lot == 0){
            ToastUtil.show(this,"未知客户位置");
            finish();
        }

        location = new LatLng(Double.valueOf(lat), Double.valueOf(lot));
        // defaultMarker takes a hue in degrees from 0 to 360, and 210 tints the pin; the snippet
        // carries the customer address that render shows in the info window.
        custMarker = aMap.addMarker(new MarkerOptions()
                .position(location)
                .title("客户位置")
                .snippet(custAddr)
                .icon(BitmapDescriptorFactory.defaultMarker(210.0F)));

    }


    /**
     * 把View对象转换成bitmap
     * @param view
     * @return
     */
    public static Bitmap getViewBitmap(View view){
        // Measuring with UNSPECIFIED on both axes lets the view take its wanted size, and the
        // layout call gives it bounds, so the drawing cache returned below holds pixels rather
        // than an empty image.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0,0, view.getMeasuredWidth(), view.getMeasuredHeight());

        view.buildDrawingCache();
        return view.getDrawingCache();
    }


    /**
     * Sets the icon the map uses for its own-location dot.
     */
    private void myLocation() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.drawable.location_marker));// 设置小蓝点的图标
        aMap.setMyLocationStyle(myLocationStyle);

    }

    /**
     * Listeners and the location source are set before the location layer is enabled, so the map's
     * call to activate and the later callbacks reach this activity.
     */
    private void setUpMap() {
        aMap.setLocationSource(this);// 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        aMap.getUiSettings().setZoomControlsEnabled(true);

        aMap.setOnMarkerClickListener(this);// 设置点击marker事件监听器
        aMap.setInfoWindowAdapter(this); // 设置自定义InfoWindow样式

        aMap.setOnMapLoadedListener(this);// 设置amap加载成功事件监听器

        addMarkerToMap(); // 往地图上添加mark

        // With setLocationSource(this) in place, enabling the layer makes the map call activate.
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);

        // After 1000 ms the camera jumps to the customer point at zoom 16 with tilt 0 and bearing
        // 0, replacing any bounds fit made earlier.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(
                        location, 16, 0, 0)));  // 移动地图到客户位置
            }
        },1000);
    }


    /**
     * 激活定位
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        mListener = listener;
        mListener = listener;
        // The client is built only when none exists; deactivate sets it back to null, so a later
        // activate builds a new one.
        if (mlocationClient == null) { //没有就新建，有就不重建
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置为单次定位
            mLocationOption.setOnceLocation(true);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            // The fix is delivered to onLocationChanged; with setOnceLocation(true) a single
            // result is expected.
            mlocationClient.startLocation();

        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // Runs after the first fix in onLocationChanged and again in onPause; a second call finds
        // the client null and only clears the listener.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    /**
     * 自定义 infowindow contents
     */
    @Override
    public View getInfoContents(Marker marker) {
        // Returning null leaves the contents to the map's default.
        return null;
    }

    /**
     * 自定义 infowindow window
     */
    @Override
    public View getInfoWindow(Marker marker) {
        // Markers with an empty title get null and the default window; the customer marker is
        // titled, so it gets mWindow, one view instance refilled by render on every call.
        if(TextUtils.isEmpty(marker.getTitle())){
            return null;
        }else {
            render(marker, mWindow);
            return mWindow;
        }
    }

    /**
     * 创建marker view
     * @param elementOne
     * @param elementTwo
     * @return
     */
    public View getView(String elementOne, String elementTwo) {
        // Inflates a fresh marker layout with no parent and fills its two text fields.
        View v =  getLayoutInflater().inflate(R.layout.marker, null);
        TextView elementOneTV = (TextView)v.findViewById(R.id.marker_title);
        TextView elementTwoTV = (TextView)v.findViewById(R.id.marker_text);
        elementOneTV.setText(elementOne);
        elementTwoTV.setText(elementTwo);
        return v;
    }

    /**
     * 清空地图上所有覆盖物
     */
    public void onClearMap(View view) {
        // Does nothing unless AMapUtil.checkReady accepts the map; clear also removes the customer
        // marker, which onResetMap adds again.
        if (!AMapUtil.checkReady(this, aMap)) {
            return;
        }
        aMap.clear();
    }

    /**
     * 对应地图生命周期管理方法
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sheet_map);

        handler = new Handler();

        // Both extras are read as strings; latlng is split later in several callbacks, so it must
        // hold a comma-separated pair.
        latlng = getIntent().getStringExtra("SHEET_CUST_LATLNG");
        custAddr = getIntent().getStringExtra("SHEET_CUST_ADDR");

        dataStroage = LocalDataStroage.getInstance();

        // window view
        mWindow = getLayoutInflater().inflate(R.layout.custom_info_window, null);

        // contents view
        mContents = getLayoutInflater().inflate(R.layout.custom_info_contents, null);


        // The request is made only when neither fine nor coarse location is granted; both listener
        // callbacks are empty, so map setup below goes ahead whatever the user answers.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {

            PermissionHelper mHelper = new PermissionHelper(this);
            mHelper.requestPermissions("请授予[位置]，[读写]权限！", new PermissionHelper.PermissionListener() {
                @Override
                public void doAfterGrand(String... permission) {
                }

                @Override
                public void doAfterDenied(String... permission) {
                }
            }, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        }

        // mMapView.onCreate must receive savedInstanceState before getMap is used, and setUpMap
        // runs only when checkReady accepts the map.
        if (aMap == null) {
            mMapView = (MapView) findViewById(R.id.map);
            mMapView.onCreate(savedInstanceState);// 此方法必须重写
            aMap = mMapView.getMap();
            if (AMapUtil.checkReady(this, aMap)) {
                setUpMap();
            }

        }
        setupTitle("客户位置");
    }


    @Override
    protected void onDestroy() {
        // Forwards the lifecycle event so the MapView can release its resources.
        mMapView.onDestroy();
        super.onDestroy();
    }


    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // An empty latlng or a failed fix returns before the blue dot is shown or location is stopped.
        if(latlng.isEmpty() || aMapLocation.getErrorCode() != 0){
            return;
        }
        // These stay 0.0 when mListener is null, so the bounds below then span from 0,0 to the
        // fix.
        Double endLat = 0.0;
        Double endLng = 0.0;
        // Both paths fit the bounds, show the dot and stop location; the inner return only skips
        // the repeated block. Example: customer latitude 39.95 and fix 39.90 take the inner
        // branch, while a fix at 40.00 falls through with endLat and endLng already parsed.
        if (mListener != null) {
            if(myLocationMarker != null) myLocationMarker.remove();

            endLat = Double.parseDouble(latlng.split(",")[0].toString());
            endLng = Double.parseDouble(latlng.split(",")[1].toString());
            // Bounds cover the customer point and the own fix, with 20 px padding.
            // After the single fix the dot is shown and location is stopped.
            if (endLat > aMapLocation.getLatitude()) {
                bounds = new LatLngBounds.Builder().include(new LatLng(endLat,endLng))
                        .include(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude())).build();
                aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 20));

                mListener.onLocationChanged(aMapLocation);// 显示小蓝点
                deactivate();
                return;
            }
        }
        // Reached when mListener is null or when the customer latitude is not above the fix
        // latitude; 20 px of padding keeps both points off the screen edge.
        bounds = new LatLngBounds.Builder().include(new LatLng(endLat,endLng))
                .include(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude())).build();
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 20));

        mListener.onLocationChanged(aMapLocation);// 显示小蓝点
        deactivate();
    }


    /**
     * 监听amap地图加载成功事件回调
     */

    @Override
    public void onMapLoaded() {
        // Parses the customer point again from latlng, with the same comma split as
        // addMarkerToMap.
        Double endLat = Double.parseDouble(latlng.split(",")[0].toString());
        Double endLng = Double.parseDouble(latlng.split(",")[1].toString());
        Double startLat = 0.0, startLng = 0.0;

        // The last stored coordinates come back as strings, with null as the default; if either is
        // missing, the fixed fallback pair set just below is used as the start point.
        String lat = dataStroage.getLastLatitude(null);
        String lng = dataStroage.getLastLongitude(null);
        startLat = 40.0597;
        startLng = 114.4615;
        if (lat != null && lng != null) {
            startLat = Double.parseDouble(lat);
            startLng = Double.parseDouble(lng);
            // Both branches build the same bounds from whichever start point was chosen.
            bounds = new LatLngBounds.Builder().include(new LatLng(endLat,endLng)).include(new LatLng(startLat, startLng)).build();
        }else {
            bounds = new LatLngBounds.Builder().include(new LatLng(endLat,endLng)).include(new LatLng(startLat, startLng)).build();
        }
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 20));
    }


    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false keeps the map's default marker-click handling.
        return false;
    }


    /**
     * 当activity没输出到屏幕，但依然处于可见时，暂停
     */
    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
        // Location stops whenever the screen pauses; it restarts only if the map calls activate
        // again.
        deactivate();
    }


    public void onProviderDisabled(String provider) {

    }


    public void onProviderEnabled(String provider) {

    }

    /**
     * 重置，清空所有覆盖物，添加初始界面参数指定的覆盖物
     */

    public void onResetMap(View view) {
        // Clears every overlay and adds the customer marker again, which repeats the 0,0 check in
        // addMarkerToMap.
        if (!AMapUtil.checkReady(this, aMap)) return;
        aMap.clear();
        addMarkerToMap();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 自定义InfoWindow，布局里面有图片，有文本等等的
     * @param marker
     * @param view
     */
    public void render(Marker marker, View view) {
        ((ImageView) view.findViewById(R.id.badge)).setImageResource(0);

        // A null title or snippet leaves whatever text the reused view held from an earlier
        // render.
        String title = marker.getTitle();
        TextView titleUi = ( (TextView) view.findViewById(R.id.title));
        if (title != null) {
            // Spannable string allows us to edit the formatting of the text.
            SpannableString titleText = new SpannableString(title);
            // The span covers the whole title, so all of it is drawn in red; the snippet below is
            // drawn in black the same way.
            titleText.setSpan(new ForegroundColorSpan(Color.RED), 0, titleText.length(), 0);
            titleUi.setText(titleText);
        }

        TextView detailMap = ((TextView)view.findViewById(R.id.detail_map));

        String snippet = marker.getSnippet();
        TextView snippetUi = ((TextView) view.findViewById(R.id.snippet));
        if (snippet != null) {
            SpannableString snippetText = new SpannableString(snippet);
            snippetText.setSpan(new ForegroundColorSpan(Color.BLACK), 0, snippet.length(), 0);
            snippetUi.setText(snippetText);
        }
    }


    /**
     * activity 标题
     */
    void setupTitle(String titleText) {
        // Any exception, for example from a layout without these views, is caught and printed; the
        // back view finishes the activity.
        try {
            TextView tv = (TextView) findViewById(R.id.action_title);
            tv.setText(titleText);
            findViewById(R.id.action_back).setOnClickListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            SheetMapActivity.this.finish();
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
