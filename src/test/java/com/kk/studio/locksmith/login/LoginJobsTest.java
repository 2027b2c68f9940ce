package com.kk.studio.locksmith.login;

import static com.kk.studio.locksmith.Servers.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.kk.studio.locksmith.R;
import com.kk.studio.locksmith.Servers;
import com.kk.studio.locksmith.activity.LoginActivity;
import com.kk.studio.locksmith.activity.MainActivity;
import com.kk.studio.locksmith.retrofit.ResponseInfoAPI;
import com.kk.studio.locksmith.retrofit.bean.LoginBean;
import com.kk.studio.locksmith.service.LocationService;
import com.kk.studio.locksmith.service.MessageService;
import com.kk.studio.locksmith.storage.LocalDataStroage;
import com.kk.studio.locksmith.utils.UrlUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** Signing in from the login screen against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    /** What LoginActivity asks for at start, granted so that no permission screen comes first. */
    static final String[] PERMISSIONS = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS, Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.CALL_PHONE, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA};

    private LocalDataStroage storage;

    @Before
    public void signedOut() throws Exception {
        Servers.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        storage = LocalDataStroage.getInstance();
        storage.setIsSign(false);
        storage.setTerminal(null);
        storage.setToken(null);
    }

    private LoginActivity open() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private static Intent waitForStart(LoginActivity login) throws Exception {
        final Intent[] started = new Intent[1];
        Servers.waitFor(() -> (started[0] = shadowOf(login).getNextStartedActivity()) != null);
        return started[0];
    }

    @Test
    public void passwordLoginOpensTheMapTabAndTheNextStartSkipsTheForm() throws Exception {
        Servers.backend.createAccount("13900000101", "pw0101");
        LoginActivity login = open();
        type(login, R.id.login_username, "13900000101");
        type(login, R.id.login_password, "pw0101");
        login.findViewById(R.id.login_btn).performClick();

        Intent home = waitForStart(login);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("fragment1", home.getStringExtra("chengFragment"));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(login.isFinishing());
        assertEquals(Servers.backend.state().account("13900000101").token(), storage.getToken());
        // the home runs the XMPP link and the location loop
        Robolectric.buildActivity(MainActivity.class, home).setup();
        assertEquals(MessageService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        assertEquals(LocationService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());

        LoginActivity again = open();
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
        // the password goes in the request body, not in the URL that servers and proxies log
        Call<LoginBean> call = new Retrofit.Builder().baseUrl(UrlUtil.BASE_URL + "mobile/").addConverterFactory(GsonConverterFactory.create())
                .build().create(ResponseInfoAPI.class).Login("13900000101", "pw0101");
        assertFalse(call.request().url().toString().contains("pw0101"));
    }

    @Test
    public void unknownNumberOffersCodeRegistrationAndWrongPasswordShowsTheServersWord() throws Exception {
        Servers.backend.createAccount("13900000102", "right");
        LoginActivity login = open();
        type(login, R.id.login_username, "13900000102");
        type(login, R.id.login_password, "wrong");
        login.findViewById(R.id.login_btn).performClick();
        Servers.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());

        type(login, R.id.login_username, "13900000199");
        login.findViewById(R.id.login_btn).performClick();
        Servers.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(View.VISIBLE, login.findViewById(R.id.ed_phone_code).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.login_password).getVisibility());
    }

    @Test
    public void emptyFieldsAreRefusedBeforeAnyRequest() throws Exception {
        LoginActivity login = open();
        login.findViewById(R.id.login_btn).performClick();
        assertEquals("账号不允许为空", ShadowToast.getTextOfLatestToast());
        type(login, R.id.login_username, "13900000103");
        login.findViewById(R.id.login_btn).performClick();
        assertEquals("密码不允许为空", ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.tv_select_login).performClick();
        login.findViewById(R.id.login_btn).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.login_username, "");
        login.findViewById(R.id.bt_get_Code).performClick();
        assertEquals("账号不允许为空", ShadowToast.getTextOfLatestToast());
        assertNull(Servers.backend.lastSmsCode("13900000103"));
    }

    @Test
    public void anUntickedAgreementBlocksTheLogin() throws Exception {
        Servers.backend.createAccount("13900000106", "pw0106");
        LoginActivity login = open();
        type(login, R.id.login_username, "13900000106");
        type(login, R.id.login_password, "pw0106");
        login.findViewById(R.id.iv_protocol2).performClick();
        login.findViewById(R.id.login_btn).performClick();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(storage.getIsSign());
    }

    @Test
    public void codeRegistersANewAccountAndOpensTheMinePage() throws Exception {
        LoginActivity login = open();
        login.findViewById(R.id.tv_select_login).performClick();
        type(login, R.id.login_username, "13900000104");
        login.findViewById(R.id.bt_get_Code).performClick();
        // the reply to "get code" is taken before the login tap: the presenter hands replies on by its last request
        Servers.waitFor(() -> "获取验证码中...".equals(ShadowToast.getTextOfLatestToast()));
        type(login, R.id.ed_phone_code, Servers.backend.lastSmsCode("13900000104"));
        login.findViewById(R.id.login_btn).performClick();

        Servers.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        Intent home = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("fragment4", home.getStringExtra("chengFragment"));
        assertTrue(storage.getIsSign());
        assertEquals(Servers.backend.state().account("13900000104").token(), storage.getToken());
    }

    @Test
    public void codeLoginOfAKnownAccountOpensTheMapTab() throws Exception {
        Servers.backend.createAccount("13900000105", "pw");
        LoginActivity login = open();
        login.findViewById(R.id.tv_select_login).performClick();
        type(login, R.id.login_username, "13900000105");
        login.findViewById(R.id.bt_get_Code).performClick();
        // the reply to "get code" is taken before the login tap: the presenter hands replies on by its last request
        Servers.waitFor(() -> "获取验证码中...".equals(ShadowToast.getTextOfLatestToast()));
        type(login, R.id.ed_phone_code, Servers.backend.lastSmsCode("13900000105"));
        login.findViewById(R.id.login_btn).performClick();

        Intent home = waitForStart(login);
        assertEquals("fragment1", home.getStringExtra("chengFragment"));
        assertEquals("13900000105", storage.getTerminal(null));
    }
}
