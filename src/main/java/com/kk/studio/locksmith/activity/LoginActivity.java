/*
 * Runs the login screen, which has a password mode and a verification-code mode; a link switches
 * between them. The login button checks that both agreement checkboxes are ticked and that the
 * inputs are filled in. It then only asks the presenter to check whether the account exists. The
 * presenter calls back into the public methods here, and those send the code or password login. On
 * success, the account, the signed-in flag and the token are stored in LocalDataStroage, the push
 * account is bound, and MainActivity opens. onResume skips the screen entirely when the signed-in
 * flag is already stored.
 */
package com.kk.studio.locksmith.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.kk.studio.locksmith.R;
import com.kk.studio.locksmith.device.GDLocationEngine;
import com.kk.studio.locksmith.http.HttRequestInterface;
import com.kk.studio.locksmith.retrofit.bean.LoginBean;
import com.kk.studio.locksmith.retrofit.bean.VerifyNewAccountBean;
import com.kk.studio.locksmith.retrofit.presenter.LoginPresenter;
import com.kk.studio.locksmith.storage.LocalDataStroage;
import com.kk.studio.locksmith.utils.Debugger;
import com.kk.studio.locksmith.utils.DialogUtils;
import com.kk.studio.locksmith.utils.PermissionHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * Implements View.OnClickListener for the mode link and the get-code button, which initComponent
 * registers. The agreement views are wired through the annotated onViewClicked instead.
 */
public class LoginActivity extends BaseActivity_v2 implements View.OnClickListener {
    private static final String OPEN_NETWORK_INFO = "  尊敬的客户, 为了能够顺利完成绑定，请您务必开启网络";
    private final static int NETWORK_NOT_AVALIABLE = 0x00010001;
    private final static int PERMISSIONS_REQUEST_CODE = 0;
    /**
     * The presenter is built when the activity is constructed and holds this activity; its results
     * arrive through getCodeSuccess, verifyNoSuccess, codeLogin, pwdLoginSuccess and failed.
     */
    LoginPresenter presenter = new LoginPresenter(this);
    @BindView(R.id.iv_protocol1)
    ImageView ivProtocol1;
    @BindView(R.id.tv_protocol1)
    TextView tvProtocol1;
    @BindView(R.id.iv_protocol2)
    ImageView ivProtocol2;
    @BindView(R.id.tv_protocol2)
    TextView tvProtocol2;
    @BindView(R.id.rl_protocol)
    RelativeLayout rlProtocol;
    protected HttRequestInterface http;
    @BindView(R.id.tv_tab)
    TextView tvTab;
    @BindView(R.id.tv_name_pwd)
    TextView tvNamePwd;
    private Button mLoginBtn;
    private EditText mUsername;
    private EditText mPassword;
    private CheckBox mAutoLogin;
    protected static final int WHAT_DISMISS_PROGRESSDIALOG = 3;
    protected static final int WHAT_SHOW_PROGRESSDIALOG = 65538;
    private AlertDialog alertDialog = null;
    private LocalDataStroage dataStroage = null;
    private ProgressDialog loadingDialog = null;
    private String password = null;
    private String username = null;
    /**
     * False is password mode and true is code mode; the login button, verifyNoSuccess and
     * showRegisterDialog all read it.
     */
    boolean isSelectLogin = false;
    /**
     * Refreshed from storage on every onResume.
     */
    boolean isSign = false;

    private TextView tv_select_login;

    private TextView bt_get_Code;

    private EditText ed_phone_code;

    private GDLocationEngine locationEngine;
    /**
     * A 60-second countdown built in onCreate, started on each code request and cancelled in
     * onDestroy.
     */
    private TimeCount time;
    /**
     * Set by verifyNoSuccess before any login request is sent, then read by codeLogin to choose
     * between finishing the login and showing the goModifyPwd dialog.
     */
    private boolean isExist = false;

    private TextView findPwd;

    /**
     * 将建立连接且登陆成功后的去向
     */
    private void startXMPPCommunication() {
        // Binds whatever account the username field last held, so the username must be set before
        // this is called.
        PushServiceFactory.getCloudPushService().bindAccount(username, null);
        Log.e("aaaa", username);
        Intent mIntent = new Intent(this, MainActivity.class);
        // Opens the main screen on the first tab; goModifyPwd opens it with "fragment4" instead.
        mIntent.putExtra("chengFragment", "fragment1");
        startActivity(mIntent);
        // Finishing here means pressing back on the main screen does not return to the login
        // screen.
        finish();

    }

    /**
     * Finds the views that are not bound by annotation. It must run after SetContentLayout and
     * before onCreate touches mUsername or the other fields.
     */
    private void initComponent() {
        mLoginBtn = (Button) findViewById(R.id.login_btn);
        mUsername = (EditText) findViewById(R.id.login_username);
        mPassword = (EditText) findViewById(R.id.login_password);
        tv_select_login = findViewById(R.id.tv_select_login);
        mAutoLogin = (CheckBox) findViewById(R.id.login_auto);
        ed_phone_code = findViewById(R.id.ed_phone_code);
        bt_get_Code = findViewById(R.id.bt_get_Code);
        tv_select_login.setOnClickListener(this);
        bt_get_Code.setOnClickListener(this);
    }

    /**
     * 功能描述：登陆界面监听事件处理
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_select_login:
                // true means code login: changeLoginType(true) hides the password field and shows
                // the code field and its button.
                isSelectLogin = isSelectLogin ? false : true;
                changeLoginType(isSelectLogin);
                break;
            case R.id.bt_get_Code:
                // Only emptiness is checked here, with no format rule. Starting the countdown
                // before the request disables the button through onTick, so repeated taps are
                // blocked for 60 seconds.
                if(TextUtils.isEmpty(mUsername.getText().toString())){
                    showToast("账号不允许为空");
                    return;
                }
                time.start();
                // Stored so that later presenter callbacks use the account the code was requested
                // for.
                username = mUsername.getText().toString();
                presenter.getCode(username);

                break;
        }

    }

    /**
     * Toggles only visibility and labels; the typed text in every field is kept when the mode
     * changes.
     */
    private void changeLoginType(boolean isCodeLogin) {
        if (isCodeLogin) {
            tv_select_login.setText("账号密码登录");
            mPassword.setVisibility(View.GONE);
            ed_phone_code.setVisibility(View.VISIBLE);
            bt_get_Code.setVisibility(View.VISIBLE);
            tvTab.setText("验证码登录");
            tvNamePwd.setText("验证码");
        } else {
            tv_select_login.setText("验证码注册并登录");
            mPassword.setVisibility(View.VISIBLE);
            ed_phone_code.setVisibility(View.GONE);
            bt_get_Code.setVisibility(View.GONE);
            tvTab.setText("密码登录");
            tvNamePwd.setText("密码");
        }
    }

    /**
     * 功能描述：登陆界面初始化方法
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets a base-class field.
        mActivity = this;
        SetContentLayout(R.layout.activity_login);
        dataStroage = LocalDataStroage.getInstance();
        // 获取本地登录过的账号
        username = dataStroage.getTerminal(username);
        // 60000 ms in total with a tick every 1000 ms; for example, a tick at 45300 ms remaining
        // shows 45.
        time = new TimeCount(60000, 1000);
        initComponent();
        mUsername.setText(username);
        // Re-reading from the field turns a null stored account into an empty string, because
        // TextView stores null text as empty.
        username = mUsername.getText().toString();
        mLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A second guard besides changeLoginStatus making the button unclickable; with
                // either agreement unticked, the tap does nothing and no message is shown.
                if (!selectProtocol1 || !selectProtocol2) {
                    return;
                }
                // Code mode checks the raw text, while password mode trims spaces first; for
                // example, an account of "  " passes the code-mode check but fails the
                // password-mode one.
                if (isSelectLogin) {
                    username = mUsername.getText().toString();
                    String phone_code = ed_phone_code.getText().toString();
                    if (username.isEmpty() || phone_code.isEmpty()) {
                        Toast.makeText(LoginActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else {
                    username = mUsername.getText().toString().trim();
                    password = mPassword.getText().toString().trim();
                    if (username.isEmpty()) {
                        showToast("账号不允许为空");
                        return;
                    }
                    if (password.isEmpty()) {
                        showToast("密码不允许为空");
                        return;
                    }
                }
                // No login request is sent from this listener. presenter.codeLogin and
                // presenter.pwdLogin are called only from verifyNoSuccess, and both modes first
                // pass the trimmed account to verifyNo.
                presenter.verifyNo(mUsername.getText().toString().trim());
            }
        });
        // changeLoginType(false) on first creation puts the layout into password mode before it is
        // shown; the base title bar is hidden.
        permissionRequest();
        changeLoginType(isSelectLogin);
        llTitle.setVisibility(View.GONE);
    }

    /**
     * Runs only on API 23 and above. Each permission group that is not fully granted gets its own
     * PermissionHelper request, and their callbacks are empty, so login never waits on the answer.
     * The remaining permissions go out in one system request under PERMISSIONS_REQUEST_CODE.
     */
    private void permissionRequest() {
        /*****************权限申请适配********************/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Debugger.printConsoleLog("Build.VERSION.SDK_INT:" + Build.VERSION.SDK_INT);
            // 检查该权限是否已经获取
            int i = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
            int i2 = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
            int i3 = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS);
            // 权限是否已经 授权 GRANTED---授权 DINIED---拒绝
            if (i != PackageManager.PERMISSION_GRANTED || i2 != PackageManager.PERMISSION_GRANTED || i3 != PackageManager.PERMISSION_GRANTED) {
                PermissionHelper mHelper = new PermissionHelper(this);
                mHelper.requestPermissions("请授予[位置]，[获取]权限！", new PermissionHelper.PermissionListener() {
                    @Override
                    public void doAfterGrand(String... permission) {

                    }

                    @Override
                    public void doAfterDenied(String... permission) {

                    }
                }, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS);
            }
            int ii = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_NETWORK_STATE);
            int ii2 = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_WIFI_STATE);
            // 权限是否已经 授权 GRANTED---授权 DINIED---拒绝
            if (ii != PackageManager.PERMISSION_GRANTED || ii2 != PackageManager.PERMISSION_GRANTED) {
                PermissionHelper mHelper = new PermissionHelper(this);
                mHelper.requestPermissions("请授予[网络]，[访问]权限！", new PermissionHelper.PermissionListener() {
                    @Override
                    public void doAfterGrand(String... permission) {

                    }

                    @Override
                    public void doAfterDenied(String... permission) {

                    }
                }, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE);
            }
            int i4 = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
            if (i4 != PackageManager.PERMISSION_GRANTED) {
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

            if (Build.VERSION.SDK_INT >= 23) {
                ArrayList<String> needRequestList = new ArrayList<>();
                // Collects only the permissions not yet granted; when all are granted, the list
                // stays empty and no system dialog appears.
                for (int i5 = 0; i5 < mPermissionsArray.length; i5++) {
                    if (ContextCompat.checkSelfPermission(this, mPermissionsArray[i5]) != PackageManager.PERMISSION_GRANTED) {
                        needRequestList.add(mPermissionsArray[i5]);
                    }
                }
                if (needRequestList.size() > 0) {
                    // 申请权限
                    ActivityCompat.requestPermissions(this, needRequestList.toArray(new String[needRequestList.size()]), PERMISSIONS_REQUEST_CODE);
                }
            }
        }

    }

    /**
     * This is a field initializer, so the array is filled at construction, before onCreate calls
     * permissionRequest.
     */
    private String[] mPermissionsArray = new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.CALL_PHONE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA};


    // 登录成功后做的事
    protected void onRequestSuccess(int code, String message) {

        // Unlike the presenter callbacks, this stores the account and the signed-in flag but no
        // token.
        dataStroage.setTerminal(this.username);
        dataStroage.setIsSign(true);
        showToast(message);
        startXMPPCommunication();
    }


    /**
     * 功能描述：监听返回键
     */
    @Override
    public void onBackPressed() {
        // Closes the login screen rather than returning to whatever launched it.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("登录注册");
        MobclickAgent.onResume(this);
        // onResume also runs right after onCreate, so a stored signed-in flag forwards to the main
        // screen at once, using the account that onCreate prefilled.
        isSign = dataStroage.getIsSign();
        if (isSign) {
            startXMPPCommunication();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("登录注册");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        // Stops the ticks so onTick and onFinish do not update the button after the activity is
        // destroyed.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

    public void getCodeSuccess(Object o) {
        // Only confirms the request; the countdown was already started in onClick.
        Toast.makeText(this, "获取验证码中...", Toast.LENGTH_SHORT).show();

    }

    public void codeLogin(Object o) {
        // isExist comes from the most recent verifyNoSuccess. An existing account is stored and
        // signed in directly; otherwise the response is handed to the goModifyPwd dialog.
        if (isExist) {
            LoginBean mBean = (LoginBean) o;
            Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show();
            dataStroage.setTerminal(this.username);
            dataStroage.setIsSign(true);
            dataStroage.setToken(mBean.getTokenCode());
            startXMPPCommunication();
        } else {
            goModifyPwd(o);
        }

    }

    public void pwdLoginSuccess(Object o) {
        // The response must be a LoginBean; its token is stored for later requests.
        LoginBean mBean = (LoginBean) o;
        Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show();
        dataStroage.setTerminal(this.username);
        dataStroage.setIsSign(true);
        dataStroage.setToken(mBean.getTokenCode());

        startXMPPCommunication();
    }

    public void failed(String message) {
        // When the presenter's falg equals 1, the stored account is cleared, so the next launch
        // does not prefill it.
        if (presenter.falg == 1) {
            dataStroage.setTerminal(null);
        }
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * A status code of "200" counts as an existing account, while a null response or any other
     * code counts as a new one. Code mode logs in either way, and only isExist differs. Password
     * mode for a new account sends no login and offers the register dialog instead.
     */
    public void verifyNoSuccess(Object o) {
        VerifyNewAccountBean obj = (VerifyNewAccountBean) o;
        if (obj != null && obj.getStatusCode().equals("200")) {
            isExist = true;
            if (isSelectLogin) {
                // The fields are read again because the user may have edited them while the verify
                // request was pending.
                username = mUsername.getText().toString();
                String phone_code = ed_phone_code.getText().toString();
                if (username.isEmpty() || phone_code.isEmpty()) {
                    Toast.makeText(LoginActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                presenter.codeLogin(username, phone_code);
            } else {
                username = mUsername.getText().toString().trim();
                password = mPassword.getText().toString().trim();
                if (username.isEmpty()) {
                    showToast("账号不允许为空");
                    return;
                }
                if (password.isEmpty()) {
                    showToast("密码不允许为空");
                    return;
                }
                presenter.pwdLogin(username, password);
            }
        } else {
            isExist = false;
            if (isSelectLogin) {
                username = mUsername.getText().toString();
                String phone_code = ed_phone_code.getText().toString();
                if (username.isEmpty() || phone_code.isEmpty()) {
                    Toast.makeText(LoginActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                presenter.codeLogin(username, phone_code);
            } else {
                // An unregistered account cannot use a password, so the dialog offers to switch to
                // code mode.
                showRegisterDialog();
            }
        }
    }

    /**
     * Confirm flips the mode; since this dialog only opens in password mode, the flip moves to
     * code mode. Cancel only closes the dialog.
     */
    private void showRegisterDialog() {
        final View view = LayoutInflater.from(this).inflate(R.layout.dialog_is_register, null);

        final Dialog recoveryDialog = DialogUtils.showDialog(this, view, 0.8f, Gravity.CENTER, false);
        TextView tv_confirm = view.findViewById(R.id.tv_confirm);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (recoveryDialog != null) {
                    // Both dismiss and cancel are called, so the dialog closes whichever of these
                    // its other code listens for.
                    recoveryDialog.dismiss();
                    recoveryDialog.cancel();
                }
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isSelectLogin = isSelectLogin ? false : true;
                changeLoginType(isSelectLogin);
                if (recoveryDialog != null) {
                    recoveryDialog.dismiss();
                    recoveryDialog.cancel();
                }
            }
        });
    }

    /**
     * Shown when a code login succeeds for a new account. Confirm stores the login the same way
     * codeLogin does but opens the main screen with "fragment4". Cancel closes the dialog without
     * storing anything, so the user stays on the login screen, signed out.
     */
    private void goModifyPwd(Object o) {
        final View view = LayoutInflater.from(this).inflate(R.layout.dialog_pwd, null);

        final Dialog recoveryDialog = DialogUtils.showDialog(this, view, 0.8f, Gravity.CENTER, false);
        TextView tv_confirm = view.findViewById(R.id.tv_confirm);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (recoveryDialog != null) {
                    recoveryDialog.dismiss();
                    recoveryDialog.cancel();
                }
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // o is the codeLogin response captured by the dialog; it is only cast when confirm
                // is tapped.
                LoginBean mBean = (LoginBean) o;
                Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                dataStroage.setTerminal(username);
                dataStroage.setIsSign(true);
                dataStroage.setToken(mBean.getTokenCode());
                // The account is bound to the push service here directly, because this path does
                // not go through startXMPPCommunication.
                PushServiceFactory.getCloudPushService().bindAccount(username, null);
                Intent mIntent = new Intent(LoginActivity.this, MainActivity.class);
                mIntent.putExtra("chengFragment", "fragment4");
                startActivity(mIntent);
                finish();
                if (recoveryDialog != null) {
                    recoveryDialog.dismiss();
                    recoveryDialog.cancel();
                }
            }
        });
    }
    /**
     * An inner class, so it can update bt_get_Code on the enclosing activity.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Makes the button clickable again once the 60 seconds run out, with a label offering
            // a resend.
            bt_get_Code.setText("重新获取");
            bt_get_Code.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            bt_get_Code.setClickable(false);
            // Integer division floors the value; for example, 1999 ms remaining shows 1.
            bt_get_Code.setText("获取验证码(" + millisUntilFinished / 1000 + ")");
        }
    }

    @Override
    @OnClick({R.id.iv_protocol1, R.id.tv_protocol1, R.id.iv_protocol2, R.id.tv_protocol2})
    public void onViewClicked(View view) {
        // The two icons toggle the agreement flags and redraw the login button. The two texts open
        // AgreementActivity with agreementType 0 or 1.
        switch (view.getId()) {
            case R.id.iv_protocol1:
                selectProtocol1 = !selectProtocol1;
                if (selectProtocol1) {
                    ivProtocol1.setImageResource(R.drawable.ic_select_blue);
                } else {
                    ivProtocol1.setImageResource(R.drawable.ic_select_gray);
                }
                changeLoginStatus();
                break;
            case R.id.tv_protocol1:
                Intent mIntent = new Intent(this, AgreementActivity.class);
                mIntent.putExtra("agreementType", 0);
                startActivity(mIntent);
                break;
            case R.id.iv_protocol2:
                selectProtocol2 = !selectProtocol2;
                if (selectProtocol2) {
                    ivProtocol2.setImageResource(R.drawable.ic_select_blue);
                } else {
                    ivProtocol2.setImageResource(R.drawable.ic_select_gray);
                }
                changeLoginStatus();
                break;
            case R.id.tv_protocol2:
                Intent iIntent = new Intent(this, AgreementActivity.class);
                iIntent.putExtra("agreementType", 1);
                startActivity(iIntent);
                break;
        }
    }

    /**
     * Both flags start as true, so login is allowed from the start; the button keeps its layout
     * background until the first toggle.
     */
    private boolean selectProtocol1 = true;
    private boolean selectProtocol2 = true;

    /**
     * Only when both agreements are ticked is the button blue and clickable; otherwise it is gray
     * and not clickable.
     */
    private void changeLoginStatus() {
        if (this.selectProtocol1 && this.selectProtocol2) {
            mLoginBtn.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.bg_blue_cor3str1blue_normalss, null));
            mLoginBtn.setClickable(true);
        } else {
            mLoginBtn.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.bg_gray_cor3str1gray_normalss, null));
            mLoginBtn.setClickable(false);
        }
    }
}
