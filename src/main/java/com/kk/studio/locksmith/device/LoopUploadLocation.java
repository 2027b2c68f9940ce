package com.kk.studio.locksmith.device;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.text.TextUtils;

import com.kk.studio.locksmith.http.WebRequestManager;
import com.kk.studio.locksmith.resource.GlobalConstants;
import com.kk.studio.locksmith.service.LocationService;

/**
 * The periodic location upload. start arms a repeating alarm that broadcasts ACTION_LOCATION_START
 * every LOCATE_SETTING_LOCATION_SPACE minutes (ObtainLocationReceiver then takes a fix when the
 * locate settings allow it); each fix comes back through onObtainLocationSuccessHandler and is
 * sent to the legacy "locate" URL. WebRequestManager.doObtainLocation keeps a fix that could not be
 * sent in the kst_locate table and sends the kept ones after a later upload.
 */
public class LoopUploadLocation {

    private LocationService locationService;
    private PendingIntent locateIntent;

    public LoopUploadLocation(LocationService locationService) {
        this.locationService = locationService;
        Intent intent = new Intent(GlobalConstants.BroadCastConstants.ACTION_LOCATION_START);
        intent.setPackage(locationService.getPackageName());
        locateIntent = PendingIntent.getBroadcast(locationService, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public void start() {
        int minutes = locationService.getDataStroage().getIntProperty(
                GlobalConstants.StorageConstants.LOCATE_SETTING_LOCATION_SPACE,
                GlobalConstants.StorageConstants.DEFAULT_LOCATE_SETTING_LOCATION_SPACE);
        locationService.getAlarmManager().setRepeating(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis(), minutes * 60 * 1000L, locateIntent);
    }

    public void stop() {
        locationService.getAlarmManager().cancel(locateIntent);
    }

    public void onObtainLocationSuccessHandler(final double longitude, final double latitude,
                                               final String style, final long time, final boolean isOffset) {
        final String terminal = locationService.getDataStroage().getTerminal(null);
        if (TextUtils.isEmpty(terminal)) {
            return;
        }
        locationService.getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                WebRequestManager.getInstance().doObtainLocation(longitude, latitude, terminal, style, time, isOffset);
            }
        });
    }
}
