/*
 * Shows one work order's details and offers actions that depend on how the screen was opened ("f1"
 * or "f2" in the intent) and on the status the server returns. onCreate reads the order number and
 * origin and sets the first visibility; onResume shows a loading indicator and asks the presenter
 * for the order each time the screen returns, and success fills every view, computes the total and
 * distance, then calls PayCallBack. success2 stores the declaration number that the submit button
 * needs. Audio plays on a single-thread executor, and mHandler resets the play row and its frame
 * animation. Dialing needs CALL_PHONE, and the call field records which number to dial once
 * permission is granted.
 */
package com.kk.studio.locksmith.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.kk.studio.locksmith.resource.GlobalConstants;
import com.kk.studio.locksmith.retrofit.IView;
import com.kk.studio.locksmith.retrofit.bean.PaidSheetBean;
import com.kk.studio.locksmith.retrofit.bean.SheetBean2;
import com.kk.studio.locksmith.retrofit.presenter.SheetInfoPresenter;
import com.kk.studio.locksmith.storage.LocalDataStroage;
import com.kk.studio.locksmith.utils.AMapUtil;
import com.kk.studio.locksmith.utils.LocalConstants;
import com.kk.studio.locksmith.utils.SPUtil;
import com.kk.studio.locksmith.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.math.BigDecimal;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import pub.devrel.easypermissions.AppSettingsDialog;

public class Distribute_Over_Activity extends BaseActivity_v2 implements IView {
    @BindView(R.id.iv_gengduo)
    ImageView ivGengduo;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_adrress)
    TextView tvAdrress;
    @BindView(R.id.tv_sheetTime)
    TextView tvSheetTime;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_sheetNo)
    TextView tvSheetNo;
    @BindView(R.id.tv_tijiao)
    TextView tv_tijiao;
    @BindView(R.id.tv_kaiqi)
    TextView tv_kaiqi;
    @BindView(R.id.tv_zongjine)
    TextView tvZongjine;
    @BindView(R.id.tv_pd_name)
    TextView tvPdName;
    @BindView(R.id.tv_pd_phone)
    TextView tvPdPhone;
    @BindView(R.id.tv_beizhu)
    TextView tvBeizhu;
    @BindView(R.id.tv_sheet_status)
    TextView tv_sheet_status;
    @BindView(R.id.tv_tijiao2)
    TextView tv_tijiao2;
    @BindView(R.id.tv_zhipai)
    TextView tv_zhipai;
    @BindView(R.id.ll_phone)
    LinearLayout llPhone;
    @BindView(R.id.ll_name)
    LinearLayout llName;
    @BindView(R.id.ll_gone)
    LinearLayout llGone;
    @BindView(R.id.ll_fp)
    LinearLayout llFp;
    @BindView(R.id.iv_play)
    ImageView iv_play;
    @BindView(R.id.rl_shengyin)
    RelativeLayout rlShengyin;
    @BindView(R.id.tv_juli)
    TextView tvJuli;
    @BindView(R.id.tv_server_price)
    TextView tvServerPrice;
    @BindView(R.id.tv_addFee)
    TextView tvAddFee;
    @BindView(R.id.tv_remark)
    TextView tvRemark;
    @BindView(R.id.tv_lockFee)
    TextView tv_lockFee;
    @BindView(R.id.tv_jiedan_name)
    TextView tvJiedanName;
    @BindView(R.id.tv_jiedan_phone)
    TextView tvJiedanPhone;
    /**
     * Static handle to the live instance, set in onCreate and cleared in onDestroy only when it
     * still points at the instance being destroyed.
     */
    public static Distribute_Over_Activity mActivity;
    /**
     * Built with this activity as its IView, so the presenter's results come back through success
     * and failed.
     */
    SheetInfoPresenter mPresenter = new SheetInfoPresenter(this);
    private LocalDataStroage dataStroage;
    /**
     * Tracks whether the extra-details section ll_gone is expanded; it flips on each tap of
     * ll_gengduo.
     */
    boolean isMoreShown = false;
    /**
     * Starts as the number from the intent and is replaced by the server's value in success; it is
     * used for reloads, status updates and the screens started from here.
     */
    String sheetNo = "";
    String from = "";
    /**
     * Declaration number stored by success2; it stays empty until then, and the submit button
     * refuses to continue while it is empty.
     */
    String no="";
    String getSheetNo="";
    /**
     * Service fee from the last loaded order, passed to InvoiceActivity.
     */
    String money="";

    private ExecutorService mExecutorService;
    private MyMediaPlayer1 myMediaPlayer;
    private File mAudioFile;
    private AnimationDrawable animationDrawable;
    /**
     * Audio link from the order; an empty value hides the sound row and makes its tap do nothing.
     */
    String mediaPlayerUrl = "";


    /**
     * Last loaded order; the map and assign buttons read it.
     */
    SheetBean2 mBean;
    private AlertDialog jixuAlertDialog;
    private final int CALL_PHONE_PERMISSION_REQUEST_CODE=0;
    private String[] mPermissionList = {Manifest.permission.CALL_PHONE};
    /**
     * Which number the pending permission request should dial: 1 is the customer phone, 2 is the
     * number shown in tvPdPhone.
     */
    private int call;
    /**
     * Area code of the customer, forwarded to QRActivity.
     */
    String custCityCode ="";

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Distribute_Over_Activity");
        MobclickAgent.onPause(this);
        // Stops and releases any audio when the screen leaves the foreground.
        stopPlay();

    }

    @Override
    public void onDestroy() {
        // The identity check keeps a newer instance's reference when an older instance is
        // destroyed after it.
        if (mActivity == this) {
            mActivity = null;
        }
        // The executor exists only after the first play tap, so it may still be null here.
        if (mExecutorService != null) {
            mExecutorService.shutdown();
        }
        super.onDestroy();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SetContentLayout(R.layout.activiry_over_received);
        setTvTitle("工单详情");
        mActivity = this;
        // The intent must carry extras, and "from" must be non-null because equals is called on it
        // below.
        sheetNo = getIntent().getExtras().getString("SheetNo");
        from = getIntent().getExtras().getString("from");


         // With "f1" the submit and invoice controls are shown and the name/phone rows and assign
         // button are hidden; any other value does the reverse, except that the assign button
         // keeps its layout state until success decides.
         if(from.equals("f1")){
            tv_sheet_status.setText(getIntent().getExtras().getString("status"));
            tv_tijiao.setVisibility(View.VISIBLE);
            llFp.setVisibility(View.VISIBLE);
            llName.setVisibility(View.GONE);
            llPhone.setVisibility(View.GONE);
            tv_zhipai.setVisibility(View.GONE);
        }else{

            tv_sheet_status.setText(getIntent().getExtras().getString("status"));
            tv_tijiao.setVisibility(View.GONE);
            llFp.setVisibility(View.GONE);
            llName.setVisibility(View.VISIBLE);
            llPhone.setVisibility(View.VISIBLE);

        }




    }



    @Override
    @OnClick({R.id.ll_gengduo, R.id.tv_pd_phone, R.id.tv_phone,
            R.id.iv_ditu, R.id.tv_tijiao, R.id.tv_kaiqi, R.id.tv_tijiao2,R.id.tv_zhipai,R.id.rl_shengyin})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_gengduo:
                // Each tap flips the section and swaps the arrow icon to match.
                isMoreShown = !isMoreShown;
                if (isMoreShown) {
                    ivGengduo.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_shang));
                    llGone.setVisibility(View.VISIBLE);

                } else {
                    ivGengduo.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_xia));
                    llGone.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_pd_phone:
                call = 2;
                // From API 23 on, CALL_PHONE is checked at runtime; below that, the permission
                // granted at install lets the call start directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int checkstatus1 = ContextCompat.checkSelfPermission(this, mPermissionList[0]);
                    if (checkstatus1 == PackageManager.PERMISSION_GRANTED) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.CALL");
                        intent.setData(Uri.parse("tel:" + tvPdPhone.getText().toString()));
                        startActivity(intent);
                    } else {
                        requestPermissions(mPermissionList, CALL_PHONE_PERMISSION_REQUEST_CODE);//第一次会弹出一个dialog，第二次会直接执行 onRequestPermissionsResult() 方法
                    }
                } else {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.CALL");
                    intent.setData(Uri.parse("tel:" + tvPdPhone.getText().toString()));
                    startActivity(intent);
                }

                break;
            case R.id.tv_phone:
                call = 1;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int checkstatus = ContextCompat.checkSelfPermission(this, mPermissionList[0]);
                    if (checkstatus == PackageManager.PERMISSION_GRANTED) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.CALL");
                        intent.setData(Uri.parse("tel:" + tvPhone.getText().toString()));
                        startActivity(intent);
                    } else {
                        requestPermissions(mPermissionList, CALL_PHONE_PERMISSION_REQUEST_CODE);//第一次会弹出一个dialog，第二次会直接执行 onRequestPermissionsResult() 方法
                    }
                } else {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.CALL");
                    intent.setData(Uri.parse("tel:" + tvPhone.getText().toString()));
                    startActivity(intent);
                }
                break;
            case R.id.iv_ditu:
                Bundle mBundleGD = new Bundle();
                // Uses the coordinates of the order loaded last by success.
                mBundleGD.putString("latlng",mBean.getData().getLatlng());
                startActivity(this, GDActivity.class, mBundleGD, false);
                break;
            case R.id.tv_tijiao:
                // An empty number means no declaration number has been stored yet, so the user is
                // asked to check the network and nothing opens.
                if(no==null||no.equals("")){
                    showToast("请检查网络");
                    return ;
                }
                Intent intent = new Intent(this, QRActivity.class);
                intent.putExtra("no", no);
                intent.putExtra("flag", "1");
                intent.putExtra("custCityCode", custCityCode);
                intent.putExtra("sheetNo", sheetNo);
                startActivity(intent);
                break;
            case R.id.tv_kaiqi:
                // Confirming sends an update with ACCEPT_SHEET and the current time in
                // milliseconds as text; cancelling only dismisses the dialog.
                jixuAlertDialog = Utils.createDoubleBtnDialog(Distribute_Over_Activity.this, null, "如果不能继续完成服务并确认关闭订单，则点击“撤单”?", "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dataStroage = LocalDataStroage.getInstance();
                        mPresenter.updateStatus(dataStroage.getTerminal(null), sheetNo, GlobalConstants.SheetStatusCode.ACCEPT_SHEET, System.currentTimeMillis() + "", "接单");
                    }
                }, "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        jixuAlertDialog.dismiss();
                    }
                });
                jixuAlertDialog.show();

                break;
            case R.id.tv_tijiao2:
                Intent intents = new Intent(this, InvoiceActivity.class);
                intents.putExtra("sheetNo", sheetNo);
                intents.putExtra("money", money);
                startActivity(intents);
                break;
            case R.id.tv_zhipai:


                Bundle mBundle = new Bundle();
                mBundle.putString("SheetNo",mBean.getData().getSheetNo());
                mBundle.putString("CustName",mBean.getData().getCustName());
                mBundle.putString("tCustTel",mBean.getData().getCustTel());
                mBundle.putString("CustAddr",mBean.getData().getCustAddr());
                mBundle.putString("ServPrice",mBean.getData().getServPrice());
                mBundle.putString("Remark",mBean.getData().getRemark());
                // The share rate and audio link are turned into strings by appending an empty
                // string.
                mBundle.putString("shareRate",mBean.getData().getShareRate()+"");
                mBundle.putString("shareAudiourl",mBean.getData().getShareAudiourl()+"");
                startActivity(this,ZhipaiActivity.class, mBundle,true);

                break;
            case R.id.rl_shengyin:
                // Without an audio link the tap is ignored.
                if (mediaPlayerUrl.equals("")) {

                    return;
                }
                // One executor is created lazily and reused for every later play, so playback
                // requests run one at a time.
                if (mExecutorService == null) {
                    mExecutorService = Executors.newSingleThreadExecutor();
                }
                // The frame-animation resource must be set before reading the drawable back, so
                // that startAnimation and stopAnimation control this image.
                iv_play.setImageResource(R.drawable.frame_anim_play);
                animationDrawable = (AnimationDrawable) iv_play.getDrawable();
                rlShengyin.setSelected(true);
                startPlay();
                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();


        MobclickAgent.onPageStart("Distribute_Over_Activity");
        MobclickAgent.onResume(this);
        // Reloading on every resume refreshes the status after returning from the QR, invoice or
        // assign screens.
        showLonding();
        mPresenter.sheetInfo(sheetNo);


    }
    /**
     * Reports the restarted order and opens Distribute_received_Activity with the order number and
     * ACCEPT_SHEET status.
     */
    public void success3(Object o) {
        showToast("服务重新开始成功！");
        Bundle mBundle = new Bundle();
        mBundle.putString("SheetNo",sheetNo);
        mBundle.putString("Status",GlobalConstants.SheetStatusCode.ACCEPT_SHEET);
        startActivity(this,Distribute_received_Activity.class, mBundle,true);
    }
    private static BigDecimal parseFee(String fee) {
        // Null or empty text counts as zero; other text is trimmed and parsed exactly, so text
        // that is not a number throws NumberFormatException.
        return TextUtils.isEmpty(fee) ? BigDecimal.ZERO : new BigDecimal(fee.trim());
    }

    public void success2(Object o) {
      // This local variable hides the mBean field and only supplies the declaration number.
      PaidSheetBean mBean = (PaidSheetBean) o;
      no = mBean.getDeclarationNo();

    }
    @Override
    public void success(Object o) {
        closeLonding();
        // The payment lookup is started here, before the order is read, so the declaration number
        // can arrive while the user reads the details.
        mPresenter.PayCallBack(sheetNo);
         mBean = (SheetBean2) o;

        money = mBean.getData().getServiceFee();
         // The order number is replaced with the value the server returns, so later reloads use
         // it.
         sheetNo=mBean.getData().getSheetNo();
         custCityCode = mBean.getData().getCustAreaCode();

        mediaPlayerUrl = mBean.getData().getShareAudiourl();

        // The audio link must be non-null here, because equals is called on it directly.
        if (mediaPlayerUrl.equals("")) {
            rlShengyin.setVisibility(View.GONE);
        } else {
            rlShengyin.setVisibility(View.VISIBLE);

        }

        tvPdName.setText(mBean.getData().getEmpName());
        tvPdPhone.setText(mBean.getData().getEmpTel());
        tvName.setText(mBean.getData().getCustName()+":");
        tvPhone.setText(mBean.getData().getCustTel());
        tvAdrress.setText(mBean.getData().getCustAddr());
        tvSheetTime.setText(mBean.getData().getVisitTime());
        tvType.setText(mBean.getData().getServType());
        // Only the exact text "0" shows the negotiable label; for example "0.00" does not match
        // and is shown as "0.00元".
        if(mBean.getData().getServPrice().equals("0")){
            tvMoney.setText("面议");
        }else{
            tvMoney.setText(mBean.getData().getServPrice() + "元");
        }
        tvSheetNo.setText(mBean.getData().getSheetNo());

        // When there is no remark, the remark view keeps its layout text.
        if (mBean.getData() == null || TextUtils.isEmpty(mBean.getData().getRemark())) {
        } else {
            tvRemark.setText(mBean.getData().getRemark());
        }
        tvServerPrice.setText(mBean.getData().getServiceFee());
        tvAddFee.setText(mBean.getData().getAddedFee());
        tvBeizhu.setText(mBean.getData().getStatusDesc());
        tv_lockFee.setText(mBean.getData().getLockFee());
        // For example, added fee "20" and service fee "80" give "总  金  额:    100元". Empty text
        // counts as 0 and decimal text such as "12.5" is kept as a decimal.
        BigDecimal zongjine  = parseFee(mBean.getData().getAddedFee()).add(parseFee( mBean.getData().getServiceFee()));
        // A zero total always prints "0"; other totals lose trailing zeros but are never put in
        // exponent form, so "80.00" plus "20.00" is 100.00, then 1E+2 after stripping, and
        // toPlainString prints "100".
        tvZongjine.setText("总  金  额:    " + (zongjine.signum() == 0 ? "0" : zongjine.stripTrailingZeros().toPlainString()) + "元");


        // The status decides which action controls appear: a refused order opened as "f2" offers
        // reassignment, an accepted one opened as "f1" offers submit and invoice, and a cancelled
        // one opened as "f1" swaps those for the reopen button.
        if (mBean.getData().getStatus().equals(GlobalConstants.SheetStatusCode.REFUSE_SHEET)) {

            if (from.equals("f2")){
                tv_zhipai.setVisibility(View.VISIBLE);
            }



        } else if (mBean.getData().getStatus().equals(GlobalConstants.SheetStatusCode.ACCEPT_SHEET)) {

            if (from.equals("f1")) {
                tv_tijiao.setVisibility(View.VISIBLE);
                llFp.setVisibility(View.VISIBLE);
            }
        } else if (mBean.getData().getStatus().equals(GlobalConstants.SheetStatusCode.CANCEL_SHEET)) {
            if (from.equals("f1")) {
                tv_tijiao.setVisibility(View.GONE);
                llFp.setVisibility(View.GONE);
                tv_kaiqi.setVisibility(View.VISIBLE);
            }

        } else if (mBean.getData().getStatus().equals("12")) {
            // For status "12" the manual result decides: empty or cancelled sets the status text
            // from manualText and hides submit and invoice, completed shows them, and failed hides
            // them.
            if (mBean.getData().getManualResult().equals("")) {
                tv_sheet_status.setText(GlobalConstants.SheetStatus.manualText[0]);
                if (from.equals("f1")) {
                    tv_tijiao.setVisibility(View.GONE);
                    llFp.setVisibility(View.GONE);
                }
            } else if (mBean.getData().getManualResult().equals(GlobalConstants.SheetStatusCode.COMPLETE_SHEET)) {
                if (from.equals("f1")) {
                    tv_tijiao.setVisibility(View.VISIBLE);
                    llFp.setVisibility(View.VISIBLE);
                }
            } else if (mBean.getData().getManualResult().equals(GlobalConstants.SheetStatusCode.CANCEL_SHEET)) {
                tv_sheet_status.setText(GlobalConstants.SheetStatus.manualText[2]);
                if (from.equals("f1")) {
                    tv_tijiao.setVisibility(View.GONE);
                    llFp.setVisibility(View.GONE);
                }
            } else if (mBean.getData().getManualResult().equals(GlobalConstants.SheetStatusCode.FAIL_SHEET)) {
                if (from.equals("f1")) {
                    tv_tijiao.setVisibility(View.GONE);
                    llFp.setVisibility(View.GONE);
                }
            }
        }
        String location = mBean.getData().getLatlng();
        try {
            //不等于2进行分割，会数组越界
            if (!TextUtils.isEmpty(location) && location.split(",").length == 2) {
                String lat = location.split(",")[0];
                String lng = location.split(",")[1];
                // The device's stored position is read as "lat,lng"; with nothing stored, the
                // value is empty, index 1 below throws, and the catch leaves the distance text
                // unchanged.
                String latlng = (String) SPUtil.get(Distribute_Over_Activity.this, LocalConstants.LATLNG, "");
                String latNowTemp = latlng.split(",")[0];
                String lngNowTemp = latlng.split(",")[1];
                if (!TextUtils.isEmpty(latNowTemp) && !TextUtils.isEmpty(lngNowTemp)) {
                    double latUser = Double.valueOf(lat);
                    double lngUser = Double.valueOf(lng);
                    double latNow = Double.valueOf(latNowTemp);
                    double lngNow = Double.valueOf(lngNowTemp);
                    // A coordinate of zero is treated as unknown, so no distance is shown.
                    if (latUser != 0 && lngUser != 0 && latNow != 0 && lngNow != 0) {
                        tvJuli.setText("距您" + AMapUtil.getDistance(latUser, lngUser, latNow, lngNow) + "公里");
                    }
                }
            }
        } catch (Exception e) {
            // Parse errors and index errors in either coordinate pair are caught here, so a bad
            // location never stops the rest of success from running.
            e.printStackTrace();
        }


        // For source "3" the commission is split: "f1" shows the sender with shareRate percent,
        // and "f2" shows the receiver with the rest, so a rate of 30 shows 30% on one side and 70%
        // on the other.
        if(mBean.getData().getSource().equals("3")&&from.equals("f1")){
            llName.setVisibility(View.VISIBLE);
            llPhone.setVisibility(View.VISIBLE);
            tvJiedanName.setText("发单人:");

            tvJiedanPhone.setText("联系电话:");
            tvPdName.setText(mBean.getData().getShareEmpName() + "(提成"+mBean.getData().getShareRate()+"%)");
            tvPdPhone.setText(mBean.getData().getShareEmpTel());
        }else if(mBean.getData().getSource().equals("3")&&from.equals("f2")){
            llName.setVisibility(View.VISIBLE);
            llPhone.setVisibility(View.VISIBLE);
            tvJiedanName.setText("接单人:");

            tvJiedanPhone.setText("联系电话:");
            tvPdName.setText(mBean.getData().getEmpName() + "(提成"+(100 - mBean.getData().getShareRate())+"%)");
            tvPdPhone.setText(mBean.getData().getEmpTel());
        }



        // When the invoice flag is "1" the invoice button is relabeled, greyed and made
        // non-clickable.
        if (mBean.getData().getIsInvoice().equals("1")) {
            tv_tijiao2.setText("已申请开据发票");
            tv_tijiao2.setClickable(false);
            tv_tijiao2.setBackgroundColor(getResources().getColor(R.color.color_d5d3d5));

        }
    }

    @Override
    public void failed(String msg) {
        closeLonding();
        // This one message is dropped without a toast; the loading indicator is still closed
        // first.
        if (msg.equals("工单暂未支付")){
            return;
        }
        showToast(msg);
    }






    /**
     * Created during field initialization on the thread that builds the activity, so its messages
     * run there; it is the handler passed to MyMediaPlayer1, and each of the three cases deselects
     * the row, shows a toast and stops the animation.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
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
     * The animation starts before the player state is checked, and the player is created lazily
     * because stopPlay sets it back to null.
     */
    private void startPlay() {
        startAnimation();
        if (myMediaPlayer == null) {
            myMediaPlayer = new MyMediaPlayer1(mHandler);
        }
        // A tap while audio is playing stops it; otherwise playback starts on the executor thread
        // rather than the calling thread.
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
     * The player is paused, reset, released and set to null in that order, so the next play builds
     * a fresh player.
     */
    private void stopPlay() {
        if (myMediaPlayer != null) {
            myMediaPlayer.pause();
            myMediaPlayer.reset();
            myMediaPlayer.release();
            myMediaPlayer = null;
        }
    }

    private void startAnimation() {
        if (animationDrawable != null && !animationDrawable.isRunning()) {
            // Setting one-shot to false makes the frames loop until stopAnimation is called.
            animationDrawable.setOneShot(false);
            animationDrawable.start();
        }
    }

    private void stopAnimation() {
        if (animationDrawable != null && animationDrawable.isRunning()) {
            // Before stopping, the drawable is left on the frame at index 2, so the animation must
            // have at least three frames.
            animationDrawable.selectDrawable(2);
            animationDrawable.stop();
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CALL_PHONE_PERMISSION_REQUEST_CODE) {
            // An empty result array is treated the same as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Dials whichever number was tapped before the request, using the number shown in
                // that view now.
                if(call==1){
                    //权限已被用户授权
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.CALL");
                    intent.setData(Uri.parse("tel:" + tvPhone.getText().toString()));
                    startActivity(intent);
                }else if(call==2){
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.CALL");
                    intent.setData(Uri.parse("tel:" + tvPdPhone.getText().toString()));
                    startActivity(intent);
                }


            } else {
                //没有获取到权限，弹出dialog，确认后跳转至该应用对应的设置界面
                new AppSettingsDialog.Builder(this)
                        .setRationale("没有该权限，此应用程序可能无法正常工作。打开应用设置的'权限管理'以修改应用权限")
                        .setTitle("必需权限")
                        .build()
                        .show();
            }
        }

    }
}
