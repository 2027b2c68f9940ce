package com.kk.studio.locksmith.xmpp.provider;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.kk.studio.locksmith.R;
import com.kk.studio.locksmith.activity.SheetDetailActivity;
import com.kk.studio.locksmith.utils.Debugger;

import java.util.Random;

/**
 * 通知栏Notifier，用来例如：推送消息当来时
 */
public class Notifier {

	private Context context;
	private NotificationManager notificationManager;
	private SharedPreferences sharedPrefs ;

	private final static Random random = new Random(System.currentTimeMillis());

	public Notifier(Context context) {
		this.context = context;
		this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public void notify(String message) {
		Debugger.printConsoleLog( this, "notify()..." ) ;
		// Every notification this app has posted is removed first, and the fixed id 1 below also
		// replaces the previous one, so at most one stays visible.
		notificationManager.cancelAll();

		Notification notification = new Notification();
		notification.icon = R.drawable.clock_mini ;
		notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.when = System.currentTimeMillis();
		notification.tickerText = "锁多多："+"您有新消息";

		Intent intent = new Intent(context, SheetDetailActivity.class);
		
		intent.putExtra("SHEET_NO", message);
		
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses the same PendingIntent, so an older entry
		// would open with the latest SHEET_NO extra.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		Notification info = new Notification.Builder(context) .setContentIntent(contentIntent).setSmallIcon(R.drawable.clock_mini) .setTicker("锁多多提示").setContentTitle("锁多多消息") .setContentText(message) .setSmallIcon( R.drawable.clock_mini) .build() ;
		
		notificationManager.notify(1, info);
	}
	/**
	 * ActivityName must be a fully qualified class name.
	 */
	public void notify(String message,String ActivityName,String title) { 
		Debugger.printConsoleLog( this, "notify()..."+title  ) ;
		// This cancel runs before the class lookup, so existing notifications are gone even when
		// the lookup fails and nothing new is posted.
		notificationManager.cancelAll();

		Notification notification = new Notification();
		notification.icon = R.drawable.clock_mini ;
		notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.when = System.currentTimeMillis();
		notification.tickerText = "锁多多："+"您有新消息" ;
		
		try {
			// If the class is not found, the exception is only logged and the method returns
			// without notifying.
			Class<?> activityClass = Class.forName(ActivityName);			
			Intent intent = new Intent(context, activityClass);
			intent.putExtra("SHEET_NO", message);
			
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

			Notification info = new Notification.Builder(context) .setContentIntent(contentIntent).setSmallIcon( R.drawable.ic_launcher) .setTicker("锁多多提示").setAutoCancel(true).setContentTitle(title) .setContentText(message).setDefaults(Notification.DEFAULT_ALL).build() ;
			
			notificationManager.notify(1, info);
			
		} catch (ClassNotFoundException e) {
			Debugger.printException(e);
		}
	}
}
