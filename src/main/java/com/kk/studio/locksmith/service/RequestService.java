package com.kk.studio.locksmith.service;

import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;

import com.kk.studio.locksmith.activity.RequestOrderActivity;
import com.kk.studio.locksmith.utils.Debugger;

import java.util.concurrent.ExecutorService;

/**
 * 将收到的订单信息转交给接单界面
 */
public class RequestService extends BaseService {
    private static final String TAG = "RequestService";
    private boolean isInited = false;
    private boolean isReceiverRegistered = false;
    private Long lastTime;
    private ExecutorService executorService;
    private PowerManager.WakeLock lock = null;
    private PowerManager pm = null;

    /**
     * Copies five string extras into SHEET_* bundle keys for RequestOrderActivity. An absent extra
     * is passed on as null. FLAG_ACTIVITY_NEW_TASK is required to start an activity from a
     * service.
     */
    public int onStartCommand(Intent intent, int flags, int startId) {
        String custAddr = intent.getStringExtra("custAddr");
        String sheetNo = intent.getStringExtra("sheetNo");
        String price = intent.getStringExtra("price");
        String distance = intent.getStringExtra("distance");
        String remark = intent.getStringExtra("remark");
        Bundle bundle = new Bundle();
        Intent orderIntent = new Intent(this, RequestOrderActivity.class);
        bundle.putString("SHEET_NO", sheetNo);
        bundle.putString("SHEET_CUSTADDR", custAddr);
        bundle.putString("SHEET_PRICE", price);
        bundle.putString("SHEET_DISTANCE", distance);
        bundle.putString("SHEET_REMARK", remark);
        orderIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        orderIntent.putExtras(bundle);
        startActivity(orderIntent);
        return super.onStartCommand(intent, flags, startId);
    }

    public void onCreate() {
        super.onCreate();

    }

    public void onDestroy() {
        Debugger.printConsoleLog(this, "RequestService   onDestroy()...");
        super.onDestroy();
    }

    public void onStart(Intent intent, int startId) {
        Debugger.printConsoleLog(this, "RequestService   onStart()...");
        super.onStart(intent, startId);
    }

    /**
     * Returning true makes later binds go through onRebind.
     */
    public boolean onUnbind(Intent intent) {
        super.onUnbind(intent);
        Debugger.printConsoleLog(this, "RequestService   onUnbind()...");
        return true;
    }
}
