/*
 * Reassigns an order to another phone number. onCreate reads the order's customer fields from the
 * launching intent's extras and shows them. The submit button sends the sheet number, the typed
 * phone, the current shareRate and the audio URL through PaiDanPresenter; success and failed show
 * the outcome, and success also closes the screen. shareRate can be changed in a dialog with two
 * percentage fields that fill each other in so they add up to 100. A phone number can be picked
 * from the phone book screen. An optional audio clip plays on a single-thread executor, and a
 * Handler turns player messages into UI updates; onPause and onDestroy stop the player.
 */
package com.kk.studio.locksmith.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.kk.studio.locksmith.R;
import com.kk.studio.locksmith.contacts.ContactModel;
import com.kk.studio.locksmith.exception.VftcApplication;
import com.kk.studio.locksmith.media.MyMediaPlayer1;
import com.kk.studio.locksmith.retrofit.bean.BaseSheetBean;
import com.kk.studio.locksmith.retrofit.bean.SheetBean2;
import com.kk.studio.locksmith.retrofit.presenter.PaiDanPresenter;
import com.kk.studio.locksmith.storage.LocalDataStroage;
import com.kk.studio.locksmith.utils.DialogUtils;
import com.kk.studio.locksmith.utils.LocalConstants;
import com.kk.studio.locksmith.utils.MathUtils;
import com.kk.studio.locksmith.utils.SPUtil;
import com.kk.studio.locksmith.utils.SoftKeyWindowUtils;
import com.kk.studio.locksmith.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ZhipaiActivity extends BaseActivity_v2 {
    @BindView(R.id.tv_name)
    TextView tvName;//客户姓名
    @BindView(R.id.tv_phone)
    TextView tvPhone;//客户电话
    @BindView(R.id.tv_addr)
    TextView tvAddr;//客户地址
    @BindView(R.id.tv_money)
    TextView tvMoney;//分成比例
    @BindView(R.id.tv_remark)
    TextView tvRemark;//备注
    @BindView(R.id.ed_phone)
    EditText edPhone;
    @BindView(R.id.rl_shengyin)
    RelativeLayout rlShengyin;
    @BindView(R.id.iv_shengyin)
    ImageView iv_shengyin;

    Bundle mBundle;
    ImageView pic;
    private AnimationDrawable animationDrawable;

    SheetBean2 mBean;

    private LocalDataStroage dataStroage;

    String no = "";
    String SheetNO = "";
    String CustName = "";
    String tCustTel = "";
    String CustAddr = "";
    String ServPrice = "";
    String Remark = "";//备注信息
    /**
     * The URL is read once from the extras and is only passed on, both to the player and to the
     * submit call.
     */
    String shareAudiourl;//音频地址
    /**
     * Starts as the value from the extras and is replaced when the percentage dialog is confirmed;
     * submit always sends its latest value.
     */
    String shareRate;//分成比例

    PaiDanPresenter mPresenter = new PaiDanPresenter(this);
    /**
     * Shared by both percentage watchers. It is true only while the first field's watcher runs,
     * which lets the second watcher tell an echo from a real user edit and so stops the fields
     * from rewriting each other without end.
     */
    boolean isFirstInput = false;

    private Dialog dialogPercent;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ZhipaiActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ZhipaiActivity");
        MobclickAgent.onPause(this);
        stopPlay();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetContentLayout(R.layout.activity_zhipai);
        setTvTitle("重新指派");

        // getExtras() and shareAudiourl must not be null, because both are dereferenced in this
        // method; the other keys may be missing, and their text views then show nothing.
        mBundle = getIntent().getExtras();
        SheetNO = mBundle.getString("SheetNo");
        CustName = mBundle.getString("CustName");
        tCustTel = mBundle.getString("tCustTel");
        CustAddr = mBundle.getString("CustAddr");
        ServPrice = mBundle.getString("ServPrice");
        Remark = mBundle.getString("Remark");
        shareRate = mBundle.getString("shareRate");
        shareAudiourl = mBundle.getString("shareAudiourl");


        tvName.setText(CustName);
        tvPhone.setText(tCustTel);
        tvAddr.setText(CustAddr);
        // An empty audio URL hides the whole play row, so the player can only be started when
        // there is a URL.
        if (shareAudiourl.equals("")) {
            rlShengyin.setVisibility(View.GONE);
        } else {
            rlShengyin.setVisibility(View.VISIBLE);
        }
        // shareRate holds a bare number, so "30" is shown as "30%".
        tvMoney.setText(shareRate + "%");
        tvRemark.setText(Remark);


        TextView tv_tel_book = (TextView) findViewById(R.id.tv_tel_book);
        tv_tel_book.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The phone book is a JSON list kept in preferences. Here it is parsed only to
                // check that it has entries before the picker opens; a missing preference yields a
                // null list and shows the empty-book toast.
                String strJson = SPUtil.getStringPreference(VftcApplication.getInstance(), LocalConstants.APP_NAME, LocalConstants.PHONE_BOOK, null);
                List<ContactModel> phoneBookData = VftcApplication.getInstance().mGson.fromJson(strJson, new TypeToken<List<ContactModel>>() {
                }.getType());
                if (phoneBookData != null && phoneBookData.size() > 0) {
                    Intent intent = new Intent(ZhipaiActivity.this, PhoneBookActivity.class);
                    // Request code 0 is the one that onActivityResult checks for.
                    startActivityForResult(intent, 0);
                } else {
                    showToast("您的电话本是空的哟");
                }
            }
        });
        rlShengyin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The frame animation is set again on every tap, and getDrawable() must then
                // return an AnimationDrawable for the cast to work; startPlay depends on this
                // field already being set.
                iv_shengyin.setImageResource(R.drawable.frame_anim_play);
                animationDrawable = (AnimationDrawable) iv_shengyin.getDrawable();
                rlShengyin.setSelected(true);
                startPlay();
            }
        });

        mExecutorService = Executors.newSingleThreadExecutor();
    }

    @OnClick({R.id.tv_tijiao, R.id.ll_percentage})
    @Override
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.tv_tijiao:
                dataStroage = LocalDataStroage.getInstance();
                // The phone field's text is sent as typed, including when it is empty; the
                // terminal value comes from the LocalDataStroage singleton.
                mPresenter.PaiDan(dataStroage.getTerminal(null), SheetNO, edPhone.getText().toString(), shareRate, shareAudiourl);
                break;
            case R.id.ll_percentage:
                deduct();
                break;
        }
    }

    public void success(Object o) {
        // The result object must be a BaseSheetBean; its result info is shown as a toast before
        // the screen closes.
        BaseSheetBean mBean = (BaseSheetBean) o;
        showToast(mBean.getResultInfo());
        mActivity.finish();
    }

    public void failed(String msg) {
        showToast(msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the phone book's OK result is used. An empty or missing phoneNum clears the field,
        // and a null data intent leaves it as it was.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            if (data != null) {
                String phoneNum = data.getStringExtra("phoneNum");
                if (!TextUtils.isEmpty(phoneNum)) {
                    edPhone.setText(phoneNum);
                } else {
                    edPhone.setText("");
                }
            }
        }
    }

    /**
     * 设置提成百分比
     */
    private void deduct() {
        // A new dialog view and new watchers are built on each call, so no state from an earlier
        // dialog carries over except isFirstInput.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_percent, null);
        final EditText et_deduct1 = (EditText) view.findViewById(R.id.et_deduct1);
        final EditText et_deduct2 = (EditText) view.findViewById(R.id.et_deduct2);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        Utils.setSection(et_deduct1);
        Utils.setSection(et_deduct2);
        et_deduct1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // setText on the second field calls its watcher synchronously inside this method,
                // so the flag must be set before that write. afterTextChanged clears it again
                // afterwards.
                isFirstInput = true;
                if (!TextUtils.isEmpty(s)) {
                    // A value out of range clears this field. That clearing calls this watcher
                    // again with empty text, which also clears the second field.
                    if (MathUtils.string2DecimalInt(s.toString()) > 100 || MathUtils.string2DecimalInt(s.toString()) < 0) {
                        showToast("百分比在0-100之间,请重新填写");
                        et_deduct1.setText("");
                        return;
                    }

                    if (isFirstInput) {
                        // Example: typing 30 here sets the second field to 100 - 30 = 70.
                        int value = MathUtils.subReturnInt("100", s.toString());
                        et_deduct2.setText("" + value);
                    }
                } else {
                    if (isFirstInput) {
                        et_deduct2.setText("");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                isFirstInput = false;
            }
        });
        et_deduct2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    if (MathUtils.string2DecimalInt(s.toString()) > 100 || MathUtils.string2DecimalInt(s.toString()) < 0) {
                        showToast("百分比在0-100之间,请重新填写");
                        et_deduct2.setText("");
                        return;
                    }
                    // This runs only for the user's own edits to this field. Example: typing 40
                    // sets the first field to 60; the first field's watcher then rewrites this
                    // field while the flag is true, so no further update comes back.
                    if (!isFirstInput) {
                        int value = MathUtils.subReturnInt("100", s.toString());
                        et_deduct1.setText("" + value);
                    }
                } else {
                    if (!isFirstInput) {
                        et_deduct1.setText("");
                    }

                }
                Utils.setSection(et_deduct2);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        dialogPercent = DialogUtils.showPercentDialog(this, view, true);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoftKeyWindowUtils.HideSoftKeyWindow(et_deduct1);
                String deduct_mine = et_deduct1.getText().toString().trim();

                // Only the first field is read; it becomes shareRate, and the second field serves
                // only as its displayed complement.
                if (TextUtils.isEmpty(deduct_mine)) {
                    showToast("请完善提成");
                    return;
                }
                shareRate = deduct_mine;
                tvMoney.setText((!TextUtils.isEmpty(deduct_mine)) ? deduct_mine + "%" : "");
                if (dialogPercent != null) {
                    dialogPercent.dismiss();
                    dialogPercent.cancel();
                }
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before the dialog is dismissed, on cancel as well as on
                // confirm.
                SoftKeyWindowUtils.HideSoftKeyWindow(et_deduct1);
                if (dialogPercent != null) {
                    dialogPercent.dismiss();
                    dialogPercent.cancel();
                }
            }
        });
    }

    private MyMediaPlayer1 myMediaPlayer;
    private ExecutorService mExecutorService;

    /**
     * 开始播放
     */
    private void startPlay() {
        // The animation starts before the play state is checked, so it also starts on a tap that
        // stops playback.
        startAnimation();
        if (myMediaPlayer == null) {
            myMediaPlayer = new MyMediaPlayer1(mHandler);
        }
        // A tap while the clip is playing stops and releases the player instead of restarting it;
        // the next tap creates a new player.
        if (!myMediaPlayer.isPlaying()) {
            mExecutorService.submit(new Runnable() {
                @Override
                public void run() {
                    // The audio is started on the executor thread, off the main thread; the player
                    // reports back through mHandler.
                    myMediaPlayer.startPlay(shareAudiourl);
                }
            });
        } else {
            stopPlay();
        }
    }

    /**
     * 停止播放
     */
    private void stopPlay() {
        // The field is set to null after release, so the next startPlay builds a new player and
        // never reuses a released one.
        if (myMediaPlayer != null) {
            myMediaPlayer.pause();
            myMediaPlayer.reset();
            myMediaPlayer.release();
            myMediaPlayer = null;
        }
    }

    private void startAnimation() {
        if (animationDrawable != null && !animationDrawable.isRunning()) {
            animationDrawable.setOneShot(false);
            animationDrawable.start();
        }
    }

    private void stopAnimation() {
        if (animationDrawable != null && animationDrawable.isRunning()) {
            // Frame index 2 is selected before the animation stops, so the icon comes to rest on a
            // fixed frame and not on whichever frame was showing.
            animationDrawable.selectDrawable(2);
            animationDrawable.stop();
        }
    }

    /**
     * The field is set when the activity is constructed, so the Handler is tied to the main looper
     * and can update views in handleMessage.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LocalConstants.PLAY_COMPLETION://播放完成
                    rlShengyin.setSelected(false);
                    showToast("播放完成");
                    stopAnimation();
                    break;
                case LocalConstants.PLAY_ERROR://播放发生异常
                    rlShengyin.setSelected(false);
                    showToast("播放发生异常");
                    stopAnimation();
                    break;
                case LocalConstants.PAUSE://停止播放
                    showToast("停止播放");
                    rlShengyin.setSelected(false);
                    stopAnimation();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopPlay();
        // Runs after the player is released; shutdownNow also interrupts a start-play task that is
        // still queued or running.
        mExecutorService.shutdownNow();
    }
}
