package com.kk.studio.locksmith.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.wifi.WifiManager;

import com.kk.studio.locksmith.resource.GlobalConstants;
import com.kk.studio.locksmith.storage.LocalDataStroage;
import com.kk.studio.locksmith.utils.Utils;

public class AutoBootReceiver extends BroadcastReceiver {

	private final static String TAG = "AutoBootReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("android.intent.action.SIG_STR")) {
			LocalDataStroage dataStroage = LocalDataStroage.getInstance();
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			boolean isSignalOk = Utils.isNetworkAvailable(context);
			if (!isSignalOk) {
				Utils.setMobileNetEnable(context);
			}

			LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);// 判断GPS模块是否开启，如果没有则开启
			if (dataStroage.getBooleanProperty(GlobalConstants.StorageConstants.LOCATE_SETTING_AUTO_OPEN_GPS, true)) {
				if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
					Utils.openGPS(context);
				}
			}
		}
	}
}
