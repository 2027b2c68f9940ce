/*
 * Shows an update prompt that reads the new version from the intent and the description and
 * force-update flag from local storage, then downloads on confirm. The confirm path is a chain of
 * TimerTasks (update check, storage permission, blocking download) that reports to handler as
 * message 1 or 2, as in the other prompt. After onDestroy, handler is null, and each task reads it
 * into a local before posting, so late results are dropped. A second path, startDownLoad, runs a
 * DownloadRunnable on its own thread, and handler1 polls its TaskInfo to drive a percentage
 * progress dialog whose dismissal closes the activity.
 */
package com.kk.studio.locksmith.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.kk.studio.locksmith.R;
import com.kk.studio.locksmith.http.HttRequestInterface;
import com.kk.studio.locksmith.resource.GlobalConstants;
import com.kk.studio.locksmith.storage.LocalDataStroage;
import com.kk.studio.locksmith.utils.PermissionHelper;
import com.kk.studio.locksmith.utils.UrlUtil;
import com.kk.studio.locksmith.version.DownloadManagerCustom;
import com.kk.studio.locksmith.version.DownloadRunnable;
import com.kk.studio.locksmith.version.HorizontalProgressBarWithNumber;
import com.kk.studio.locksmith.version.TaskInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

public class UpdateVersionActivity1 extends BaseActivity {
	private static final String TAG = UpdateVersionActivity1.class.getName();

	private String downloadUrl;
	private PowerManager mPowerManager;
	private PowerManager.WakeLock mWakeLock;
	private MyDialog myDialog;
	private DownloadManagerCustom downloadManagerCustom;
	private DownloadRunnable runnable;
	/**
	 * Static, so it is shared across instances; each showProgressDialog call points it at the bar
	 * in a newly inflated layout.
	 */
	private static HorizontalProgressBarWithNumber hpb_progressBar;
	private Dialog dialog;
	/**
	 * Keeps startDownLoad from starting the runnable's thread twice; it is reset once the progress
	 * reaches 100.
	 */
	private boolean start = false;
	private TaskInfo info;// 要下载的任务详细信息
	private LocalDataStroage dataStroage;

	@Override
	public void onResume() {
		super.onResume();
		// Reports page start and resume to MobclickAgent; onPause sends the matching end events.
		MobclickAgent.onPageStart("UpdateVersionActivity1");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("UpdateVersionActivity1");
		MobclickAgent.onPause(this);
	}
	
	/**
	 * Set to null in onDestroy; background tasks read it into a local first, so a null set between
	 * the check and the send cannot throw.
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

	// Polls the download progress every 200 ms until it reaches 100%
	private Handler handler1 = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Posting the next poll before doing any work keeps the loop alive on every pass; the
			// completion branch below removes that message again.
			handler1.sendEmptyMessageDelayed(1, 200);
			// The float cast avoids integer division: 512 of 2048 bytes gives 0.25 × 100 = 25,
			// where int division would give 0; with a zero length, a zero count gives NaN and
			// casts to 0, while a positive count gives Integer.MAX_VALUE and ends polling.
			int progress = (int) (((float) info.getCompletedLen() / info.getContentLen()) * 100);
			hpb_progressBar.setProgress(progress);
			if (progress >= 100) {
				// Clears the message posted at the top, so polling stops; cancelling the dialog
				// also fires its dismiss listener, which closes the activity.
				handler1.removeCallbacksAndMessages(null);
				if (dialog != null) {
					dialog.cancel();
				}
				start = false;
			}
			return true;
		}
	});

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

	private void closeWindow() {
		if (myDialog != null && myDialog.isShowing()) {
			myDialog.dismiss();
		}
		myDialog = null;
		finish();
	}

	/**
	 * Unlike the other prompt's dialog, this layout has no separate "downloading" label and no way
	 * to hide the description; its views also exist only after show().
	 */
	class MyDialog extends Dialog {
		private TextView confirm;
		private TextView cancel;
		private TextView versionMsg;
		private ProgressBar download_progress;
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
		 * Hides the progress bar and brings back both buttons, so the user can retry or leave.
		 */
		public void downloadFailed() {
			download_progress.setVisibility(View.GONE);
			confirm.setVisibility(View.VISIBLE);
			cancel.setVisibility(View.VISIBLE);
		}

		public void downloadingDialog() {
			confirm.setVisibility(View.GONE);
			cancel.setVisibility(View.GONE);
			download_progress.setVisibility(View.VISIBLE);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.update_version_dialog1);

			confirm = (TextView) findViewById(R.id.invite_confirm);
			cancel = (TextView) findViewById(R.id.invite_cancel);
			versionMsg = (TextView) findViewById(R.id.new_version_msg);
			tv_desc = (TextView) findViewById(R.id.tv_desc);
			download_progress = (ProgressBar) findViewById(R.id.download_progress);

			confirm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					downloadingDialog();
					UpdateVersionActivity1.this.confirm(v);
				}
			});

			// The dialog dismisses itself first; cancel(View) then finds it already gone and only
			// finishes the activity.
			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
					UpdateVersionActivity1.this.cancel(v);
				}
			});
		}

		public void setText(String text) {
			versionMsg.setText(text);
		}

		public void setDesc(String text) {
			tv_desc.setText(text);
		}

		private Context c;
	}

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
		// The check is queued on the shared timer with a one-second delay, so it runs on the timer
		// thread.
		timer.schedule(new AppVersionUpdateThread(), 1000);
	}

	class AppVersionUpdateThread extends TimerTask {
		@Override
		public void run() {
			// A non-empty value at key 0 lets the download go ahead; a null array or empty entry
			// is reported as failure.
			SparseArray<String> msg = downloadManagerCustom.isNeedAppUpdate(http);
			if (msg != null && !TextUtils.isEmpty(msg.get(0))) {
				if (timer == null) {
					timer = new Timer();
				}
				timer.schedule(new DownloadNewVersionApp(), 0);
			} else {
				Handler h = handler;
				if (h != null) {
					h.sendEmptyMessage(2);
				}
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
			// On API 23 and up the storage permission must be granted at run time; without it the
			// task asks on the UI thread and is re-queued only on grant.
			if (SDK_INT >= 23) {
				if (ContextCompat.checkSelfPermission(UpdateVersionActivity1.this,
						Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							PermissionHelper mHelper = new PermissionHelper(UpdateVersionActivity1.this);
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
									Handler h = handler;
									if (h != null) {
										h.sendEmptyMessage(2);
									}
								}
							}, Manifest.permission.WRITE_EXTERNAL_STORAGE);
						}
					});
					return;
				}
			}

			// Blocks the timer thread; by the time it returns the activity may have been
			// destroyed, which the handler check below detects.
			boolean isDownloadSucc = downloadManagerCustom.downLoadNewVersionApp(downloadUrl);
			Message msg = new Message();
			Handler h = handler;
			if (h == null) {
				return;
			}
			if (isDownloadSucc) {
				msg.what = 1;
				h.sendMessage(msg);
			} else {
				msg.what = 2;
				h.sendMessage(msg);
			}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window = getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		// Plain assignment replaces all existing window flags with keep-screen-on; the 0.3 alpha
		// makes this activity's window faint behind the dialog.
		wl.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
		wl.alpha = 0.3f;
		window.setAttributes(wl);

		mContext = this;
		http = new HttRequestInterface();
		dataStroage = LocalDataStroage.getInstance();
		downloadManagerCustom = DownloadManagerCustom.getInstance(this);
		if (mWakeLock == null) {
			mPowerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
			mWakeLock = mPowerManager.newWakeLock(
					PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, TAG);
			mWakeLock.acquire();
		}
		myDialog = new MyDialog(this, R.style.dialog_custom);
		myDialog.show();
		myDialog.setCancelable(false);
		myDialog.setCanceledOnTouchOutside(false);
		PackageInfo packInfo;
		try {
			packInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			String oldVersion = packInfo.versionName;
			String newVersion = getIntent().getStringExtra(GlobalConstants.HttpParams.NEW_VERSION);
			downloadUrl = getIntent().getStringExtra(GlobalConstants.HttpParams.NEW_VERSION_URL);
			// Unlike the intent extras used for the versions and URL, the description and force
			// flag come from local storage, and both default to null when absent.
			String new_version_desc = dataStroage.getStringProperty("version_description",
					null);
			String isForceUpdate = dataStroage.getStringProperty("version_isforce_update", null);
			if (!TextUtils.isEmpty(new_version_desc)) {
				myDialog.setDesc(new_version_desc);
			} else {
				myDialog.setDesc("");
			}
			myDialog.setText(oldVersion + " 升级为 " + newVersion);

			// Only the exact string "1" forces the update: cancel is greyed out and not clickable,
			// and back cannot cancel the dialog, so confirm is the only way forward.
			if(!TextUtils.isEmpty(isForceUpdate) && isForceUpdate.equals("1")) {
				myDialog.cancel.setTextColor(ContextCompat.getColor(this,R.color.text_gray));
				myDialog.cancel.setClickable(false);
				myDialog.setCancelable(false);
			}else {
				// For an optional update, back cancels the dialog and the cancel listener closes
				// the activity, just as the cancel button does.
				myDialog.cancel.setTextColor(ContextCompat.getColor(this,R.color.colorPrimaryGrey));
				myDialog.cancel.setClickable(true);
				myDialog.setCancelable(true);
				myDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface d) {
						closeWindow();
					}
				});
			}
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

		// Drops pending result messages and nulls the field, so timer tasks that finish after this
		// skip posting.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}

		// Stops a running DownloadRunnable and drops it, so a later startDownLoad would create a
		// new one.
		if (runnable != null) {
			runnable.stop();
			runnable = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Writes to SJ_Android.apk in the Download folder of external storage, from a URL built on
	 * UrlUtil.BASE_URL. The runnable is created only once and the thread starts only while start
	 * is false, but each call builds a new TaskInfo and a new progress dialog.
	 */
	private void startDownLoad() {
		info = new TaskInfo("SJ_Android.apk",
				Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "Download/",
				UrlUtil.BASE_URL + "download/apk/SJ_Android.apk");

		permissionCheck();
		if (runnable == null) {
			runnable = new DownloadRunnable(this, info);
		}
		if (!start) {
			new Thread(runnable).start();
			start = true;
		}
		showProgressDialog();
		// The first poll runs 200 ms from now; handler1 then schedules every later poll itself.
		handler1.sendEmptyMessageDelayed(1, 200);
	}

	/**
	 * Every way this dialog closes, including the cancel from handler1 at 100%, ends in
	 * closeWindow and so finishes the activity.
	 */
	public Dialog showProgressDialog() {
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_progress, null);
		hpb_progressBar = (HorizontalProgressBarWithNumber) view.findViewById(R.id.hpb_progressBar);

		dialog = new Dialog(this, R.style.dialog_custom1);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				closeWindow();
			}
		});
		dialog.setContentView(view);
		if (dialog != null && (!dialog.isShowing())) {
			dialog.show();
		}
		return dialog;
	}

	/**
	 * Asks for the whole array under request code 101 as soon as one permission is missing, then
	 * returns without checking the rest.
	 */
	private void permissionCheck() {
		if (Build.VERSION.SDK_INT >= 23) {
			String[] permissions = { Manifest.permission.WRITE_EXTERNAL_STORAGE };
			for (String str : permissions) {
				if (this.checkSelfPermission(str) != PackageManager.PERMISSION_GRANTED) {
					this.requestPermissions(permissions, 101);
					return;
				}
			}
		}
	}

}
