/*
 * Shows an incoming order as a dialog hosted in its own activity. onCreate reads the serialized
 * OrderListBean.ListBean from the "SHEET_BEAN" extra, and setupView shows a NewOrderDialog for it.
 * Dismissing that dialog cancels notification 1 and finishes the activity, so the activity lasts
 * only as long as the dialog. A missing extra or an empty sheet number finishes it at once.
 */
package com.kk.studio.locksmith.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.WindowManager;

import com.kk.studio.locksmith.R;
import com.kk.studio.locksmith.dialog.NewOrderDialog;
import com.kk.studio.locksmith.entity.OrderListBean;
import com.umeng.analytics.MobclickAgent;

public class NewOrderActivity extends AppCompatActivity {

    /**
     * Static handle on the running instance, set in onCreate. onDestroy clears it only if it still
     * points at this instance, so destroying an older instance does not wipe a newer one's
     * reference.
     */
    public static NewOrderActivity mActivity;
    NewOrderDialog newOrderDialog;
    Activity mContext;
    OrderListBean.ListBean bean;
    String SHEET_NO;
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("NewOrderActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Added before super.onCreate and setContentView so that the window is laid out with it
        // from the start.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN); // 在 setContentView 之前加入此行代码

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_order);
        mContext = this;
        mActivity = this;
        bindInfo();


    }


    @Override
    protected void onPause() {
        super.onPause();
        // Dismissing here fires the dismiss listener, which finishes the activity, so leaving the
        // screen closes the order popup.
        newOrderDialog.dismiss();
        MobclickAgent.onPageEnd("NewOrderActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        if (mActivity == this) {
            mActivity = null;
        }
        super.onDestroy();
    }


    private void setupView() {
        if(!TextUtils.isEmpty(bean.getSheetNo())){
            // Any dialog still showing is dismissed and dropped before a new one is built for the
            // current bean.
            if (newOrderDialog != null && newOrderDialog.isShowing()) {
                newOrderDialog.dismiss();
                newOrderDialog = null;
            }


            newOrderDialog = new NewOrderDialog(mContext, bean);
            newOrderDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    //清除通知
                    NotificationManager mNotificationManager = (NotificationManager) getSystemService

                            (NOTIFICATION_SERVICE);
                    // Clears the notification with id 1 before closing, so it does not outlive the
                    // dialog.
                    mNotificationManager.cancel(1);
                    finish();
                }

            });
            newOrderDialog.show();
        }else{
            finish();
        }

    }

    private void bindInfo() {
        Bundle bundle = getIntent().getExtras();
        // Without extras or the "SHEET_BEAN" key there is nothing to show, so the activity closes
        // without a dialog.
        if(bundle!=null&&bundle.containsKey("SHEET_BEAN")){
            bean = (OrderListBean.ListBean)bundle.getSerializable("SHEET_BEAN");
            setupView();
        }else{
            finish();
        }
    }
}
