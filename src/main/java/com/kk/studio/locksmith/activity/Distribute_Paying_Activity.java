/*
 * Shows the details of one paid work order and lets the worker call its contacts, play its voice
 * note, cancel it or submit the final fees. onResume loads the order through the presenter by its
 * sheet number, and the presenter answers through success(), which fills every field and keeps the
 * bean, audio url and city code. Submitting fees calls sheetComplete, and success2() then opens
 * the confirmation screen with the total that success() wrote on screen. A registered broadcast
 * closes the screen when the pay-finish action arrives, and voice playback runs on a single worker
 * thread.
 */
package com.kk.studio.locksmith.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.kk.studio.locksmith.R;
import com.kk.studio.locksmith.media.MyMediaPlayer1;
import com.kk.studio.locksmith.retrofit.IView;
import com.kk.studio.locksmith.retrofit.bean.SheetBean2;
import com.kk.studio.locksmith.retrofit.presenter.DistributePayPresenter;
import com.kk.studio.locksmith.storage.LocalDataStroage;
import com.kk.studio.locksmith.utils.AMapUtil;
import com.kk.studio.locksmith.utils.LocalConstants;
import com.kk.studio.locksmith.utils.MathUtils;
import com.kk.studio.locksmith.utils.SPUtil;
import com.kk.studio.locksmith.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.math.BigDecimal;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import pub.devrel.easypermissions.AppSettingsDialog;

/**
 * Acts as both the view for DistributePayPresenter and the owner of the player, permission and
 * broadcast state used while the order is open.
 */
public class Distribute_Paying_Activity extends BaseActivity_v2 implements IView {
    public static int GO_PAY = 1;
    public static Distribute_Paying_Activity mActivity = null;
    DistributePayPresenter mPresenter = new DistributePayPresenter(this);
    @BindView(R.id.tv_zongjine)
    TextView tvZongjine;
    @BindView(R.id.iv_gengduo)
    ImageView ivGengduo;
    /**
     * Tracks whether the extra detail block llGone is expanded; each tap on ll_gengduo flips it.
     */
    boolean isMoreShown = false;

    @BindView(R.id.ll_name)
    LinearLayout llName;
    @BindView(R.id.ll_phone)
    LinearLayout llPhone;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_pbone)
    TextView tvPbone;
    @BindView(R.id.tv_adrress)
    TextView tvadrress;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_sheetNo)
    TextView tvSheetNo;
    @BindView(R.id.tv_remark)
    TextView tvRemark;
    @BindView(R.id.tv_serviceFee)
    TextView tvServiceFee;
    @BindView(R.id.tv_addedFee)
    TextView tvAddedFee;
    @BindView(R.id.tv_sujuFee)
    TextView tvSujuFee;
    @BindView(R.id.tv_beizhu)
    TextView tvBeizhu;
    @BindView(R.id.tv_jiedan_name)
    TextView tvJiedanName;
    @BindView(R.id.tv_jiedan_phone)
    TextView tvJiedanPhone;
    @BindView(R.id.tv_pd_name)
    TextView tvPdName;
    @BindView(R.id.tv_pd_phone)
    TextView tvPdPhone;
    @BindView(R.id.ll_gone)
    LinearLayout llGone;
    @BindView(R.id.tvjuli)
    TextView tvjuli;
    @BindView(R.id.tv_chedan)
    TextView tv_chedan;

    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.rl_shengyin)
    RelativeLayout rlShengyin;

    @BindView(R.id.ll_order_type2_l1)
    LinearLayout llOrderType2L1;


    public static Distribute_Paying_Activity mActivivty;
    /**
     * 工单号
     */
    String sheetNo = "";
    /**
     * Set in onResume, so it is available to the submit branch and to success2(), which both read
     * the terminal from it.
     */
    private LocalDataStroage dataStroage = null;

    private AnimationDrawable animationDrawable;
    /**
     * 播放语音
     */
    private MyMediaPlayer1 myMediaPlayer;
    /**
     * Created on the first play tap and shut down in onDestroy; the single thread keeps player
     * start calls off the UI thread and in order.
     */
    private ExecutorService mExecutorService;
    private File mAudioFile;

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Distribute_Paying_Activity");
        MobclickAgent.onPause(this);
    }

    /**
     * Reads the sheet number from the "SheetNo" extra, so launching this screen without extras
     * fails here; loading is left to onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetContentLayout(R.layout.activiry_distribute_paying);
        mActivivty = this;
        setTvTitle("工单详情");
        tvRightText.setText("修改");
        tvRightText.setVisibility(View.VISIBLE);
        sheetNo = getIntent().getExtras().getString("SheetNo");
        tvRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the bean loaded by success() and the sheet number to the edit screen; when
                // that screen closes, onResume runs again and reloads the order.
                Intent intent = new Intent(Distribute_Paying_Activity.this, DistributePayingModifyActivity.class);
                intent.putExtra("bean", mBean);
                intent.putExtra("sheetNo",sheetNo);
                startActivityForResult(intent, 0);
            }
        });
        // The receiver is built once here but registered in onResume and unregistered in
        // onDestroy.
        if (receiver == null) {
            receiver = new MyBroadcastReceiver();
        }
    }

    /**
     * Handles every clickable view through one switch on the view id; the four call cases share
     * the same permission flow keyed by the call field.
     */
    @Override
    @OnClick({R.id.iv_ditu, R.id.ll_gengduo, R.id.tv_pd_phone, R.id.tv_chedan, R.id.tv_shoukuan, R.id.tv_phone1, R.id.tv_phone2,R.id.tv_pbone,
            R.id.rl_shengyin})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_ditu:
                Bundle mBundleGD = new Bundle();
                mBundleGD.putString("latlng", mBean.getData().getLatlng());
                startActivity(this, GDActivity.class, mBundleGD, false);
                break;
            case R.id.ll_gengduo:
                // Flips the expanded flag first, so the branch below shows the state after this
                // tap: up icon with the block visible, or down icon with it gone.
                isMoreShown = !isMoreShown;
                if (isMoreShown) {
                    ivGengduo.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_shang));
                    llGone.setVisibility(View.VISIBLE);
                } else {
                    ivGengduo.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_xia));
                    llGone.setVisibility(View.GONE);
                }

                break;
            // The executor must exist before startPlay(), which submits to it; the frame animation
            // is taken from ivPlay after the resource is set so animationDrawable matches the
            // shown image.
            case R.id.rl_shengyin:
                //播放语音
                if (mExecutorService == null) {
                    mExecutorService = Executors.newSingleThreadExecutor();
                }
                ivPlay.setImageResource(R.drawable.frame_anim_play);
                animationDrawable = (AnimationDrawable) ivPlay.getDrawable();
                rlShengyin.setSelected(true);
                startPlay();
                break;
            // Cancelling only opens SheetCancelActivity with the sheet number after the user
            // confirms; the second button just dismisses the dialog.
            case R.id.tv_chedan:
                //开启弹框
                jixuAlertDialog = Utils.createDoubleBtnDialog(this,
                        null,
                        "如果不能继续完成服务并确认关闭订单，则点击“撤单”?",
                        "确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Bundle mBundle3 = new Bundle();
                                mBundle3.putString("SheetNo", sheetNo);
                                startActivity(Distribute_Paying_Activity.this, SheetCancelActivity.class, mBundle3, false);
                            }
                        },
                        "取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                jixuAlertDialog.dismiss();
                            }
                        });
                jixuAlertDialog.show();
                break;
            case R.id.tv_pbone:
                // The call field records which number was tapped so onRequestPermissionsResult can
                // place the same call once permission is granted.
                call=3;
                // Before API 23 the permission is granted at install, so the call is placed
                // directly; from 23 on it is requested at runtime when not yet granted.
                if(Build.VERSION.SDK_INT >= 23) {
                    if (ContextCompat.checkSelfPermission(Distribute_Paying_Activity.this,
                            mPermissionList[0]) != PackageManager.PERMISSION_GRANTED) {
                        //申请CALL_PHONE权限
                        ActivityCompat.requestPermissions(Distribute_Paying_Activity.this, mPermissionList,
                                0);
                    } else {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.CALL");
                            intent.setData(Uri.parse("tel:" + tvPbone.getText().toString()));
                            startActivity(intent);
                        }

                }else{
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.CALL");
                    intent.setData(Uri.parse("tel:" + tvPbone.getText().toString()));
                    startActivity(intent);
                }
                break;
            case R.id.tv_pd_phone:
                call=4;
                if(Build.VERSION.SDK_INT >= 23) {
                    if (ContextCompat.checkSelfPermission(Distribute_Paying_Activity.this,
                            mPermissionList[0]) != PackageManager.PERMISSION_GRANTED) {
                        //申请CALL_PHONE权限
                        ActivityCompat.requestPermissions(Distribute_Paying_Activity.this, mPermissionList,
                                0);
                    } else {
                        Intent i = new Intent();
                        i.setAction("android.intent.action.CALL");
                        i.setData(Uri.parse("tel:" + tvPdPhone.getText().toString()));
                        startActivity(i);
                    }

                }else{
                    Intent i = new Intent();
                    i.setAction("android.intent.action.CALL");
                    i.setData(Uri.parse("tel:" + tvPdPhone.getText().toString()));
                    startActivity(i);
                }

                break;
            case R.id.tv_phone1:
                call=1;
                if(Build.VERSION.SDK_INT >= 23) {
                    if (ContextCompat.checkSelfPermission(Distribute_Paying_Activity.this,
                            mPermissionList[0]) != PackageManager.PERMISSION_GRANTED) {
                        //申请CALL_PHONE权限
                        ActivityCompat.requestPermissions(Distribute_Paying_Activity.this, mPermissionList,
                                0);
                    } else {
                        call1();
                    }

                }else{
                call1();
                }

                break;
            case R.id.tv_phone2:
                call=2;
                if(Build.VERSION.SDK_INT >= 23) {
                    if (ContextCompat.checkSelfPermission(Distribute_Paying_Activity.this,
                            mPermissionList[0]) != PackageManager.PERMISSION_GRANTED) {
                        //申请CALL_PHONE权限
                        ActivityCompat.requestPermissions(Distribute_Paying_Activity.this, mPermissionList,
                                0);
                    } else {
                        call2();
                    }

                }else{
                    call2();
                }

                break;
            case R.id.tv_shoukuan:

                // Fees are read back from the on-screen text, so the values sent are those shown,
                // including any set by success().
                String serviceFee = tvServiceFee.getText().toString();
                String addFee = tvAddedFee.getText().toString();
                String suojiFee = tvSujuFee.getText().toString();
                String beizhu = tvBeizhu.getText().toString();
                // Empty added or lock fees are sent as "0"; the service fee has no such default.
                if (addFee.equals("")) {
                    addFee = "0";
                }
                if (suojiFee.equals("")) {
                    suojiFee = "0";
                }
                // Submission stops with a toast when MathUtils.sub of the service fee and lock fee
                // gives zero or less, so nothing reaches the presenter in that case.
                if(MathUtils.sub(""+serviceFee,""+suojiFee)<=0){
                    showToast("物料费要小于服务总价");
                    return;
                }
                // The completion time is sent as the current epoch time in milliseconds, written
                // as a decimal string.
                mPresenter.sheetComplete(dataStroage.getTerminal(null), sheetNo, serviceFee, addFee, suojiFee, System.currentTimeMillis() + "", beizhu);
                break;
        }
    }

    /**
     * Dials a fixed number; call2() works the same way with a different fixed number.
     */
    private void call1() {
        Intent i1 = new Intent();
        i1.setAction("android.intent.action.CALL");
        i1.setData(Uri.parse("tel:" + "4000000000"));
        startActivity(i1);
    }

    private void call2() {
        Intent i2 = new Intent();
        i2.setAction("android.intent.action.CALL");
        i2.setData(Uri.parse("tel:" + "96123"));
        startActivity(i2);
    }

    SheetBean2 mBean;

    /**
     * Runs on every return to the screen, so the order is reloaded each time, including after the
     * edit screen closes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("Distribute_Paying_Activity");
        MobclickAgent.onResume(this);
        dataStroage = LocalDataStroage.getInstance();
        mPresenter.sheetInfo(sheetNo);
        //注册广播
        IntentFilter filter = new IntentFilter();
        filter.addAction(LocalConstants.FINISH_ACTIVITY_PAY_FINISH);
        // Registers for the pay-finish action so another screen can close this one once payment is
        // done.
        registerReceiver(receiver, filter);

    }
    private MyBroadcastReceiver receiver;

    /**
     * Releases what this screen holds: the receiver, the media player and the executor.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        stopPlay();
        if (mExecutorService != null) {
            mExecutorService.shutdown();
            mExecutorService = null;
        }
        // The static reference is cleared only when it still points to this instance, so a newer
        // instance that already replaced it keeps its reference.
        if (mActivivty == this) {
            mActivivty = null;
        }

    }

    /**
     * Finishes the activity only for the pay-finish action; other intents are ignored.
     */
    public class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if (intent.getAction().equals(LocalConstants.FINISH_ACTIVITY_PAY_FINISH)) {
                    finish();
                }
            }
        }
    }

    String mediaPlayerUrl = "";
    public String custCityCode = "";
    /**
     * Receives the sheet details from the presenter and fills the screen; the kept bean, audio url
     * and city code are later used by the edit screen, the player and success2().
     */
    @Override
    public void success(Object o) {
        mBean = (SheetBean2) o;
        mediaPlayerUrl=mBean.getData().getShareAudiourl();
        custCityCode=mBean.getData().getCustAreaCode();
        // An empty audio url hides the voice-note row, so the play button cannot be reached
        // without something to play.
        if (mediaPlayerUrl.equals("")) {
            llOrderType2L1.setVisibility(View.GONE);

        } else {
            llOrderType2L1.setVisibility(View.VISIBLE);
        }
        tvName.setText(mBean.getData().getCustName() + ":");
        tvPbone.setText(mBean.getData().getCustTel());
        tvadrress.setText(mBean.getData().getCustAddr());
        tvTime.setText(mBean.getData().getVisitTime());
        tvType.setText(mBean.getData().getServType());

        // A service price of exactly "0" shows a fixed label instead of an amount; any other value
        // gets the currency unit appended.
        if(mBean.getData().getServPrice().equals("0")){
            tvMoney.setText("面议");
        }else{
            tvMoney.setText(mBean.getData().getServPrice() + "元");
        }

        tvSheetNo.setText(mBean.getData().getSheetNo());
        tvRemark.setText(mBean.getData().getRemark());
        tvServiceFee.setText(mBean.getData().getServiceFee());
        tvAddedFee.setText(mBean.getData().getAddedFee());
        tvSujuFee.setText(mBean.getData().getLockFee());

         // The total is the service fee plus the added fee; the lock fee is not part of it. For
         // example, a service fee of "120" and an added fee of "30" give 150. Empty text counts
         // as 0 and decimal text such as "12.5" is kept as a decimal.
         BigDecimal sfee = parseFee(mBean.getData().getServiceFee());
        BigDecimal afee = parseFee(mBean.getData().getAddedFee());
        BigDecimal lfee = parseFee(mBean.getData().getLockFee());
        BigDecimal zongjine = sfee.add(afee);
        // Zero prints as "0", other totals drop trailing zeros in plain notation, so "150.00"
        // shows as 150 and "12.50" as 12.5.
        tvZongjine.setText(zongjine.signum() == 0 ? "0" : zongjine.stripTrailingZeros().toPlainString());
        tvBeizhu.setText(mBean.getData().getStatusDesc());
        String location = mBean.getData().getLatlng();
        try {
            // The order location must be two comma-separated parts, latitude first, such as
            // "31.2,121.5"; anything else skips the distance.
            if (!TextUtils.isEmpty(location) && location.split(",").length == 2) {
                String lat = location.split(",")[0];//[0] 纬度lat 1 经度lng

                String lng = location.split(",")[1];
                String latlng = (String) SPUtil.get(this, LocalConstants.LATLNG, "");
                // The device location comes from preferences with an empty default; an empty or
                // single-part value makes index 1 throw, which the catch below absorbs, leaving
                // the distance text unchanged.
                String latNowTemp = latlng.split(",")[0];
                String lngNowTemp = latlng.split(",")[1];
                if (!TextUtils.isEmpty(latNowTemp) && !TextUtils.isEmpty(lngNowTemp)) {
                    double latUser = Double.valueOf(lat);
                    double lngUser = Double.valueOf(lng);
                    double latNow = Double.valueOf(latNowTemp);
                    double lngNow = Double.valueOf(lngNowTemp);
                    // A zero coordinate on either side is treated as unknown, so no distance is
                    // shown; non-numeric parts throw inside Double.valueOf and end in the catch.
                    if (latUser != 0 && lngUser != 0 && latNow != 0 && lngNow != 0) {
                        tvjuli.setText("距您" + AMapUtil.getDistance(latUser, lngUser, latNow, lngNow) + "公里");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Source "3" shows the dispatcher rows with name, commission rate and phone, for example a
        // rate of "20" gives the name followed by a 20 percent suffix; other sources hide both
        // rows.
        if(mBean.getData().getSource().equals("3")){
            llName.setVisibility(View.VISIBLE);
            llPhone.setVisibility(View.VISIBLE);
            tvJiedanName.setText("发单人:");
            tvJiedanPhone.setText("联系电话:");
            tvPdName.setText(mBean.getData().getShareEmpName()+"(提成"+mBean.getData().getShareRate()+"%)");
            tvPdPhone.setText(mBean.getData().getShareEmpTel());
        }else{
            llName.setVisibility(View.GONE);
            llPhone.setVisibility(View.GONE);

        }

    }

    /**
     * Empty or null text counts as zero; other text is trimmed and parsed exactly, so text that is
     * not a number makes the BigDecimal constructor throw.
     */
    private static BigDecimal parseFee(String fee) {
        return TextUtils.isEmpty(fee) ? BigDecimal.ZERO : new BigDecimal(fee.trim());
    }

    public void success2(Object o) {
        // This reads the total back from the screen, so it relies on success() having already
        // written it into tvZongjine. The value is then handed on as the account amount.
        String zongjie = tvZongjine.getText().toString();
        Bundle mBundle = new Bundle();
        mBundle.putString("SheetNo", sheetNo);
         mBundle.putString("no",dataStroage.getTerminal(null));
        mBundle.putString("account", "" + zongjie);
        mBundle.putString("custCityCode",custCityCode);
        // The total is passed as text, in the same format success() gave it, along with the
        // terminal, sheet number and city code.
        startActivity(this, OrderConfirmationActivity2.class, mBundle, true);
    }

    @Override
    public void failed(String msg) {
        showToast(msg);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * 开始播放
     */
    private void startPlay() {
        // The same tap both starts and stops: an idle or new player gets the url submitted to the
        // executor, a playing one is released through stopPlay().
        startAnimation();
        if (myMediaPlayer == null) {
            myMediaPlayer = new MyMediaPlayer1(mHandler);
        }
        // A player released by stopPlay() is set to null, so the next tap builds a fresh one bound
        // to mHandler.
        if (!myMediaPlayer.isPlaying()) {
            mExecutorService.submit(new Runnable() {
                @Override
                public void run() {
                    myMediaPlayer.startPlay(mediaPlayerUrl);
                }
            });
        } else {
            stopPlay();
        }
    }

    /**
     * Pauses, resets and releases the player in that order, then drops it so no released instance
     * is reused.
     */
    private void stopPlay() {
        if (myMediaPlayer != null) {
            myMediaPlayer.pause();
            myMediaPlayer.reset();
            myMediaPlayer.release();
            myMediaPlayer = null;
        }
    }

    /**
     * Loops the frame animation and starts it only when not already running, so repeated taps do
     * not restart it.
     */
    private void startAnimation() {
        if (animationDrawable != null && !animationDrawable.isRunning()) {
            animationDrawable.setOneShot(false);
            animationDrawable.start();
        }
    }

    /**
     * Leaves the drawable on frame index 2 before stopping, so the icon rests on that frame rather
     * than wherever the loop was.
     */
    private void stopAnimation() {
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.selectDrawable(2);
            animationDrawable.stop();
        }
    }

    private AlertDialog jixuAlertDialog;

    // 播放器回调：103 播放完成，104 播放异常，105 停止播放
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each player outcome clears the selected state of the voice row, shows a toast and
            // stops the animation, bringing the row back to idle.
            switch (msg.what) {
                case LocalConstants.PLAY_COMPLETION:
                    rlShengyin.setSelected(false);
                    showToast("播放完成");
                    stopAnimation();
                    break;
                case LocalConstants.PLAY_ERROR:
                    rlShengyin.setSelected(false);
                    showToast("播放发生异常");
                    stopAnimation();
                    break;
                case LocalConstants.PAUSE:
                    rlShengyin.setSelected(false);
                    showToast("停止播放");
                    stopAnimation();
                    break;

            }
            super.handleMessage(msg);
        }
    };

    /**
     * Matches the request code 0 passed to requestPermissions in the call branches, which is how
     * the result is routed back.
     */
    private final int CALL_PHONE_PERMISSION_REQUEST_CODE = 0;
    /**
     * Holds 1 to 4 for the two fixed numbers, the customer phone and the dispatcher phone; 0
     * before any call tap.
     */
    private int call;
    private String[] mPermissionList = new String[]{
            Manifest.permission.CALL_PHONE};
    /**
     * Places the pending call once the runtime permission is granted; the two phone-field cases
     * read the number from the screen at this moment.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CALL_PHONE_PERMISSION_REQUEST_CODE) {
            // Only the first result is checked because a single permission is requested.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if(call==1){
                    call1();
                }else if(call==2){
                    call2();
                }else if(call==3){
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.CALL");
                        intent.setData(Uri.parse("tel:" + tvPbone.getText().toString()));
                        startActivity(intent);

                }else if(call==4){
                    Intent i = new Intent();
                    i.setAction("android.intent.action.CALL");
                    i.setData(Uri.parse("tel:" + tvPdPhone.getText().toString()));
                    startActivity(i);
                }

            } else {
                // On denial, a dialog points the user to the app settings to grant the permission;
                // the pending call is not placed.
                new AppSettingsDialog.Builder(this)
                        .setRationale("没有该权限，此应用程序可能无法正常工作。打开应用设置的'权限管理'以修改应用权限")
                        .setTitle("必需权限")
                        .build().show();
            }
        }
    }


}
