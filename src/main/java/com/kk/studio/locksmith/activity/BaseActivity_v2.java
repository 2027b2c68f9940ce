/*
 * Second base activity, which wraps each screen's layout in a shared title-bar frame and offers
 * navigation, toast, connectivity and loading-dialog helpers. onCreate sets the frame layout and
 * registers MyReceiver for a re-login broadcast. Subclasses then call SetContentLayout, which
 * inflates their layout into the content area and only afterwards binds views with ButterKnife, so
 * the @BindView fields stay null until that call. When the broadcast arrives, MyReceiver shows a
 * dialog that cannot be cancelled and either sends the user to LoginActivity or ends the process.
 */
package com.kk.studio.locksmith.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.kk.studio.locksmith.R;
import com.kk.studio.locksmith.storage.LocalDataStroage;
import com.kk.studio.locksmith.utils.SoftKeyWindowUtils;
import com.kk.studio.locksmith.utils.WeiboDialogUtils;

public class BaseActivity_v2 extends AppCompatActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right_text)
    TextView tvRightText;
    @BindView(R.id.vi_right_icon)
    ImageView viRightIcon;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.ll_content)
    LinearLayout llContent;

    /**
     * Set to this in onCreate. The back handler uses it to finish the screen, and the same
     * activity is handed to MyReceiver.
     */
    public Activity mActivity;
    public Gson gson;
    /**
     * Non-null while the loading dialog is up. showLonding and closeLonding rely on it to keep at
     * most one dialog open at a time.
     */
    private Dialog mWeiboDialog;
    MyReceiver myReceiver;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity);
        mActivity = this;
        gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

        // The receiver stays registered for the whole life of the activity, from onCreate to
        // onDestroy, not only while the activity is in the foreground.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.kk.studio.locksmith.BaseLogin");
        myReceiver = new MyReceiver(mActivity);
        registerReceiver(myReceiver, filter);

    }

    @BindView(R.id.iv_back)
    ImageView ivBack;

    /**
     * 设置 title
     *
     * @param sTitle
     */
    public void setTvTitle(String sTitle) {
        // An empty title leaves the current text in place, while a null argument throws.
        if (!sTitle.isEmpty())
            tvTitle.setText(sTitle);
    }


    public static class MyReceiver extends BroadcastReceiver {
        /**
         * Non-null once the dialog has been built and never reset afterwards, so each receiver
         * instance shows its dialog at most once.
         */
        AlertDialog.Builder normalDialog = null;
        private LocalDataStroage dataStroage = null;
        public Activity mActivity;

        public MyReceiver(Activity mActivity) {

            this.mActivity = mActivity;

        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The storage is fetched before the dialog is shown because the confirm button uses
            // it.
            dataStroage = LocalDataStroage.getInstance();
            showNormalDialog();
        }

        private void showNormalDialog() {

            if (normalDialog != null)
                return;
            normalDialog = new AlertDialog.Builder(mActivity);
            normalDialog.setIcon(R.drawable.icon);
            normalDialog.setTitle("用户权限过期请重新登录");
            normalDialog.setMessage("是否重新登录？");
            normalDialog.setCancelable(false);
            normalDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Clears the signed-in flag, closes the main screen if it exists, then opens
                    // LoginActivity and finishes the screen that owns this receiver.
                    dataStroage.setIsSign(false);
                    if (MainActivity.mActivity != null)
                        MainActivity.mActivity.finish();

                    Intent mIntent = new Intent(mActivity, LoginActivity.class);
                    mActivity.startActivity(mIntent);
                    mActivity.finish();
                }
            });
            normalDialog.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Closes the main and current screens, then kills this process and exits the
                    // VM, so nothing after these calls runs.
                    if (MainActivity.mActivity != null)
                        MainActivity.mActivity.finish();
                    mActivity.finish();
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                }
            });
            // 显示
            normalDialog.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void SetContentLayout(int layouId) {
        LinearLayout mDrawerLayout = (LinearLayout) this.findViewById(R.id.ll_content);

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        // Inflated with no parent, then added to the ll_content container at full width and
        // height.
        View v = inflater.inflate(layouId, null);
        if (v != null) {
            mDrawerLayout.addView(v, params);
        }

        // Binding after the inflate lets the views in the subclass layout be bound too.
        ButterKnife.bind(this);

        // Set after ButterKnife.bind, so this listener replaces the one @OnClick attached to
        // rl_back. It hides the soft keyboard, then finishes.
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoftKeyWindowUtils.hideSoftKeyWindow(BaseActivity_v2.this);
                mActivity.finish();
            }
        });
    }

    /*
     * 判断是否连接互联网
     */
    public boolean isConnectInternet() {
        // Returns false when there is no active network or the network reports itself unavailable,
        // and shows a toast whenever it returns false.
        boolean isConnnect = false;
        ConnectivityManager conManager =
                (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
        if (networkInfo != null)
            isConnnect = networkInfo.isAvailable();

        if (!isConnnect)
            showToast("请检查您的网络设置....");
        return isConnnect;
    }

    /*
     * 弹出Toast
     */

    public void showToast(String content) {
        Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
    }

    @OnClick({R.id.rl_back, R.id.vi_right_icon, R.id.ll_title})
    public void onViewClicked(View view) {
        // Only rl_back has a case, and its listener is replaced in SetContentLayout. Clicks on the
        // icon and the title reach this method and do nothing.
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;

        }
    }


    /**
     * 跳转到下一个页面
     *
     * @param from
     * @param to
     * @param isFinish
     */
    protected void startActivity(Activity from, Class<?> to, boolean isFinish) {
        Intent intent = new Intent();
        intent.setClass(from, to);
        startActivity(intent);
        // The new screen is started before from is finished, so the back stack never loses its top
        // screen without a replacement.
        if (isFinish)
            from.finish();
    }

    /**
     * 跳转到下一个页面
     *
     * @param from
     * @param to
     * @param bundle
     * @param isFinish
     */
    protected void startActivity(Activity from, Class<?> to, Bundle bundle, boolean isFinish) {
        Intent intent = new Intent();
        // A null bundle simply means the intent carries no extras.
        if (bundle != null)
            intent.putExtras(bundle);
        intent.setClass(from, to);
        startActivity(intent);
        if (isFinish)
            from.finish();
    }


    /**
     * 切换输入法的显示状态
     */
    private void toggleInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput shows the keyboard when it is hidden and hides it when it is shown.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 显示加载中
     */
    public void showLonding() {
        // Returns early so that a second call cannot stack another loading dialog on top of the
        // first.
        if (mWeiboDialog != null) {
            return;
        }
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(this, "加载中...");
    }

    /**
     * 关闭LandingDialog
     */
    public void closeLonding() {
        if (mWeiboDialog != null) {
            WeiboDialogUtils.closeDialog(mWeiboDialog);
            // Clearing the field lets the next showLonding create a new dialog.
            mWeiboDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in onCreate.
        unregisterReceiver(myReceiver);
        finish();
    }
}
