/*
 * Runs the settings screen: it shows the saved ringtone name, the version or update status and the
 * chosen server, and opens the ringtone, password, profile and agreement screens. The update check
 * runs on a worker thread that fills appVersion and downloadUrl and then posts message codes to
 * mHandler, which does all UI work: show the progress dialog, report the result, and always
 * dismiss the dialog last. The server choice is stored as a main or non-main flag, and changing it
 * broadcasts a reconnect request. Logout clears caches and data, unbinds the push account, signals
 * sign-out on EventBus, opens the login screen and ends the process.
 */
package com.kk.studio.locksmith.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.kk.studio.locksmith.R;
import com.kk.studio.locksmith.event.SignEvent;
import com.kk.studio.locksmith.http.HttRequestInterface;
import com.kk.studio.locksmith.resource.GlobalConstants;
import com.kk.studio.locksmith.storage.LocalDataStroage;
import com.kk.studio.locksmith.utils.DataCleanManager;
import com.kk.studio.locksmith.utils.Debugger;
import com.kk.studio.locksmith.utils.ToastUtil;
import com.kk.studio.locksmith.utils.Utils;
import com.kk.studio.locksmith.version.DownloadManagerCustom;

import org.greenrobot.eventbus.EventBus;

public class SettingsActivity extends BaseActivity {

	/**
	 * Message codes handled by mHandler; the worker in checkUpdate sends them so that view changes
	 * happen on the thread that created the handler.
	 */
	private final static int WHAT_NEED_UPDATE = 0x11001;
	private final static int WHAT_NOT_NEED_UPDATE = 0x11002;
	private final static int WHAT_SHOW_PROGRESSDIALOG = 0x11003;
	private final static int WHAT_DISMISS_PROGRESSDIALOG = 0x11004;
	private TextView logout;
	private View logout_item;
	private RelativeLayout ring_item;

	private TextView mRingView;
	private TextView mUpdateView;
	private TextView server_setting_ip;

	private DownloadManagerCustom downloadManagerCustom;
	private String appVersion;
	private String downloadUrl;

	private LocalDataStroage dataStroage;
	private ProgressDialog loadingDialog = null;
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// Reads appVersion and downloadUrl, which the worker thread set before sending
				// this code.
				case WHAT_NEED_UPDATE:
					showVersionInfo();
					Intent intent = new Intent(mContext,UpdateVersionActivity1.class);
					Debugger.printConsoleLog("Version Ready:"+appVersion);
					intent.putExtra(GlobalConstants.HttpParams.NEW_VERSION, appVersion);
					intent.putExtra(GlobalConstants.HttpParams.NEW_VERSION_URL, downloadUrl);
					startActivity(intent);
					break;
				case WHAT_NOT_NEED_UPDATE:
					showToast("已是最新版本");
					showVersionInfo();
					break;
				case WHAT_SHOW_PROGRESSDIALOG:
					// Builds a dialog only if none exists; onCreate normally creates one already,
					// so that one is reused.
					if(null == loadingDialog) {
						loadingDialog = createProgressDialogPrompt(mContext,"正在请求服务器...");
					}
					loadingDialog.show();
					break;
				case WHAT_DISMISS_PROGRESSDIALOG:
					if(null != loadingDialog) {
						loadingDialog.dismiss();
					}
					break;

			}
		}
	};

	/**
	 * A stored "has new version" flag shows an orange prompt; otherwise the installed versionName
	 * is shown, and a lookup failure is only printed.
	 */
	private  void  showVersionInfo(){
		try {
			if(dataStroage.getBooleanProperty(GlobalConstants.StorageConstants.APP_HAS_NEW_VERSION, false)) {
				mUpdateView.setText("有新版本可以升级");
				mUpdateView.setTextColor(getResources().getColor(R.color.darkOrange));
			}else{
				mUpdateView.setTextColor(getResources().getColor(R.color.base_btn));
				mUpdateView.setText(getPackageManager().getPackageInfo(
						getPackageName(), 0).versionName);
			}

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_layout);
		setupTitle("设置");
		mContext = SettingsActivity.this;
		loadingDialog = createProgressDialogPrompt(this,"正在处理请求...");
		dataStroage = LocalDataStroage.getInstance();
		downloadManagerCustom = DownloadManagerCustom.getInstance(this);
		mRingView = (TextView) findViewById(R.id.ring_setting_name);
		mUpdateView = (TextView) findViewById(R.id.current_update_text);
		server_setting_ip = (TextView)findViewById(R.id.server_setting_ip);

		// Shows the saved ringtone name only if one is stored; otherwise the layout's default text
		// remains.
		if (dataStroage.getStringProperty(
				GlobalConstants.StorageConstants.RING_FILE_NAME, null) != null)
			mRingView.setText(dataStroage.getStringProperty(
					GlobalConstants.StorageConstants.RING_FILE_NAME, null));

		// When the main server is chosen, onCreate stops here and the ringtone name, server label
		// and logout row keep their layout visibility. Otherwise the label shows the second option
		// and those three views are hidden.
		if(dataStroage.isServerUrlIsMain()){
			return;
		}else{
			server_setting_ip.setText(serverItems[1]);
		}

		// 铃声选择
		mRingView.setVisibility(View.GONE);
		// 服务器地址
		server_setting_ip.setVisibility(View.GONE);
		logout_item = findViewById(R.id.setting_logout_item);
		logout_item.setVisibility(View.GONE);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the name on return from RingListActivity, which may have saved a new choice.
		if (dataStroage.getStringProperty(
				GlobalConstants.StorageConstants.RING_FILE_NAME, null) != null)
			mRingView.setText(dataStroage.getStringProperty(
					GlobalConstants.StorageConstants.RING_FILE_NAME, null));
		showVersionInfo();
		// 默认不显示退出登录选项
		logout_item = findViewById(R.id.setting_logout_item);
		// Hides the logout row on every resume, whichever branch onCreate took.
		logout_item.setVisibility(View.GONE);
	}

	public void back(View v) {
		finish();
	}

	public void checkUpdate(View v){
		sendUIMessageToHandler(mHandler,WHAT_SHOW_PROGRESSDIALOG);
		new Thread(){
			public void run() {
				// A null result sends no result message; only the dismiss below is sent.
				SparseArray<String> remoteVersionInfo = downloadManagerCustom.isNeedAppUpdate(new HttRequestInterface());
				if(remoteVersionInfo != null){
					// 0：新版本号，1：下载地址
					appVersion = remoteVersionInfo.get(0);
					downloadUrl = remoteVersionInfo.get(1);
					Debugger.printConsoleLog("Version:"+appVersion);
					// An empty version string means no update is available.
					if(!TextUtils.isEmpty(appVersion)){
						sendUIMessageToHandler(mHandler,WHAT_NEED_UPDATE);
					}else{
						sendUIMessageToHandler(mHandler,WHAT_NOT_NEED_UPDATE);
					}
				}
				sendUIMessageToHandler(mHandler,WHAT_DISMISS_PROGRESSDIALOG);
			};
		}.start();
	}

	public void modifyPassword(View view){
		Intent intent = new Intent(this,PasswordHandleActivity.class);
		intent.putExtra("PASSWORD_HANDLE_FLAG", "modifyPwd");
		startActivity(intent);
	}
	/**
	 * 退出登录并清除缓存
	 */
	public void setClearCache(View v) {
		// The dialog is shown before its window content is replaced with the custom logout layout,
		// then its views are looked up in that window.
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		View mDialogView = View.inflate(this, R.layout.dialog_logout, null);

		dialog.show();
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setContentView(mDialogView);
		TextView delTv = (TextView) dialog.getWindow()
				.findViewById(R.id.tv_content);
		delTv.setText("确定退出登录吗？");
		dialog.getWindow().findViewById(R.id.tv_cancel)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (null != dialog) {
							dialog.dismiss();
							dialog.cancel();
						}
					}
				});
		dialog.getWindow().findViewById(R.id.tv_confirm)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (null != dialog) {
							dialog.dismiss();
							dialog.cancel();
						}
						// Runs in order: clear caches, unbind the push account, mark signed out,
						// clean app data, open login, post SignEvent(false), finish both screens,
						// then end the process with System.exit(0).
						Utils.clearCache(SettingsActivity.this);

						// 解绑阿里推送的推送账户
						PushServiceFactory.getCloudPushService().unbindAccount(null);
						dataStroage.setIsSign(false);
						DataCleanManager
								.cleanApplicationData(SettingsActivity.this);
						Intent intent = new Intent(SettingsActivity.this.mContext,
								LoginActivity.class);
						SettingsActivity.this.mContext.startActivity(intent);
						EventBus.getDefault().post(new SignEvent(false));
						MainActivity.mActivity.finish();
						SettingsActivity.this.finish();

						System.exit(0);
					}
				});

	}

	/**
	 * 打开个人信息界面
	 */
	public  void openPersonal(View v){
		startActivity(new Intent(this,PersonalActivity.class));
	}
	public void setRing(View v) {
		startActivity(new Intent(SettingsActivity.this, RingListActivity.class));
	}

	/**
	 * Indexes into serverItems for the current and the picked server; -1 means the label matched
	 * no option.
	 */
	int checkedItem = -1;
	int newCheckedItem = -1;
	final String[] serverItems= {"使用电信网络","使用铁通网络"};

	public void setServer(View v){
		String serverIp = server_setting_ip.getText().toString();
		// Finds the option whose text equals the current label. If none matches, both indexes keep
		// their earlier values, so at first the dialog shows nothing selected.
		for(int i=0; i<serverItems.length; i++){
			if(i>= serverItems.length) return;
			if(!serverIp.equals(serverItems[i])){
				continue;
			}else{
				checkedItem = i;
				newCheckedItem = i;
			}
		}
		new AlertDialog.Builder(this)
		.setTitle("请选择")
		.setIcon(R.drawable.clock)
		.setSingleChoiceItems(serverItems, checkedItem, new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which) {
				// A tap only records the pick; it is applied when the confirm button is pressed.
				newCheckedItem = which;
			}
		})
		.setNegativeButton("取消", null)
		.setNeutralButton("确定",new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialogInterface, int i) {
				// An unchanged pick does nothing, including -1 == -1 when nothing was chosen.
				// Example: label at index 1 and pick 0 give 1 != 0, so the main flag is set to
				// true, a reconnect is broadcast and the label becomes serverItems[0].
				if(newCheckedItem == checkedItem){
					return ;
				}
				if(newCheckedItem == 0) {
					LocalDataStroage.getInstance().setServerUrlIsMain(true);
				}else{
					LocalDataStroage.getInstance().setServerUrlIsMain(false);
				}

				// 发送广播，通知xmpp 服务重新连接
				sendBroadcast(new Intent(GlobalConstants.BroadCastConstants.ACTION_XMPP_RECONNECT));
				server_setting_ip.setText(serverItems[newCheckedItem]);
				ToastUtil.show(SettingsActivity.this, serverItems[newCheckedItem]);
			}
		})
		.show();
	}

	/**
	 * 打开对应类型的协议页面
	 * @param view
	 */
	public void protocol(View view){
		// The tapped view's id selects agreementType 0 or 1; any other id does nothing.
		switch (view.getId()){
			case R.id.ly_protocol1:
				Intent intent1 = new Intent(this,AgreementActivity.class);
				intent1.putExtra("agreementType",0);
				startActivity(intent1);
				break;
			case R.id.ly_protocol2:
				Intent intent2 = new Intent(this,AgreementActivity.class);
				intent2.putExtra("agreementType",1);
				startActivity(intent2);
				break;
		}
	}


}
