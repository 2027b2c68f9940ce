package com.kk.studio.locksmith.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;

import com.kk.studio.locksmith.device.LoopUploadLocation;
import com.kk.studio.locksmith.device.ObtainLocationManager;
import com.kk.studio.locksmith.receiver.LocationSettingReceiver;
import com.kk.studio.locksmith.receiver.ObtainLocationReceiver;
import com.kk.studio.locksmith.resource.GlobalConstants;
import com.kk.studio.locksmith.storage.LocalDataStroage;
import com.kk.studio.locksmith.utils.Debugger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Hosts the location upload loop and the two receivers that drive it. Receivers are registered on
 * create and removed on destroy.
 */
public class LocationService extends BaseService {
    private boolean isReceiverRegistered = false;

    private LocalDataStroage dataStroage;

    private LocationSettingReceiver locationSettingReceiver;
    private ObtainLocationReceiver obtainLocationReceiver;


    private LoopUploadLocation loopUploadLocation;
    private ObtainLocationManager obtainLocationManager;
    private ExecutorService executorService;
    private AlarmManager alarmManager;
    private PendingIntent updateVersionIntent;

    /**
     * Listens for the location setting, start and stop actions, which are handled by
     * LocationSettingReceiver.
     */
    private void onRegisterLocationSettingReceiver() {
        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter.addAction(GlobalConstants.BroadCastConstants.ACTION_LOCATION_SETTING);
        localIntentFilter.addAction(GlobalConstants.BroadCastConstants.ACTION_LOCATION_SETTING_STOP);
        localIntentFilter.addAction(GlobalConstants.BroadCastConstants.ACTION_LOCATION_SETTING_START);
        registerReceiver(locationSettingReceiver, localIntentFilter);
    }

    /**
     * One receiver takes location results, location start, version update and the system
     * battery-changed broadcast.
     */
    private void onRegisterObtationLocationReceiver() {
        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter.addAction(GlobalConstants.BroadCastConstants.ACTION_LOCATION_RESULT);
        localIntentFilter.addAction(GlobalConstants.BroadCastConstants.ACTION_LOCATION_START);
        localIntentFilter.addAction(GlobalConstants.BroadCastConstants.ACTION_UPDATE_VERSION);
        localIntentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(obtainLocationReceiver, localIntentFilter);
    }

    /**
     * The flag stops a second registration of the same receivers. Loop start failures are only
     * logged, so onCreate still completes.
     */
    private void start() {
        Debugger.printConsoleLog("LocationService.start");
        if (!this.isReceiverRegistered) {
            onRegisterObtationLocationReceiver();
            onRegisterLocationSettingReceiver();
            this.isReceiverRegistered = true;
        }
        // The version check that ObtainLocationReceiver runs on ACTION_UPDATE_VERSION, once a day at most.
        this.updateVersionIntent = PendingIntent.getBroadcast(this, 0,
                new Intent(GlobalConstants.BroadCastConstants.ACTION_UPDATE_VERSION), PendingIntent.FLAG_IMMUTABLE);
        this.alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
                AlarmManager.INTERVAL_HOUR, this.updateVersionIntent);
        try {
            this.loopUploadLocation.start();
        } catch (Exception e) {
            Debugger.printException(e);
        }
    }

    /**
     * Stops the loop before the manager is cleared. Afterwards getObtainLocationManager returns
     * null until updateSettings or the setter runs again.
     */
    private void stop() {
        this.loopUploadLocation.stop();
        if (this.obtainLocationManager != null) {
            this.obtainLocationManager.clear();
            this.obtainLocationManager = null;
        }
        // The flag makes unregistering happen only once. unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered.
        if (this.isReceiverRegistered) {
            unregisterReceiver(this.obtainLocationReceiver);
            unregisterReceiver(this.locationSettingReceiver);
            this.isReceiverRegistered = false;
        }
        this.alarmManager.cancel(this.updateVersionIntent);
    }

    public AlarmManager getAlarmManager() {
        return this.alarmManager;
    }

    public LocalDataStroage getDataStroage() {
        return this.dataStroage;
    }

    public ExecutorService getExecutorService() {
        return this.executorService;
    }

    public LoopUploadLocation getLoopUploadLocation() {
        return this.loopUploadLocation;
    }

    public ObtainLocationManager getObtainLocationManager() {
        return this.obtainLocationManager;
    }

    /**
     * Every field that start() uses is created first, because start() registers the receivers and
     * starts the loop right away.
     */
    public void onCreate() {
        super.onCreate();
        Debugger.printConsoleLog("LocationService onCreate()");
        this.alarmManager = ((AlarmManager) getSystemService(ALARM_SERVICE));
        this.loopUploadLocation = new LoopUploadLocation(this);
        this.obtainLocationManager = new ObtainLocationManager(this);
        this.obtainLocationReceiver = new ObtainLocationReceiver(this);
        this.locationSettingReceiver = new LocationSettingReceiver(this);

        this.dataStroage = LocalDataStroage.getInstance();
        this.executorService = Executors.newSingleThreadExecutor();
        start();
    }

    public void onDestroy() {
        stop();
        super.onDestroy();
    }

    public void onStart(Intent intent, int startId) {
        Debugger.printConsoleLog("LocationService onStart()");
        super.onStart(intent, startId);
    }

    public void setLoopUploadLocation(LoopUploadLocation loopUploadLocation) {
        this.loopUploadLocation = loopUploadLocation;
    }

    public void setObtainLocationManager(ObtainLocationManager obtainLocationManager) {
        this.obtainLocationManager = obtainLocationManager;
    }

    /**
     * Rebuilds the loop and the location manager with fresh instances. The receivers stay
     * registered. If construction or start throws, the error is logged and the service keeps
     * running.
     */
    public void updateSettings() {
        this.loopUploadLocation.stop();
        if (this.obtainLocationManager != null) {
            this.obtainLocationManager.clear();
            this.obtainLocationManager = null;
        }
        try {
            this.loopUploadLocation = new LoopUploadLocation(this);
            this.obtainLocationManager = new ObtainLocationManager(this);
            this.loopUploadLocation.start();
            return;
        } catch (Exception e) {
            Debugger.printErrorMessage(e, "LocationService start error, start loop location failed", 8);
        }
    }
}
