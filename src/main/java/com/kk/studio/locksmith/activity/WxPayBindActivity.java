/*
 * Binds a payout account by SMS check, then moves to the QR step. A button starts a 60-second
 * countdown and asks WxPayBindPresenter for a code for the stored phone number. success keeps the
 * returned VerifyCodeBean, and bind compares the typed code with it locally before opening
 * WxPayBindConfirmActivity. When that activity returns RESULT_OK, this screen finishes as well.
 */
package com.kk.studio.locksmith.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.kk.studio.locksmith.R;
import com.kk.studio.locksmith.retrofit.bean.MineBean;
import com.kk.studio.locksmith.retrofit.bean.VerifyCodeBean;
import com.kk.studio.locksmith.retrofit.presenter.WxPayBindPresenter;
import com.kk.studio.locksmith.storage.LocalDataStroage;
import com.kk.studio.locksmith.utils.SoftKeyWindowUtils;

/**
 * 绑定微信页面
 */

public class WxPayBindActivity extends BaseActivity_v2 {

    @BindView(R.id.tv_phone_num)
    TextView tvPhone;
    @BindView(R.id.ed_verify_no)
    EditText edVerifyNo;
    @BindView(R.id.tv_verify)
    TextView tvVerify;
    @BindView(R.id.tv_wxPay_Bind)
    TextView tvWxPayBind;

    private String aliAcountNo;
    private LocalDataStroage instance;
    private VerifyCodeBean verifyCodeBean;
    WxPayBindPresenter presenter = new WxPayBindPresenter(this);
    private TimeCount time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetContentLayout(R.layout.activity_wxpay);
        setTvTitle("微信绑定");
        tvWxPayBind.setText("立即绑定");
        // A "model" extra whose apply account is set switches the title and button to the modify
        // wording.
        if (null != getIntent() && getIntent().getSerializableExtra("model") != null) {
            MineBean model = (MineBean) getIntent().getSerializableExtra("model");
            if (model != null && !TextUtils.isEmpty(model.getApplyAccount())) {
                setTvTitle("微信修改");
                tvWxPayBind.setText("修  改");
            }
        } else {
            setTvTitle("微信绑定");
            tvWxPayBind.setText("立即绑定");
        }

        // 60 seconds in total, one tick per second, driving the verify button through get.
        time = new TimeCount(60000, 1000);
        instance = LocalDataStroage.getInstance();
        initData();
    }

    private void initData() {
        String phone_no = instance.getTerminal("");
        if (!TextUtils.isEmpty(phone_no)) {
            tvPhone.setText(phone_no);
        }
        // Replaces the back action so the soft keyboard is hidden before finishing.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoftKeyWindowUtils.hideSoftKeyWindow(WxPayBindActivity.this);
                finish();
            }
        });
    }

    @Override
    @OnClick({R.id.tv_verify, R.id.tv_wxPay_Bind})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_verify:
                getVerifyCode();
                break;
            case R.id.tv_wxPay_Bind:
                bind();
                break;
        }
    }

    private void getVerifyCode() {
        String phoneNum = tvPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNum)) {
            showToast("手机号不能为空");
            return;
        }
        // The countdown starts before the request so the button is locked at once; failed resets
        // it if the request fails.
        time.start();
        presenter.getCode(phoneNum);
    }

    private void bind() {
        String phoneNum = tvPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNum)) {
            showToast("手机号不能为空");
            return;
        }

        String verifyCode = edVerifyNo.getText().toString().trim();


        if (TextUtils.isEmpty(verifyCode)) {
            showToast("验证码不能为空");
            return;
        }

        // Compares against the code the server returned, trimmed on both sides. No code received
        // yet counts as wrong.
        if (verifyCodeBean == null || verifyCodeBean.getValcode() == null || !verifyCodeBean.getValcode().trim().equals(verifyCode.trim())) {
            showToast("验证码错误");
            return;
        }

        Intent intent = new Intent(this, WxPayBindConfirmActivity.class);

        // Request code 0 is checked in onActivityResult.
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        tvRightText.setVisibility(View.GONE);
        // Stops the timer so ticks do not update views after the activity is destroyed.
        if (time != null) {
            time.cancel();
            time = null;
        }
    }

    /**
     * enabled=true shows the whole seconds left and locks the button. For example, 59000 ms
     * becomes "还剩59秒". false restores the retry state.
     */
    private void get(boolean enabled, long time) {
        if (enabled) {
            tvVerify.setText("还剩" + time / 1000 + "秒");
            tvVerify.setClickable(false);
            tvVerify.setBackgroundResource(R.drawable.bg_gray_cor2str1gray);
        } else {
            tvVerify.setText("重新获取");
            tvVerify.setClickable(true);
            tvVerify.setBackgroundResource(R.drawable.bg_blue_cor2str1blue);
        }
    }

    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onTick(long millisUntilFinished) {
            get(true, millisUntilFinished);
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            get(false, 0);
        }
    }

    public void success(Object o) {
        // Only flag 0, the verify-code request, stores a bean; other results are ignored.
        if (presenter.flag == 0) {
            verifyCodeBean = (VerifyCodeBean) o;
            showToast("验证码发送成功");
        }
    }

    public void failed(String msg) {
        // Cancels the countdown and re-enables the button at once so the user can retry.
        if (time != null) {
            time.cancel();
            get(false, 0);
        }
        if (!TextUtils.isEmpty(msg)) {
            showToast(msg);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == RESULT_OK) {
            finish();
        }
    }


}
