/*
 * Shows one work order, identified by the "SheetNo" intent extra, and lets the user accept it,
 * refuse it, open its map location or play its attached audio. onResume asks DistributePresenter
 * for the order's details; success casts the result to SheetBean2, chooses which rows to show and
 * fills the text views. Accepting goes through the presenter's updateStatus, and success2 then
 * opens the accepted-order screen. Audio plays through MyMediaPlayer1 on a single-thread executor.
 * The player reports back through mHandler, whose messages reset the play button and stop its
 * frame animation.
 */
package com.kk.studio.locksmith.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.kk.studio.locksmith.retrofit.bean.SheetBean2;
import com.kk.studio.locksmith.retrofit.presenter.DistributePresenter;
import com.kk.studio.locksmith.storage.LocalDataStroage;
import com.kk.studio.locksmith.utils.AMapUtil;
import com.kk.studio.locksmith.utils.LocalConstants;
import com.kk.studio.locksmith.utils.SPUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DistributeActivity extends BaseActivity_v2 {


    /**
     * Static handle to the live instance: set in onCreate and cleared in onDestroy.
     */
    public static DistributeActivity mActivity;
    private MyMediaPlayer1 myMediaPlayer;
    private File mAudioFile;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.tv_share_rate)
    TextView tvShareRate;
    @BindView(R.id.tv_share_rate2)
    TextView tvShareRate2;
    @BindView(R.id.tv_sheetNo)
    TextView tvSheetNo;
    @BindView(R.id.tv_sheetTime)
    TextView tvSheetTime;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_remark)
    TextView tvRemark;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_adrress)
    TextView tvAdrress;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_status_name)
    TextView tvStatusName;
    @BindView(R.id.tv_juli)
    TextView tv_juli;
    @BindView(R.id.ll_order_type2_l1)
    LinearLayout llOrderType2L1;
    @BindView(R.id.ll_order_type2_l2)
    LinearLayout llOrderType2L2;
    @BindView(R.id.ll_order_type2_l3)
    LinearLayout llOrderType2L3;
    @BindView(R.id.ll_order_type1_l1)
    LinearLayout llOrderType1L1;
    @BindView(R.id.ll_order_type1_l2)
    LinearLayout llOrderType1L2;
    @BindView(R.id.ll_order_type1_l3)
    LinearLayout llOrderType1L3;
    @BindView(R.id.ll_order_type1_l4)
    LinearLayout llOrderType1L4;
    @BindView(R.id.rl_shengyin)
    RelativeLayout rlShengyin;
    private AnimationDrawable animationDrawable;

    private LocalDataStroage dataStroage;

    /**
     * Built during field initialisation, so it already holds this activity before onCreate runs.
     */
    DistributePresenter mPresenter = new DistributePresenter(this);
    SheetBean2 mBean;
    /**
     * Empty until onCreate reads it from the intent; every presenter call and every bundle passed
     * to the next screen uses this value.
     */
    String sheetNo = "";
    private ExecutorService mExecutorService;
    /**
     * Filled by success from the order data; startPlay's background task reads it when it runs.
     */
    String mediaPlayerUrl = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetContentLayout(R.layout.activiry_distribute);
        setTvTitle("工单详情");
        mActivity = this;
        sheetNo = getIntent().getExtras().getString("SheetNo");
        dataStroage = LocalDataStroage.getInstance();
        Intent intent = new Intent(this, DistributeActivity.class);

    }


    @Override
    @OnClick({R.id.tv_judan, R.id.iv_ditu, R.id.rl_shengyin, R.id.tv_jiedan})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // 查看地图
            case R.id.iv_ditu:
                // mBean is null until success has run, so the map is not opened before the order
                // details arrive.
                if (mBean == null) {
                    break;
                }
                Bundle mBundleGD = new Bundle();
                mBundleGD.putString("latlng", mBean.getData().getLatlng());
                startActivity(this, GDActivity.class, mBundleGD, false);
                break;
            // 播放录音
            case R.id.rl_shengyin:
                // Returns when nothing has been loaded yet or the order has no audio URL, so
                // neither the animation nor the player is started.
                if (mBean == null || mBean.getData().getShareAudiourl().equals("")) {
                    return;
                }
                // Created on first use and reused, so plays run one at a time in order; onDestroy
                // shuts it down.
                if (mExecutorService == null) {
                    mExecutorService = Executors.newSingleThreadExecutor();
                }
                ivPlay.setImageResource(R.drawable.frame_anim_play);
                // The frame animation set just above is read back so startAnimation and
                // stopAnimation can control it.
                animationDrawable = (AnimationDrawable) ivPlay.getDrawable();
                rlShengyin.setSelected(true);
                startPlay();
                break;
            // 拒单
            case R.id.tv_judan:
                Bundle mBundle2 = new Bundle();
                mBundle2.putString("SheetNo", sheetNo);
                startActivity(this, SheetRefuseActivity.class, mBundle2, true);
                break;
            // 接单
            case R.id.tv_jiedan:
                // The current time is passed as a millisecond count turned into a string.
                mPresenter.updateStatus(dataStroage.getTerminal(null), sheetNo, GlobalConstants.SheetStatusCode.ACCEPT_SHEET, System.currentTimeMillis() + "", "接单");
                break;
        }
    }

    /**
     * 开启动画
     */
    private void startAnimation() {
        //检查动画是否可用，免得报空
        if (animationDrawable != null && !animationDrawable.isRunning()) {
            //开始动画
            animationDrawable.setOneShot(false);
            // Not one-shot, so the frames loop until stopAnimation is called.
            animationDrawable.start();
        }
    }

    /**
     * 停止动画
     */
    private void stopAnimation() {
        //检查动画是否可用，免得报空
        if (animationDrawable != null && animationDrawable.isRunning()) {
            //停止动画，并清除动画
            animationDrawable.selectDrawable(2);
            animationDrawable.stop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("DistributeActivity");
        MobclickAgent.onResume(this);
        // The fetch is placed in onResume, so the details reload each time the screen comes back
        // to the foreground.
        mPresenter.sheetInfo(sheetNo);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("DistributeActivity");
        MobclickAgent.onPause(this);
        // Playback is torn down whenever the screen leaves the foreground.
        stopPlay();
    }


    public void success(Object o) {
        mBean = (SheetBean2) o;
        mediaPlayerUrl = mBean.getData().getShareAudiourl();
        // Source "3" hides the four type1 rows and shows the type2 rows. The audio row shows only
        // when the URL is non-empty; any other source shows the type1 rows and hides all three
        // type2 rows.
        if (mBean.getData().getSource().equals("3")) {
            llOrderType1L1.setVisibility(View.GONE);
            llOrderType1L2.setVisibility(View.GONE);
            llOrderType1L3.setVisibility(View.GONE);
            llOrderType1L4.setVisibility(View.GONE);
            if(mediaPlayerUrl.equals("")){
                llOrderType2L1.setVisibility(View.GONE);
            }else{
                llOrderType2L1.setVisibility(View.VISIBLE);
            }
            llOrderType2L2.setVisibility(View.VISIBLE);
            llOrderType2L3.setVisibility(View.VISIBLE);
        } else {
            llOrderType1L1.setVisibility(View.VISIBLE);
            llOrderType1L2.setVisibility(View.VISIBLE);
            llOrderType1L3.setVisibility(View.VISIBLE);
            llOrderType1L4.setVisibility(View.VISIBLE);
            llOrderType2L1.setVisibility(View.GONE);
            llOrderType2L2.setVisibility(View.GONE);
            llOrderType2L3.setVisibility(View.GONE);
        }
        tvShareRate.setText(mBean.getData().getShareRate() + "%");
        // The two labels split 100 percent between them, e.g. a share rate of 30 shows "30%" and
        // "70%".
        tvShareRate2.setText((100 - mBean.getData().getShareRate()) + "%");
        tvSheetNo.setText(mBean.getData().getSheetNo());
        tvSheetTime.setText(mBean.getData().getVisitTime());
        tvName.setText(mBean.getData().getCustName());
        tvRemark.setText(mBean.getData().getRemark());
        tvType.setText(mBean.getData().getServType());
        tvAdrress.setText(mBean.getData().getCustAddr());
        // A price of exactly "0" shows "面议" in place of an amount; any other value gets "元"
        // appended.
        if (mBean.getData().getServPrice().equals("0")) {
            tvMoney.setText("面议");
        } else {
            tvMoney.setText(mBean.getData().getServPrice() + "元");
        }
        // Both the order location and the stored current location are expected as "lat,lng", e.g.
        // "31.2,121.4". The distance is shown only when both split into usable parts and all four
        // numbers are non-zero.
        String location = mBean.getData().getLatlng();
        try {
            if (!TextUtils.isEmpty(location)) {

                if (location.split(",").length == 2) {
                    String lat = location.split(",")[0];
                    String lng = location.split(",")[1];

                    // If no location is stored, "".split(",") yields one element, so index 1
                    // throws. The catch below absorbs that, and number-parse errors too, leaving
                    // tv_juli unchanged.
                    String latlng = (String) SPUtil.get(this, LocalConstants.LATLNG, "");
                    String latNowTemp = latlng.split(",")[0];
                    String lngNowTemp = latlng.split(",")[1];

                    if (!TextUtils.isEmpty(latNowTemp) && !TextUtils.isEmpty(lngNowTemp)) {
                        double latUser = Double.valueOf(lat);
                        double lngUser = Double.valueOf(lng);

                        double latNow = Double.valueOf(latNowTemp);
                        double lngNow = Double.valueOf(lngNowTemp);
                        // A zero coordinate on either side is treated as unknown and no distance
                        // is shown.
                        if (latUser != 0 && lngUser != 0 && latNow != 0 && lngNow != 0) {
                            tv_juli.setText("距您" + AMapUtil.getDistance(latUser, lngUser, latNow, lngNow) + "公里");
                        }

                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void success2(Object o) {
        Bundle mBundle = new Bundle();
        mBundle.putString("SheetNo", sheetNo);
        mBundle.putString("Status", GlobalConstants.SheetStatusCode.ACCEPT_SHEET);
        startActivity(this, Distribute_received_Activity.class, mBundle, true);

    }


    public void failed(String msg) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 如果在播放就结束播放
        mActivity = null;
        stopPlay();
        if (mExecutorService != null) {
            // shutdown lets an already submitted play task finish but accepts no new ones.
            mExecutorService.shutdown();
        }
    }

    /**
     * Created as a field while the activity is built on the main thread, so its messages run there
     * and may touch views. All three cases clear the button's selected state and stop the
     * animation; they differ only in the toast text.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 播放完成
                case LocalConstants.PLAY_COMPLETION:
                    rlShengyin.setSelected(false);
                    showToast("播放完成");
                    stopAnimation();
                    break;
                // 播放出错
                case LocalConstants.PLAY_ERROR:
                    rlShengyin.setSelected(false);
                    showToast("播放发生异常");
                    stopAnimation();
                    break;
                // 停止播放
                case LocalConstants.PAUSE:
                    rlShengyin.setSelected(false);
                    showToast("停止播放");
                    stopAnimation();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Acts as a toggle. When the player is not playing, playback of mediaPlayerUrl is queued on
     * the executor; otherwise the current player is torn down. The animation is started first in
     * both branches.
     */
    private  void startPlay(){
        startAnimation();
        if (myMediaPlayer == null) {
            myMediaPlayer = new MyMediaPlayer1(mHandler);
        }
        if(!myMediaPlayer.isPlaying()){
            // Playback runs on the single-thread executor, off the main thread. mExecutorService
            // is assigned in the rl_shengyin branch, so it is set before this runs.
            mExecutorService.submit(new Runnable() {
                @Override
                public void run() {
                    myMediaPlayer.startPlay(mediaPlayerUrl);
                }
            });
        }else{
            stopPlay();
        }

    }

    /**
     * Does nothing when no player exists. After a teardown the field is null, so the next
     * startPlay builds a fresh MyMediaPlayer1.
     */
    private  void stopPlay(){
        if (myMediaPlayer != null) {
            myMediaPlayer.pause();
            myMediaPlayer.reset();
            myMediaPlayer.release();
            myMediaPlayer = null;
        }
    }
}
