/*
 * Presents an incoming dispatch order as a dialog, even over the lock screen. onCreate sets the
 * window flags, then bindInfo reads the SHEET_* extras and setupView shows a RequestOrderDialog
 * built from them. Without SHEET_NO the activity simply finishes. Dismissing the dialog, including
 * through onPause, cancels notification 1 and finishes the activity.
 */
package com.kk.studio.locksmith.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.WindowManager;

import com.kk.studio.locksmith.R;
import com.kk.studio.locksmith.dialog.RequestOrderDialog;

/**
 * @description 请求派单
 */
public class RequestOrderActivity extends AppCompatActivity {

    /**
     * Set to the most recently created instance; nothing in this class clears it.
     */
    public static RequestOrderActivity instance;
    Context mContext;
    RequestOrderDialog requestOrderDialog;

    // extra
    String SHEET_NO;
    String SHEET_ADDRD;
    String SHEET_PRICE;
    String SHEET_DISTANCE;
    String SHEET_REMARK;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flags are added before super.onCreate so the window shows over the keyguard and
        // turns the screen on.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_order);
        instance = this;
        mContext = this;
        bindInfo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismissing fires the listener set in setupView, which cancels the notification and
        // finishes, so leaving this screen ends it.
        requestOrderDialog.dismiss();
    }

    private void setupView() {
        // A SHEET_NO key that is present but empty or null also ends in finish.
        if (!TextUtils.isEmpty(SHEET_NO)) {
            // Replaces any dialog already showing, so a repeated setup keeps only one.
            if (requestOrderDialog != null && requestOrderDialog.isShowing()) {
                requestOrderDialog.dismiss();
                requestOrderDialog = null;
            }
            requestOrderDialog = new RequestOrderDialog(mContext, SHEET_NO, SHEET_ADDRD, SHEET_PRICE, SHEET_DISTANCE, SHEET_REMARK);
            requestOrderDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    nm.cancel(1);
                    finish();
                }
            });
            requestOrderDialog.show();
        } else {
            finish();
        }
    }

    /**
     * 绑定信息
     */
    private void bindInfo() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("SHEET_NO")) {
            SHEET_NO = bundle.getString("SHEET_NO");
            // The address is read from the SHEET_CUSTADDR extra.
            SHEET_ADDRD = bundle.getString("SHEET_CUSTADDR");
            SHEET_PRICE = bundle.getString("SHEET_PRICE");
            SHEET_DISTANCE = bundle.getString("SHEET_DISTANCE");
            SHEET_REMARK = bundle.getString("SHEET_REMARK");
            setupView();
        } else {
            finish();
        }
    }
}
