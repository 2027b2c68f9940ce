/*
 * Screen for binding or changing a bank card: it collects a name, an ID number, a card number and
 * an SMS code for the stored phone number, checks them locally and passes them to
 * BankCardBindPresenter. The presenter reports back through success or failed, and its flag tells
 * which request finished: 0 is the code request, and any other value is treated as the bind. A
 * 60-second TimeCount locks the code button while it counts and is reset when the code request
 * fails or the screen is destroyed. A successful bind returns the card number to the caller with
 * RESULT_OK.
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
import com.kk.studio.locksmith.retrofit.presenter.BankCardBindPresenter;
import com.kk.studio.locksmith.storage.LocalDataStroage;
import com.kk.studio.locksmith.utils.SoftKeyWindowUtils;
import com.kk.studio.locksmith.utils.Utils;
import com.umeng.analytics.MobclickAgent;

/**
 * 银行卡绑定
 */
public class CardBankBindActivity extends BaseActivity_v2{


    /**
     * Kept as a field so success can return the card number that was submitted.
     */
    private  String bankAcountNo;
    @BindView(R.id.ed_name)
    EditText edName;
    @BindView(R.id.ed_cardNo)
    EditText edCardNo;
    @BindView(R.id.ed_bankNo)
    EditText edBankNo;
    @BindView(R.id.tv_phone_num)
    TextView tvPhone;
    @BindView(R.id.tv_request_code)
    TextView tvVerify;
    @BindView(R.id.ed_verify_no)
    EditText edVerifyNo;
    @BindView(R.id.tv_bankBind)
    TextView tvBankBind;

    private TimeCount time;
    private LocalDataStroage instance;
    /**
     * Built with this activity at field initialisation; the presenter calls back success and
     * failed.
     */
    BankCardBindPresenter presenter = new BankCardBindPresenter(this);

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("CardBankBindActivity"); //统计页面
        MobclickAgent.onResume(this);       //统计时长
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CardBankBindActivity");
        MobclickAgent.onPause(this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetContentLayout(R.layout.activity_card_bank);
        // A model with a non-empty bank account switches the screen to modify mode; no model means
        // a new bind and clears the card field.
        if (getIntent() != null) {
            MineBean model;
            model = (MineBean) getIntent().getSerializableExtra("model");
            if (model != null) {
                String bankAccount = model.getBankAccount();
                if (!TextUtils.isEmpty(bankAccount)) {//银行卡修改
                    setTvTitle("银行卡修改");
                    tvBankBind.setText("修  改");
                } else {
                    setTvTitle("银行卡绑定");
                    tvBankBind.setText("立即绑卡");
                }
            }else {
                //银行卡绑定
                setTvTitle("银行卡绑定");
                edBankNo.setText("");
                tvBankBind.setText("立即绑卡");
            }
        }
        Utils.setSection(edName);
        // 60000 ms in total, ticking every 1000 ms, which gives about sixty countdown updates.
        time  = new TimeCount(60000, 1000);// 构造CountDownTimer对象
        instance = LocalDataStroage.getInstance();
        initData();
    }
    private void initData() {
        // An empty default leaves the phone label unset, and getVerifyCode then refuses to send.
        String phone_no = instance.getTerminal("");
        if (!TextUtils.isEmpty(phone_no)) {
            tvPhone.setText(phone_no);
        }
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoftKeyWindowUtils.hideSoftKeyWindow(CardBankBindActivity.this);
                finish();
            }
        });
    }
    @Override
    @OnClick({R.id.tv_bankBind, R.id.tv_request_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_request_code: //获取验证码
                getVerifyCode();
                break;
            case R.id.tv_bankBind://绑定银行卡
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
        // The countdown starts before the request; failed resets it if the code request does not
        // succeed.
        time.start();
        presenter.getCode(phoneNum);
    }

    private void bind() {
        String name = edName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showToast("姓名不能为空");
            return;
        }
        String identityNo = edCardNo.getText().toString().trim();
        if (TextUtils.isEmpty(identityNo)) {
            showToast("身份证号不能为空");
            return;
        }
        // The ID number must have exactly 15 or 18 characters.
        if (identityNo.length() != 15 && identityNo.length() != 18) {
            showToast("您输入的身份证位数不正确，请重新输入");
            return;
        }
        bankAcountNo = edBankNo.getText().toString().trim();
        if (TextUtils.isEmpty(bankAcountNo)) {
            showToast("银行卡号不能为空");
            return;

        }
        // The card number must have 12 to 19 characters inclusive; for example 16 passes and 11 is
        // rejected.
        if (bankAcountNo.length() < 12 || bankAcountNo.length() > 19) {
            showToast("您输入的银行卡号位数不正确，请重新输入");
            return;
        }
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
        // Argument order is phone, code, card number, ID number and name.
        presenter.bindBankCard(phoneNum, verifyCode, bankAcountNo, identityNo, name);
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelled so no tick touches the views after the screen is gone.
        if (time!=null) {
            time.cancel();
            time = null;
        }
    }

    //定义 一个倒计时的内部类

    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onTick(long millisUntilFinished) {
            get(true, millisUntilFinished);// 计时过程显示
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            get(false, 0);
        }
    }
    private  void  get(boolean obtain,long timeUntil){
        if(obtain){
            // Integer division shows whole seconds; for example 59500 ms shows 59. The button
            // cannot be clicked while counting.
            tvVerify.setText("还剩"+timeUntil/1000+"秒");
            tvVerify.setClickable(false);
            tvVerify.setBackgroundResource(R.drawable.bg_gray_cor2str1gray);
        }else {
            // Re-enables the button once the countdown ends.
            tvVerify.setText("重新获取");
            tvVerify.setClickable(true);
            tvVerify.setBackgroundResource(R.drawable.bg_blue_cor2str1blue);
        }
    }
    public void success(Object result) {
        // Flag 0 means the code request succeeded; the screen stays open.
        if (presenter.flag == 0) {
            showToast("验证码发送成功");
        } else {
            SoftKeyWindowUtils.HideSoftKeyWindow(this, edVerifyNo);
            showToast("银行卡绑定成功");
            Intent data = new Intent();
            data.putExtra("bankAcountNo",bankAcountNo);
            // The caller reads the card number under the "bankAcountNo" key.
            setResult(RESULT_OK,data);
            finish();
        }
    }

    public void failed(String msg) {
        if (presenter.flag == 0) {
            // Stops the countdown and restores the button at once so the user can request another
            // code.
            if (time != null) {
                time.cancel();
            }
            get(false, 0);
            showToast("验证码发送失败");
            return;
        }
        // Any non-zero flag is treated as a failed bind.
        showToast("绑定失败，请核对您输入的信息是否正确");
    }

}
