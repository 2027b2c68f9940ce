/*
 * Lets the user pay through one of two channels to confirm the name and account passed in by the
 * launching screen, then hands off to a confirmation screen. A click on a channel row disables
 * that row and asks the presenter for a charge, sending the stored terminal value, the account,
 * the name and the channel string. The presenter answers through success, which turns the bean's
 * order into JSON for Pingpp.createPayment and, two seconds later, re-enables both rows through
 * mHandler. The payment outcome returns in onActivityResult, and a "success" result opens the
 * confirm screen.
 */
package com.kk.studio.locksmith.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.kk.studio.locksmith.R;
import com.kk.studio.locksmith.retrofit.bean.PingPayBean;
import com.kk.studio.locksmith.retrofit.presenter.AlPayBindNextPresenter;
import com.kk.studio.locksmith.storage.LocalDataStroage;
import com.pingplusplus.android.Pingpp;

import pub.devrel.easypermissions.AppSettingsDialog;

/**
 * 支付对接
 */
public class ALPayBindNextActivity extends BaseActivity_v2 {


    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_account)
    TextView tvAccount;
    @BindView(R.id.ll_ali)
    LinearLayout llAli;
    @BindView(R.id.ll_wx)
    LinearLayout llWx;

    /**
     * Built with this activity as its view, so replies come back through success and failed below.
     */
    AlPayBindNextPresenter presenter = new AlPayBindNextPresenter(this);

    private String name;
    private String account;
    /**
     * Terminal value read from local storage in onCreate and sent as the first argument of every
     * charge request.
     */
    private String no;
    private LocalDataStroage instance;
    /**
     * Matched only in onRequestPermissionsResult. The 0 used in onActivityResult is the confirm
     * screen's request code and arrives in a different callback.
     */
    private final int CALL_PHONE_PERMISSION_REQUEST_CODE = 0;
    private String[] mPermissionList = {Manifest.permission.CALL_PHONE};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetContentLayout(R.layout.activity_alpay_next);

        setTvTitle("支付认证");

        // If the launching intent carries no extras, name and account stay null and the text views
        // keep their layout text.
        if (getIntent() != null) {
            name = this.getIntent().getStringExtra("name");
            account = this.getIntent().getStringExtra("account");
        }
        if (!TextUtils.isEmpty(name)) {
            tvName.setText(name);
        }
        if (!TextUtils.isEmpty(account)) {
            tvAccount.setText(account);
        }
        instance = LocalDataStroage.getInstance();
        no = instance.getTerminal("");

    }

    @Override
    @OnClick({R.id.ll_ali, R.id.ll_wx, R.id.tv_service_phone})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_ali:
                // The tapped row is highlighted and stops taking clicks, so repeated taps cannot
                // queue more charge requests until mHandler restores it.
                llAli.setBackgroundResource(R.drawable.bg_gray_cor2str1blue);
                llAli.setClickable(false);
                presenter.requestPing(no, account, name, "alipay");


                break;
            case R.id.ll_wx:
                llWx.setBackgroundResource(R.drawable.bg_gray_cor2str1blue);
                llWx.setClickable(false);
                presenter.requestPing(no, account, name, "wx");

                break;
            case R.id.tv_service_phone:
                //申请权限
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(this,
                            mPermissionList[0]) == PackageManager.PERMISSION_GRANTED) {
                        call();
                    } else requestPermissions(mPermissionList, CALL_PHONE_PERMISSION_REQUEST_CODE);
                } else {
                    call();
                }
                break;
        }
    }

    /**
     * 跳出电话界面
     */
    private void call() {
        Intent intent = new Intent();
        // ACTION_CALL dials straight away without a confirmation step, which is why CALL_PHONE
        // must be held first.
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + "4000000000"));
        startActivity(intent);
    }


    public void success(Object object) {
        // Queues message 1 for 2000 ms from now. handleMessage then restores both rows to
        // clickable with the white background.
        mHandler.sendEmptyMessageDelayed(1, 2 * 1000);
        PingPayBean obj = (PingPayBean) object;
        // The order arrives as an untyped object, so Gson re-serializes it into the JSON string
        // that createPayment accepts.
        Object order = obj.getOrder();
        Gson gson = new Gson();
        String data = gson.toJson(order);

        //支付
        Pingpp.createPayment(this, data);
    }

    /**
     * Created on the main thread, so handleMessage runs on the UI thread and can touch the views.
     * Only what == 1 is acted on.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                llAli.setClickable(true);
                llAli.setBackgroundResource(R.drawable.bg_whie_cor2str1blue);
                llWx.setClickable(true);
                llWx.setBackgroundResource(R.drawable.bg_whie_cor2str1blue);
            }
        }
    };

    public void failed(String msg) {
    }

    /*
    处理回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request code 0 is the confirm screen started below. An OK from it is passed back to this
        // activity's caller, and this screen closes.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
        //支付页面返回处理
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                // Any pay_result other than the four listed falls through every branch, and
                // nothing is shown.
                String result = data.getExtras().getString("pay_result");
        /* 处理返回值
         * "success" - payment succeed
         * "fail"    - payment failed
         * "cancel"  - user canceled
         * "invalid" - payment plugin not installed
         */
                String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                String extraMsg = data.getExtras().getString("extra_msg"); // 额外信息
                if (result.equals("success")) {
                    // Name and account are forwarded so the confirm screen shows the same values
                    // this screen received.
                    Intent intent = new Intent(this, ALPayBindConfirmActivity.class);
                    intent.putExtra("name", name);
                    intent.putExtra("account", account);
                    startActivityForResult(intent, 0);

                } else if (result.equals("fail")) {
                    showToast("支付失败");
                } else if (result.equals("cancel")) {
                    showToast("支付取消");
                } else if (result.equals("invalid")) {
                    showToast("未安装支付插件");
                }
            }

        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CALL_PHONE_PERMISSION_REQUEST_CODE) {
            // An empty grantResults, as happens when the request is interrupted, is treated as a
            // denial and leads to the settings dialog.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                call();
            } else {
                new AppSettingsDialog.Builder(this)
                        .setRationale("没有该权限，此应用程序可能无法正常工作。打开应用设置的'权限管理'以修改应用权限")
                        .setTitle("必需权限")
                        .build()
                        .show();
            }
        }
    }
}
