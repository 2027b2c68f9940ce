/*
 * Shows an in-app update prompt over this activity and downloads the new version when the user
 * confirms. onCreate holds a screen wake lock and shows a dialog with the old and new version
 * names and an optional description, all taken from intent extras. Confirm starts a chain of
 * TimerTasks on the shared timer: an update check, then a storage-permission check, then a
 * blocking download. Each outcome goes back to the main thread through handler as message 1
 * (success, which closes the activity) or 2 (failure, which restores the dialog buttons).
 */
package com.kk.studio.locksmith.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.kk.studio.locksmith.R;
import com.kk.studio.locksmith.http.HttRequestInterface;
import com.kk.studio.locksmith.resource.GlobalConstants;
import com.kk.studio.locksmith.utils.PermissionHelper;
import com.kk.studio.locksmith.version.DownloadManagerCustom;

import java.util.Timer;
import java.util.TimerTask;

public class UpdateVersionActivity extends BaseActivity {
	private static final String TAG = UpdateVersionActivity.class.getName();

	private String downloadUrl;
	private PowerManager mPowerManager;
	/**
	 * Acquired once in onCreate with no timeout, so the screen stays on and bright until onDestroy
	 * releases it.
	 */
	private PowerManager.WakeLock mWakeLock;
	private MyDialog myDialog;
	private DownloadManagerCustom downloadManagerCustom;

	/**
	 * Built while the activity is being constructed, so it is bound to the main looper and runs
	 * messages posted from timer threads on the UI thread; what 1 means the download succeeded,
	 * and what 2 covers every failure path (no update info, permission denied, download failed).
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				downloadNewVersionSucc();
				break;
			case 2:
				downloadNewVersionFailed();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Nulling the dialog makes later failure callbacks skip it; finish() leads to onDestroy, which
	 * releases the wake lock.
	 */
	private void closeWindow() {
		if (myDialog != null && myDialog.isShowing()) {
			myDialog.dismiss();
		}
		myDialog = null;
		finish();
	}

	/**
	 * The views are looked up only in onCreate, which Dialog runs on the first show(), so setText,
	 * setDesc and the visibility methods work only after show().
	 */
	class MyDialog extends Dialog {
		private TextView confirm;
		private TextView cancel;
		private TextView versionMsg;
		private ProgressBar downloadPro;
		private TextView downloading;
		private LinearLayout ll_desc;
		private TextView tv_desc;

		public MyDialog(Context context) {
			super(context);
			this.c = context;
		}

		public MyDialog(Context context, int theme) {
			super(context, theme);
			this.c = context;
		}

		/**
		 * Reverses downloadingDialog so the user can retry with confirm or leave with cancel.
		 */
		public void downloadFailed() {
			downloading.setVisibility(View.GONE);
			downloadPro.setVisibility(View.GONE);
			confirm.setVisibility(View.VISIBLE);
			cancel.setVisibility(View.VISIBLE);
		}

		public void downloadingDialog() {
			confirm.setVisibility(View.GONE);
			cancel.setVisibility(View.GONE);
			downloading.setVisibility(View.VISIBLE);
			downloadPro.setVisibility(View.VISIBLE);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.update_version_dialog);

			confirm = (TextView) findViewById(R.id.invite_confirm);
			cancel = (TextView) findViewById(R.id.invite_cancel);
			versionMsg = (TextView) findViewById(R.id.new_version_msg);
			ll_desc = (LinearLayout) findViewById(R.id.ll_desc);
			tv_desc = (TextView) findViewById(R.id.tv_desc);
			downloading = (TextView) findViewById(R.id.downloading);
			downloadPro = (ProgressBar) findViewById(R.id.download_progress);

			confirm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Hiding the buttons before the check starts means a second tap cannot queue
					// another check while the first is running.
					downloadingDialog();
					UpdateVersionActivity.this.confirm(v);
				}
			});

			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
					UpdateVersionActivity.this.cancel(v);
				}
			});
		}

		public void setText(String text) {
			versionMsg.setText(text);
		}

		public void setDesc(String text) {
			tv_desc.setText(text);
		}

		public void setDescVisible(boolean isVisible) {
			if (isVisible) {
				ll_desc.setVisibility(View.VISIBLE);
			} else {
				ll_desc.setVisibility(View.GONE);
			}
		}

		private Context c;
	}

	/**
	 * Reached from the dialog's cancel button after the dialog has already dismissed itself;
	 * closeWindow's own dialog check then finds null and only finishes.
	 */
	public void cancel(View view) {
		if (myDialog != null && myDialog.isShowing()) {
			myDialog.dismiss();
		}
		myDialog = null;
		closeWindow();
	}

	private void startDownloadNewVersionApp() {
		if (timer == null) {
			timer = new Timer();
		}
		// The update check runs one second after the tap, on the timer's background thread.
		timer.schedule(new AppVersionUpdateThread(), 1000);
	}

	class AppVersionUpdateThread extends TimerTask {
		@Override
		public void run() {
			// Runs off the main thread, so the network check cannot block the UI; a non-empty
			// value at key 0 is taken as permission to download.
			SparseArray<String> msg = downloadManagerCustom.isNeedAppUpdate(http);
			if (msg != null && !TextUtils.isEmpty(msg.get(0))) {
				if (timer == null) {
					timer = new Timer();
				}
				// Timer runs its tasks one after another on a single thread, so the download
				// begins only after this check task returns.
				timer.schedule(new DownloadNewVersionApp(), 0);
			} else {
				handler.sendEmptyMessage(2);
			}
		}
	}

	public void confirm(View view) {
		startDownloadNewVersionApp();
	}

	class DownloadNewVersionApp extends TimerTask {
		@Override
		public void run() {
			int SDK_INT = Build.VERSION.SDK_INT;
			// Below API 23 the permission is granted at install time, so only newer devices need
			// the runtime check.
			if (SDK_INT >= 23) {
				if (ContextCompat.checkSelfPermission(UpdateVersionActivity.this,
						Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
					// The request has to be made on the UI thread; this task ends, and a fresh
					// task is queued only on grant, so the download never runs without the
					// permission.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							PermissionHelper mHelper = new PermissionHelper(UpdateVersionActivity.this);
							mHelper.requestPermissions("请授予[相机]，[读写]权限！", new PermissionHelper.PermissionListener() {
								@Override
								public void doAfterGrand(String... permission) {
									if (timer == null) {
										timer = new Timer();
									}
									timer.schedule(new DownloadNewVersionApp(), 0);
								}

								@Override
								public void doAfterDenied(String... permission) {
									handler.sendEmptyMessage(2);
								}
							}, Manifest.permission.WRITE_EXTERNAL_STORAGE);
						}
					});
					return;
				}
			}

			// Blocks the timer thread until the download ends; the boolean becomes message 1 or 2.
			boolean isDownloadSucc = downloadManagerCustom.downLoadNewVersionApp(downloadUrl);
			Message msg = new Message();
			if (isDownloadSucc) {
				msg.what = 1;
				handler.sendMessage(msg);
			} else {
				msg.what = 2;
				handler.sendMessage(msg);
			}
		}

	}

	public void downloadNewVersionFailed() {
		showToast("锁嘟嘟提示:下载失败");
		if (myDialog != null) {
			myDialog.downloadFailed();
		}
	}

	public void downloadNewVersionSucc() {
		showToast("锁嘟嘟提示:下载成功");
		closeWindow();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		http = new HttRequestInterface();
		downloadManagerCustom = DownloadManagerCustom.getInstance(this);
		if (mWakeLock == null) {
			mPowerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
			mWakeLock = mPowerManager.newWakeLock(
					PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, TAG);
			mWakeLock.acquire();
		}
		// show() has to come before the text setters below because it creates the dialog's views;
		// with the dialog non-cancelable, only its buttons can close it.
		myDialog = new MyDialog(this, R.style.dialog_custom);
		myDialog.show();
		myDialog.setCancelable(false);
		myDialog.setCanceledOnTouchOutside(false);
		PackageInfo packInfo;
		try {
			// Looks up this app's own version name; if the lookup throws, the texts stay unset and
			// downloadUrl stays null.
			packInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			String oldVersion = packInfo.versionName;
			String newVersion = getIntent().getStringExtra(GlobalConstants.HttpParams.NEW_VERSION);
			downloadUrl = getIntent().getStringExtra(GlobalConstants.HttpParams.NEW_VERSION_URL);
			// A missing or empty description hides the whole description block rather than showing
			// an empty one.
			String new_version_desc = getIntent().getStringExtra("new_version_desc");
			if(!TextUtils.isEmpty(new_version_desc)) {
				myDialog.setDesc(new_version_desc);
				myDialog.setDescVisible(true);
			}else {
				myDialog.setDesc("");
				myDialog.setDescVisible(false);
			}
			myDialog.setText(oldVersion + " 升级为 " + newVersion);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		if (mWakeLock != null && mWakeLock.isHeld()) {
			mWakeLock.release();
		}
		mWakeLock = null;
		if (myDialog != null && myDialog.isShowing()) {
			myDialog.dismiss();
		}
		myDialog = null;
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
}
