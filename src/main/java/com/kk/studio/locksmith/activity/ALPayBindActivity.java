/*
 * Collects a payment account, the holder's name and a verification code sent to the locally stored
 * phone number. After a confirmation dialog, it starts ALPayBindNextActivity for result and
 * finishes once that returns RESULT_OK. The code is requested through AlPayBindPresenter, which
 * answers through success and failed; success keeps the returned code, and bind compares the typed
 * one against it before showing the dialog. A 60-second CountDownTimer locks the resend button
 * while a code is pending and is reset when the request fails or the activity is destroyed. The
 * service-phone button places a call, asking for CALL_PHONE first on Android 6.0 and later.
 */
package com.kk.studio.locksmith.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.kk.studio.locksmith.R;
import com.kk.studio.locksmith.retrofit.bean.MineBean;
import com.kk.studio.locksmith.retrofit.bean.VerifyCodeBean;
import com.kk.studio.locksmith.retrofit.presenter.AlPayBindPresenter;
import com.kk.studio.locksmith.storage.LocalDataStroage;
import com.kk.studio.locksmith.utils.DialogUtils;
import com.kk.studio.locksmith.utils.SoftKeyWindowUtils;
import com.kk.studio.locksmith.utils.Utils;

import pub.devrel.easypermissions.AppSettingsDialog;

public class ALPayBindActivity extends BaseActivity_v2 {

    @BindView(R.id.ed_cardNo)
    EditText edCardNo;
    @BindView(R.id.iv_clear1)
    ImageView ivClear1;
    @BindView(R.id.ed_name)
    EditText edName;
    @BindView(R.id.iv_clear2)
    ImageView ivClear2;
    @BindView(R.id.tv_phone_num)
    TextView tvPhone;
    @BindView(R.id.ed_verify_no)
    EditText edVerifyNo;
    @BindView(R.id.tv_verify)
    TextView tvVerify;
    @BindView(R.id.tv_alPay_Bind)
    TextView tvAlPayBind;
    /**
     * Built with this activity during field setup. Its flag field is read by success and failed,
     * and only flag 0 is handled as the code request.
     */
    AlPayBindPresenter presenter = new AlPayBindPresenter(this);

    private LocalDataStroage instance;
    private TimeCount time;
    /**
     * The code returned by the server for the last request. It stays null until one arrives, so
     * bind rejects any typed code before then.
     */
    private String valcode;
    private String aliAcountNo;


    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        SetContentLayout(R.layout.activity_alpay);
        // A model with a non-empty apply account switches the title and button to the editing
        // wording. Without one, the screen reads as a new binding.
        if (getIntent() != null && getIntent().getSerializableExtra("model") != null) {
            MineBean model = (MineBean)getIntent().getSerializableExtra("model");

            if (model != null && !TextUtils.isEmpty(model.getApplyAccount())) {
                setTvTitle("支付宝修改");
                tvAlPayBind.setText("修  改");
            } else {
                setTvTitle("支付宝绑定");
                tvAlPayBind.setText("下一步");
            }

        } else {
            setTvTitle("支付宝绑定");
            edCardNo.setText("");
            tvAlPayBind.setText("下一步");
        }
        Utils.setSection(edCardNo);
        // tvRightText belongs to the base activity; it is shown here and hidden again in
        // onDestroy.
        tvRightText.setVisibility(View.VISIBLE);
        tvRightText.setText("账号示例");
        tvRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                startActivity(ALPayBindActivity.this, UserExampleActivity.class, false);
            }
        });

        // Ticks once per second for 60 seconds; it is started only from getVerifyCode.
        time = new TimeCount(60000, 1000);//构造CountDownTimer对象
        instance = LocalDataStroage.getInstance();
        initData();
    }

    private void initData() {
        // The phone number comes from local storage rather than user input, and the code is sent
        // to it.
        String phone_no = instance.getTerminal("");
        if (!TextUtils.isEmpty(phone_no))
            tvPhone.setText(phone_no);
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoftKeyWindowUtils.hideSoftKeyWindow(ALPayBindActivity.this);
                finish();
            }
        });
    }

    @OnClick({R.id.iv_clear1, R.id.iv_clear2, R.id.tv_verify, R.id.tv_alPay_Bind,
        R.id.tv_service_phone})
    @Override public void onViewClicked( View view ) {
        switch (view.getId()) {
            case R.id.iv_clear1:
                edCardNo.setText("");
                break;

            case R.id.iv_clear2:
                edName.setText("");
                break;

            case R.id.tv_verify:
                getVerifyCode();
                break;

            case R.id.tv_alPay_Bind:
                bind();
                break;

            case R.id.tv_service_phone: {
                // Before Android 6.0 the permission is granted at install, so the call goes
                // straight out. Later versions check it and otherwise ask, with the answer handled
                // in onRequestPermissionsResult.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(this,
                        mPermissionList[0]) == PackageManager.PERMISSION_GRANTED) {
                        call();
                    } else {
                        requestPermissions(mPermissionList, CALL_PHONE_PERMISSION_REQUEST_CODE);
                    }
                } else {
                    call();
                }
                break;
            }
        }
    }

    /**
     * The request code passed to requestPermissions and matched in onRequestPermissionsResult;
     * mPermissionList[0] is the permission checked.
     */
    private final int CALL_PHONE_PERMISSION_REQUEST_CODE = 0x00;
    private String[] mPermissionList = {Manifest.permission.CALL_PHONE};

    private void call() {
        Intent intent = new Intent();
        // ACTION_CALL dials without the dialer's confirmation step, which is why CALL_PHONE is
        // required.
        intent.setAction("android.intent.action.CALL");
        String phoneNum = "4000000000";
        intent.setData(Uri.parse("tel:" + phoneNum));
        startActivity(intent);
    }

    /**
     * 显示确认收款
     */
    private void showConfirmPop() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_zfb_confirm, null);
        TextView tv_name = (TextView) dialogView.findViewById(R.id.tv_name);
        TextView tv_account = (TextView) dialogView.findViewById(R.id.tv_account);
        TextView tv_confirm = (TextView) dialogView.findViewById(R.id.tv_confirm);
        TextView tv_cancel = (TextView) dialogView.findViewById(R.id.tv_cancel);
        if (!TextUtils.isEmpty(edName.getText().toString().trim()))
            tv_name.setText(edName.getText().toString().trim());
        if (!TextUtils.isEmpty(edCardNo.getText().toString().trim()))
            tv_account.setText(edCardNo.getText().toString().trim());
        final Dialog mDialog = DialogUtils.showDialog(this, dialogView, 0.8f, Gravity.CENTER, false);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick( View view ) {
                Intent intent = new Intent(ALPayBindActivity.this, ALPayBindNextActivity.class);
                intent.putExtra("name", edName.getText().toString().trim());
                intent.putExtra("account", edCardNo.getText().toString().trim());
                // Request code 0 is what onActivityResult checks in order to close this screen
                // after the next step succeeds.
                startActivityForResult(intent, 0);

                if( !( mDialog == null ) ) {
                    mDialog.dismiss();
                    mDialog.cancel();
                }
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick( View view ) {
                if( !( mDialog == null ) ) {
                    mDialog.dismiss();
                    mDialog.cancel();
                }
            }
        });
    }

    /**
     * 获取验证码
     */
    private void getVerifyCode() {
        String phoneNum = tvPhone.getText().toString().trim();

        if (TextUtils.isEmpty(phoneNum)) {
            showToast("手机号不能为空");
            return;
        }
        // The countdown starts before the request so the button locks at once; failed undoes this
        // if the request fails.
        time.start();
        presenter.getCode(phoneNum);
    }

    /**
     * 下一步
     */
    private void bind() {
        String regex1 = "^[a-zA-Z0-9_.-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z0-9]{2,6}$";
        String regex2 = "^1[345678]\\d{9}$";
        aliAcountNo = edCardNo.getText().toString().trim();
        if (TextUtils.isEmpty(aliAcountNo)) {
            showToast("支付宝账号不能为空");
            return;
        }
        if (!(aliAcountNo.matches(regex1)) && !(aliAcountNo.matches(regex2))) {
            showToast("支付宝账号不正确,请重新填写");
            return;
        }
        String name = edName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showToast("姓名不能为空");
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
        // Checks run in field order and stop at the first failure, so only one toast shows. A null
        // valcode makes equals return false, which is reported as a wrong code.
        if (!(verifyCode.equals(valcode))) {
            showToast("验证码错误");
            return;
        }
        showConfirmPop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the countdown stops further ticks from updating views of a finished activity.
        tvRightText.setVisibility(View.GONE);
        if (time != null) {
            time.cancel();
            time = null;
        }
    }

    private class TimeCount extends CountDownTimer {
        public TimeCount( long millisInFuture, long countDownInterval ) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onTick( long millisUntilFinished ) {
            get(true, millisUntilFinished);
        }

        @Override
        public void onFinish() {
            get(false, 0);
        }
    }

    private void get( boolean obtain, long millisecond ) {
        if (obtain) {
            // For example, 59400 ms left shows 59, since integer division drops the remainder.
            tvVerify.setText("还剩" + millisecond / 1000 + "秒");
            // The button stays unclickable until onFinish, or a failed request, restores it
            // through get(false, 0).
            tvVerify.setClickable(false);
            tvVerify.setBackgroundResource(R.drawable.bg_gray_cor2str1gray);
        } else {
            tvVerify.setText("重新获取");
            tvVerify.setClickable(true);
            tvVerify.setBackgroundResource(R.drawable.bg_blue_cor2str1blue);
        }
    }

    public void success( Object result ) {
        // Only flag 0 results are read, as a VerifyCodeBean; any other result is ignored here.
        if (presenter.flag == 0) {
            VerifyCodeBean verifyCodeBean = (VerifyCodeBean)result;
            if (verifyCodeBean != null && verifyCodeBean.getValcode() != null) {
                valcode = verifyCodeBean.getValcode().trim();
            }
        }
    }

    public void failed( String msg ) {
        // A failed code request ends the countdown early so the user can ask again. Every failure
        // shows the message, whatever the flag.
        if (presenter.flag == 0 && time != null) {
            time.cancel();
            get(false, 0);
        }
        showToast(msg);
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK from the request-0 screen means binding is done, so this screen closes as
        // well.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override public void onRequestPermissionsResult( int requestCode, @NonNull String[] permissions,
        @NonNull int[] grantResults ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case CALL_PHONE_PERMISSION_REQUEST_CODE: {
                // An empty grantResults, as when the request is interrupted, counts as a denial
                // and opens the prompt pointing to the app's settings.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    call();
                } else {
                    new AppSettingsDialog.Builder(this).setRationale("没有该权限，此应用程序可能无法正常工作。" + "打开应用设置的'权限管理'以修改应用权限")
                        .setTitle("必需权限").build().show();
                }
                break;
            }
        }
    }
}
