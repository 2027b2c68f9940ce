package com.kk.studio.locksmith.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import com.kk.studio.locksmith.activity.UpdateVersionActivity;
import com.kk.studio.locksmith.http.HttRequestInterface;
import com.kk.studio.locksmith.http.WebRequestManager;
import com.kk.studio.locksmith.resource.GlobalConfigDocument;
import com.kk.studio.locksmith.resource.GlobalConstants;
import com.kk.studio.locksmith.service.LocationService;
import com.kk.studio.locksmith.storage.LocalDataStroage;
import com.kk.studio.locksmith.utils.Debugger;
import com.kk.studio.locksmith.utils.LocationSettingUtils;
import com.kk.studio.locksmith.utils.Utils;
import com.kk.studio.locksmith.version.DownloadManagerCustom;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import android.util.SparseArray;

import org.json.JSONArray;

public class ObtainLocationReceiver extends BroadcastReceiver {

    boolean isStart = false;
    private LocationService locationService;
    private Context mContext;
    private HttRequestInterface requestInterface;
    private GlobalConfigDocument configDocument;
    public ObtainLocationReceiver(LocationService locationService) {
        this.locationService = locationService;
    }

    private void checkAppVersionFromServer(){
        Debugger.printConsoleLog(this, "check app version.....");
        DownloadManagerCustom downloadManagerCustom = DownloadManagerCustom.getInstance(locationService);
        boolean appVersionTodayChecked = locationService.getDataStroage().getAppVersionTodayChecked();
        String todayFormatTime = Utils.getFormatTimeYYMMDD(System.currentTimeMillis());
        String appVersionCheckDay = locationService.getDataStroage().getAppVersionCheckDay();
        if(!appVersionTodayChecked || !TextUtils.equals(todayFormatTime, appVersionCheckDay)){
            long sevenDaysBefore = System.currentTimeMillis() + (-30L * 24 * 60 * 60 * 1000);
            locationService.getContentResolver().delete(GlobalConstants.StorageConstants.URI_NOTIFICATION,"_sheettime" + " <= " + sevenDaysBefore,null);
            String state = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                String[] videoPhotoPath = new String[]{"locksmith/image/","locksmith/video/"};
                for(String path:videoPhotoPath){
                    File files[] = new File(Environment.getExternalStorageDirectory(),
                            path).listFiles();
                    if (files == null) {
                        continue;
                    }
                    long oneDayBefore = sevenDaysBefore;
                    for(File file:files){
                        long sheetTime = file.lastModified();
                        if(sheetTime - oneDayBefore <= 0){
                            file.delete();
                        }
                    }
                }
            }
            SparseArray<String> versionList = downloadManagerCustom.isNeedAppUpdate(new HttRequestInterface());
            String newVersion = versionList.get(0);
            locationService.getDataStroage().setAppVersionCheckDay(todayFormatTime);
            locationService.getDataStroage().setAppVersionTodayChecked(true);
            if (!TextUtils.isEmpty(newVersion)) {
                    Intent intent = new Intent(locationService, UpdateVersionActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra(GlobalConstants.HttpParams.NEW_VERSION, newVersion);
                    intent.putExtra(GlobalConstants.HttpParams.NEW_VERSION_URL, versionList.get(1));
                    locationService.startActivity(intent);

            }
        }

    }

    private void uploadLogs(){
        String[] logFileList = new String[]{};
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            logFileList = new String[]{"socket_connection_info.txt","http_connection_info.txt","user_operation_info.txt","crashed_message.txt"};
        }
        for(int i = 0;i < logFileList.length;i++){
            File logFile = new File(Environment.getExternalStorageDirectory(),
                    "locksmith/logs/" + logFileList[i]);
            WebRequestManager requestManager = WebRequestManager.getInstance();
            if(logFile.exists()){
                if(logFile.length() > 0){
                    try {
                        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(logFile), "UTF-8"));
                        String line = "";
                        JSONArray logLines = new JSONArray();
                        while ((line = reader.readLine()) != null) {
                            logLines.put(line);
                            // an over-long line is uploaded at once together with the lines before it
                            if(line.length() > 3 * 1024 * 1024){
                                requestManager.uploadLogs(logLines,i);
                                logLines = new JSONArray();
                            }
                        }
                        boolean result = requestManager.uploadLogs(logLines,i);
                        if(result){
                            logFile.delete();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        mContext = context;
        requestInterface = new HttRequestInterface();
        configDocument = new GlobalConfigDocument(mContext);
        Debugger.printConsoleLog("ObtainLocationReceiver onReceive:"
                + intent.getAction());
        if (intent
                .getAction()
                .equals(GlobalConstants.BroadCastConstants.ACTION_LOCATION_RESULT)) {
            Debugger.printConsoleLog("===========================ACTION_LOCATION_RESULT=========================");
            LocalDataStroage dataStroage = LocalDataStroage.getInstance();
            dataStroage.setLastLocateTime(System.currentTimeMillis());
            locationService.getObtainLocationManager().stopLocate();
            isStart = false;
            Bundle bundle = intent.getExtras();
            if (bundle != null && !bundle.isEmpty()) {
                if (bundle.getBoolean("result")) {
                    Debugger.printConsoleLog("Location bundle is ok!");
                    double logitude = bundle.getDouble("longitude");
                    double latitude = bundle.getDouble("latitude");
                    long locateTime = bundle.getLong("time");
                    boolean isOffset = bundle.getBoolean("isOffset");
                    dataStroage.setLastTimeLocateSuccess(locateTime);
                    dataStroage.setLastLongitude(String.valueOf(logitude));
                    dataStroage.setLastLatitude(String.valueOf(latitude));
                    String style = bundle.getString("style");

                    locationService.getLoopUploadLocation()
                            .onObtainLocationSuccessHandler(logitude, latitude,
                            style, locateTime, isOffset);

                }
            }
        }
        if (intent
                .getAction()
                .equals(GlobalConstants.BroadCastConstants.ACTION_LOCATION_START)) {
            if (!isStart) {
                Debugger.printConsoleLog("Location isNeedLocateNow:" + LocationSettingUtils.isNeedLocateNow());
                if (locationService.getDataStroage().getLocationFlag() && LocationSettingUtils.isNeedLocateNow()) {
                    locationService.getObtainLocationManager().startLocate();
                    Debugger.printConsoleLog("===========================ACTION_LOCATION_START=========================");
                }
                isStart = true;
            }
        }
        if(intent.getAction().equals(GlobalConstants.BroadCastConstants.ACTION_UPDATE_VERSION)){
            //检查程序更新，过期的文件删除,上传日志文件
            new Thread(){
                @Override
                public void run() {
                    checkAppVersionFromServer();
                    uploadLogs();
                }
            }.start();
            return;
        }

        // 获取手机电池电量的改变
        if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            int level = intent.getIntExtra("level", 0);
            locationService.getDataStroage()
                    .setIntProperty(GlobalConstants.StorageConstants.LOCATE_SETTING_LOCATION_POWER, level);
        }
    }
}
