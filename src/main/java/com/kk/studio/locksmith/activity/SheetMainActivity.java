/*
 * Main screen for the worker: an online/offline switch, navigation tiles, and a detail page opened
 * for each new order posted on the EventBus. onCreate registers with EventBus, starts the status
 * icon's rotation, broadcasts the location-start action, registers a receiver for the sheet
 * action, and runs a one-shot GDLocationEngine fix whose coordinates are saved through SPUtil. The
 * online state lives in ONLINE and is recomputed in onResume from whether both MessageService and
 * LocationService are running. The switch starts or stops both services together. onDestroy
 * releases the receiver, any engine still locating, and the EventBus registration.
 */
package com.kk.studio.locksmith.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kk.studio.locksmith.R;
import com.kk.studio.locksmith.device.GDLocationEngine;
import com.kk.studio.locksmith.event.NewOrderEvent;
import com.kk.studio.locksmith.event.SignEvent;
import com.kk.studio.locksmith.resource.GlobalConstants;
import com.kk.studio.locksmith.service.LocationService;
import com.kk.studio.locksmith.service.MessageService;
import com.kk.studio.locksmith.storage.LocalDataStroage;
import com.kk.studio.locksmith.utils.Debugger;
import com.kk.studio.locksmith.utils.SPUtil;
import com.kk.studio.locksmith.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SheetMainActivity extends BaseActivity {
    private static final String TAG = "SheetMainActivity";
    private LocalDataStroage dataStroage;
    /**
     * Kept in step with the switch icon, and only changed through online().
     */
    boolean ONLINE;
    /**
     * True between onResume and onPause.
     */
    private boolean isRunning = true;
    private Animation rotateAnim;
    private RelativeLayout mynSheet, mynSata, mynSetting;
    private ImageView online, curStatus;
    private TextView curStatusText;
    private LinearLayout  mynStatus;
    /**
     * Double-press exit flag, armed by exit() and cleared by mHandler.
     */
    private boolean isExit;
    private String sheetNo;

    GDLocationEngine engine;
    /**
     * Any message arriving here ends the exit window by clearing isExit.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }

    };
    OrderReceiver orderreceiver = new OrderReceiver();

    private void simulationSendSheet() {
    }

    private void simulationInvokeSheet() {//模拟召回单
        // Broadcasts the revoke-sheet action with a fixed sheet number under "SHEET_NO", and also
        // keeps that number in the sheetNo field.
        Intent intent = new Intent();
        sheetNo = "GD201712271217120019";
        intent.putExtra("SHEET_NO", sheetNo);
        intent.setAction(GlobalConstants.BroadCastConstants.ACTION_REVOKE_SHEET);
        sendBroadcast(intent);

    }

    public void exit() {
        // The first call arms the flag and schedules a reset after 3000 ms, and a second call
        // inside that window finishes the activity. For example, presses at 0 s and 2 s exit,
        // while presses at 0 s and 4 s only show the prompt twice.
        if (!isExit) {
            isExit = true;
            showToast("再按一次退出程序");
            mHandler.sendEmptyMessageDelayed(0, 3000);
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sheet_main);

        // Registered before anything else so order events can arrive as soon as the screen exists;
        // this is balanced by the unregister in onDestroy.
        EventBus.getDefault().register(this);
        mContext = this;
        dataStroage = LocalDataStroage.getInstance();

        curStatus = (ImageView) findViewById(R.id.main_current_status_img);
        curStatusText = (TextView) findViewById(R.id.terminal_status_text);
        rotateAnim = AnimationUtils.loadAnimation(this,
                R.anim.rotate_setting);
        curStatus.setAnimation(rotateAnim);
        rotateAnim.start();


        mynSheet = (RelativeLayout) findViewById(R.id.person_dingdan);
        mynSata = (RelativeLayout) findViewById(R.id.person_price);
        mynSetting = (RelativeLayout) findViewById(R.id.person_face);
        mynStatus = (LinearLayout) findViewById(R.id.main_status);
        online = (ImageView) findViewById(R.id.ic_online);
        mynSheet.setOnClickListener(new mainListener());
        mynSata.setOnClickListener(new mainListener());
        mynSetting.setOnClickListener(new mainListener());
        online.setOnClickListener(new mainListener());
        findViewById(R.id.order_submit).setOnClickListener(new mainListener());
        // The status panel starts hidden.
        mynStatus.setVisibility(View.GONE);



        sendBroadcast(new Intent(GlobalConstants.BroadCastConstants.ACTION_LOCATION_START));
        registerOrder();
        startLocServer();
        justGetList();
    }

    private void startLocServer() {
        // Prevents a second engine while one is still locating.
        if (engine != null) {
            return;
        }
        engine = new GDLocationEngine(SheetMainActivity.this);
        engine.setGotLocationListener(new GDLocationEngine.GotLocationListener() {
            @Override
            public void gotLoc(final double lat, final double lng, final String poi) {
                // Coordinates are stored as strings under loclat, loclng and locaddr for other
                // screens to read.
                SPUtil.put(mContext.getApplicationContext(), "loclat", lat + "");
                SPUtil.put(mContext.getApplicationContext(), "loclng", lng + "");
                SPUtil.put(mContext.getApplicationContext(), "locaddr", poi);
                Log.i(TAG, "main: 员工经纬度" + lat + "," + lng);

                // Each callback stops and destroys the engine and clears the field, so each call
                // gets one fix. Clearing the field lets startLocServer run again.
                engine.stopLocate();
                engine.destory();
                engine = null;
            }

            @Override
            public void gotLocFailed() {
                engine.stopLocate();
                engine.destory();
                engine = null;
            }
        });
        engine.startLocate();
    }

    private void registerOrder() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(GlobalConstants.BroadCastConstants.ACTION_SHEET);
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(orderreceiver, filter);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // unregisterReceiver throws if the receiver is not registered, so it is wrapped. The
        // engine may still exist here if no fix or failure callback has fired yet.
        try {
            unregisterReceiver(orderreceiver);
            if (engine != null) {
                engine.stopLocate();
                engine.destory();
                engine = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Kept outside the try so the EventBus registration is released even if the cleanup above
        // throws.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item opens the invite screen. SINGLE_TOP reuses that screen if it is already
        // on top, and returning false leaves the event to other handlers.
        item.getItemId();
        Intent intentMenu = new Intent(SheetMainActivity.this,
                SheetInviteActivity.class);
        intentMenu.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intentMenu);
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isRunning = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isRunning = true;
        // The switch is recomputed on each resume because the services may have started or stopped
        // while the screen was hidden. Online requires both services to be running.
        checkRight();
        if (Utils.isServiceExisted(mContext, MessageService.class.getName())
                && Utils.isServiceExisted(mContext,
                LocationService.class.getName())) {

            online(true);
        } else {
            online(false);
        }
    }

    private void checkRight() {
    }

    /**
     * start communication
     */
    @Override
    void connectServer() {
        Debugger.printConsoleLog("startXMPPCommunication");
        // Starts both services if either is missing. Starting one that is already running delivers
        // a new start command rather than a second instance. The last-locate time is recorded
        // first.
        if (!Utils.isServiceExisted(mContext, MessageService.class.getName())
                || !Utils
                .isServiceExisted(mContext, LocationService.class.getName())) {
            Debugger.printConsoleLog("startService");
            dataStroage.setLastLocateTime(System.currentTimeMillis());
            startService(new Intent(this, MessageService.class));
            startService(new Intent(this, LocationService.class));
            online(true);
        }
    }

    private void online(boolean b) {
        // Single place that keeps the ONLINE flag and the switch icon in agreement.
        ONLINE = b;
        online.setImageResource(b ? R.drawable.ic_switch_on
                : R.drawable.ic_switch_off);
    }

    /**
     * stop communication
     */
    void disconnectServer() {
        Debugger.printConsoleLog("stopXMPPCommunication");
        // The mirror of connectServer: both services are stopped if either is still running, and
        // the switch then shows offline.
        if (Utils.isServiceExisted(mContext, MessageService.class.getName())
                || Utils.isServiceExisted(mContext,
                LocationService.class.getName())) {
            Debugger.printConsoleLog("stopService");
            stopService(new Intent(this, MessageService.class));
            stopService(new Intent(this, LocationService.class));
            online(false);
        }
    }


    private void justGetList() {
    }

    /**
     * Opens the detail page of a newly received order.
     */
    @Subscribe
    public void onNewOrderEvent(NewOrderEvent event) {
        // The bean travels to SheetDetailActivity as a Serializable under "BaseSheetBean",
        // together with a display text under "STATUSTEXT".
        if (event.getBean() == null) return;
        Intent intent = new Intent(mContext,
                SheetDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("BaseSheetBean",
                event.getBean());
        intent.putExtras(bundle);

        String text = "";
        if(event.getBean().getStatus()!=null){
            // The status must be a decimal index into statusText, and it is parsed even when it is
            // "12". For example, status "3" gives statusText[3].
            int i = Integer.valueOf(event.getBean().getStatus());
            if (!event.getBean().getStatus().equals("12"))
                text = GlobalConstants.SheetStatus.statusText[i];
            else {
                // For status "12" the manual result picks the text: empty gives manualText[0],
                // complete [1], cancel [2], fail [3]. Any other result leaves the text empty, and
                // a null status does the same.
                if (event.getBean().getManualResult().equals("")) {
                    text = GlobalConstants.SheetStatus.manualText[0];
                } else if (event.getBean().getManualResult().equals(GlobalConstants.SheetStatusCode.COMPLETE_SHEET)) {
                    text = GlobalConstants.SheetStatus.manualText[1];
                } else if (event.getBean().getManualResult().equals(GlobalConstants.SheetStatusCode.CANCEL_SHEET)) {
                    text = GlobalConstants.SheetStatus.manualText[2];
                } else if (event.getBean().getManualResult().equals(GlobalConstants.SheetStatusCode.FAIL_SHEET)) {
                    text = GlobalConstants.SheetStatus.manualText[3];
                }
            }
        }

        intent.putExtra("STATUSTEXT", text);
        startActivity(intent);
    }

    @Subscribe
    public void onSignOutEvent(SignEvent event) {
        // A sign-in event registers this screen with EventBus; a sign-out event closes it.
        if (event.isIn()) {
            EventBus.getDefault().register(this);
        } else {
            finish();
        }
    }

    /**
     * Receives the ACTION_SHEET broadcasts registered in registerOrder; onReceive takes no action.
     */
    class OrderReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

        }
    }

    private class mainListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            // Each destination accepts both a main_* id and a person_* id, so either layout's
            // tiles reach the same screen.
            switch (v.getId()) {
                case R.id.main_mysheet:
                case R.id.person_dingdan: // 历史工单
                    Intent intent = new Intent(
                            SheetMainActivity.this,
                            SheetHistoryActivity.class);
                    startActivity(intent);
                    break;
                case R.id.main_setting:
                case R.id.person_face:
                    startActivity(new Intent(
                            SheetMainActivity.this,
                            SettingsActivity.class));
                    break;
                case R.id.main_mystat:
                case R.id.person_price:
                    Intent intents1 = new Intent(
                            SheetMainActivity.this,
                            SheetStatisticalActivity.class);
                    startActivity(intents1);
                    break;
                case R.id.ic_online: // 上线下线

                    // The log names the action about to happen, the opposite of the current ONLINE
                    // state.
                    Log.i(TAG, ONLINE ? "下线" : "上线");
                    if (ONLINE) {
                        disconnectServer();
                    } else {
                        connectServer();
                    }
                    break;
                case R.id.order_submit:// 录单
                    Intent intent1 = new Intent(
                            SheetMainActivity.this,
                            RecordActivity.class);
                    startActivity(intent1);
                    break;
                default:
                    break;
            }
        }
    }
}
