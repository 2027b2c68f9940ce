package com.kk.studio.locksmith.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.kk.studio.locksmith.activity.SheetTipsActivity;
import com.kk.studio.locksmith.resource.GlobalConstants;
import com.kk.studio.locksmith.service.MessageService;
import com.kk.studio.locksmith.utils.Debugger;
import com.kk.studio.locksmith.xmpp.provider.Notifier;

/**
 * Receives notification, sheet, inspection and download-complete broadcasts
 * and dispatches them to the message service.
 */
public final class NotificationReceiver extends BroadcastReceiver {

	private static final String TAG = "NotificationReceiver";
	private MessageService messageService;

	public NotificationReceiver(MessageService messageService) {
		this.messageService = messageService;
		Log.i(TAG, "NotificationReceiver: 广播，构建");
	}

	private boolean checkSheetStatus(String sheetNo) {
		boolean result = true;
		ContentResolver contentResolver = messageService.getContentResolver();
		Uri selectUri = GlobalConstants.StorageConstants.URI_NOTIFICATION;
		String where = "_sheetno=?";
		Cursor cursor = contentResolver.query(selectUri,
				new String[] { "_sheetstatus" }, where,
				new String[] { String.valueOf(sheetNo) }, "_id asc");
		while (cursor.moveToNext()) {
			if ("2".equals(cursor.getString(cursor
					.getColumnIndex("_sheetstatus")))) {
				result = true;
			} else {
				result = false;
			}
		}
		cursor.close();
		return result;
	}

	/**
	 * Judges the broadcast's action, then handles it.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		Debugger.printConsoleLog(this, "NotificationReceiver.onReceive()...");
		String action = intent.getAction();
		Log.i(TAG, "onReceive: 接收到广播，" + action);
		Debugger.printConsoleLog(this, "action=" + action);

		if ("org.androidpn.client.SHOW_NOTIFICATION".equals(action)) {

			String strNID = intent.getStringExtra("NOTIFICATION_ID");
			Debugger.printConsoleLog(this, "notificationId=" + strNID);
			new Notifier(context).notify(strNID);
		}

		// 自动拒单Manager启动
		if (action.equals(GlobalConstants.BroadCastConstants.ACTION_SHEET)) {
			try {
				messageService.getAutoRefuseSheetManager(
						intent.getStringExtra("SHEET_NO")).start();
			} catch (Exception e) {
				Debugger.printException(e);
			}
		}
		if (action
				.equals(GlobalConstants.BroadCastConstants.ACTION_INPSECTION)) {
			messageService.startInspect();
			return;
		}
		if (action
				.equals(GlobalConstants.BroadCastConstants.ACTION_INIT_INPSECTION)) {
			messageService.startInspect();
			return;
		}
		if (action
				.equals(GlobalConstants.BroadCastConstants.ACTION_REVOKE_SHEET)) {
			Intent revokeIntent = new Intent(context,
					SheetTipsActivity.class);
			revokeIntent.putExtra("SHEET_NO",
					intent.getStringExtra("SHEET_NO"));
			revokeIntent.putExtra("SHEET_REVOKE_TIME",
					intent.getStringExtra("SHEET_REVOKE_TIME"));
			revokeIntent.putExtra("SHEET_REVOKE_REASON",
					intent.getStringExtra("SHEET_REVOKE_REASON"));
			revokeIntent
					.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_NO_HISTORY
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(revokeIntent);
			return;
		}
		if (action
				.equals(GlobalConstants.BroadCastConstants.ACTION_AUTO_REFUSE_SHEET)) {
			String sheetNo = intent.getStringExtra("SHEET_NO");
			messageService.getAutoRefuseSheetManager(sheetNo)
					.onAutoRefuseHandler(
							sheetNo,
							"3",
							"锁匠接单超时,终端系统自动拒单");
			return;
		}
		// 版本更新
		// 打开程序
		long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
		long downloadplato = context.getSharedPreferences("downloadplato",
				Context.MODE_PRIVATE).getLong("plato", 0);
		if (downloadplato == id) {
			DownloadManager downloadManager;
			// 得到系统的下载服务
			downloadManager = (DownloadManager) context
					.getSystemService(Context.DOWNLOAD_SERVICE);
			// 调用下载的APK文件
			Intent install = new Intent(Intent.ACTION_VIEW);
			Uri downloadFileUri = downloadManager.getUriForDownloadedFile(id);
			// 调用系统自带的安装
			install.setDataAndType(downloadFileUri,
					"application/vnd.android.package-archive");
			install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_GRANT_READ_URI_PERMISSION);
			context.startActivity(install);
		}
	}

}
