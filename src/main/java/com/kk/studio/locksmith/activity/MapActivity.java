/*
 * Lets the user pick an address on an AMap map. The map shows a marker fixed at the screen center.
 * Each time the camera stops, the center point is reverse-geocoded, and the address is shown in
 * tv_adrr and in the marker's info window. Typing in the search box requests input tips for the
 * city shown in tv_city; picking a tip geocodes it and moves the camera there, which starts the
 * reverse geocode again. A city chosen in CitySelectorActivity goes through a district search for
 * its city code, and tapping share returns the shown address as the "address" extra with
 * RESULT_OK.
 */
package com.kk.studio.locksmith.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.district.DistrictItem;
import com.amap.api.services.district.DistrictResult;
import com.amap.api.services.district.DistrictSearch;
import com.amap.api.services.district.DistrictSearchQuery;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.kk.studio.locksmith.R;
import com.kk.studio.locksmith.adapter.InfoWinAdapter;
import com.kk.studio.locksmith.adapter.NumberAdapter;
import com.kk.studio.locksmith.storage.LocalDataStroage;
import com.kk.studio.locksmith.utils.AMapUtil;
import com.kk.studio.locksmith.utils.LocalConstants;
import com.kk.studio.locksmith.utils.LogUtils;
import com.kk.studio.locksmith.utils.SPUtil;
import com.kk.studio.locksmith.utils.SoftKeyWindowUtils;
import com.kk.studio.locksmith.utils.ToastUtil;
import com.kk.studio.locksmith.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址选择
 */
public class MapActivity extends BaseActivity_v2 implements View.OnClickListener,
        AMap.OnMyLocationChangeListener,
        AMap.OnCameraChangeListener,
        GeocodeSearch.OnGeocodeSearchListener,
        AMap.OnMapTouchListener {
    /**
     * Needs each activity lifecycle call forwarded to it; this class forwards onCreate, onResume,
     * onPause, onSaveInstanceState and onDestroy.
     */
    private MapView mMapView;
    private Context mContext;
    AMap aMap;
    /**
     * Stays null until the map has loaded and addMarkerInScreenCenter runs, so the geocode and
     * touch callbacks check for null before using it.
     */
    Marker screenMarker = null;
    Unbinder unbinder;
    private LocalDataStroage dataStroage;
    private PoiResult poiResult; // poi返回的结果
    private int currentPage = 0;// 当前页面，从0开始计数
    private PoiSearch.Query query;// Poi查询条件类
    private PoiSearch poiSearch;// POI搜索
    private String keyWord = "";

    private GeocodeSearch geocoderSearch;
    private String addressName = null;
    /**
     * Last camera target sent for reverse geocoding; onRegeocodeSearched reads it back to recenter
     * the camera.
     */
    private LatLonPoint latLonPoint;

    MyLocationStyle myLocationStyle;

    /**
     * 当前我所在城市
     */
    private String currCity;
    private String realCityCode;
    /**
     * 定位城市
     */
    private String citycode = "010";// 默认北京

    /**
     * Coordinates of the latest location fix, also saved to preferences as "lat,lng".
     */
    private double latitude;
    private double longitude;

    /**
     * Position where the latest map touch went down; ACTION_MOVE compares it with mTempX/mTempY to
     * tell a real drag from a still finger.
     */
    private int mDownX;
    private int mDownY;
    private int mTempX;
    private int mTempY;


    /**
     * Set by the locate buttons, so the next location fix moves the camera; a fix or a drag clears
     * it again.
     */
    private boolean isCenterLocStyle = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mContext = this;
        // The view lookups below must come before setUpMap, which attaches listeners to these
        // views.
        SetContentLayout(R.layout.activity_map);// 设置内容视图
        setTvTitle("地址选择");
        dataStroage = LocalDataStroage.getInstance();

        cl_parent = (RelativeLayout) findViewById(R.id.cl_parent);
        ll_share = (RelativeLayout) findViewById(R.id.ll_share);
        view_all_translate = findViewById(R.id.view_all_translate);
        rl_bg = (RelativeLayout) findViewById(R.id.rl_bg);
        rl_search = (RelativeLayout) findViewById(R.id.rl_search);


        et_search = (AutoCompleteTextView) findViewById(R.id.et_search);
        ll_list = (LinearLayout) findViewById(R.id.ll_list);
        iv_searching = (ImageView) findViewById(R.id.iv_searching);

        tv_city = (TextView) findViewById(R.id.tv_city);
        iv_locate = (TextView) findViewById(R.id.iv_locate);
        tv_location2 = (TextView) findViewById(R.id.tv_location2);

        tv_adrr = (TextView) findViewById(R.id.tv_adrress);
        tv_share = (TextView) findViewById(R.id.tv_share);
        iv_extend = (TextView) findViewById(R.id.iv_extend);
        iv_collapse = (TextView) findViewById(R.id.iv_collapse);

        mMapView = (MapView) findViewById(R.id.map);
        // The saved state must reach the MapView before getMap is called.
        mMapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        // Runs after the views are bound, because it registers listeners on them.
        setUpMap();
    }

    private void setUpMap() {
        myLocationStyle = new MyLocationStyle();
        // Sets the location style; 3000 is the interval between location updates, in milliseconds.
        myLocationStyle.myLocationType(6);
        myLocationStyle.interval(3000);
        myLocationStyle.strokeColor(getResources().getColor(R.color.white));// 设置圆形的边框颜色
        myLocationStyle.strokeWidth(2.0f);
        myLocationStyle.radiusFillColor(getResources().getColor(
                R.color.translate50_blue));// 设置圆形的填充颜色
        myLocationStyle.showMyLocation(true);// 显示定位蓝点
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.getUiSettings().setMyLocationButtonEnabled(false); // 设置默认定位按钮是否显示
        aMap.getUiSettings().setZoomControlsEnabled(false);// 隐藏 缩放按钮
        aMap.getUiSettings().setTiltGesturesEnabled(false);// 禁止倾斜
        aMap.getUiSettings().setRotateGesturesEnabled(false);// 禁止旋转
        // Starts location updates, which arrive in onMyLocationChange.
        aMap.setMyLocationEnabled(true);// 可触发定位并显示当前位置
        aMap.setOnMyLocationChangeListener(this);// 设置定位监听
        // The marker waits for the map to load because it needs the camera target and the screen
        // projection.
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
             @Override
             public void onMapLoaded() {
                 addMarkerInScreenCenter();
             }
         });
        aMap.setOnCameraChangeListener(this);// 对amap添加移动地图事件监听器
        aMap.setOnMapTouchListener(MapActivity.this);// 对amap添加touch事件监听器
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
            }
        });
        /**
         * 地址
         */
        geocoderSearch = new GeocodeSearch(this);
        // Both reverse geocode and forward geocode results come back to this activity's callbacks.
        geocoderSearch.setOnGeocodeSearchListener(this);

        /**
         * 搜索监听
         */
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Each non-empty edit starts an asynchronous tips query scoped to the city name in
                // tv_city, and the answer arrives in inputtipsListener. Empty text clears the
                // shared list and rebuilds the list view.
                String newText = s.toString().trim();
                if (!TextUtils.isEmpty(newText)) {
                    InputtipsQuery inputquery = new InputtipsQuery(newText, tv_city.getText().toString());
                    Inputtips inputTips = new Inputtips(MapActivity.this, inputquery);
                    inputTips.setInputtipsListener(inputtipsListener);
                    inputTips.requestInputtipsAsyn();
                }else {
                    listString.clear();
                    notifyListData();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon shows only while the box holds text; clicking it sets the text to
                // empty, which also clears the suggestions through onTextChanged.
                if (s.length() > 0) {
                    iv_searching.setVisibility(View.VISIBLE);
                } else {
                    iv_searching.setVisibility(View.GONE);
                }
            }
        });

        et_search.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // On finger up, the list is rebuilt and the overlay shown. Returning false lets
                // the text view still handle the touch for focus and the cursor.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    notifyListData();
                    showSearchList(true);
                }
                return false;
            }
        });

        view_all_translate.setOnClickListener(this);
        tv_location2.setOnClickListener(this);
        iv_searching.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                et_search.setText("");
            }
        });
        tv_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 0 is the one onActivityResult matches to read back the chosen city.
                Intent intent = new Intent(mContext, CitySelectorActivity.class);
                intent.putExtra("curCity", tv_city.getText().toString().trim());
                startActivityForResult(intent, 0);
            }
        });
        iv_locate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Changes the location style and sets isCenterLocStyle, so the next location fix
                // moves the camera to the user.
                AMapUtil.changeLocationType(aMap, myLocationStyle, 4);
                isCenterLocStyle = true;
            }
        });

        tv_share.setOnClickListener(this);
        iv_extend.setOnClickListener(this);
        iv_collapse.setOnClickListener(this);

        // The share panel starts visible; map touches hide it and show it again.
        isShowShare(true);
    }

    /**
     * True until the first location fix has centered the camera.
     */
    private boolean isFirstLoc = true;// 首次定位

    /**
     * Adds the marker at the camera target and pins it to that target's screen pixel, so it stays
     * in the screen center while the map moves beneath it. The 0.5/0.5 anchor centers the icon on
     * that point, and the camera then zooms to level 17.
     */
    private void addMarkerInScreenCenter() {
        InfoWinAdapter adapter = new InfoWinAdapter(mContext);
        aMap.setInfoWindowAdapter(adapter);// 添加自定义infowindow视图
        LatLng latLng = aMap.getCameraPosition().target;
        Point screenPosition = aMap.getProjection().toScreenLocation(latLng);
        screenMarker = aMap.addMarker(new MarkerOptions().position(latLng)
                .anchor(0.5f, 0.5f) // 设置绘制锚点
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_purple_blue))
                .draggable(true));
        screenMarker.setPositionByPixels(screenPosition.x, screenPosition.y);
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));
    }

    /**
     * Every fix is stored through SPUtil as "latitude,longitude", for example "39.9,116.4". The
     * camera moves only on the first fix or after a locate request. The style is then changed and
     * the flag cleared, so later fixes leave the camera where the user put it.
     */
    @Override
    public void onMyLocationChange(Location location) {
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            location.getExtras();
            SPUtil.put(this, LocalConstants.LATLNG, latitude + "," + longitude);
            LogUtils.d("latitude:" + latitude + "\nlongitude:" + longitude);
            LatLng latLng = new LatLng(latitude, longitude);
            // After a locate tap, isCenterLocStyle stays true until the next fix arrives, unless a
            // drag clears it first.
            if (isFirstLoc || isCenterLocStyle) {
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));
                isFirstLoc = false;
                AMapUtil.changeLocationType(aMap, myLocationStyle, 5);
                isCenterLocStyle = false;
            }
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    /**
     * Runs whenever the camera comes to rest, after a drag or after animateCamera, so the center
     * is always the point being resolved.
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        LatLng target = cameraPosition.target;
        // Kept in a field because the asynchronous callback needs the queried point.
        latLonPoint = new LatLonPoint(target.latitude, target.longitude);
        getAddress(latLonPoint);
    }

    /**
     * 根据坐标点进行逆地理编码搜索
     *
     * @param latLonPoint
     */
    public void getAddress(LatLonPoint latLonPoint) {
        // Searches within 200 metres of the point using AMap coordinates; the result arrives in
        // onRegeocodeSearched.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
                GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);
    }

    /**
     * 1000 is the code the code treats as success. On success, the address, city, city code and
     * adCode are stored, and the marker's title and info window are updated.
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        if (rCode == 1000) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                addressName = result.getRegeocodeAddress().getFormatAddress();
                // Recenters the camera on the point that was queried.
                aMap.animateCamera(CameraUpdateFactory.newLatLng(AMapUtil
                        .convertToLatLng(latLonPoint)));


                //获取城市名称和编码
                currCity = result.getRegeocodeAddress().getCity();
                // Replaces citycode, so later geocoding of search picks is scoped to the city
                // under the map center.
                citycode = result.getRegeocodeAddress().getCityCode();
                adCode = result.getRegeocodeAddress().getAdCode();
                if (screenMarker != null) {
                    if (!TextUtils.isEmpty(addressName)) {
                        screenMarker.setTitle(addressName.trim().toString());
                    } else {
                        screenMarker.setTitle("您选择的地址不存在！");
                    }
                    screenMarker.showInfoWindow();
                }
            } else {
                ToastUtil.show(this, "无结果");
            }
        } else {
            ToastUtil.show(this, rCode);
        }

        // Runs for every outcome. addressName keeps its last value on failure, so tv_adrr goes on
        // showing the last resolved address and falls back to the prompt only if none was ever
        // resolved.
        if (!TextUtils.isEmpty(addressName)) {
            tv_adrr.setText("" + addressName);
        } else {
            tv_adrr.setText("请选择正确的地址");
        }
        // tv_city changes only when a city came back; its text scopes later tip queries.
        if (!TextUtils.isEmpty(currCity)) {
            tv_city.setText("" + currCity);
        }
    }

    /**
     * 根据地址名称进行地理编码搜索
     *
     * @param name
     */
    public void getLatlon(String name, String cityCode) {
        // Geocodes a place name within the given city code; the answer arrives in
        // onGeocodeSearched.
        GeocodeQuery query = new GeocodeQuery(name, cityCode);// 第一个参数表示地址，第二个参数表示查询城市，中文或者中文全拼，citycode、adcode
        geocoderSearch.getFromLocationNameAsyn(query);// 设置异步地理编码请求
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
        // Only the first match is used. The camera animates there at zoom 17, and when that
        // animation finishes, onCameraChangeFinish reverse-geocodes the new center. So the shown
        // address comes from that second lookup.
        if (rCode == 1000) {
            if (result != null && result.getGeocodeAddressList() != null
                    && result.getGeocodeAddressList().size() > 0) {
                GeocodeAddress address = result.getGeocodeAddressList().get(0);
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                        AMapUtil.convertToLatLng(address.getLatLonPoint()), 17));
                String addressName = "经纬度值:" + address.getLatLonPoint() + "\n位置描述:"
                        + address.getFormatAddress();
            } else {
                // An empty match list counts as no result; failure codes are shown as they are.
                ToastUtil.show(mContext, R.string.no_result);
            }
        } else {
            ToastUtil.show(mContext, rCode);
        }
    }


    /**
     * 方法必须重写
     */
    @Override
    public void onResume() {
        // The map is resumed and the analytics page session started; onPause ends both in the same
        // order.
        super.onResume();
        mMapView.onResume();
        MobclickAgent.onPageStart("LiuchengActivity");
        MobclickAgent.onResume(MapActivity.this);
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
        MobclickAgent.onPageEnd("LiuchengActivity");
        MobclickAgent.onPause(MapActivity.this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the map state into the bundle that onCreate later passes back to
        // mMapView.onCreate.
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the map after the base class has been destroyed.
        mMapView.onDestroy();
    }

    private AutoCompleteTextView et_search;// 输入搜索关键字
    /**
     * Shared backing list for the suggestion view. The tips listener fills it, an empty search box
     * clears it, and item clicks index into it by position.
     */
    private List<String> listString = new ArrayList<String>();
    private LinearLayout ll_list;

    private ImageView iv_searching;
    private TextView tv_adrr;
    private TextView tv_city;
    private TextView tv_location2;
    private TextView iv_locate;
    /**
     * Administrative code taken from the latest successful reverse geocode.
     */
    private String adCode;
    private TextView tv_share;
    private RelativeLayout rl_bg;
    private RelativeLayout rl_search;
    private View view_all_translate;
    private RelativeLayout cl_parent;
    private RelativeLayout ll_share;
    private TextView iv_extend;
    private TextView iv_collapse;

    /**
     * On success, the list is replaced with the tip names and the view rebuilt. On any other code,
     * the code is shown and the previous suggestions stay.
     */
    public Inputtips.InputtipsListener inputtipsListener = new Inputtips.InputtipsListener() {
        @Override
        public void onGetInputtips(List<Tip> tipList, int rCode) {
            if (rCode == 1000) {// 正确返回
                listString.clear();
                for (int i = 0; i < tipList.size(); i++) {
                    listString.add(tipList.get(i).getName());
                }
                notifyListData();
            } else {
                ToastUtil.show(mContext, rCode);
            }

        }
    };

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            getLatlon(listString.get(position).toString(), citycode);
            SoftKeyWindowUtils.HideSoftKeyWindow(mContext, et_search);
        }
    };

    /**
     * 地址
     */
    private ListView mListView;
    private NumberAdapter numAdapter;

    /**
     * Builds a new adapter over listString on each call and attaches the item click handler. It
     * then limits the list height to at most four rows.
     */
    private void notifyListData() {
        mListView = (ListView) rl_bg.findViewById(R.id.lv_address);
        numAdapter = new NumberAdapter(mContext, listString);
        mListView.setAdapter(numAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards the lookup by position against a list emptied since the rows were drawn.
                if(listString.size()>0){
                    getLatlon(listString.get(position).toString(), citycode);
                }
                SoftKeyWindowUtils.HideSoftKeyWindow(mContext, et_search);
                // Setting empty text triggers onTextChanged, which clears listString and rebuilds
                // the now empty list.
                et_search.setText("");
                showSearchList(false);
            }
        });

        // Full height of all rows, used as is when it fits in four rows.
        int list_heiht = Utils.getListViewHeightBasedOnChildren(mListView);
        ViewGroup.LayoutParams layoutParams = mListView.getLayoutParams();
        // 列表最多显示4项的高度
        int heights = 0;
        // With more than four items, the cap is the height of the first four rows plus three
        // dividers; for example, rows of 50 px with 2 px dividers give 4×50+3×2 = 206. With four
        // or fewer items, heights stays 0 and the full height is used.
        if(mListView.getCount()>4){
            int totalHeight = 0;
            for (int i = 0; i < 4; i++) {
                View listItem = numAdapter.getView(i, null, mListView);
                // A measure spec of 0 is UNSPECIFIED, so each row reports its natural height.
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }
            totalHeight += mListView.getDividerHeight() * 3;
            heights = totalHeight;
        }
        // The cap applies only when the full list is at least as tall as four rows.
        if(heights > 0 && list_heiht >= heights){
            layoutParams.height = heights;
        }else{
            layoutParams.height = list_heiht;
        }
        mListView.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View view) {
        // The overlay click closes the list and the keyboard. tv_location2 does what the locate
        // button does and also closes the list.
        switch (view.getId()) {
            case R.id.view_all_translate:
                showSearchList(false);
                SoftKeyWindowUtils.hidSoftKeyWindow(et_search);
                break;
            case R.id.tv_share:
                share();
                break;
            case R.id.tv_location2:
                AMapUtil.changeLocationType(aMap, myLocationStyle, 4);
                isCenterLocStyle = true;
                showSearchList(false);
                break;
            case R.id.iv_extend:
                isShowShare(true);
                break;
            case R.id.iv_collapse:
                isShowShare(false);
                break;
        }
    }

    /**
     * Set to 1 on touch down and 2 while moving, then back to 1 on finger up.
     */
    private int isShow = 1;

    @Override
    public void onTouch(MotionEvent motionEvent) {
        // Down hides the share panel and records the start point. Move clears a pending recenter,
        // so the next location fix won't pull the camera away from the drag. Up shows the panel
        // again and resets the zoom limits.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isShowShare(false);
                mDownX = (int) motionEvent.getX();
                mDownY = (int) motionEvent.getY();
                isShow = 1;
                break;
            case MotionEvent.ACTION_MOVE:
                mTempX = (int) motionEvent.getX();
                mTempY = (int) motionEvent.getY();
                isShow = 2;
                if(isCenterLocStyle){
                    AMapUtil.changeLocationType(aMap, myLocationStyle, 5);
                    isCenterLocStyle = false;
                }
                // Down at (100,200) and move at (100,200) gives differences of 0, so nothing
                // changes. A move to (101,200) gives 1, which is not below 1, so the marker shows
                // the loading title until the reverse geocode replaces it.
                if (Math.abs(mDownX - mTempX) < 1 && Math.abs(mDownY - mTempY) < 1) {
                    // 没有移动距离
                } else if (screenMarker != null) {
                    screenMarker.setTitle("加载中。。。");
                    screenMarker.showInfoWindow();
                }
                break;
            case MotionEvent.ACTION_UP:
                isShowShare(true);
                aMap.resetMinMaxZoomPreference();
                if(isShow == 2){
                    isShow = 1;
                }
                break;
        }
    }

    /**
     * The overlay becomes INVISIBLE but the list becomes GONE, so only the list gives up its
     * layout space.
     */
    private void showSearchList(boolean show) {
        if(show){
            view_all_translate.setVisibility(View.VISIBLE);
            ll_list.setVisibility(View.VISIBLE);
        }else{
            view_all_translate.setVisibility(View.INVISIBLE);
            ll_list.setVisibility(View.GONE);
        }
    }

    /**
     * 是否显示分享按钮
     *
     * @param isShow 是否显示分享
     */
    private void isShowShare(boolean isShow) {
        // The share panel and the expand button are always in opposite states: one visible, the
        // other invisible.
        if(isShow){
            ll_share.setVisibility(View.VISIBLE);
            iv_extend.setVisibility(View.INVISIBLE);
        }else{
            ll_share.setVisibility(View.INVISIBLE);
            iv_extend.setVisibility(View.VISIBLE);
        }

    }

    private void share() {
        // Returns whatever tv_adrr shows, which may be the prompt text if no address was ever
        // resolved.
        String address_location = tv_adrr.getText().toString().trim();
        Intent data = new Intent();
        data.putExtra("address", address_location);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 0, from the city selector, is handled. A missing intent, a result other
        // than OK, or an empty "cname" leaves everything unchanged.
        switch (requestCode) {
            case 0:
                if (requestCode == 0 && resultCode == RESULT_OK && data != null) {
                    String cityName = data.getStringExtra("cname");
                    if (!TextUtils.isEmpty(cityName)) {
                        tv_city.setText(cityName);
                        // Looks up the chosen city's code; the district callback then geocodes the
                        // city name and moves the map there.
                        querySubDistrict(cityName);
                        SoftKeyWindowUtils.HideSoftKeyWindow(mContext, et_search);
                        // Clearing the text also clears the suggestions through the text watcher.
                        et_search.setText("");
                        showSearchList(false);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Searches districts by keyword asynchronously. On code 1000, the first district's name and
     * city code are used: citycode is replaced and the name geocoded. The reverse geocode that
     * follows the camera move may set citycode again from the new map center. A null result is
     * ignored without a message.
     */
    private void querySubDistrict(String cname){
        DistrictSearch districtSearch = new DistrictSearch(mContext);
        districtSearch.setOnDistrictSearchListener(new DistrictSearch.OnDistrictSearchListener() {
            @Override
            public void onDistrictSearched(DistrictResult districtResult) {
                if(districtResult != null){
                    if(districtResult.getAMapException().getErrorCode() == 1000){
                        DistrictItem currentDistrictItem =  districtResult.getDistrict().get(0);
                        String cityname = currentDistrictItem.getName();
                        citycode = currentDistrictItem.getCitycode();
                        getLatlon(cityname, citycode);
                    }else {
                        ToastUtil.show(mContext,districtResult.getAMapException().getErrorCode());
                    }
                }
            }
        });
        DistrictSearchQuery query = new DistrictSearchQuery();
        //传入关键字
        query.setKeywords(cname);
        districtSearch.setQuery(query);
        districtSearch.searchDistrictAsyn();
    }

}
