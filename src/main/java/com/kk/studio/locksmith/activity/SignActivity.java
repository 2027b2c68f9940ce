/*
 * Login screen with two modes: account plus password, or phone plus SMS code. The tv_select_login
 * toggle flips isSelectLogin, which decides which fields show and which presenter request the
 * login button sends. On success the public handlers save the account, the signed-in flag and the
 * token in LocalDataStroage, then startXMPPCommunication binds the push account and opens
 * MainActivity. onResume reads the stored flag, so a user who signed in before goes straight to
 * MainActivity. onCreate also asks for runtime permissions on Android 6.0 and up, and TimeCount
 * locks the get-code button for 60 seconds after each request.
 */
package com.kk.studio.locksmith.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.kk.studio.locksmith.R;
import com.kk.studio.locksmith.device.GDLocationEngine;
import com.kk.studio.locksmith.http.HttRequestInterface;
import com.kk.studio.locksmith.retrofit.bean.LoginBean;
import com.kk.studio.locksmith.retrofit.presenter.CodeLoginPresenter;
import com.kk.studio.locksmith.storage.LocalDataStroage;
import com.kk.studio.locksmith.utils.Debugger;
import com.kk.studio.locksmith.utils.PermissionHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 注册合并
 */
public class SignActivity extends BaseActivity_v2 implements View.OnClickListener {

    /**
     * Request code for the single batch request built from mPermissionsArray in permissionRequest.
     */
    private static final int PERMISSIONS_REQUEST_CODE = 0;//动态权限请求
    private static final int NETWORK_NOT_AVALIABLE = 0x10001;//弹出网络不可用信息
    protected static final int WHAT_SHOW_PROGRESSDIALOG = 0x10002;

    protected HttRequestInterface http;

    private static final String OPEN_NETWORK_INFO = "  尊敬的客户, 为了能够顺利完成绑定，请您务必开启网络";

    private EditText mUsername;
    private EditText mPassword;
    private CheckBox mAutoLogin;
    private TextView tv_select_login;
    private Button mLoginBtn;
    private GDLocationEngine locationEngine;

    private EditText ed_phone_code;
    private TextView bt_get_Code;

    private AlertDialog alertDialog = null;// 定义网络信息显示对话框
    private LocalDataStroage dataStroage = null;

    protected static final int WHAT_DISMISS_PROGRESSDIALOG = 0x03;
    private ProgressDialog loadingDialog = null;// 加载等待的dialog

    private String password = null;
    private String username = null;
    private TextView findPwd;

    /**
     * Built with this activity at field init, so it exists before onCreate runs.
     */
    CodeLoginPresenter presenter = new CodeLoginPresenter(this);
    /**
     * false means password mode (the layout's initial state); true means SMS-code mode. Read by
     * the login button listener.
     */
    boolean isSelectLogin = false;
    /**
     * Refreshed from storage on each onResume; true skips this screen.
     */
    boolean isSign = false;

    /**
     * Created in onCreate with a 60 s total and 1 s ticks, started on each get-code tap and
     * cancelled in onDestroy.
     */
    private TimeCount time;

    /**
     * Each entry is checked on its own in permissionRequest, and only the ones not yet granted are
     * requested together.
     */
    private String[] mPermissionsArray = new String[]{
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.MODIFY_AUDIO_SETTINGS,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA
    };

    // 初始化控件
    private void initComponent() {
        mLoginBtn = (Button) findViewById(R.id.login_btn);
        mUsername = (EditText) findViewById(R.id.login_username);
        mPassword = (EditText) findViewById(R.id.login_password);
        tv_select_login = (TextView) findViewById(R.id.tv_select_login);
        mAutoLogin = (CheckBox) findViewById(R.id.login_auto);

        ed_phone_code = (EditText) findViewById(R.id.ed_phone_code);
        bt_get_Code = (TextView) findViewById(R.id.bt_get_Code);

        // The login button gets its listener in onCreate, not here.
        tv_select_login.setOnClickListener(this);
        bt_get_Code.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_get_Code:
                // The countdown starts first, so the first onTick greys out the button and makes
                // it unclickable until onFinish.
                time.start();
                // The untrimmed field text becomes username, which the success handlers later save
                // as the terminal.
                username = mUsername.getText().toString();
                presenter.getCode(username);
                break;
            case R.id.tv_select_login:
                // Each tap flips the mode. Code mode hides the password field and shows the code
                // field and the get-code button. Password mode reverses this.
                isSelectLogin = !isSelectLogin;
                if (isSelectLogin) {
                    // The label names the other mode, the one the next tap switches to.
                    tv_select_login.setText("账号密码登录");
                    mPassword.setVisibility(View.GONE);
                    ed_phone_code.setVisibility(View.VISIBLE);
                    bt_get_Code.setVisibility(View.VISIBLE);

                } else {
                    tv_select_login.setText("验证码注册并登录");
                    mPassword.setVisibility(View.VISIBLE);
                    ed_phone_code.setVisibility(View.GONE);
                    bt_get_Code.setVisibility(View.GONE);

                }
                break;
        }
    }

    @SuppressWarnings("deprecation")
    private void startXMPPCommunication() {
        // Binds the current username as the account in Alibaba cloud push, with no callback.
        PushServiceFactory.getCloudPushService().bindAccount(username, null);
        Log.e("aaaa", username);
        Intent mIntent = new Intent(SignActivity.this, MainActivity.class);
        // MainActivity gets the extra "chengFragment" = "fragment1". finish() removes this screen
        // so Back does not return to it.
        mIntent.putExtra("chengFragment", "fragment1");
        startActivity(mIntent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        dataStroage = LocalDataStroage.getInstance();
        // username is still null here, and that null is passed to getTerminal. The stored value
        // returned becomes the prefilled account.
        username = dataStroage.getTerminal(username);
        setContentView(R.layout.login_layout);
        // 60000 ms total with 1000 ms ticks. onTick shows whole seconds left by integer division,
        // so 45300 ms left shows 45.
        time = new TimeCount(60000, 1000);
        initComponent();
        mUsername.setText(username);
        // Re-read from the field so username matches exactly what is displayed.
        username = mUsername.getText().toString();

        mLoginBtn.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View view) {
                // Code mode does not trim. An empty account or code shows one shared toast and
                // sends nothing.
                if (isSelectLogin) {
                    username = mUsername.getText().toString();
                    String phone_code = ed_phone_code.getText().toString();
                    if (username.isEmpty() || phone_code.isEmpty()) {
                        Toast.makeText(SignActivity.this, "请输入账号密码", Toast.LENGTH_SHORT).show();
                    } else {
                        presenter.codeLogin(username, phone_code);
                    }
                } else {
                    // Password mode trims both values. Each empty value gets its own message and
                    // an early return, so pwdLogin only runs with both filled.
                    username = mUsername.getText().toString().trim();
                    password = mPassword.getText().toString().trim();
                    if (username.isEmpty()) {
                        showToast("账号不允许为空");
                        return;
                    } else if (password.isEmpty()) {
                        showToast("密码不允许为空");
                        return;
                    } else
                        presenter.pwdLogin(username, password);
                }
            }
        });
        // 6.0以上手机进行动态权限申请
        permissionRequest();
    }

    /**
     * 动态权限请求
     */
    private void permissionRequest() {
        //6.0以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Debugger.printConsoleLog("Build.VERSION.SDK_INT:" + Build.VERSION.SDK_INT);
            // If any of the three location permissions is missing, all three are asked for through
            // PermissionHelper with their own prompt. The empty listeners mean neither outcome
            // changes the flow.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS) != PackageManager.PERMISSION_GRANTED) {
                PermissionHelper mHelper = new PermissionHelper(this);
                mHelper.requestPermissions("请授予[位置]，[获取]权限！", new PermissionHelper.PermissionListener() {
                    @Override
                    public void doAfterGrand(String... permission) {
                    }

                    @Override
                    public void doAfterDenied(String... permission) {
                    }
                }, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS);
            }
            // The network and Wi-Fi state permissions are asked for as a second, separate prompt
            // when either one is missing.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_WIFI_STATE) != PackageManager.PERMISSION_GRANTED) {
                PermissionHelper mHelper = new PermissionHelper(this);
                mHelper.requestPermissions("请授予[网络]，[访问]权限！", new PermissionHelper.PermissionListener() {
                    @Override
                    public void doAfterGrand(String... permission) {
                    }

                    @Override
                    public void doAfterDenied(String... permission) {
                    }
                }, Manifest.permission.ACCESS_NETWORK_STATE,
                        Manifest.permission.ACCESS_WIFI_STATE);
            }
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                PermissionHelper mHelper = new PermissionHelper(this);
                mHelper.requestPermissions("请授予[电话]，[访问]权限！", new PermissionHelper.PermissionListener() {
                    @Override
                    public void doAfterGrand(String... permission) {
                    }

                    @Override
                    public void doAfterDenied(String... permission) {
                    }
                }, Manifest.permission.READ_PHONE_STATE);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Collects only the entries not yet granted. For example, if only CAMERA is
                // missing, a one-item array is requested, and nothing is requested when the list
                // is empty.
                ArrayList<String> needRequestList = new ArrayList<>();
                for (int i = 0; i < mPermissionsArray.length; i++) {
                    if (ContextCompat.checkSelfPermission(this, mPermissionsArray[i]) != PackageManager.PERMISSION_GRANTED) {
                        needRequestList.add(mPermissionsArray[i]);
                    }
                }
                if (needRequestList.size() > 0) {
                    ActivityCompat.requestPermissions(this, needRequestList.toArray(new String[needRequestList.size()]), PERMISSIONS_REQUEST_CODE);
                }
            }
        }
    }

    /**
     * Saves the account and signed-in flag and shows obj before leaving. Unlike the login
     * handlers, it saves no token.
     */
    protected void onRequestSuccess(int what, String obj) {
        dataStroage.setTerminal(username);
        dataStroage.setIsSign(true);
        showToast(obj);
        startXMPPCommunication();
    }

    @Override
    public void onBackPressed() {
        // Finishes directly instead of using the default back handling.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("登录注册");
        MobclickAgent.onResume(this);
        // Runs on every resume, including the first one after onCreate. When the stored flag is
        // already true, the activity moves on to MainActivity at once.
        isSign = dataStroage.getIsSign();
        if (isSign)
            startXMPPCommunication();

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("登录注册");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        // Cancelling stops later onTick and onFinish calls from touching bt_get_Code after the
        // activity is destroyed.
        time.cancel();
        super.onDestroy();
    }

    public void getCodeSuccess(Object result) {
        // Only reports that the code is being fetched. The countdown was already started in
        // onClick.
        Toast.makeText(this, "获取验证码中...", Toast.LENGTH_SHORT).show();
    }

    public void codeLogin(Object result) {
        // result must be a LoginBean, or the cast throws. The account, flag and token are saved
        // before moving on, matching pwdLoginSuccess.
        LoginBean mBean = (LoginBean) result;
        Toast.makeText(this, "登陆成功", Toast.LENGTH_SHORT).show();
        dataStroage.setTerminal(username);
        dataStroage.setIsSign(true);
        dataStroage.setToken(mBean.getTokenCode());
        startXMPPCommunication();
    }

    public void pwdLoginSuccess(Object result) {
        LoginBean mBean = (LoginBean) result;
        Toast.makeText(this, "登陆成功", Toast.LENGTH_SHORT).show();
        dataStroage.setTerminal(username);
        dataStroage.setIsSign(true);
        dataStroage.setToken(mBean.getTokenCode());
        startXMPPCommunication();
    }

    public void failed(String msg) {
        // When presenter.falg is 1, the stored terminal is cleared to null before the message is
        // shown.
        if (presenter.falg == 1) {
            dataStroage.setTerminal(null);
        }
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }


    /* 计时器 */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Re-enables the button with a white background and a retry label.
            bt_get_Code.setText("重新获取");
            bt_get_Code.setClickable(true);
            bt_get_Code.setBackgroundColor(Color.parseColor("#ffffffff"));
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Each tick keeps the button grey and unclickable and shows the remaining whole
            // seconds.
            bt_get_Code.setBackgroundColor(Color.parseColor("#B6B6D8"));
            bt_get_Code.setClickable(false);
            bt_get_Code.setText("获取验证码(" + millisUntilFinished / 1000 + ")");
        }
    }
}
