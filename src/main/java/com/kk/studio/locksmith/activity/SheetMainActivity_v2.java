/*
 * Drives the main work screen: it shows an AMap map that follows the device's own location, takes
 * one location fix whose coordinates and address go into SharedPreferences, and opens the history,
 * statistics, settings and record screens from its buttons. A fold-out form collects a customer's
 * name, phone, address, amount and a province/city/district from a picker, then sends a geocode
 * request with the address and city through Retrofit. EventBus new-order events open a detail
 * screen with a readable status, and sign events either keep the activity registered or close it.
 * MapView's lifecycle is forwarded from each matching activity callback.
 */
package com.kk.studio.locksmith.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.MyLocationStyle;
import com.kk.studio.locksmith.R;
import com.kk.studio.locksmith.device.GDLocationEngine;
import com.kk.studio.locksmith.event.NewOrderEvent;
import com.kk.studio.locksmith.event.SignEvent;
import com.kk.studio.locksmith.resource.GlobalConstants;
import com.kk.studio.locksmith.retrofit.ResponseInfoAPI;
import com.kk.studio.locksmith.retrofit.bean.Translation;
import com.kk.studio.locksmith.service.LocationService;
import com.kk.studio.locksmith.service.MessageService;
import com.kk.studio.locksmith.storage.LocalDataStroage;
import com.kk.studio.locksmith.utils.Debugger;
import com.kk.studio.locksmith.utils.SPUtil;
import com.kk.studio.locksmith.utils.Utils;
import com.lljjcoder.city_20170724.CityPickerView;
import com.lljjcoder.city_20170724.bean.CityBean;
import com.lljjcoder.city_20170724.bean.DistrictBean;
import com.lljjcoder.city_20170724.bean.ProvinceBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SheetMainActivity_v2 extends BaseActivity {
	private static final String TAG = "SheetMainActivity_2";
	private LinearLayout mynSata,mynSetting,mynSheet;
	private MapView mMapView;
    AMap aMap ;
	private EditText ed_address,ed_phone,ed_money,ed_name;
    private LinearLayout ll_shouqi;
    private TextView tv_share,tv_shouqi,tv_weizhi;
    private ImageView iv_jia;
	private LocalDataStroage dataStroage;
	/**
	 * Holds whatever online() last received: set from the service check in onResume, and by
	 * connectServer and disconnectServer.
	 */
	boolean ONLINE;
	MyLocationStyle myLocationStyle ;
	/**
	 * Non-null only while a one-shot location fix is running; startLocServer uses it as a guard
	 * and both callbacks set it back to null.
	 */
	GDLocationEngine engine;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sheet_main_v2);
		// Pairs with the unregister in onDestroy; onNewOrderEvent and onSignOutEvent get events
		// only while this registration holds.
		EventBus.getDefault().register(this);
		mContext = this;
		mMapView = (MapView) findViewById(R.id.map);
		// MapView needs each lifecycle call forwarded; onResume, onPause, onSaveInstanceState and
		// onDestroy below complete the set.
		mMapView.onCreate(savedInstanceState);// 此方法必须重写
		if (aMap == null) {
			aMap = mMapView.getMap();
			myLocationStyle = new MyLocationStyle();
			// The interval is in milliseconds, so the own-location marker refreshes every two
			// seconds.
			myLocationStyle.interval(2000);
			aMap.setMyLocationStyle(myLocationStyle);
			aMap.getUiSettings().setMyLocationButtonEnabled(true);
			aMap.setMyLocationEnabled(true);
		}
		dataStroage = LocalDataStroage.getInstance();

        mynSheet=(LinearLayout)findViewById(R.id.person_dingdan2);
        mynSata=(LinearLayout)findViewById(R.id.person_price2);
        mynSetting=(LinearLayout)findViewById(R.id.person_face2);
        ed_address=(EditText)findViewById(R.id.ed_address);
		ed_phone=(EditText)findViewById(R.id.ed_phone);
		ed_money=(EditText)findViewById(R.id.ed_money);
		ed_name=(EditText)findViewById(R.id.ed_name);
		ll_shouqi=(LinearLayout)findViewById(R.id.ll_shouqi);
		tv_share=(TextView)findViewById(R.id.tv_share);
		tv_shouqi=(TextView)findViewById(R.id.tv_shouqi);
		tv_weizhi=(TextView)findViewById(R.id.tv_weizhi);
		iv_jia=(ImageView)findViewById(R.id.iv_jia);

        // Each view gets its own listener instance, but they all dispatch by view id through one
        // switch.
        tv_weizhi.setOnClickListener(new mainListener());
        mynSheet.setOnClickListener(new mainListener());
        mynSata.setOnClickListener(new mainListener());
        mynSetting.setOnClickListener(new mainListener());
		findViewById(R.id.order_submit2).setOnClickListener(new mainListener() );
		ed_address.setOnClickListener(new mainListener());
		ed_phone.setOnClickListener(new mainListener());
		ed_money.setOnClickListener(new mainListener());
		tv_share.setOnClickListener(new mainListener());
		tv_shouqi.setOnClickListener(new mainListener());
		iv_jia.setOnClickListener(new mainListener());

		// 启动定位
		sendBroadcast(new Intent(GlobalConstants.BroadCastConstants.ACTION_LOCATION_START));
		startLocServer();

	}

	/**
	 * Returns at once if a fix is already running. Otherwise it builds an engine that, on success,
	 * saves latitude, longitude and address and then tears itself down. On failure it only tears
	 * down, so a later call can start a fresh fix.
	 */
	private void startLocServer() {
		if (engine != null)
			return;
		engine = new GDLocationEngine(this);
		engine.setGotLocationListener(new GDLocationEngine.GotLocationListener() {
			@Override
			public void gotLoc(final double lat, final double lng, String poi) {
				// 保存信息
				SPUtil.put(mContext.getApplicationContext(), "loclat", "" + lat);
				SPUtil.put(mContext.getApplicationContext(), "loclng", "" + lng);
				SPUtil.put(mContext.getApplicationContext(), "locaddr", poi);

				Log.i(TAG, "main: 员工经纬度" + lat + "," + lng);

				// Stop, then destroy, then clear the field; the null is what lets startLocServer
				// run again.
				engine.stopLocate();
				engine.destory();
				engine = null;
			}

			@Override
			public void gotLocFailed() {
				engine.stopLocate();
				engine.destory();
				engine = null;
			}
		});

		engine.startLocate();
	}


	// ----------------------------------------------------------------------
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}



	@Override
	protected void onDestroy() {
		// The engine is torn down only if a fix is still pending. The catch lets EventBus
		// unregistration and the map's destroy still run if teardown throws.
		try {
			if (engine != null) {
				engine.stopLocate();
				engine.destory();
				engine = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		EventBus.getDefault().unregister(this);

		super.onDestroy();
		mMapView.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		item.getItemId();
		// Every menu item leads here. SINGLE_TOP reuses an instance already at the top of the task
		// instead of stacking a new one.
		Intent intent = new Intent(this, SheetInviteActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
		checkRight();
		// ONLINE becomes true only when both services are running; if either is missing it becomes
		// false.
		if (Utils.isServiceExisted(mContext,
				MessageService.class.getName())
				&& Utils.isServiceExisted(mContext,
				LocationService.class.getName())) {
			online(true);
		} else {

			online(false);
		}


	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}

	private void checkRight() {
	}

	@Override
	void connectServer() {
		Debugger.printConsoleLog("startXMPPCommunication");
		// Starts both services unless both already run, stamping the last-locate time first. If
		// only one is running, startService is still sent to both, and the running one receives
		// another start command.
		if (!(Utils.isServiceExisted(mContext,
				MessageService.class.getName()) && Utils
				.isServiceExisted(mContext,
						LocationService.class.getName()))) {
			Debugger.printConsoleLog("startService");
			dataStroage.setLastLocateTime(System.currentTimeMillis());
			startService(new Intent(this, MessageService.class));
			startService(new Intent(this, LocationService.class));
			online(true);
		}
	}

	private void online(boolean isOnline) {
		ONLINE = isOnline;
	}

	void disconnectServer() {
		Debugger.printConsoleLog("stopXMPPCommunication");
		// Uses OR, unlike connectServer: a single running service is enough to stop both and mark
		// the screen offline.
		if (Utils.isServiceExisted(mContext,
				MessageService.class.getName())
				|| Utils.isServiceExisted(mContext,
				LocationService.class.getName())) {
			Debugger.printConsoleLog("stopService");
			stopService(new Intent(this, MessageService.class));
			stopService(new Intent(this, LocationService.class));
			online(false);
		}
	}

	@Subscribe
	public void onNewOrderEvent(NewOrderEvent event) {
		// A null bean means there is nothing to show, so no screen opens.
		if (event.getBean() == null)
			return;

		Intent intent = new Intent(mContext, SheetDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("BaseSheetBean", event.getBean());
		intent.putExtras(bundle);

		String statustext = "";
		if (event.getBean().getStatus() != null) {
			// The status string is parsed before the "12" check, so every status must be numeric;
			// non-numeric text throws NumberFormatException. For example, "3" selects
			// statusText[3]. For "12" the manual result decides instead: empty gives
			// manualText[0], complete [1], cancel [2], fail [3]. Any other result leaves the text
			// empty.
			int statusCode = Integer.valueOf(event.getBean().getStatus()); // 状态
			if (!event.getBean().getStatus().equals("12")) {
				statustext = GlobalConstants.SheetStatus.statusText[statusCode];
			} else {
				if (event.getBean().getManualResult().equals("")) {
					statustext = GlobalConstants.SheetStatus.manualText[0];
				} else if (event.getBean().getManualResult().equals(GlobalConstants.SheetStatusCode.COMPLETE_SHEET)) {
					statustext = GlobalConstants.SheetStatus.manualText[1];
				} else if (event.getBean().getManualResult().equals(GlobalConstants.SheetStatusCode.CANCEL_SHEET)) {
					statustext = GlobalConstants.SheetStatus.manualText[2];
				} else if (event.getBean().getManualResult().equals(GlobalConstants.SheetStatusCode.FAIL_SHEET)) {
					statustext = GlobalConstants.SheetStatus.manualText[3];
				}
			}
		}
		intent.putExtra("STATUSTEXT", statustext);

		startActivity(intent);
	}

	@Subscribe
	public void onSignOutEvent(SignEvent event) {
		// A sign-in event keeps this activity registered with EventBus. A sign-out event closes it.
		if(event.isIn()) {
			// EventBus throws if the same subscriber registers twice, hence the check.
			if (!EventBus.getDefault().isRegistered(this)) {
				EventBus.getDefault().register(this);
			}
		}else {
			finish();
		}
	}
	class OrderReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
		}
	}
    //查看分享弹框
	public void showDialog(){
		// Width is 60% of the screen, e.g. 1080 px gives 648 px. The custom view is set after
		// show() because AlertDialog installs its own layout while showing.
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		View view = View.inflate(this, R.layout.dialog_shera, null);
		//获取屏幕宽度
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
		android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
		p.width = (int) (d.getWidth() * 0.6);    //宽度为屏幕的0.6
		dialog.getWindow().setAttributes(p);
		dialog.show();
		dialog.getWindow().setContentView(view);

	}
	private class mainListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// person_face2 has no break, so it opens SettingsActivity just like main_setting.
			switch (v.getId()) {
				case R.id.person_dingdan2:

					Intent intents =new Intent(SheetMainActivity_v2.this, SheetHistoryActivity_v2.class);
					startActivity(intents);
					break;
				case R.id.person_price2:

					Intent intentz =new Intent(SheetMainActivity_v2.this, SheetStatisticalActivity.class);
					startActivity(intentz);
					break;
				case R.id.person_face2:

				case R.id.main_setting:
					Intent intent = new Intent(SheetMainActivity_v2.this, SettingsActivity.class);
					startActivity(intent);
					break;
				case R.id.order_submit2:
					Intent intentt =new Intent(SheetMainActivity_v2.this, RecordActivity.class);
					startActivity(intentt);
					break;
				case R.id.iv_jia:
					// The plus icon and the form panel ll_shouqi swap visibility, so exactly one
					// of them shows after either tap.
					ll_shouqi.setVisibility(View.VISIBLE);
					iv_jia.setVisibility(View.GONE);
					break;
				case R.id.tv_shouqi:
					ll_shouqi.setVisibility(View.GONE);
					iv_jia.setVisibility(View.VISIBLE);
					break;
				case R.id.tv_weizhi:
					// Hides the keyboard and expands the form before the picker opens, with
					// Beijing / Dongcheng preselected.
					hideInput(SheetMainActivity_v2.this,tv_weizhi);
					ll_shouqi.setVisibility(View.VISIBLE);
					iv_jia.setVisibility(View.GONE);
					cityPicker=new CityPickerView.Builder(SheetMainActivity_v2.this).textSize(20)
							.titleTextColor("#000000")
							.backgroundPop(0xa0000000)
							.province("北京")
							.city("北京")
							.district("东城区")
							.textColor(Color.parseColor("#000000"))
							.confirTextColor("#000000")
							.cancelTextColor("#000000")
							.provinceCyclic(true)
							.cityCyclic(false)
							.districtCyclic(false)
							.visibleItemsCount(7)
							.itemPadding(10)
							.build();
					cityPicker.show();
					//监听选择点
					cityPicker.setOnCityItemClickListener(new CityPickerView.OnCityItemClickListener() {
						@Override
						public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
							//返回结果
							//省份
							 sheng=province.getName();
							//城市
							 shi=city.getName();
							//地区
							 qu=district.getName();
							tv_weizhi.setText(sheng+"/"+shi+"/"+qu);
							// The picker is dropped after a choice or a cancel, so the next tap on
							// tv_weizhi builds a new one.
							cityPicker=null;
						}
						@Override
						public void onCancel() {
							cityPicker=null;
						}
					});
					break;
				case R.id.tv_share:
					// Taps less than 500 ms after the last accepted tap are ignored, so one press
					// sends one request.
					if(!isFastDoubleClick()){
						InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
						View focus = getCurrentFocus();
						if (focus != null) {
							// Flag 2 is HIDE_NOT_ALWAYS: the keyboard is not hidden if the user
							// opened it explicitly.
							inputManager.hideSoftInputFromWindow(focus.getWindowToken(),2);
						}
						name=ed_name.getText().toString();
						phone=ed_phone.getText().toString();
						address=ed_address.getText().toString();
						money=ed_money.getText().toString();
						// isEmpty does not trim, so a field holding only spaces passes this check.
						if(name.isEmpty()||phone.isEmpty()||address.isEmpty()||money.isEmpty()){
							Toast.makeText(SheetMainActivity_v2.this,"请输入客户完整信息",Toast.LENGTH_SHORT).show();
							return;
						}
						request();
					}
						break;
					default:
						break;
			}
		}
	}
	/**
	 * Written by the click listener and read by request(), so request() uses the values from the
	 * most recent share tap.
	 */
	String name,phone,address,money;
	String sheng="",shi="",qu="";
	CityPickerView cityPicker=null;
	/**
	 * Collapses the form, clears every input and the location label, and then opens the share
	 * dialog.
	 */
	public void success(Object o) {
		ll_shouqi.setVisibility(View.GONE);
		iv_jia.setVisibility(View.VISIBLE);
		tv_weizhi.setText("");
		tv_weizhi.setHint("请选择 省/市/县(区)");
		ed_address.setText("");
		ed_phone.setText("");
		ed_name.setText("");
		ed_money.setText("");
		showDialog();
	}
	public void failed(String s) {
		Toast.makeText(this,s,Toast.LENGTH_SHORT).show();
	}
	private void hideInput(Context context, View view) {
		final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
	/**
	 * Builds a new Retrofit client on every call and geocodes the typed address within the city
	 * picked in shi. If no city was picked, shi is the empty string.
	 */
	public void request(){
		//1.获得retrofit对象
		Retrofit retrofit = new Retrofit.Builder()
				.baseUrl("http://restapi.amap.com/v3/geocode/")
				.addConverterFactory(GsonConverterFactory.create())
				.build();

		//2.获得请求对象
		ResponseInfoAPI request = retrofit.create(ResponseInfoAPI.class);

		//3.获得Call对象，参数即为请求参数
		Call<Translation> call = request.getLocain("YOUR_AMAP_KEY",address,shi);

		//4.调用enqueue方法进行网络请求，同时设置回调
		call.enqueue(new retrofit2.Callback<Translation>() {
			@Override
			public void onResponse(Call<Translation> call, Response<Translation> response) {
				//可在此次处理请求成功的事件

				Translation translation = response.body();
				//获取Translation

			}
			@Override
			public void onFailure(Call<Translation> call, Throwable throwable) {
				//处理请求失败的事件
				System.out.println("连接失败");
				// Retrofit on Android delivers callbacks on the main thread, so the toast in
				// failed can be shown directly.
				failed("连接失败");
			}
		});

	}
	private long lastClickTime;

	/**
	 * Example: an accepted tap at t=1000 followed by one at t=1300 gives 300, so it is rejected. A
	 * tap at 1600 gives 600 and is accepted. Rejected taps do not move lastClickTime, so the
	 * window always counts from the last accepted tap. The first tap compares against 0 and is
	 * always accepted.
	 */
	public boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		if ( 0 < timeD && timeD < 500) {
			return true;
		}
		lastClickTime = time;
		return false;
	}
}
