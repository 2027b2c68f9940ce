package com.kk.studio.locksmith.service;

import android.app.AlarmManager;
import android.app.DownloadManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;

import com.kk.studio.locksmith.activity.NewOrderActivity;
import com.kk.studio.locksmith.activity.SheetInviteActivity;
import com.kk.studio.locksmith.device.AutoRefuseSheetManager;
import com.kk.studio.locksmith.entity.OrderListBean;
import com.kk.studio.locksmith.http.WebRequestManager;
import com.kk.studio.locksmith.receiver.ConnectivityReceiver;
import com.kk.studio.locksmith.receiver.NotificationReceiver;
import com.kk.studio.locksmith.resource.GlobalConstants;
import com.kk.studio.locksmith.storage.LocalDataStroage;
import com.kk.studio.locksmith.utils.Debugger;
import com.kk.studio.locksmith.utils.Utils;
import com.kk.studio.locksmith.xmpp.connection.XmppManager;

import java.util.Calendar;
import java.util.Random;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * XMPP连接、维护service
 */
public class MessageService extends BaseService {
    /**
     * Keeps the XMPP connection alive through heartbeat alarms and a wake lock, and dispatches
     * order and topic broadcasts.
     */
    public static final String SERVICE_NAME = "com.kkstudio.attendance.service.MessageService";
    private static final String TAG = "MessageService";
    static Timer timer = null;
    private AlarmManager alarmManager;
    private PendingIntent getAudioTopicsIntent;
    private PendingIntent sendHeartIntent;
    private PendingIntent receiveHeartIntent;
    private PendingIntent inspectIntent;
    private SharedPreferences sharedPrefs;
    private Long lastTime;
    private BroadcastReceiver notificationReceiver;
    private BroadcastReceiver connectivityReceiver;
    private ExecutorService executorService;
    private XmppManager xmppManager;
    private boolean isInited = false;
    private boolean isReceiverRegistered = false;
    private PowerManager.WakeLock lock = null;
    private PowerManager pm = null;
    private LocalDataStroage dataStroage;
    private WebRequestManager requestmanager;
    private AutoRefuseSheetManager autoRefuseManager;

    /**
     * 判定是否正在接单,非空闲状态下,不唤起专题广播
     *
     * @return true-空闲 false-非空闲
     */
    private boolean isUserIdle() {
        // Any stored row whose numeric status is 4 through 7 inclusive counts as busy. Empty or
        // non-numeric statuses are ignored, and every row is scanned.
        boolean isByCallmd = false;
        //判断是否正在接单
        Cursor order_c = this.getContentResolver().query(GlobalConstants.StorageConstants.URI_NOTIFICATION,
                new String[]{"_sheetstatus"}, null, null, "_id desc");
        while (order_c.moveToNext()) {
            String sheetStatus = order_c.getString(order_c.getColumnIndex("_sheetstatus"));
            if (!TextUtils.isEmpty(sheetStatus) && TextUtils.isDigitsOnly(sheetStatus)) {
                if (Integer.valueOf(sheetStatus).intValue() >= 4
                        && Integer.valueOf(sheetStatus).intValue() <= 7) {
                    isByCallmd = true;
                }
            }
        }
        order_c.close();
        return !isByCallmd;
    }

    /**
     * 生成随机的广播唤起时间（分钟）
     */
    private int randomTopicTime() {
        // Picks a value in [min, max). With the defaults 30 and 120 the result is 30 to 119
        // minutes. nextInt requires max greater than min; equal or inverted bounds throw
        // IllegalArgumentException.
        int minTopicInt = dataStroage.getAudioInterMin(GlobalConstants.StorageConstants.DEFAULT_AUDIO_INTER_MIN);
        int maxTopicInt = dataStroage.getAudioInterMax(GlobalConstants.StorageConstants.DEFAULT_AUDIO_INTER_MAX);
        Random rand = new Random(System.currentTimeMillis());
        return rand.nextInt(maxTopicInt - minTopicInt) + minTopicInt;
    }

    private void registerConnectivityReceiver() {
        Debugger.printConsoleLog(this, "MessageService   registerConnectivityReceiver()...");
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(GlobalConstants.BroadCastConstants.ACTION_RECEIVE_HEART);
        filter.addAction(GlobalConstants.BroadCastConstants.ACTION_SEND_HEART);
        filter.addAction(GlobalConstants.BroadCastConstants.ACTION_TEST_SEND_HEART);
        filter.addAction(GlobalConstants.BroadCastConstants.ACTION_XMPP_RECONNECT);
        registerReceiver(connectivityReceiver, filter);
    }

    private void registerNotificationReceiver() {
        Debugger.printConsoleLog(this, "MessageService   registerNotificationReceiver()...");
        IntentFilter filter = new IntentFilter();
        filter.addAction("org.androidpn.client.SHOW_NOTIFICATION");
        filter.addAction(GlobalConstants.BroadCastConstants.ACTION_LOCATION_ANNOUNCEMENT);
        filter.addAction(GlobalConstants.BroadCastConstants.ACTION_LOCATION_TASK);
        filter.addAction(GlobalConstants.BroadCastConstants.ACTION_VIDEO_INVITE);//拨号视频通话消息
        filter.addAction(GlobalConstants.BroadCastConstants.ACTION_INPSECTION);
        filter.addAction(GlobalConstants.BroadCastConstants.ACTION_INIT_INPSECTION);
        filter.addAction(GlobalConstants.BroadCastConstants.ACTION_VIDEO_INVITE_FAILED);
        filter.addAction(GlobalConstants.BroadCastConstants.ACTION_SHEET);
        filter.addAction(GlobalConstants.BroadCastConstants.ACTION_REVOKE_SHEET);
        filter.addAction(GlobalConstants.BroadCastConstants.ACTION_GET_AUDIO_TOPICS);
        filter.addAction(GlobalConstants.BroadCastConstants.ACTION_AUTO_REFUSE_SHEET);
        filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        registerReceiver(notificationReceiver, filter);
    }

    /**
     * Receivers are registered once per registration cycle, then the XMPP connection is opened.
     */
    private void start() {
        Debugger.printConsoleLog(this, "MessageService   start()...");
        if (!this.isReceiverRegistered) {
            registerNotificationReceiver();
            registerConnectivityReceiver();
            this.isReceiverRegistered = true;
        }
        xmppManager.connect();
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        final int[] randomDelay = {0};
        if (intent != null && intent.getExtras() != null) {
            if (intent.getExtras().containsKey("delayTime")) {
                randomDelay[0] = intent.getIntExtra("delayTime", 0);
            }
        }

        // The timer is static, so it is shared by every instance of this service and created only
        // once.
        if (timer == null) {
            timer = new Timer();
        }

        // The sheet request runs on its own thread, off the main thread. NewOrderActivity opens
        // only when the server returns a sheet. FLAG_ACTIVITY_NEW_TASK is required to start an
        // activity from a service context.
        new Thread(new Runnable() {
            public void run() {
                String terminal = dataStroage.getTerminal(null);
                OrderListBean.ListBean request = requestmanager.requestSheet(terminal);
                if (request != null) {
                    Bundle bundle = new Bundle();
                    Intent orderIntent = new Intent(MessageService.this, NewOrderActivity.class);
                    bundle.putSerializable("SHEET_BEAN", request);
                    orderIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    orderIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    orderIntent.putExtras(bundle);
                    MessageService.this.startActivity(orderIntent);
                    // The alert rings for 120 s: the auto-refuse of the order starts now.
                    sendBroadcast(new Intent(GlobalConstants.BroadCastConstants.ACTION_SHEET).putExtra("SHEET_NO", request.getSheetNo()));
                }
            }
        }).start();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * After the executor shuts down, execute() drops tasks until reconnect() installs a new
     * executor.
     */
    private void stop() {
        Debugger.printConsoleLog(this, "MessageService   stop()...");
        if (this.isReceiverRegistered) {
            unregisterNotificationReceiver();
            unregisterConnectivityReceiver();
            this.isReceiverRegistered = false;
        }
        xmppManager.disconnect();
        this.executorService.shutdown();
        stopCheckHeartBeat();
        this.alarmManager.cancel(PendingIntent.getBroadcast(this, 0,
                new Intent(GlobalConstants.BroadCastConstants.ACTION_TEST_SEND_HEART), PendingIntent.FLAG_UPDATE_CURRENT));
        if (lock != null && lock.isHeld()) {
            lock.release();
        }
    }

    private void unregisterConnectivityReceiver() {
        Debugger.printConsoleLog(this, "MessageService   unregisterConnectivityReceiver()...");
        unregisterReceiver(this.connectivityReceiver);
    }

    private void unregisterNotificationReceiver() {
        unregisterReceiver(this.notificationReceiver);
    }

    /**
     * Records the check time, then fires ACTION_SEND_HEART, which the connectivity receiver
     * listens for.
     */
    public void checkLink(Long time) {
        Debugger.printConsoleLog(this, "MessageService   checkLink()...");
        this.lastTime = time;
        sendBroadcast(new Intent(GlobalConstants.BroadCastConstants.ACTION_SEND_HEART));
    }

    /**
     * The wake lock keeps the CPU awake until onConnectSuccessHandler or stop releases it. The isHeld
     * check keeps acquisitions at one, matching that single release.
     */
    public void connect() {
        Debugger.printConsoleLog(this, "MessageService   connect()...");
        getXmppManager().connect();
        this.lastTime = System.currentTimeMillis();
        Debugger.printConsoleLog("MessageService   发起XMPP连接，申请唤醒锁。");
        if (lock == null) {
            Debugger.printConsoleLog("MessageService   wakelock 是空的，重建wakelock。");
            lock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "WAKE_LOCK");
            Debugger.printConsoleLog("MessageService   wakelock 是空的，重建wakelock。" + "lock=" + lock + " , 申请锁成功");
        }
        if (lock != null && lock.isHeld())
            Debugger.printConsoleLog("MessageService   wakelock已经持有，" + "lock=" + lock + ", 不需要再申请");
        if (lock != null && !lock.isHeld()) {
            lock.acquire();
            Debugger.printConsoleLog("MessageService   wakelock不是空的，" + "lock=" + lock + ", 申请锁成功。");
        }
    }

    public void disconnect() {
        getXmppManager().disconnect();
    }

    /**
     * Tasks submitted while the executor is shut down or terminated are logged and discarded, not
     * queued.
     */
    public void execute(Runnable runnable) {
        if ((this.executorService == null) || (this.executorService.isShutdown()) || (this.executorService.isTerminated()))
            Debugger.printConsoleLog("MessageService   ExecuteService 已经停止。需要重新启动。");
        else
            this.executorService.execute(runnable);
    }

    public AlarmManager getAlarmManager() {
        return this.alarmManager;
    }

    /**
     * Each call builds a new manager and replaces the previous one.
     */
    public AutoRefuseSheetManager getAutoRefuseSheetManager(String autoManage) {
        this.autoRefuseManager = new AutoRefuseSheetManager(this, autoManage);
        return this.autoRefuseManager;
    }

    public LocalDataStroage getDataStroage() {
        return this.dataStroage;
    }

    public ExecutorService getExecutorService() {
        return this.executorService;
    }

    public Long getLastTime() {
        return this.lastTime;
    }

    public SharedPreferences getSharedPreferences() {
        return this.sharedPrefs;
    }

    public XmppManager getXmppManager() {
        return this.xmppManager;
    }

    /**
     * The isInited flag arms the heartbeat alarms only once. Type 0 is RTC_WAKEUP. Send runs every
     * 60000 ms and receive every 180000 ms. stopCheckHeartBeat clears the flag so the next success
     * re-arms them.
     */
    public void onConnectSuccessHandler() {
        if (!this.isInited) {
            this.isInited = true;
            this.alarmManager.setRepeating(0, System.currentTimeMillis(), 1000 * 60, this.sendHeartIntent);
            this.alarmManager.setRepeating(0, System.currentTimeMillis(), 3 * 1000 * 60, this.receiveHeartIntent);
        }
        if (lock != null && lock.isHeld()) {
            Debugger.printSocketConnectionInfo(Utils.getFormatTimeMMDDHHMMSS() + "|DX\r");
            lock.release();
            Debugger.printConsoleLog("MessageService   wakelock处于绑定状态，释放wakelock成功");
        } else {
            Debugger.printConsoleLog("MessageService   wakelock 已经释放，不需要再释放");
        }
    }

    public void onCreate() {
        super.onCreate();
        Debugger.printConsoleLog(this, "MessageService   onCreate()...");
        this.notificationReceiver = new NotificationReceiver(this);
        this.connectivityReceiver = new ConnectivityReceiver(this);
        this.executorService = Executors.newSingleThreadExecutor();
        this.xmppManager = new XmppManager(this);
        this.lastTime = System.currentTimeMillis();
        this.dataStroage = LocalDataStroage.getInstance();
        // All PendingIntents here use request code 0 but different actions, so each one stays
        // distinct. FLAG_UPDATE_CURRENT only refreshes extras of a matching intent.
        this.inspectIntent = PendingIntent.getBroadcast(this, 0,
                new Intent(GlobalConstants.BroadCastConstants.ACTION_INPSECTION), PendingIntent.FLAG_UPDATE_CURRENT);
        this.getAudioTopicsIntent = PendingIntent.getBroadcast(this, 0,
                new Intent(GlobalConstants.BroadCastConstants.ACTION_GET_AUDIO_TOPICS), PendingIntent.FLAG_UPDATE_CURRENT);
        this.alarmManager = ((AlarmManager) getSystemService(ALARM_SERVICE));

        pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        lock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "WAKE_LOCK");
        requestmanager = WebRequestManager.getInstance();
        PendingIntent testSendHeartIntent = PendingIntent.getBroadcast(this, 0,
                new Intent(GlobalConstants.BroadCastConstants.ACTION_TEST_SEND_HEART), PendingIntent.FLAG_UPDATE_CURRENT);
        // This 7-minute (420000 ms) test heartbeat is armed on every create, whatever the
        // connection state.
        this.alarmManager.setRepeating(0, System.currentTimeMillis(), 1000 * 60 * 7, testSendHeartIntent);
        this.sendHeartIntent = PendingIntent.getBroadcast(this, 0,
                new Intent(GlobalConstants.BroadCastConstants.ACTION_SEND_HEART), PendingIntent.FLAG_UPDATE_CURRENT);
        this.receiveHeartIntent = PendingIntent.getBroadcast(this, 0,
                new Intent(GlobalConstants.BroadCastConstants.ACTION_RECEIVE_HEART), PendingIntent.FLAG_UPDATE_CURRENT);
        start();
    }

    public void onDestroy() {
        Debugger.printConsoleLog(this, "MessageService   onDestroy()...");
        stop();
        super.onDestroy();
    }

    public void onStart(Intent intent, int startId) {
        Debugger.printConsoleLog(this, "MessageService   onStart()...");
        super.onStart(intent, startId);
    }

    /**
     * Returning true makes later binds go through onRebind.
     */
    public boolean onUnbind(Intent intent) {
        super.onUnbind(intent);
        Debugger.printConsoleLog(this, "MessageService   onUnbind()...");
        return true;
    }

    /**
     * shutdownNow interrupts running tasks. The fresh executor lets execute() accept work again
     * before the XMPP link is reopened.
     */
    public void reconnect() {
        if (this.executorService != null) {
            this.executorService.shutdownNow();
        }
        this.executorService = Executors.newSingleThreadExecutor();
        this.xmppManager.disconnect();
        this.xmppManager.connect();
    }

    public void startInspect() {
        String audioTopicString = dataStroage.getAudioTopics(null);
        if (audioTopicString == null || audioTopicString.equals(""))
            return;
        Intent spaceIntent = new Intent(MessageService.this, SheetInviteActivity.class);
        spaceIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent
                .FLAG_ACTIVITY_NEW_TASK);
        int minutes = this.randomTopicTime();
        // The next inspection alarm is set before the idle and hour checks, so the
        // ACTION_INPSECTION chain continues even when nothing is shown now.
        alarmManager.set(AlarmManager.RTC_WAKEUP, (System.currentTimeMillis() + minutes * 60 * 1000), this.inspectIntent);
        int nowHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // The invite is shown only from 09:00 to 19:59, and only when no order is in status 4 to
        // 7.
        if (isUserIdle() && nowHour > 8 && nowHour < 20) {
            startActivity(spaceIntent);
        }
    }

    /**
     * Cancels both heartbeat alarms and clears isInited so onConnectSuccessHandler can arm them
     * again.
     */
    public void stopCheckHeartBeat() {
        if (this.isInited) {
            this.isInited = false;
            this.alarmManager.cancel(this.receiveHeartIntent);
            this.alarmManager.cancel(this.sendHeartIntent);
        }
    }
}
