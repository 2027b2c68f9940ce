/*
 * Runs a map screen for creating a work order: the user pans the map to pick the job location,
 * enters customer phone, address detail, remark and a commission split, can attach a voice note,
 * and submits the order as either shared or assigned to a locksmith by phone. Whenever the camera
 * settles, the center point is reverse-geocoded into the address line, city and area codes.
 * Separately, the search box fetches input tips, and a chosen tip is forward-geocoded to move the
 * map. Voice notes are recorded and played on a single-thread executor; MyMediaRecorder and
 * MyMediaPlayer report back through mHandler, which uploads each successful take so its URL can
 * travel with the order. shareDialog collects latLonPoint, adCode, currCity and audioUrl from
 * these callbacks and passes them to SheetMainPresenter. The MapView needs every fragment
 * lifecycle call forwarded to it, and mContext is set in getLayoutRes before initView uses it.
 */
package com.kk.studio.locksmith.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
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
import com.amap.api.services.core.AMapException;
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kk.studio.locksmith.BuildConfig;
import com.kk.studio.locksmith.R;
import com.kk.studio.locksmith.activity.CitySelectorActivity;
import com.kk.studio.locksmith.activity.Distribute_Paying_Activity;
import com.kk.studio.locksmith.activity.PhoneBookActivity;
import com.kk.studio.locksmith.adapter.InfoWinAdapter;
import com.kk.studio.locksmith.adapter.NumberAdapter;
import com.kk.studio.locksmith.contacts.ContactModel;
import com.kk.studio.locksmith.exception.VftcApplication;
import com.kk.studio.locksmith.media.FileBean;
import com.kk.studio.locksmith.media.MyMediaPlayer;
import com.kk.studio.locksmith.media.MyMediaRecorder;
import com.kk.studio.locksmith.retrofit.bean.AudioBean;
import com.kk.studio.locksmith.retrofit.bean.QueryNotPayBean;
import com.kk.studio.locksmith.retrofit.bean.SheetBean2;
import com.kk.studio.locksmith.retrofit.presenter.SheetMainPresenter;
import com.kk.studio.locksmith.storage.LocalDataStroage;
import com.kk.studio.locksmith.utils.AMapUtil;
import com.kk.studio.locksmith.utils.AnimateUtils;
import com.kk.studio.locksmith.utils.DialogUtils;
import com.kk.studio.locksmith.utils.LocalConstants;
import com.kk.studio.locksmith.utils.LogUtils;
import com.kk.studio.locksmith.utils.MathUtils;
import com.kk.studio.locksmith.utils.MyTimeCount;
import com.kk.studio.locksmith.utils.PopWindowUtils;
import com.kk.studio.locksmith.utils.SPUtil;
import com.kk.studio.locksmith.utils.SoftKeyWindowUtils;
import com.kk.studio.locksmith.utils.ToastUtil;
import com.kk.studio.locksmith.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import pub.devrel.easypermissions.AppSettingsDialog;

/**
 * 分享工单
 */

public class Fragment1 extends BaseFragment implements View.OnClickListener, AMap.OnMyLocationChangeListener, AMap.OnCameraChangeListener, GeocodeSearch.OnGeocodeSearchListener, AMap.OnMapTouchListener {
    /**
     * Request code sent with the audio and storage permission request from the record button's
     * touch handler, and matched again in onRequestPermissionsResult.
     */
    private final static int RECORD_PERMISSION_REQUEST_CODE = 1;
    AMap aMap;
    MyLocationStyle myLocationStyle;
    /**
     * Built with this fragment as its argument; the unpaid-order query, the audio upload and the
     * order submission in this class all go through it.
     */
    SheetMainPresenter presenter = new SheetMainPresenter(this);
    private GeocodeSearch geocoderSearch;
    /**
     * Touch positions at ACTION_DOWN and at the latest ACTION_MOVE on the map; onTouch compares
     * them to decide whether the center marker shows its loading title.
     */
    private int mDownX;
    private int mDownY;
    private int mTempX;
    private int mTempY;
    /**
     * Holds whichever dialog deduct or shareDialog opened last. Both methods reuse this field, so
     * their confirm and cancel buttons dismiss the most recently shown one.
     */
    private Dialog dialogPercent;
    /**
     * Marker pinned at the screen center once the map has loaded. It is null until then. The
     * reverse-geocode callback and the map touch handler both write its info-window title.
     */
    Marker screenMarker = null;
    private String keyWord = "";
    private PoiSearch.Query query;
    private PoiSearch poiSearch;
    private PoiResult poiResult; // poi返回的结果
    private int currentPage = 0;// 当前页面，从0开始计数
    private RelativeLayout rl_search,rl_phone_book;
    private TextView tv_city,tv_adrr,iv_locate,tv_location2;
    private AutoCompleteTextView et_search;
    private ListView mListView;
    private TextView tv_share;
    private TextView iv_extend, iv_collapse, tv_send_order;
    private Context mContext;
    private TextView tv_percentage;
    private NumberAdapter numAdapter;
    private MapView mMapView;
    private ImageView iv_searching;
    private RelativeLayout rl_bg;
    private LinearLayout ll_list;
    private String percentage;
    private EditText et_addr_detail, et_phone, et_name, et_phone_emploee;
    private RelativeLayout rl_phone_emplee, ll_share;
    private View view_all_translate;
    private RelativeLayout cl_parent;
    /**
     * Map center from the last time the camera stopped; set in onCameraChangeFinish.
     * onRegeocodeSearched reads it to re-target the camera, and the share confirmation reads it
     * for the order's latitude and longitude. It is null until the first camera stop.
     */
    private LatLonPoint latLonPoint;
    private Gson mGson;

    @Override
    public void onOptionsMenuClosed(Menu menu) {
        super.onOptionsMenuClosed(menu);
    }

    @Override
    public int getLayoutRes() {
        // mContext is assigned here rather than in initView. Every later use of mContext,
        // including the AudioManager lookup in record, therefore depends on this method running
        // before the view is set up.
        mContext = getActivity();
        return R.layout.fragment_share;
    }


    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // dataStroage must be set before checkNoPayOrders further down, which reads the terminal
        // number from it.
        dataStroage = LocalDataStroage.getInstance();
        mGson = new Gson();

        cl_parent = (RelativeLayout) view.findViewById(R.id.cl_parent);
        ll_share = (RelativeLayout) view.findViewById(R.id.ll_share);
        view_all_translate = view.findViewById(R.id.view_all_translate);
        rl_bg = (RelativeLayout) view.findViewById(R.id.rl_bg);
        rl_search = (RelativeLayout) view.findViewById(R.id.rl_search);
        et_search = (AutoCompleteTextView) view.findViewById(R.id.et_search);
        ll_list = (LinearLayout) view.findViewById(R.id.ll_list);
        iv_searching = (ImageView) view.findViewById(R.id.iv_searching);
        tv_city = (TextView) view.findViewById(R.id.tv_city);
        iv_locate = (TextView) view.findViewById(R.id.iv_locate);
        tv_location2 = (TextView) view.findViewById(R.id.tv_location2);
        tv_adrr = (TextView) view.findViewById(R.id.tv_adrress);
        et_addr_detail = (EditText) view.findViewById(R.id.et_addr_detail);
        et_phone = (EditText) view.findViewById(R.id.et_phone);
        et_name = (EditText) view.findViewById(R.id.et_name);
        tv_percentage = (TextView) view.findViewById(R.id.tv_percentage);
        tv_share = (TextView) view.findViewById(R.id.tv_share);
        rl_phone_emplee = (RelativeLayout) view.findViewById(R.id.rl_phone_emplee);
        et_phone_emploee = (EditText) view.findViewById(R.id.et_phone_emploee);
        tv_send_order = (TextView) view.findViewById(R.id.tv_send_order);
        rl_phone_book = (RelativeLayout) view.findViewById(R.id.rl_phone_book);
        iv_extend = (TextView) view.findViewById(R.id.iv_extend);
        iv_collapse = (TextView) view.findViewById(R.id.iv_collapse);

        mMapView = (MapView) view.findViewById(R.id.map);
        // The MapView has to receive the fragment's lifecycle calls. This onCreate is matched by
        // onResume, onPause, onSaveInstanceState and onDestroy further down.
        mMapView.onCreate(savedInstanceState);//必须要写
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        // setUpMap attaches listeners to et_search, tv_city and the other views found above, so
        // every findViewById call must run before it.
        setUpMap();

        // record binds the recording-panel views and creates mExecutorService, which onDestroy
        // later shuts down.
        record(view);

        // 检测是否有未支付工单
         checkNoPayOrders();

        // 默认进入指派工单模式
        tv_send_order.setVisibility(View.VISIBLE);
        // toggleSendOrder() flips the mode. Starting from false therefore makes the fragment open
        // in assign mode, with the locksmith phone row shown.
        isSendOrder = false;
        toggleSendOrder();
    }

    /**
     * Asks the presenter for unpaid orders of this terminal. A positive count is later turned into
     * a reminder dialog by success2.
     */
    private void checkNoPayOrders() {
        presenter.queryNotPay(dataStroage.getTerminal(""));
    }

    /**
     * Configures the location layer and map gestures. It then wires the camera, touch and geocode
     * callbacks that keep the address line in step with the map center, along with the search box,
     * the city picker and the panel buttons.
     */
    private void setUpMap() {
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(6);// 连续定位，蓝点不自动移动到地图中心
        // Location updates are requested every 10000 ms, so onMyLocationChange is called about
        // every ten seconds while the map is active.
        myLocationStyle.interval(10000);
        myLocationStyle.strokeColor(getResources().getColor(R.color.white));//设置定位蓝点精度圆圈的边框颜色的方法。
        myLocationStyle.strokeWidth(2.0f);// 设置定位蓝点精度圆圈的边框宽度的方法。
        myLocationStyle.radiusFillColor(getResources().getColor(R.color.translate50_blue)); // 设置定位蓝点精度圆圈的填充颜色的方法。
        myLocationStyle.showMyLocation(true);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示，非必需设置。
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setTiltGesturesEnabled(false);//改为true则屏幕可以倾斜
        aMap.getUiSettings().setRotateGesturesEnabled(false);//改为true则可以旋转手势旋转地图
        aMap.setMyLocationEnabled(true);//设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        aMap.setOnMyLocationChangeListener(this);//设置定位监听,定位数据回调监听；
        // The center marker is added only after loading finishes, so the camera target and
        // projection it reads come from the loaded map.
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {// 地图加载完成监听；
            @Override
            public void onMapLoaded() {
                addMarkerInScreenCenter();
            }
        });

        aMap.setOnCameraChangeListener(this); // 设置移动时和移动完成后的监听器。
        aMap.setOnMapTouchListener(this); // 地图屏幕触摸监听器
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {  // 地图点击监听器
            @Override
            public void onMapClick(LatLng latLng) {  // 地图点击回调返回的是点击地点的经纬度坐标
            }
        });


        // 逆地理编码,地址和经纬度坐标的转换查询,注册地理编码监听
        geocoderSearch = new GeocodeSearch(getActivity());
        // Forward geocoding (suggestion taps and city selection) and reverse geocoding (camera
        // stops) both report back to this fragment through this one GeocodeSearch instance.
        geocoderSearch.setOnGeocodeSearchListener(this);//geocoderSearch回调函数监听


        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each non-empty change starts an asynchronous input-tip request limited to the
                // city currently shown in tv_city, and inputtipsListener refills listString with
                // the results. Clearing the box empties the suggestions instead.
                String newText = s.toString().trim();
                if (!TextUtils.isEmpty(newText)) {
                    InputtipsQuery inputquery = new InputtipsQuery(newText, tv_city.getText().toString());
                    Inputtips inputTips = new Inputtips(getActivity(), inputquery);
                    inputTips.setInputtipsListener(inputtipsListener);
                    inputTips.requestInputtipsAsyn();
                } else {
                    listString.clear();
                    notifyListData();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is shown only while the box has text. Tapping it sets empty text,
                // which runs onTextChanged and clears the suggestion list.
                if (s.length() > 0) {
                    iv_searching.setVisibility(View.VISIBLE);
                } else {
                    iv_searching.setVisibility(View.GONE);
                }
            }
        });

        et_search.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the text view still take focus and open the keyboard after
                // the suggestion list has been shown.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    notifyListData();
                    showSearchList(true);
                }
                return false;
            }
        });


        // 搜索框下键盘消失，滑到地图时
        view_all_translate.setOnClickListener(this);
        tv_location2.setOnClickListener(this);
        iv_searching.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_search.setText("");
            }
        });
        tv_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CitySelectorActivity.class);
                intent.putExtra("curCity", tv_city.getText().toString().trim());
                startActivityForResult(intent, 0);

            }
        });
        // Changing the location style and raising isCenterLocStyle makes the next location update
        // move the camera to the user and then reset both, as done in onMyLocationChange.
        iv_locate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 移动地图中心到定位点
                AMapUtil.changeLocationType(aMap, myLocationStyle, MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE);
                isCenterLocStyle = true;
            }
        });
        tv_share.setOnClickListener(this);
        iv_extend.setOnClickListener(this);
        iv_collapse.setOnClickListener(this);
        tv_send_order.setOnClickListener(this);
        rl_phone_book.setOnClickListener(this);
        // 设置提成比例
        tv_percentage.setOnClickListener(this);

        // The share panel starts expanded. The first touch on the map collapses it through
        // onTouch.
        isShowShare(true);
        shareTouch();
    }

    private void shareTouch() {
        // Consuming every touch on the share panel stops taps and drags on it from passing through
        // to the views behind the panel.
        ll_share.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * 在屏幕中心添加一个Marker
     */
    private void addMarkerInScreenCenter() {
        // Registers InfoWinAdapter as the renderer for marker info windows, including the window
        // that shows screenMarker's address title.
        InfoWinAdapter adapter = new InfoWinAdapter(mContext);
        aMap.setInfoWindowAdapter(adapter);
        LatLng latLng = aMap.getCameraPosition().target;
        Point screenPosition = aMap.getProjection().toScreenLocation(latLng);
        screenMarker = aMap.addMarker(new MarkerOptions().position(latLng).anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_purple_blue)).draggable(true));
        // Placing the marker by pixels keeps it at the screen center while the map pans beneath
        // it. The point it marks is therefore the camera target that onCameraChangeFinish
        // geocodes. The camera is then zoomed to level 17 on that target.
        screenMarker.setPositionByPixels(screenPosition.x, screenPosition.y);
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));
    }

    /**
     * Set by the locate icon and the re-locate button. While it is true, the next location update
     * recenters the camera. A map drag or that recenter clears it.
     */
    private boolean isCenterLocStyle = false;
    /**
     * True until the first location update, which zooms and centers the map once.
     */
    private boolean isFirstLoc = true;
    private double latitude; //纬度
    private double longitude;// 经度
    /**
     * Filled from reverse geocoding of the map center, not from the device location. shareDialog
     * derives realCityCode from it and sends both values with the order.
     */
    private String adCode;// 行政区域边界或标签ID，一般是区县级别的区域编码。

    /**
     * 定位数据回调
     *
     * @param location
     */
    @Override
    public void onMyLocationChange(Location location) {

        // 定位回调监听
        if (location != null) {
            // The location's extras carry province, city, district and adcode. A missing extras
            // bundle is replaced with an empty one, so the lookups below return null instead of
            // throwing.
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            Bundle bundle = location.getExtras();
            if (bundle == null) {
                bundle = new Bundle();
            }
            String Province = bundle.getString("Province");
            String City = bundle.getString("City");
            String District = bundle.getString("District");
            String locationAdCode = bundle.getString("adcode");
            String cityCode = null;
            String provinceCode = null;
            // City and province codes are cut from the adcode. For an adcode of 123456, the city
            // code is 123400 (first four characters plus 00) and the province code is 120000
            // (first two plus 0000). An empty adcode, or one shorter than four characters, leaves
            // both codes null.
            if (!TextUtils.isEmpty(locationAdCode) && locationAdCode.length() >= 4) {
                cityCode = locationAdCode.substring(0, 4) + "00";
                provinceCode = locationAdCode.substring(0, 2) + "0000";
            }
            // Keeps only the span from the first 广 to the last 西, so 广西壮族自治区 is stored as 广西.
            if (Province != null && Province.contains("广西")) {
                Province = Province.substring(Province.indexOf("广"), Province.lastIndexOf("西") + 1);
            }

            // Both values are stored as slash-joined triples. Any null part becomes the text null
            // through string concatenation, for example when the adcode was too short to derive
            // the codes.
            SPUtil.setStringPreferences(VftcApplication.getInstance(), LocalConstants.APP_NAME, LocalConstants.PCD, Province + "/" + City + "/" + District);
            SPUtil.setStringPreferences(VftcApplication.getInstance(), LocalConstants.APP_NAME, LocalConstants.PCD_CODE, provinceCode + "/" + cityCode + "/" + locationAdCode);

            SPUtil.put(getActivity(), LocalConstants.LATLNG, latitude + "," + longitude);
            LogUtils.d("latitude:" + latitude + "\n" + "longitude:" + longitude);
            LatLng latLng = new LatLng(latitude, longitude);
            // The camera moves only on the first update or after a locate tap. Afterwards the
            // style switches to location type 5 and both flags are cleared, so this branch stays
            // inactive until the next locate tap.
            if (isFirstLoc || isCenterLocStyle) {
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));  // 地图缩放更新，在初始定位时缩放到指定大小
                isFirstLoc = false;
                AMapUtil.changeLocationType(aMap, myLocationStyle, 5);
                isCenterLocStyle = false;

            }


        }
    }


    /**
     * 地图移动过程中回调
     *
     * @param cameraPosition
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    /**
     * 拖动地图结束后回调获取的坐标，重新定位
     *
     * @param cameraPosition
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Each time the camera settles, its new center is stored in latLonPoint and
        // reverse-geocoded. The answer arrives in onRegeocodeSearched.
        LatLng target = cameraPosition.target;
        latLonPoint = new LatLonPoint(target.latitude, target.longitude);
        getAddress(latLonPoint);  // 根据回调的坐标参数，将该坐标转换成位置描述
    }

    /**
     * 开始逆地理编码
     *
     * @param latLonPoint
     */
    public void getAddress(final LatLonPoint latLonPoint) {
        // 第一个参数表示一个Latlng(经纬度)，第二参数表示范围多少米，第三个 GeocodeSearch.AMAP表示是国测局坐标系还是GPS原生坐标系
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query); // 异步逆地理编码请求
    }

    /**
     * Last formatted address returned by reverse geocoding. It is kept across failed lookups, so
     * the address line keeps showing the previous good result.
     */
    private String addressName = null;
    /**
     * 逆地理编码回调,地址描述回调
     *
     * @param result
     * @param rCode
     */

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {

        // 地理编码查询回调函数
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {//解析成功
            // On success, the marker title, currCity, citycode and adCode all come from the same
            // result. animateCamera re-targets latLonPoint, the point that was queried.
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                addressName = result.getRegeocodeAddress().getFormatAddress();
                aMap.animateCamera(CameraUpdateFactory.newLatLng(AMapUtil.convertToLatLng(latLonPoint)));
                currCity = result.getRegeocodeAddress().getCity();
                citycode = result.getRegeocodeAddress().getCityCode();// 获取城市代码
                adCode = result.getRegeocodeAddress().getAdCode();// 获取该经纬度所在的区县的Code码
                if (!TextUtils.isEmpty(addressName)) {
                    screenMarker.setTitle(addressName.trim().toString());
                } else {
                    screenMarker.setTitle("您选择的地址不存在！");
                }
                screenMarker.showInfoWindow();
            } else {
                ToastUtil.show(getActivity(), "无结果");
            }
        } else {
            // On an error code the shared fields keep their old values. The address and city text
            // below is then written from the previous successful result, or from the placeholder
            // if there was none.
            ToastUtil.show(getActivity(), rCode);
        }
        // Runs after success and failure alike. The city label is replaced only when a city name
        // is known, so a failed lookup leaves the last city in place.
        if (!TextUtils.isEmpty(addressName)) {
            tv_adrr.setText("" + addressName);
        } else {
            tv_adrr.setText("请选择正确的地址");
        }
        if (!TextUtils.isEmpty(currCity)) {
            tv_city.setText("" + currCity);
        }
    }

    /**
     * Forward-geocodes an address inside the given city code. Suggestion taps and city selection
     * use it, and the answer arrives in onGeocodeSearched.
     */
    public void getLatlon(final String address, String code) {
        GeocodeQuery query = new GeocodeQuery(address, code);
        geocoderSearch.getFromLocationNameAsyn(query);// 异步地理编码请求
    }


    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getGeocodeAddressList() != null
                    && result.getGeocodeAddressList().size() > 0) {
                // Only the first match is used. Moving the camera to it ends in
                // onCameraChangeFinish, which reverse-geocodes the new center and refreshes the
                // address line and marker title.
                GeocodeAddress address = result.getGeocodeAddressList().get(0);
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(AMapUtil.convertToLatLng(address.getLatLonPoint()), 17));
                String addressName = "经纬度值:" + address.getLatLonPoint() + "\n位置描述:"
                        + address.getFormatAddress();
            } else {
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
        super.onResume();
        // Analytics page tracking starts here and ends in onPause under the same page name.
        MobclickAgent.onPageStart("Fragment1");
        MobclickAgent.onResume(getActivity());
        mMapView.onResume();

    }

    /**
     * 方法必须重写
     */
    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
        MobclickAgent.onPageEnd("Fragment1");
        MobclickAgent.onPause(getActivity());
        // Saves currCity as last set by reverse geocoding on every pause; the value is null if no
        // lookup has succeeded yet. stopPlay then releases the player, so playback ends whenever
        // the fragment pauses.
        SPUtil.setStringPreferences(mContext, LocalConstants.APP_NAME, LocalConstants.CURRENT_CITY, currCity);
        stopPlay();

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Fragments switched with hide and show do not pause, so playback is also stopped when
        // this fragment becomes hidden.
        if (hidden) {
            stopPlay();
        }
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        stopPlay();
        // shutdownNow interrupts any record or play task still queued or running on the single
        // recording thread.
        mExecutorService.shutdownNow();
    }


    /**
     * City code passed to forward geocoding. It starts at a fixed default and is replaced by each
     * successful reverse geocode and by the district search after a city pick.
     */
    private String citycode = "010";

    /**
     * 输入提示查询监听器
     */
    public Inputtips.InputtipsListener inputtipsListener = new Inputtips.InputtipsListener() {
        @Override
        public void onGetInputtips(List<Tip> tipList, int rCode) {
            // Only result code 1000 refills the list. Any other code is shown as a toast and the
            // previous suggestions stay. The list is rebuilt from the tip names alone, in the
            // order they were returned.
            if (rCode == 1000) {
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

    /**
     * Suggestion names shown under the search box. The tip callback, the adapter and the row click
     * handler all share this list; the click handler looks up the tapped row by position.
     */
    private List<String> listString = new ArrayList<String>();

    /**
     * 更新输入提示
     */
    private void notifyListData() {
        // A new NumberAdapter and click listener are attached on every call, so the list always
        // reflects the current contents of listString.
        mListView = (ListView) rl_bg.findViewById(R.id.lv_address);
        numAdapter = new NumberAdapter(mContext, listString);
        mListView.setAdapter(numAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tapped suggestion is geocoded within citycode. Then the keyboard, the query
                // text and the list are cleared in that order.
                if (listString.size() > 0) {
                    getLatlon(listString.get(position).toString(), citycode);
                }
                SoftKeyWindowUtils.HideSoftKeyWindow(mContext, et_search);
                et_search.setText("");
                showSearchList(false);
            }
        });
        int list_heiht = Utils.getListViewHeightBasedOnChildren(mListView);
        ViewGroup.LayoutParams layoutParams = mListView.getLayoutParams();
        int heights = list_heiht;
        // The list height is capped at four rows. With more than four items, the first four rows
        // are measured and three divider gaps are added. For example, rows of 100 px with 2 px
        // dividers give 4*100 + 3*2 = 406 px, and the smaller of that and the full list height is
        // applied.
        if (mListView.getCount() > 4) {
            int totalHeight = 0;
            for (int i = 0; i < 4; i++) {
                View listItem = numAdapter.getView(i, null, mListView);
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }
            heights = totalHeight + mListView.getDividerHeight() * 3;
        }
        if (list_heiht >= heights) {
            layoutParams.height = heights;
        } else {
            layoutParams.height = list_heiht;
        }
        mListView.setLayoutParams(layoutParams);

    }

    /**
     * item点击事件
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            getLatlon(listString.get(position).toString(), citycode);
            SoftKeyWindowUtils.HideSoftKeyWindow(mContext, et_search);
        }
    };

    boolean isFirstInput = false;

    /**
     * Any press on the map collapses the share panel. isShow records whether the gesture is
     * currently a press (1) or a drag (2), and a drag returns to 1 on release. Each release also
     * restores the default zoom limits.
     */
    @Override
    public void onTouch(MotionEvent motionEvent) {
        // 地图屏幕触摸监听器
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isShowShare(false);
                mDownX = (int) motionEvent.getX();
                mDownY = (int) motionEvent.getY();
                isShow = 1;
                break;
            case MotionEvent.ACTION_UP:
                aMap.resetMinMaxZoomPreference();
                if (isShow == 2) {
                    isShow = 1;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                mTempX = (int) motionEvent.getX();
                mTempY = (int) motionEvent.getY();
                isShow = 2;
                // 拖动地图时切换为不移动到地图中心的定位模式
                if (isCenterLocStyle) {
                    // Dragging cancels a pending recenter from the locate buttons, so the next
                    // location update does not pull the camera back to the user.
                    AMapUtil.changeLocationType(aMap, myLocationStyle, 5);
                    isCenterLocStyle = false;
                }
                // Both differences are taken as down minus current. The loading title therefore
                // appears only when the pointer is at least one pixel left of or above the press
                // point. A press at (300, 500) moved to (295, 520) gives an x difference of 5, so
                // the title is shown.
                if (mDownX - mTempX >= 1 || mDownY - mTempY >= 1) {
                    screenMarker.setTitle("加载中。。。");
                    screenMarker.showInfoWindow();
                }
                break;
        }
    }

    private int isShow = 1;//1：按下，2：移动

    /**
     * 选择城市回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 is the city picker started from tv_city, and 1 is the phone book started
        // from onClick. Results other than RESULT_OK, or results without data, are ignored.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String cityName = data.getStringExtra("cname");
                if (!TextUtils.isEmpty(cityName)) {
                    tv_city.setText(cityName);
                    // The picked city name goes to a district search, whose callback geocodes the
                    // city and moves the map there. The search query and list are then closed.
                    querySubDistrict(cityName);
                    SoftKeyWindowUtils.HideSoftKeyWindow(mContext, et_search);
                    et_search.setText("");
                    showSearchList(false);
                }
            }
        } else if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // An empty or missing number clears the locksmith phone field rather than leaving
                // an older number in it.
                String phoneNum = data.getStringExtra("phoneNum");
                if (!TextUtils.isEmpty(phoneNum)) {
                    et_phone_emploee.setText(phoneNum);
                } else {
                    et_phone_emploee.setText("");
                }
            }

        }

    }

    /**
     * 根据点击的城市搜索到当前城市，进行经纬度解析
     *
     * @param cname
     */
    private void querySubDistrict(String cname) {
        // Only the first district returned is used. Its city code replaces citycode before its
        // name is geocoded. A null result does nothing, and any other error code is shown as a
        // toast.
        DistrictSearch districtSearch = new DistrictSearch(mContext);
        districtSearch.setOnDistrictSearchListener(new DistrictSearch.OnDistrictSearchListener() {
            @Override
            public void onDistrictSearched(DistrictResult result) {
                if (result != null) {
                    if (result.getAMapException().getErrorCode() == 1000) {
                        DistrictItem currentDistrictItem = result.getDistrict().get(0);

                        String cityname = currentDistrictItem.getName();
                        citycode = currentDistrictItem.getCitycode();
                        getLatlon(cityname, citycode);
                    } else {
                        ToastUtil.show(mContext, result.getAMapException().getErrorCode()
                        );
                    }
                }
            }
        });
        DistrictSearchQuery query = new DistrictSearchQuery();
        query.setKeywords(cname);
        districtSearch.setQuery(query);
        districtSearch.searchDistrictAsyn();
    }

    @Override
    public void onClick(View v) {
        // One handler serves the panel, search, phone-book and recording controls. Ids without a
        // case here do nothing.
        switch (v.getId()) {
            case R.id.iv_extend:// 上拉展示分享信息详情
                isShowShare(true);
                break;
            case R.id.tv_percentage:// 提成比例
                deduct();
                break;
            case R.id.iv_collapse:// 折叠分享信息详情
                isShowShare(false);

                break;
            case R.id.tv_share:
                shareDialog();
                break;
            case R.id.tv_send_order:
                toggleSendOrder();
                break;
            // Works like the locate icon and also hides the suggestion list.
            case R.id.tv_location2:
                // 重新定位
                AMapUtil.changeLocationType(aMap, myLocationStyle, MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE);

                isCenterLocStyle = true;
                showSearchList(false);
                break;
            case R.id.view_all_translate:
                showSearchList(false);
                SoftKeyWindowUtils.hidSoftKeyWindow(et_search);
                break;
            case R.id.rl_phone_book:// 电话本
                // The phone book is stored as a JSON list of ContactModel. The picker opens only
                // when that list parses to at least one entry. A missing preference parses to null
                // and shows the empty-book toast.
                String strJson = SPUtil.getStringPreference(VftcApplication.getInstance(), LocalConstants.APP_NAME, LocalConstants.PHONE_BOOK,
                        null);
                List<ContactModel> phoneBookData = mGson.fromJson(strJson, new TypeToken<List<ContactModel>>() {
                }.getType());
                if (phoneBookData != null && phoneBookData.size() > 0) {
                    Intent intent = new Intent(getActivity(), PhoneBookActivity.class);
                    startActivityForResult(intent, 1);
                } else {
                    showTost("您的电话本是空的哟");
                }

                break;
            case R.id.pop_ll_play2: // 播放录音
                // Marks the play button selected, starts or stops playback through startPlay, and
                // routes output back to the loudspeaker with switchPlayMode(0).
                setPlaying(true);
                startPlay();
                if (myMediaPlayer != null) {
                    if (!myMediaPlayer.isPlaying()) {
                        startPlayAnim(pop_iv_play2);
                    }
                }
                switchPlayMode(0);
                break;
            case R.id.pop_ll_to_record:
                // The record entry opens the recording panel, and the keyboard icon below closes
                // it again.
                middle_rl_record_parent.setVisibility(View.VISIBLE);
                middle_rl_record_parent.setFocusable(true);
                break;
            case R.id.bottom_iv_keyboard:
                middle_rl_record_parent.setVisibility(View.GONE);
                middle_rl_record_parent.setFocusable(false);
                break;
        }

    }

    /**
     * City-level code derived from adCode in shareDialog. It keeps its previous value when adCode
     * is empty or too short.
     */
    private String realCityCode;

    /**
     * The play button's selected state follows playback. mHandler clears it on completion, error
     * or pause.
     */
    private void setPlaying(boolean playing) {
        if (playing) {
            pop_ll_play2.setSelected(true);
        } else {
            pop_ll_play2.setSelected(false);
        }
    }


    /**
     * 设置提成对话框
     */
    private void deduct() {
        // Opens the commission dialog, whose two percentage fields are kept complementary so they
        // sum to 100. Confirming copies only the first field into tv_percentage.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_percent, null);

        final EditText et_deduct1 = (EditText) view.findViewById(R.id.et_deduct1);
        final EditText et_deduct2 = (EditText) view.findViewById(R.id.et_deduct2);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);

        Utils.setSection(et_deduct1);
        Utils.setSection(et_deduct2);

        et_deduct1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // isFirstInput is true while a change to the first field is being handled. Writing
                // the second field here runs its watcher at once; that watcher sees the flag and
                // does not write back. afterTextChanged then clears the flag. Typing 30 here
                // therefore puts 70 in the second field.
                isFirstInput = true;
                if (!TextUtils.isEmpty(s)) {
                    // A value with a leading zero followed by more digits, such as 05, is replaced
                    // by 0.
                    if (s.toString().trim().matches("^[0][0-9]{1,}$")) {
                        et_deduct1.setText("0");
                    }
                    // Values outside 0 to 100 are rejected with a toast and the field is cleared.
                    // That setText("") re-enters this watcher with empty text while the flag is
                    // true, so the second field is cleared as well.
                    if (MathUtils.string2DecimalInt(s.toString()) > 100 || MathUtils.string2DecimalInt(s.toString()) < 0) {
                        showTost("百分比在0-100之间,请重新填写");
                        et_deduct1.setText("");
                        return;
                    } else if (isFirstInput){
                        // 另一方的提成为 100 减去本方的提成
                        int value = MathUtils.subReturnInt("100", s.toString());
                        et_deduct2.setText("" + value);
                    }
                } else {
                    if (isFirstInput) {
                        et_deduct2.setText("");
                    }
                }
                Utils.setSection(et_deduct1);
            }

            @Override
            public void afterTextChanged(Editable s) {
                isFirstInput = false;
            }
        });

        et_deduct2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Edits typed into the second field run with isFirstInput false and write 100
                // minus the value into the first field. That write re-enters the first watcher,
                // which sets this field to the same value again and stops there because the flag
                // is now true. Typing 40 here gives 60 in the first field.
                if (!TextUtils.isEmpty(s)) {
                    if (MathUtils.string2DecimalInt(s.toString()) > 100 || MathUtils.string2DecimalInt(s.toString()) < 0) {
                        showTost("百分比在0-100之间,请重新填写");
                        et_deduct2.setText("");
                        return;
                    } else if (!isFirstInput) {
                        int value = MathUtils.subReturnInt("100", s.toString());
                        et_deduct1.setText("" + value);

                    }
                } else {
                    if (!isFirstInput) {
                        et_deduct1.setText("");
                    }
                }
                Utils.setSection(et_deduct2);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The dialog opens prefilled with the current commission without its % sign. Setting it
        // runs the first watcher, which fills the second field, and the stripped value is also
        // kept in percentage.
        String percent = tv_percentage.getText().toString().trim();
        if (!TextUtils.isEmpty(percent) && percent.contains("%")) {
            percentage = percent.replace("%", "").toString().trim();
            et_deduct1.setText(percentage);
        }
        dialogPercent = DialogUtils.showPercentDialog(getActivity(), view, true);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoftKeyWindowUtils.HideSoftKeyWindow(mContext, et_deduct1);
                String deduct_mine = et_deduct1.getText().toString().trim();
                // Confirming with an empty first field is refused. Otherwise the value is shown
                // with a % suffix, and shareDialog later reads it back from tv_percentage.
                if (TextUtils.isEmpty(deduct_mine)) {
                    showTost("请完善提成");
                    return;
                }
                tv_percentage.setText(!TextUtils.isEmpty(deduct_mine) ? (deduct_mine + "%") : "");
                if (dialogPercent != null) {
                    dialogPercent.dismiss();
                    dialogPercent.cancel();
                }

            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoftKeyWindowUtils.HideSoftKeyWindow(mContext, et_deduct1);
                if (dialogPercent != null) {
                    dialogPercent.dismiss();
                    dialogPercent.cancel();
                }

            }
        });

    }

    /**
     * True in assign mode, where a locksmith phone is required and sent; false in share mode.
     * Because toggleSendOrder flips it, initView leaves it true and success leaves it false.
     */
    private boolean isSendOrder = true;

    /**
     * Flips the mode and updates the toggle background, the locksmith phone row and the submit
     * label. Leaving assign mode also clears the entered locksmith phone.
     */
    private void toggleSendOrder() {
        if (!isSendOrder) {
            isSendOrder = true;
            tv_send_order.setBackgroundResource(R.drawable.bg_green_cor2str1blue_select);
            rl_phone_emplee.setVisibility(View.VISIBLE);
            tv_share.setText("指派工单");
        } else {
            isSendOrder = false;
            tv_send_order.setBackgroundResource(R.drawable.bg_green_cor2str1blue_normal);
            rl_phone_emplee.setVisibility(View.GONE);
            tv_share.setText("分享工单");
            et_phone_emploee.setText("");
        }

    }

    /**
     * true为展示列表
     *
     * @param isShow
     */
    private void showSearchList(boolean isShow) {
        // The full-screen overlay is shown together with the list, so a tap outside the list
        // reaches view_all_translate in onClick, which closes the list and the keyboard.
        if (isShow) {
            view_all_translate.setVisibility(View.VISIBLE);
            ll_list.setVisibility(View.VISIBLE);

        } else {
            view_all_translate.setVisibility(View.INVISIBLE);
            ll_list.setVisibility(View.GONE);
        }
    }

    /**
     * The expand handle is visible exactly when the share panel is hidden, so one of the two is
     * always on screen.
     */
    private void isShowShare(boolean isShow) {
        if (isShow) {
            ll_share.setVisibility(View.VISIBLE);
            iv_extend.setVisibility(View.INVISIBLE);
        } else {
            ll_share.setVisibility(View.INVISIBLE);
            iv_extend.setVisibility(View.VISIBLE);
        }
    }


    /**
     * URL returned by the last successful audio upload. deleteFile clears it, and the order sends
     * whatever it holds when confirm is tapped.
     */
    private String audioUrl;

    /**
     * Checks the form in order: customer phone present, exactly 11 characters, commission set, and
     * a locksmith phone in assign mode. It stops at the first failure with a toast. Otherwise it
     * shows a summary dialog whose confirm button submits the order through the presenter.
     */
    private void shareDialog() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_share_order, null);
        TextView tv_custom_tel = (TextView) view.findViewById(R.id.tv_custom_tel);
        TextView tv_custom_address = (TextView) view.findViewById(R.id.tv_custom_address);
        TextView tv_mine_deduct = (TextView) view.findViewById(R.id.tv_mine_deduct);
        RelativeLayout rl_appoint = (RelativeLayout) view.findViewById(R.id.rl_appoint);
        TextView tv_locksmith_aim = (TextView) view.findViewById(R.id.tv_locksmith_aim);
        TextView tv_remark = (TextView) view.findViewById(R.id.tv_remark);

        RelativeLayout rl_audio = (RelativeLayout) view.findViewById(R.id.rl_audio);
        TextView tv_audio = (TextView) view.findViewById(R.id.tv_audio);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);

        if (isSendOrder) {
            tv_confirm.setText("确认指派");
        } else {
            tv_confirm.setText("确认分享");
        }

        // These values are captured when the dialog opens, so edits made while it is showing are
        // not part of the submission.
        final String no = dataStroage.getTerminal("");
        final String phone = et_phone.getText().toString().trim();
        final String address_location = tv_adrr.getText().toString().trim();
        final String address_detail = et_addr_detail.getText().toString().trim();

        // percentage is updated only when the label contains %. Otherwise the value from an
        // earlier parse, possibly null, is what gets validated below.
        String p = tv_percentage.getText().toString().trim();
        if (p.contains("%")) {
            percentage = p.replace("%", "").toString().trim();
        }
        final String phone_emploee = et_phone_emploee.getText().toString().trim();
        final String remark = et_name.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showTost("客户联系电话不能为空");
            return;
        }
        if (phone.length() != 11) {
            showTost("请填写正确的手机号码");
            return;
        }
        if (TextUtils.isEmpty(percentage)) {
            showTost("提成不能为空");
            return;
        }
        if (isSendOrder) {
            if (TextUtils.isEmpty(phone_emploee)) {
                showTost("锁匠电话不能为空");
                return;
            }
        }

        // realCityCode is the first four characters of adCode plus 00, so an adCode of 123456
        // becomes 123400.
        if (!TextUtils.isEmpty(adCode) && adCode.length() >= 4) {
            realCityCode = adCode.substring(0, 4) + "00";
        }

        if (!TextUtils.isEmpty(phone)) {
            tv_custom_tel.setText(phone);
        }

        tv_custom_address.setText(address_location + address_detail);
        tv_mine_deduct.setText(percentage + "%");
        tv_locksmith_aim.setText("" + phone_emploee);
        if (isSendOrder) {
            rl_appoint.setVisibility(View.VISIBLE);
        } else {
            rl_appoint.setVisibility(View.GONE);
        }
        tv_remark.setText("" + remark);

        // The voice-note row appears only when a recording exists and shows the first file's
        // length in seconds, for example 12s.
        if (mDataList != null && mDataList.size() > 0) {
            rl_audio.setVisibility(View.VISIBLE);
            if (mDataList.get(0) != null)
                tv_audio.setText(mDataList.get(0).getFileLength() + "s");
        } else {
            rl_audio.setVisibility(View.GONE);
        }

        dialogPercent = DialogUtils.showPercentDialog(getActivity(), view, false);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phone_emploee.equals("");
                // The coordinates come from the last place the camera stopped. audioUrl is
                // whatever the last successful upload returned, or null if none has succeeded
                // since the recording was last deleted.
                presenter.goShareSheet(no, remark,
                        phone,
                        address_location + address_detail,
                        "" + latLonPoint.getLatitude(),
                        "" + latLonPoint.getLongitude(),
                        currCity,
                        percentage,
                        realCityCode,
                        phone_emploee,
                        adCode, audioUrl);
                if (dialogPercent != null) {
                    dialogPercent.dismiss();
                    dialogPercent.cancel();
                }

            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogPercent != null) {
                    dialogPercent.dismiss();
                    dialogPercent.cancel();
                }
            }
        });
    }

    /**
     * After a successful submission the form is cleared and the panel collapses. The mode returns
     * to share: isSendOrder is forced true so the toggle flips it to false. Deleting the recording
     * also clears mDataList and audioUrl when the file is removed.
     */
    public void success(Object data) {
        showTost("订单分享成功！");
        clearOrderInfo();
        isShowShare(false); // 分享成功后隐藏分享信息详情列表
        isSendOrder = true;
        et_phone_emploee.setText("");
        toggleSendOrder(); // 恢复提交工单页面不指派的初始状态
        deleteFile();
    }

    /**
     * Only non-empty messages are shown.
     */
    public void failed(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            showTost(msg);
        }
    }

    /**
     * The commission returns to 50%, which deduct and shareDialog parse the next time they read
     * tv_percentage.
     */
    private void clearOrderInfo() {
        et_addr_detail.setText("");
        et_phone.setText("");
        et_name.setText("");
        tv_percentage.setText("50%");
    }


    Unbinder unbinder;

    /**
     * Binds ButterKnife to the root view created by the base class. The binding is released in
     * onDestroyView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


    private AudioManager mAudioManager;
    private ImageView middle_iv_animation;
    private AnimationDrawable animationDrawable;
    private MyMediaRecorder myMediaRecorder;
    private MyMediaPlayer myMediaPlayer;
    private File mAudioFile;
    private String mFilePath;
    private MyTimeCount timer;
    private TextView middle_tv_count;
    private TextView bottom_tv_start_record;
    private ExecutorService mExecutorService;
    private ImageView middle_iv_mic;
    private ImageView pop_iv_play2;
    private RelativeLayout middle_rl_record_parent;
    private RelativeLayout middle_rl_recording;
    private ImageView bottom_iv_keyboard;
    private RelativeLayout bottom_rl_play;
    private AnimationDrawable play_anim;
    private LinearLayout pop_ll_play2;
    private TextView middle_tv_tips;
    private List<FileBean> mDataList = new ArrayList<>();
    private TextView pop_record_length;
    private String currCity;
    private LocalDataStroage dataStroage;


    enum Status {
        START_RECORD, // 开始录音
        STOP_RECORD,// 结束录音
        START_PLAY,// 开始播放
        STOP_PLAY,// 结束播放
        PAUSE_PLAY// 暂停播放

    }

    /**
     * Sets up hold-to-record. Pressing the record button starts the recorder on the executor with
     * a 60 second timer. Sliding up more than 150 px and releasing discards the take, and a plain
     * release stops and keeps it. Recorder and player results come back through mHandler.
     */
    private void record(View view) {
        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        //ExecutorService内的方法：
        //shutdown                    不一定立即结束，会等待提交的任务完成后结束。
        //shutdownNow             立即停止，并依次返回正在执行和等待执行的任务列表。
        mExecutorService = Executors.newSingleThreadExecutor();// 获取单线程池,处理耗时操作
        // Recording, playback and deletion all refer to the single path
        // LocalConstants.RECORDING_FILE.
        mFilePath = LocalConstants.RECORDING_PATH; // 文件保存目录
        mAudioFile = new File(LocalConstants.RECORDING_FILE); // 录音位置
        // 找到视图
        middle_rl_record_parent = (RelativeLayout) view.findViewById(R.id.middle_rl_record_parent);
        middle_rl_recording = (RelativeLayout) view.findViewById(R.id.middle_rl_recording);
        middle_iv_animation = (ImageView) view.findViewById(R.id.middle_iv_animation);
        middle_iv_animation.setImageResource(R.drawable.frame_anim_recording_load);
        animationDrawable = (AnimationDrawable) middle_iv_animation.getDrawable();
        middle_iv_mic = (ImageView) view.findViewById(R.id.middle_iv_mic);
        middle_tv_count = (TextView) view.findViewById(R.id.middle_tv_count);
        middle_tv_tips = (TextView) view.findViewById(R.id.middle_tv_tips);
        bottom_tv_start_record = (TextView) view.findViewById(R.id.bottom_tv_start_record);
        bottom_iv_keyboard = (ImageView) view.findViewById(R.id.bottom_iv_keyboard);
        bottom_rl_play = (RelativeLayout) view.findViewById(R.id.bottom_rl_play);
        LinearLayout pop_ll_to_record = (LinearLayout) view.findViewById(R.id.pop_ll_to_record);
        pop_ll_play2 = (LinearLayout) view.findViewById(R.id.pop_ll_play2);
        pop_iv_play2 = (ImageView) view.findViewById(R.id.pop_iv_play2);
        pop_record_length = (TextView) view.findViewById(R.id.pop_record_length);

        // The open recording panel consumes every touch, so none pass through to the form and map
        // behind it.
        middle_rl_record_parent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        bottom_iv_keyboard.setOnClickListener(this);
        pop_ll_to_record.setOnClickListener(this);
        pop_ll_play2.setOnClickListener(this);
        // A long press on the play button opens the options popup for earpiece or speaker output
        // and for deletion.
        pop_ll_play2.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showRecordOptionPop();
                return true;
            }
        });
        bottom_tv_start_record.setOnTouchListener(new View.OnTouchListener() {
            private float mPosX;
            private float mPosY;
            private float mCurPosX;
            private float mCurPosY;

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The permission check runs on every touch. When either permission is missing, the
                // request is made and the gesture is dropped, so the user must press again after
                // granting.
                if (ContextCompat.checkSelfPermission(getContext(),
                        mPermissionList[0]) == PackageManager.PERMISSION_DENIED || ContextCompat
                        .checkSelfPermission(getContext(),
                                mPermissionList[1]) == PackageManager.PERMISSION_DENIED) {
                    Fragment1.this.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            RECORD_PERMISSION_REQUEST_CODE);
                    return false;
                }
                // Recording is refused while the player reports it is playing.
                if (myMediaPlayer != null && myMediaPlayer.isPlaying()) {
                    showTost("正在播放，不能录音");
                    return false;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mPosX = event.getRawX();
                        // mCurPosY starts equal to mPosY, so a press released without moving has a
                        // vertical distance of 0 and keeps the recording.
                        mPosY = mCurPosY = event.getRawY();
                        // When a take already exists, a press asks whether to overwrite it instead
                        // of recording. The recorder and timer start only while mDataList is
                        // empty.
                        if (mDataList != null && mDataList.size() > 0) {
                            // 消失录音按钮，判断是否覆盖录音
                            coverRecordDialog();
                            middle_rl_recording.setVisibility(View.INVISIBLE);
                        } else {
                            startRecordAnim();
                            startTimeCount();
                            startRecord();
                            middle_rl_recording.setVisibility(View.VISIBLE);
                        }
                        status(Status.START_RECORD);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mCurPosX = event.getRawX();
                        mCurPosY = event.getRawY();
                        // The tip turns red once the finger is more than 150 px above the press
                        // point. For example, a press at y=800 now at y=620 gives -180.
                        if (mCurPosY - mPosY < 0 && (mCurPosY - mPosY) < -150.0f) {
                            middle_tv_tips.setText("抬起手指，放弃录音");
                            middle_tv_tips.setTextColor(getResources().getColor(R.color.liji_material_red_700));// 设置红色
                        } else {
                            middle_tv_tips.setText("向上滑动，放弃录音");
                            middle_tv_tips.setTextColor(getResources().getColor(R.color.gray3));
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        stopRecordAnim();
                        stopTimeCount();
                        status(Status.STOP_RECORD);
                        // The same 150 px rule decides on release. Moving from y=800 to y=620
                        // releases the recorder and deletes the file. A shorter or downward move
                        // keeps the take through stopRecord.
                        if (mCurPosY - mPosY < 0 && Math.abs(mCurPosY - mPosY) > 150.0f) {
                            // 向上滑动超过150像素，放弃录音
                            myMediaRecorder.releaseRecorder();
                            deleteFile(); // 删除文件并且重置录音时间
                        } else {
                            stopRecord();
                        }
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Confirming only empties mDataList, so the next press on the record button starts a fresh
     * recording. Cancelling leaves the existing take and list as they were.
     */
    private void coverRecordDialog() {
        final View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_recoery, null);
        final Dialog recoveryDialog = DialogUtils.showDialog(mContext, view, 0.8f, Gravity.CENTER, false);
        TextView tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startRecordAnim();
                if (recoveryDialog != null) {
                    recoveryDialog.dismiss();
                    recoveryDialog.cancel();
                }

            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDataList.clear(); // 清空数据集，否则进行录音判断数据集长度不为零，无法继续录音
                if (recoveryDialog != null) {
                    recoveryDialog.dismiss();
                    recoveryDialog.cancel();
                }

            }
        });
    }

    /**
     * Only START_RECORD and STOP_RECORD change the UI; the play values have no branch here.
     */
    private void status(Status status) {
        switch (status) {
            case START_RECORD:
                middle_iv_animation.setVisibility(View.VISIBLE);
                middle_iv_mic.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_record, null));
                middle_tv_tips.setText("向上滑动，放弃录音");
                middle_tv_tips.setTextColor(getResources().getColor(R.color.gray3));
                bottom_tv_start_record.setText("松开结束录音");
                break;
            case STOP_RECORD:
                middle_rl_recording.setVisibility(View.INVISIBLE);
                middle_tv_count.setText("0s");
                middle_iv_mic.setVisibility(View.VISIBLE);
                middle_tv_count.setVisibility(View.INVISIBLE);

                bottom_tv_start_record.setText("按住不放开始录音");
                break;
        }
    }

    /**
     * 消息处理
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case LocalConstants.RECORD_SUCCESS:
                    try {
                        showTost("录音成功");
                        showPlayButton(true);
                        middle_rl_record_parent.setVisibility(View.GONE);
                        // A successful take shows the length of the first FileBean and uploads
                        // that file right away. success1 then stores the returned URL in audioUrl
                        // for the order. Any exception in this branch is printed and swallowed.
                        if (mDataList != null && mDataList.size() > 0) {
                            int second = mDataList.get(0).getFileLength();
                            pop_record_length.setText(second + "s");
                            // 上传音频，以便发布分享工单数据
                            String no = dataStroage.getTerminal("");
                            String versionName = BuildConfig.VERSION_NAME;
                            String token = dataStroage.getToken();
                            presenter.uplaodAudio(no, versionName,
                                    "android", token, mDataList.get(0).getFile().getAbsolutePath());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Failed and too-short takes both hide the play controls. Only a failure resets
                // the length label to 0s.
                case LocalConstants.RECORD_FAIL:
                    showTost("录音失败");
                    showPlayButton(false);
                    pop_record_length.setText("0s");
                    break;
                case LocalConstants.RECORD_TOO_SHORT:
                    showTost("录音太短");
                    showPlayButton(false);
                    break;
                // Completion and error both stop the play animation and route output back to the
                // loudspeaker. PAUSE only stops the animation.
                case LocalConstants.PLAY_COMPLETION:
                    setPlaying(false);
                    stopPlayAnim();
                    switchPlayMode(0);
                    break;
                case LocalConstants.PLAY_ERROR:
                    showTost("播放发生异常");
                    setPlaying(false);
                    stopPlayAnim();
                    switchPlayMode(0);
                    break;
                case LocalConstants.PAUSE:
                    setPlaying(false);
                    stopPlayAnim();
                    break;
            }
        }
    };
    /**
     * Checked index by index in the record button's touch handler; the request made there lists
     * the same two permissions.
     */
    private String mPermissionList[] = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private void startRecordAnim() {
        if (animationDrawable != null && !animationDrawable.isRunning()) {
            animationDrawable.start();
        }
    }

    private void stopRecordAnim() {
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
    }


    /**
     * Runs on the executor so recorder setup stays off the calling thread. mDataList is cleared
     * first and handed to the recorder together with mHandler, and the RECORD_SUCCESS branch reads
     * the first entry of this same list.
     */
    private void startRecord() {
        mExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                mDataList.clear(); // 开始录音清空mDataList集合
                myMediaRecorder = new MyMediaRecorder(mContext, mFilePath, mAudioFile, mHandler, mDataList);
                myMediaRecorder.releaseRecorder();
                myMediaRecorder.startRecord();
            }
        });

    }

    private void stopRecord() {
        if (myMediaRecorder != null) {
            myMediaRecorder.stopRecord();
        }
    }

    /**
     * Counts down 60 seconds in one-second ticks. With 10 or fewer seconds left, the mic icon is
     * replaced by the remaining seconds. From 56 seconds left, about four seconds in, the play row
     * is shown. When time runs out, the limit message appears and the recorder is stopped.
     */
    private void startTimeCount() {
        timer = new MyTimeCount(60 * 1000, 1000, new MyTimeCount.TimeCallBack() {
            @Override
            public void get(boolean remain, long millisecond) {
                if (remain) {
                    LogUtils.e(millisecond / 1000 + "");
                    if (millisecond / 1000 <= 10) {
                        middle_tv_count.setText((millisecond / 1000) + "");
                        middle_tv_count.setVisibility(View.VISIBLE);
                        middle_iv_mic.setVisibility(View.INVISIBLE);
                    }
                    if (millisecond / 1000 <= 56) {
                        // 设置播放按钮可见
                        bottom_rl_play.setVisibility(View.VISIBLE);
                    }
                } else {
                    middle_tv_count.setText("0");
                    middle_iv_mic.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.exclamation_point, null));
                    middle_tv_tips.setText("已经达到最长录音时间60秒");
                    middle_tv_tips.setTextColor(getResources().getColor(R.color.gray3));
                    middle_iv_animation.setVisibility(View.INVISIBLE);// 录音动画消失
                    middle_tv_count.setVisibility(View.INVISIBLE);// 录音计数消失
                    middle_iv_mic.setVisibility(View.VISIBLE);// 录音Mic图标显示
                    stopRecord();
                }
            }
        });
        if (timer != null) {
            timer.start();
        }
    }

    /**
     * Cancels the timer and drops it, so the next press creates a new one.
     */
    private void stopTimeCount() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }


    /**
     * With no recording it only shows a toast. Otherwise it builds a three-frame animation at 300
     * ms per frame, installs it on the given view and starts it.
     */
    private void startPlayAnim(ImageView view) {
        // 开始播放动画
        if (mDataList != null && mDataList.size() <= 0) {
            showTost("没有可播放文件");
            return;
        }
        Drawable[] dr = {this.getResources().getDrawable(R.drawable.play1),
                this.getResources().getDrawable(R.drawable.play2), this.getResources().getDrawable(R.drawable.play3)};
        play_anim = AnimateUtils.frame_anim(dr, 300, false);
        view.setImageDrawable(play_anim);
        if (play_anim != null && !play_anim.isRunning()) {
            play_anim.start();
        }
    }

    private void stopPlayAnim() {
        if (play_anim != null && play_anim.isRunning()) {
            // Selecting frame index 2 before stopping leaves the icon on the last of the three
            // play frames.
            play_anim.selectDrawable(2);
            play_anim.stop();
        }
    }

    /**
     * Works as a toggle. With the player idle, the recording file is played on the executor
     * thread. While it is playing, the player is released instead.
     */
    private void startPlay() {
        if (myMediaPlayer == null) {
            myMediaPlayer = new MyMediaPlayer(mHandler);
        }
        mAudioFile = new File(LocalConstants.RECORDING_FILE); // 录音位置
        if (myMediaPlayer.isPlaying() == false) {
            mExecutorService.submit(new Runnable() {
                @Override
                public void run() {
                    myMediaPlayer.startPlay(mAudioFile);
                }
            });
        } else {
            stopPlay();
        }
    }

    /**
     * Pauses, resets and releases the player, then drops it so the next startPlay builds a fresh
     * one. Does nothing when no player exists.
     */
    private void stopPlay() {
        if (myMediaPlayer != null) {
            myMediaPlayer.pause();
            myMediaPlayer.reset();
            myMediaPlayer.release();
            myMediaPlayer = null;
        }
    }

    /**
     * 录音操作选项，包括听筒播放，和扬声器播放,和删除录音
     */
    private void showRecordOptionPop() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.pop_record_option, null);
        final TextView tv_play = (TextView) view.findViewById(R.id.tv_play);
        final TextView tv_delete = (TextView) view.findViewById(R.id.tv_delete);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);

        // The first option names the output a tap will switch to: the earpiece in normal mode, the
        // loudspeaker in communication or call mode.
        if (mAudioManager.getMode() == AudioManager.MODE_NORMAL) {
            tv_play.setText("听筒播放");
        } else if (mAudioManager.getMode() == AudioManager.MODE_IN_COMMUNICATION || mAudioManager
                .getMode() == AudioManager.MODE_IN_CALL) {
            tv_play.setText("扬声器播放");
        }

        // 在播放按钮处弹出选项
        final PopupWindow recordPopWindow = PopWindowUtils.showRecordPop(mContext, view, pop_ll_play2, false);

        tv_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The earpiece is chosen with switchPlayMode(2) and the loudspeaker with
                // switchPlayMode(0); the label then offers the opposite choice.
                if (mAudioManager.getMode() == AudioManager.MODE_NORMAL) {
                    // 听筒播放
                    switchPlayMode(2);
                    tv_play.setText("扬声器播放");
                    showTost("当前处于听筒播放状态");
                } else if (mAudioManager.getMode() == AudioManager.MODE_IN_COMMUNICATION || mAudioManager
                        .getMode() == AudioManager.MODE_IN_CALL) {
                    // 扬声器播放
                    switchPlayMode(0);
                    tv_play.setText("听筒播放");
                    showTost("当前处于扬声器播放状态");
                }

                if (recordPopWindow != null) {
                    recordPopWindow.dismiss();
                }

            }
        });
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion is blocked during playback. Otherwise the popup closes and a bottom
                // confirmation dialog runs deleteFile.
                if (myMediaPlayer != null && myMediaPlayer.isPlaying()) {
                    showTost("正在播放不能删除");
                    return;
                }
                if (recordPopWindow != null) {
                    recordPopWindow.dismiss();
                }
                View view1 = LayoutInflater.from(mContext).inflate(R.layout.dialog_delete_record, null);
                TextView tv_confirm = (TextView) view1.findViewById(R.id.tv_confirm);
                TextView tv_cancel = (TextView) view1.findViewById(R.id.tv_cancel);
                final Dialog mDialog = DialogUtils.showDialog(mContext, view1, 1.0f, Gravity.BOTTOM, false);
                tv_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mDialog != null) {
                            mDialog.dismiss();
                            mDialog.cancel();
                        }

                    }
                });
                tv_confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteFile();
                        if (mDialog != null) {
                            mDialog.dismiss();
                            mDialog.cancel();
                        }
                    }
                });
            }
        });

        // 取消处于下方popwindow消失
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recordPopWindow != null) {
                    recordPopWindow.dismiss();
                }
            }
        });
    }


    /**
     * Volume keys are bound to the voice-call stream in both modes. The hidden
     * AudioSystem.setForceUse method is looked up by reflection before either branch, so if that
     * lookup throws, neither branch runs and the audio mode stays unchanged. Turning the speaker
     * off calls setForceUse(0, 0) and then enters communication mode on API 21 and later, or call
     * mode below that.
     */
    private void setSpeakerphoneOn(boolean on) {
        try {
            getActivity().setVolumeControlStream(AudioManager.STREAM_VOICE_CALL); // 音量键控制通话音频流
            //加载音频系统类
            Class audioSystemClass = Class.forName("android.media.AudioSystem");
            //音频系统的取的音频流方法
            Method setForceUse = audioSystemClass.getMethod("setForceUse", int.class, int.class);
            setForceUse.setAccessible(true);
            if (on) {
                mAudioManager.setMicrophoneMute(false);
                mAudioManager.setSpeakerphoneOn(true);
                mAudioManager.setMode(AudioManager.MODE_NORMAL);
            } else {
                mAudioManager.setSpeakerphoneOn(false);
                mAudioManager.setMode(AudioManager.MODE_NORMAL);
                setForceUse.invoke(null, 0, 0);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                } else {
                    mAudioManager.setMode(AudioManager.MODE_IN_CALL);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 删除录音
     */
    private void deleteFile() {
        // Acts only when the recording file exists. A successful delete clears mDataList and
        // audioUrl and hides the play controls. A failed delete keeps both and shows the controls.
        // With no file present, nothing changes.
        final File file = new File(LocalConstants.RECORDING_FILE);
        if (file.exists() && file.isFile()) {
            boolean isSuccess = file.delete();
            if (isSuccess) {
                mDataList.clear();
                audioUrl = null;
                showPlayButton(false);
            } else {
                showTost("删除文件失败");
                showPlayButton(true);
            }
        }
    }

    /**
     * Shows the unpaid count in red through an HTML string. The go button opens the payment screen
     * with the given sheet number, and both buttons close the dialog.
     */
    private void showNotPay(String Count, final String notPaySheetNo) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_not_pay, null);
        TextView tv_count = (TextView) view.findViewById(R.id.tv_count);
        String content = "您当前有<font color=\"#ff0000\" size=\"18\">" + Count + "</font>个工单未支付，请及时结束工单";
        tv_count.setText(Html.fromHtml(content));
        TextView tv_go = (TextView) view.findViewById(R.id.tv_go);
        ImageView iv_cancel = (ImageView) view.findViewById(R.id.iv_cancel);

        final Dialog dialog = DialogUtils.showFullScreenDialog(mContext, view, 1.0f, 0, false);

        tv_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {// 跳转单页单号查询支付界面，传递sheetNo，
                Intent intent = new Intent(mContext, Distribute_Paying_Activity.class);
                intent.putExtra("SheetNo", notPaySheetNo);
                startActivity(intent);

                if (dialog != null) {
                    dialog.dismiss();
                    dialog.cancel();
                }
            }
        });
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null) {
                    dialog.dismiss();
                    dialog.cancel();
                }
            }
        });
    }


    /**
     * Converts the sheet object to SheetBean2.Data by serialising it to JSON and parsing it again.
     * An empty sheet string returns early. A count that is null, zero or not a number shows
     * nothing, and parse errors are caught and printed.
     */
    public void success2(Object o) {
        try {
            QueryNotPayBean obj = (QueryNotPayBean) o;
            if (obj.getSheet().toString().equals("")) {
                return;
            }
            String s = mGson.toJson(obj.getSheet());
            SheetBean2.Data sheet = mGson.fromJson(s, SheetBean2.Data.class);
            String SheetNo = sheet.getSheetNo();
            if (obj.getCount() != null && Integer.parseInt(obj.getCount()) > 0) {
                // 存在未结束支付工单，弹提示框，提示结束。
                showNotPay(obj.getCount(), SheetNo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void failed2(String msg) {

    }


    /**
     * 0 selects the loudspeaker and 2 the earpiece through setSpeakerphoneOn(false). 1 only turns
     * the speakerphone flag off, without changing the mode or routing. Other values do nothing.
     */
    private void switchPlayMode(int i) {
        switch (i) {
            case 0: // 扬声器播放
                setSpeakerphoneOn(true);
                break;
            case 1: // 听筒播放
                mAudioManager.setSpeakerphoneOn(false);
                break;
            case 2: // 强制听筒播放
                setSpeakerphoneOn(false);
                break;
        }
    }

    /**
     * Uses INVISIBLE rather than GONE, so hidden play controls keep their space in the layout.
     */
    private void showPlayButton(boolean show) {
        if (show) {
            bottom_rl_play.setVisibility(View.VISIBLE);
            pop_ll_play2.setVisibility(View.VISIBLE);
        } else {
            bottom_rl_play.setVisibility(View.INVISIBLE);
            pop_ll_play2.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Stores the uploaded file's URL. shareDialog sends whatever audioUrl holds at the moment
     * confirm is tapped.
     */
    public void success1(Object mObject) {
        AudioBean audioBean = (AudioBean) mObject;
        audioUrl = audioBean.getUrl();
        LogUtils.e(audioBean.getUrl());
    }

    public void failed1(String mObject) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Both grant results must be granted. Otherwise a dialog points the user to the app's
        // settings page.
        if (requestCode == RECORD_PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] ==
                    PackageManager.PERMISSION_GRANTED) {
                showTost("已获取录音和存储卡写入权限，可以进行正常录音");
            } else {
                new AppSettingsDialog.Builder(this)
                        .setRationale("没有该权限，此应用程序可能无法正常工作。打开应用设置的'权限管理'以修改应用权限")
                        .setTitle("必需权限").build().show();
            }
        }
    }

}
