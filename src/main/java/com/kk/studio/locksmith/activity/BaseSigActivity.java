/*
 * Base activity that passes results from a background web request service back to subclasses and
 * keeps per-order status strings in a content provider. startWebQuestService sends a task code and
 * a bundle to WebRequestService. While the activity is resumed, a receiver registered in onResume
 * and removed in onPause listens for the completion broadcasts and unpacks the request code,
 * success flag and info. doResponseAction then hands these to onRequestSuccess or onRequestFaild
 * on the UI thread, and subclasses override those two methods. getIndentInfo checks one order on a
 * worker thread and either closes the activity through baseActivityHandler or signals the caller's
 * handler, while the sheet-status methods read and rewrite the _sheetstatus column of the
 * notification table.
 */
package com.kk.studio.locksmith.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.kk.studio.locksmith.R;
import com.kk.studio.locksmith.entity.OrderListBean;
import com.kk.studio.locksmith.gson.GsonUtil;
import com.kk.studio.locksmith.http.HttRequestInterface;
import com.kk.studio.locksmith.http.WebRequestManager;
import com.kk.studio.locksmith.netWorkListen.NetBroadcastReceiver;
import com.kk.studio.locksmith.netWorkListen.NetEvent;
import com.kk.studio.locksmith.resource.GlobalConstants;
import com.kk.studio.locksmith.service.WebRequestService;
import com.kk.studio.locksmith.storage.LocalDataStroage;
import com.kk.studio.locksmith.utils.Debugger;

import java.util.List;
import java.util.Timer;

public class BaseSigActivity extends AppCompatActivity implements NetEvent {
	protected HttRequestInterface http = null;
	/**
	 * Holds the last message built by sendUIMessageToHandler; a new Message is made on each call.
	 */
	private Message uiMsg = null;
	protected Context mContext = null;
	protected Timer timer = null;
	protected ContentResolver contentResolver;
	private BroadcastReceiver mWebServiceResponseReceiver;
	// webservice 返回事件的广播Action列表
	protected List<String> webServiceResponseActionList = null;
	private NetBroadcastReceiver netBroadcastReceiver;
	/**
	 * True after a wifi or mobile network event, false after a no-network event; only
	 * onNetConnectChanged sets it.
	 */
	private boolean isNetChanges;
	/**
	 * Last network type passed to onNetChange.
	 */
	private int netMobile;

	/**
	 * 用户区别于一般的Dialog,主要用于执行耗时操作,比如数据装入
	 * 
	 * @param ctx
	 * @param message
	 * @return
	 */
	protected final ProgressDialog createProgressDialogPrompt(Context ctx, String message) {
		// create the wait dialog
		final ProgressDialog ad = new ProgressDialog(ctx);
		ad.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		ad.setMessage(message);
		// Back can dismiss the dialog, but a touch outside it cannot.
		ad.setCancelable(true);
		ad.setCanceledOnTouchOutside(false);

		// Returned without being shown, so the caller must show it and dismiss it.
		return ad;
	}

	protected final void doResponseAction(final int requestCode, final boolean bool, final String info) {
		// Both callbacks run on the UI thread whatever thread calls this, so subclasses may touch
		// views in them.
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Debugger.printConsoleLog("doResponseAction");
				if (bool)
					onRequestSuccess(requestCode, info);
				else
					onRequestFaild(requestCode, info);
			}
		});
	}

	protected final void forceFullScreen() {
	}


	public void getIndentInfo(final Handler handler, final int code, final String sheetNo) {
		Log.e("BaseActivity", LocalDataStroage.getInstance().getTerminal(null));
		// querySheetSimple is a blocking network call, so it runs on its own thread; results come
		// back only as messages.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				String s = WebRequestManager.getInstance()
						.querySheetSimple(LocalDataStroage.getInstance().getTerminal(null));
				Log.e("BaseActivity", "querySheetSimple " + s);
				OrderListBean orderBean = GsonUtil.parseJsonWithGson(s, OrderListBean.class);
				// A null parse result or a result other than "success" falls through to the plain
				// caller notification below.
				if (orderBean != null && orderBean.getResult().equals("success")) {
					List<OrderListBean.ListBean> list = orderBean.getList();
					for (OrderListBean.ListBean bean : list) {
						// status 12 走人工
						if (bean.getSheetNo().equals(sheetNo)) {
							// Status "12" sends 900001 to baseActivityHandler, which finishes this
							// activity; the caller's handler gets nothing in that case.
							if (bean.getStatus().equals("12")) {
								baseActivityHandler.sendEmptyMessage(900001);
								// 这里注意要掉退出方法
							} else {
								handler.sendEmptyMessage(code);
							}
							// Stops at the first matching sheet so the fallback message below is
							// not also sent.
							return;
						}
					}
				}
				// Reached when no sheet matches or the response is unusable; the caller still gets
				// its code.
				handler.sendEmptyMessage(code);
			}
		});
		thread.start();

	}

	/**
	 * 根据订单号获取订单状态
	 * 
	 * @param _terminal
	 * @param sheet_no
	 * @return
	 */
	public String getSheetStatus(String _terminal, String sheet_no) {
		ContentResolver resolver = mContext.getContentResolver();
		Uri uri = GlobalConstants.StorageConstants.URI_NOTIFICATION;
		String where = "_terminal=? and _sheetno=?";
		// Rows come newest first because of "_id desc".
		Cursor c = resolver.query(uri, new String[] { "_sheetstatus" }, where,
				new String[] { String.valueOf(_terminal), String.valueOf(sheet_no) }, "_id desc");
		// Default result when no row matches the terminal and sheet number.
		String sheetStatus = GlobalConstants.SheetStatusCode.YES_SEND_SHEET;
		// Returns the newest status that differs from YES_SEND_SHEET. For example, with rows
		// newest to oldest of YES_SEND_SHEET and then X, the result is X; if every row equals
		// YES_SEND_SHEET, that value is returned.
		while (c.moveToNext()) {
			sheetStatus = c.getString(c.getColumnIndex("_sheetstatus"));
			if (!GlobalConstants.SheetStatusCode.YES_SEND_SHEET.equals(sheetStatus)) {
				break;
			}
		}
		c.close();
		return sheetStatus;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		contentResolver = this.getContentResolver();
		// Created once here and then registered and unregistered on each resume and pause.
		mWebServiceResponseReceiver = new WebServiceResponseReceiver();

		// Most helpers use mContext, so they need onCreate to have run first.
		mContext = this;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// Pairs with the registration in onResume, so responses broadcast while paused are not
		// delivered to this screen.
		unRegisterWebServiceResponseReceiver();
		super.onPause();
	}

	/**
	 * 作用： 通过命令检索数据失败时回调该方法 参数： requestCode 请求序列 info 服务器返回的信息，注：后台返回的数据字段没有获取到
	 */
	protected void onRequestFaild(int requestCode, String info) {
		return;
	}

	/**
	 * 作用： 通过命令检索数据成功时回调该方法 参数： requestcode 请求序列 info 服务器返回的信息，成功和失败的信息包括在里面
	 */
	protected void onRequestSuccess(int requestCode, String info) {
		return;
	}

	@Override
	protected void onResume() {
		registerWebServiceResponseReceiver();

		super.onResume();
	}

	protected final void registerWebServiceResponseReceiver() {
		// These actions are the same set WebServiceResponseReceiver checks for, so an action added
		// here also has to be added there.
		IntentFilter filter = new IntentFilter();
		filter.addAction(GlobalConstants.BroadCastConstants.ACTION_UPLOAD_IMAGE_COMPLETE);
		filter.addAction(GlobalConstants.BroadCastConstants.ACTION_BINDUSER_COMPLETE);
		filter.addAction(GlobalConstants.BroadCastConstants.ACTION_UPLOAD_EINFO_COMPLETE);
		filter.addAction(GlobalConstants.BroadCastConstants.ACTION_UPLOAD_SHEETSTATUS_COMPLETE);
		filter.addAction(GlobalConstants.BroadCastConstants.ACTION_UPLOAD_AUTH_COMPLETE);
		filter.addAction(GlobalConstants.BroadCastConstants.ACTION_UPLOAD_SHEETCOMPLETE_COMPLETE);
		filter.addAction(GlobalConstants.BroadCastConstants.ACTION_UPLOAD_AUDIO_COMPLETE);
		filter.addAction(GlobalConstants.BroadCastConstants.ACTION_UPLOAD_INVOICE_COMPLETE);
		filter.addAction(GlobalConstants.BroadCastConstants.ACTION_REPORT_ORDER_COMPLETE);

		filter.addAction(GlobalConstants.BroadCastConstants.ACTION_GET_STATISTICAL_COMPLETE); // 收支账单
		filter.addAction(GlobalConstants.BroadCastConstants.ACTION_HANDLE_PASSWORD_COMPLETE);
		mContext.registerReceiver(mWebServiceResponseReceiver, filter);
		Debugger.printImportantDebugInfo(mContext.getClass().toString(), "registerWebServiceResponseReceiver",
				"registerReceiver Complete !");
	}

	/**
	 * 删除订单状态
	 * 
	 * @param sheet_no
	 * @param sheetstatus
	 */
	protected void removeSheetStatus(String sheet_no, String sheetstatus) {
		ContentResolver resolver = mContext.getContentResolver();
		Uri uri = GlobalConstants.StorageConstants.URI_NOTIFICATION;
		String where = "_sheetno=?";
		String[] whereArgs = new String[] { String.valueOf(sheet_no) };
		// Matches every row for the sheet number, whatever the terminal.
		Cursor c = resolver.query(uri, new String[] { "_id", "_sheetstatus" }, where, whereArgs, "_id desc");
		String ss = "";
		while (c.moveToNext()) {
			ss = c.getString(c.getColumnIndex("_sheetstatus"));
			// A status that is the whole value clears it to an empty string.
			if (ss.equals(sheetstatus)) {
				ss = "";
			}
			// Removes each "-status" segment. For example, "A-B-C" with status "B" becomes "A-C".
			if (ss.contains("-" + sheetstatus))
				ss = ss.replace("-" + sheetstatus, "");

			ContentValues values = new ContentValues();
			values.put("_sheetstatus", ss);
			// Each matching row is written back by _id, even when its value did not change.
			contentResolver.update(GlobalConstants.StorageConstants.URI_NOTIFICATION, values,
					"_id=?", new String[] { c.getString(c.getColumnIndex("_id")) });
		}
		c.close();
	}

	protected final void sendUIMessageToHandler(Handler handler, int messageCode) {
		// A fresh Message per call, so a message already queued is never reused.
		this.uiMsg = new Message();
		this.uiMsg.what = messageCode;
		handler.sendMessage(this.uiMsg);
	}

	protected void setSheetStatus(String sheet_no, String sheetstatus) {
		ContentResolver resolver = mContext.getContentResolver();
		Uri uri = GlobalConstants.StorageConstants.URI_NOTIFICATION;
		String where = "_sheetno=?";
		String[] whereArgs = new String[] { String.valueOf(sheet_no) };
		Cursor c = resolver.query(uri, new String[] { "_id", "_sheetstatus" }, where, whereArgs, "_id desc");
		String ss = "";
		while (c.moveToNext()) {
			ss = c.getString(c.getColumnIndex("_sheetstatus"));
			ContentValues values = new ContentValues();
			// Appends "-" and the status to every row of the sheet. For example, "A" becomes "A-B"
			// and an empty value becomes "-B"; nothing checks for duplicates, so two calls give
			// "A-B-B", and removeSheetStatus then strips both.
			values.put("_sheetstatus", ss + "-" + sheetstatus);
			contentResolver.update(GlobalConstants.StorageConstants.URI_NOTIFICATION, values,
					"_id=?", new String[] { c.getString(c.getColumnIndex("_id")) });
		}
		c.close();
	}

	protected void showToast(String msg) {
		Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
	}

	protected final void startWebQuestService(int taskCode, Bundle bundle) {
		Intent requestService = new Intent(this, WebRequestService.class);
		// The service is expected to echo this code in its reply broadcast, where it arrives as
		// requestCode in the callbacks.
		requestService.putExtra(GlobalConstants.BroadCastConstants.ACTION_EXTRAS_REQUESTCODE, taskCode);
		requestService.putExtra(GlobalConstants.BroadCastConstants.ACTION_REQUEST_EXTRA_BUNDLE_PREFIX, bundle);

		mContext.startService(requestService);
	}

	protected final void unRegisterWebServiceResponseReceiver() {

		// Android throws if the receiver is not registered, so calls must stay paired with
		// registerWebServiceResponseReceiver.
		mContext.unregisterReceiver(mWebServiceResponseReceiver);
		Debugger.printImportantDebugInfo(mContext.getClass().toString(), "unRegisterWebServiceResponseReceiver",
				"UnregisterReceiver Complete !");
	}

	@Override
	public void onNetChange(int netMobile) {
		this.netMobile = netMobile;
		onNetConnectChanged();
	}

	private void onNetConnectChanged() {
		// Any other value leaves isNetChanges unchanged.
		switch (netMobile) {
		case NetBroadcastReceiver.NETWORK_WIFI:
			isNetChanges = true;
			break;
		case NetBroadcastReceiver.NETWORK_MOBILE:
			isNetChanges = true;
			break;
		case NetBroadcastReceiver.NETWORK_NONE: // 没有网络
			isNetChanges = false;
			// Only the no-network case warns the user.
			Toast.makeText(this, "请打开网络...以免影响您正常接单", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

	class WebServiceResponseReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Debugger.printConsoleLog("onReceive:" + action);

			if (GlobalConstants.BroadCastConstants.ACTION_BINDUSER_COMPLETE.equals(action)
					|| GlobalConstants.BroadCastConstants.ACTION_UPLOAD_IMAGE_COMPLETE.endsWith(action)
					|| GlobalConstants.BroadCastConstants.ACTION_UPLOAD_EINFO_COMPLETE.equals(action)
					|| GlobalConstants.BroadCastConstants.ACTION_UPLOAD_SHEETSTATUS_COMPLETE.equals(action)
					|| GlobalConstants.BroadCastConstants.ACTION_UPLOAD_AUTH_COMPLETE.equals(action)
					|| GlobalConstants.BroadCastConstants.ACTION_UPLOAD_SHEETCOMPLETE_COMPLETE.equals(action)
					|| GlobalConstants.BroadCastConstants.ACTION_UPLOAD_AUDIO_COMPLETE.equals(action)
					|| GlobalConstants.BroadCastConstants.ACTION_UPLOAD_INVOICE_COMPLETE.equals(action)
					|| GlobalConstants.BroadCastConstants.ACTION_REPORT_ORDER_COMPLETE.equals(action)
					|| GlobalConstants.BroadCastConstants.ACTION_GET_STATISTICAL_COMPLETE.equals(action)
					|| GlobalConstants.BroadCastConstants.ACTION_HANDLE_PASSWORD_COMPLETE.equals(action)) {

				// The broadcast must carry this response bundle, because its fields are read
				// without a null check.
				Bundle bundle = intent
						.getBundleExtra(GlobalConstants.BroadCastConstants.ACTION_RESPONSE_EXTRA_BUNDLE_PREFIX);

				int responseCode = bundle.getInt(GlobalConstants.BroadCastConstants.ACTION_EXTRAS_REQUESTCODE);
				boolean success = bundle.getBoolean(GlobalConstants.BroadCastConstants.ACTION_REQUEST_DISPOSE_STATE);
				String info = bundle.getString(GlobalConstants.BroadCastConstants.ACTION_RESPONSE_INFO);

				Debugger.printConsoleLog("onReceive send:" + responseCode + "/" + success + "/");
				// Forwards the result to the UI-thread dispatch, which calls onRequestSuccess or
				// onRequestFaild.
				doResponseAction(responseCode, success, info);
			}
		}
	}

	void setupTitle(String title) {
		// Requires a layout with action_title and action_back; exceptions such as a missing view
		// are caught and printed so the screen still opens.
		try {
			TextView tv = (TextView) findViewById(R.id.action_title);
			tv.setText(title);

			findViewById(R.id.action_back).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void setupTitle(String title, Class _class) {
		try {
			TextView tv = (TextView) findViewById(R.id.action_title);
			tv.setText(title);

			findViewById(R.id.action_back).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// An optional target activity is started before this one finishes; with null
					// it simply finishes.
					if (_class != null) {
						Intent intent = new Intent(v.getContext(), _class);
						startActivity(intent);
					}
					finish();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Built when the activity is constructed, so its messages are handled on the main thread; it
	 * acts only on 900001, the code getIndentInfo sends for status "12".
	 */
	public Handler baseActivityHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 900001) {
				finish();
				Log.e("BaseActivity", "走人工了");
				Toast.makeText(BaseSigActivity.this, "当前订单已走人工", Toast.LENGTH_LONG).show();

			}
		}
	};

}
