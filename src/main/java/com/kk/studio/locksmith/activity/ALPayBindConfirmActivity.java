/*
 * Shows the name and payment account passed in as extras and submits them, together with the
 * stored phone number, through AlPayBindConfirmPresenter. On success it returns RESULT_OK with the
 * account under "aliAcountNo" and finishes; on failure it only shows a toast. The back control
 * asks for confirmation before leaving. The phone button places a service call, requesting
 * CALL_PHONE first on Android 6.0 and later.
 */
package com.kk.studio.locksmith.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.kk.studio.locksmith.R;
import com.kk.studio.locksmith.retrofit.bean.BaseSheetBean;
import com.kk.studio.locksmith.retrofit.presenter.AlPayBindConfirmPresenter;
import com.kk.studio.locksmith.storage.LocalDataStroage;
import com.kk.studio.locksmith.utils.DialogUtils;

import pub.devrel.easypermissions.AppSettingsDialog;

public class ALPayBindConfirmActivity extends BaseActivity_v2 {
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_account)
    TextView tvAccount;
    AlPayBindConfirmPresenter presenter = new AlPayBindConfirmPresenter(this);

    /**
     * Null or empty when the extra is absent, in which case bind refuses to submit.
     */
    private String name;
    private String account;
    private LocalDataStroage instance;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        SetContentLayout(R.layout.activity_alpay_confirm);
        setTvTitle("确认金额");
        if (getIntent() != null) {
            name = getIntent().getStringExtra("name");
            account = getIntent().getStringExtra("account");
        }
        if (!TextUtils.isEmpty(name)) {
            tvName.setText(name);
        }
        if (!TextUtils.isEmpty(account)) {
            tvAccount.setText(account);
        }
        instance = LocalDataStroage.getInstance();

        // Back goes through a confirmation dialog instead of finishing at once.
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                backPop();
            }
        });
    }

    /**
     * 退出弹窗
     */
    private void backPop() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_back_pay, null);
        TextView tv_confirm = (TextView) dialogView.findViewById(R.id.tv_confirm);
        TextView tv_cancel = (TextView) dialogView.findViewById(R.id.tv_cancel);
        final Dialog mDialog = DialogUtils.showDialog(this, dialogView, 0.8f, Gravity.CENTER, false);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick( View view ) {
                // Confirm finishes the activity and dismisses the dialog in the same click.
                ALPayBindConfirmActivity.this.finish();
                if (!( mDialog == null )) {
                    mDialog.dismiss();
                    mDialog.cancel();
                }
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick( View view ) {
                if (!( mDialog == null )) {
                    mDialog.dismiss();
                    mDialog.cancel();
                }
            }
        });
    }

    @OnClick({R.id.tv_alPay_Bind, R.id.tv_phone})
    @Override public void onViewClicked( View view ) {
        switch (view.getId()) {
            case R.id.tv_alPay_Bind:
                bind();
                break;

            case R.id.tv_phone: {
                // On Android 6.0 and later the permission is checked and requested if missing.
                // Earlier versions call directly, since the permission was granted at install.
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

    private final int CALL_PHONE_PERMISSION_REQUEST_CODE = 0x00;
    private String[] mPermissionList = {Manifest.permission.CALL_PHONE};

    private void call() {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.CALL");
        String phoneNum = "4000000000";
        intent.setData(Uri.parse("tel:" + phoneNum));
        startActivity(intent);
    }

    private void bind() {
        // The phone number comes from local storage; an empty one blocks submission with the
        // account-empty toast.
        String phoneNum = instance.getTerminal("");

        if (TextUtils.isEmpty(phoneNum)) {
            showToast("账号不能为空");
            return;
        }
        if (TextUtils.isEmpty(name)) {
            showToast("姓名不能为空");
            return;
        }
        if (TextUtils.isEmpty(account)) {
            showToast("支付宝账号不能为空");
            return;
        }
        // The argument order is phone, account, name; the presenter reports back through success
        // or failed.
        presenter.bindAliPay(phoneNum, account, name);
    }

    public void success( BaseSheetBean sheetBean ) {
        showToast("支付宝账号绑定成功");
        Intent data = new Intent();
        // A caller that started this screen for result receives the bound account under this key,
        // along with RESULT_OK.
        data.putExtra("aliAcountNo", account);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    public void failed( String msg ) {
        // The server text in msg is not shown; the toast is always the fixed failure message.
        showToast("支付宝账号绑定失败");
    }

    @Override public void onRequestPermissionsResult( int requestCode, @NonNull String[] permissions,
        @NonNull int[] grantResults ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case CALL_PHONE_PERMISSION_REQUEST_CODE: {
                // An empty result array counts as a denial and opens the prompt pointing to the
                // app's settings.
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
