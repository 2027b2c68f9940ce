package com.kk.studio.locksmith.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.kk.studio.locksmith.resource.GlobalConstants;
import com.kk.studio.locksmith.service.LocationService;
import com.kk.studio.locksmith.utils.Debugger;

public class LocationSettingReceiver extends BroadcastReceiver{
	
	private LocationService locationService;

	public LocationSettingReceiver(LocationService locationService) {
		this.locationService = locationService;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		Debugger.printConsoleLog("LocationSettingReceiver onReceive:" + intent.getAction());
		if (intent.getAction().equals(GlobalConstants.BroadCastConstants.ACTION_LOCATION_SETTING_STOP)) {
			locationService.getDataStroage().setLocationFlag(false);
			locationService.getObtainLocationManager().stopLocate();
		}
		if (intent.getAction().equals(GlobalConstants.BroadCastConstants.ACTION_LOCATION_SETTING)) {
			locationService.updateSettings();
		}
		if (intent.getAction().equals(GlobalConstants.BroadCastConstants.ACTION_LOCATION_SETTING_START)) {
			locationService.getDataStroage().setLocationFlag(true);
			locationService.getObtainLocationManager().startLocate();
		}
	}

}
