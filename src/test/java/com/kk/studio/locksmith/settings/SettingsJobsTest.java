package com.kk.studio.locksmith.settings;

import static com.kk.studio.locksmith.Servers.click;
import static com.kk.studio.locksmith.Servers.clickText;
import static com.kk.studio.locksmith.Servers.runWebRequest;
import static com.kk.studio.locksmith.Servers.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.kk.studio.locksmith.BuildConfig;
import com.kk.studio.locksmith.R;
import com.kk.studio.locksmith.Servers;
import com.kk.studio.locksmith.activity.FeedbackActivity;
import com.kk.studio.locksmith.activity.MainActivity;
import com.kk.studio.locksmith.activity.NewOrderActivity;
import com.kk.studio.locksmith.activity.PasswordHandleActivity;
import com.kk.studio.locksmith.activity.PersonalActivity;
import com.kk.studio.locksmith.activity.RingListActivity;
import com.kk.studio.locksmith.activity.SettingsActivity;
import com.kk.studio.locksmith.activity.UpdateVersionActivity1;
import com.kk.studio.locksmith.entity.OrderListBean;
import com.kk.studio.locksmith.resource.GlobalConstants;
import com.kk.studio.locksmith.storage.LocalDataStroage;
import com.kk.studio.locksmith.service.MessageService;
import com.kk.studio.locksmith.version.DownloadManagerCustom;

import org.jivesoftware.smack.XMPPConnection;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Settings, reached from the "mine" tab, and the tab's feedback and call buttons. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    /** The "mine" tab of a signed-in locksmith. */
    static MainActivity mine(String no) throws Exception {
        Servers.signIn(no);
        return Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("chengFragment", "fragment4")).setup().get();
    }

    static SettingsActivity settings(String no) throws Exception {
        MainActivity home = mine(no);
        click(home.findViewById(R.id.ll_l6));
        return started(home, SettingsActivity.class);
    }

    @Test
    public void theChosenRingtoneIsStoredAndRingsForANewOrder() throws Exception {
        LocalDataStroage storage = LocalDataStroage.getInstance();
        storage.setStringProperty(GlobalConstants.StorageConstants.RING_FILE_NAME, null);
        storage.setStringProperty(GlobalConstants.StorageConstants.RING_FILE_PATH, null);
        List<String[]> ringtones = new ArrayList<>();
        for (String name : new String[]{"Bell", "Chime"}) {
            File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name + ".ogg");
            file.createNewFile();
            ringtones.add(new String[]{name, file.getPath()});
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        }
        Servers.installMediaStore(ringtones);

        SettingsActivity settings = settings("13900000301");
        clickText(settings, "铃声设置");
        RingListActivity rings = started(settings, RingListActivity.class);
        ListView list = rings.findViewById(R.id.ring_list_view);
        shadowOf(list).populateItems();
        View chime = list.getChildAt(1);
        click(chime);
        assertTrue(((android.widget.CheckBox) list.getChildAt(1).findViewById(R.id.ring_check)).isChecked());
        clickText(rings, "确定");
        assertTrue(rings.isFinishing());
        assertEquals("Chime", storage.getStringProperty(GlobalConstants.StorageConstants.RING_FILE_NAME, null));
        assertEquals(ringtones.get(1)[1], storage.getStringProperty(GlobalConstants.StorageConstants.RING_FILE_PATH, null));

        final List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        OrderListBean.ListBean order = new Gson().fromJson(
                "{\"sheetNo\":\"S1\",\"custAddr\":\"人民路1号\",\"servPrice\":\"80\",\"latlng\":\"\"}", OrderListBean.ListBean.class);
        Intent newOrder = new Intent().putExtra("SHEET_BEAN", (java.io.Serializable) order);
        org.robolectric.android.controller.ActivityController<NewOrderActivity> ringing = Robolectric.buildActivity(NewOrderActivity.class, newOrder).setup();
        assertEquals(DataSource.toDataSource(ringtones.get(1)[1]), shadowOf(players.get(players.size() - 1)).getDataSource());
        ringing.pause();

        // The chosen file is gone: the list still opens, and the order after the next one rings the first ringtone.
        storage.setStringProperty(GlobalConstants.StorageConstants.RING_FILE_PATH,
                new File(RuntimeEnvironment.getApplication().getFilesDir(), "Gone.ogg").getPath());
        clickText(settings, "铃声设置");
        started(settings, RingListActivity.class);
        Robolectric.buildActivity(NewOrderActivity.class, newOrder).setup().pause();
        Robolectric.buildActivity(NewOrderActivity.class, newOrder).setup();
        assertEquals(DataSource.toDataSource(ringtones.get(0)[1]), shadowOf(players.get(players.size() - 1)).getDataSource());
    }

    @Test
    public void aNewerVersionOpensTheUpdateDialogWhichQueuesTheApkDownload() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Servers.start();
        Servers.backend.setAppVersion(String.valueOf(BuildConfig.VERSION_CODE + 1), "2.26.0", "修复若干问题", "1");
        // The update helper is a singleton holding the application of its first caller: a test's fresh
        // application needs a fresh one.
        java.lang.reflect.Field single = DownloadManagerCustom.class.getDeclaredField("instance");
        single.setAccessible(true);
        single.set(null, null);
        SettingsActivity settings = settings("13900000302");
        clickText(settings, "检查更新");
        Servers.waitFor(() -> shadowOf(settings).peekNextStartedActivity() != null);
        UpdateVersionActivity1 update = started(settings, UpdateVersionActivity1.class);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(BuildConfig.VERSION_NAME + " 升级为 2.26.0", ((TextView) dialog.findViewById(R.id.new_version_msg)).getText().toString());
        assertEquals("修复若干问题", ((TextView) dialog.findViewById(R.id.tv_desc)).getText().toString());
        assertFalse(dialog.findViewById(R.id.invite_cancel).isClickable());

        click(dialog.findViewById(R.id.invite_confirm));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.download_progress).getVisibility());
        Servers.waitFor(() -> "锁嘟嘟提示:下载成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(update.isFinishing());
        DownloadManager downloads = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        long id = update.getSharedPreferences("downloadplato", Context.MODE_PRIVATE).getLong("plato", -1);
        assertEquals(Uri.parse(com.kk.studio.locksmith.utils.UrlUtil.BASE_URL + "download/apk/SJ_Android.apk"),
                shadowOf(shadowOf(downloads).getRequest(id)).getUri());
    }

    @Test
    public void withoutStorageAccessTheUpdateAsksForItThenQueuesTheDownload() throws Exception {
        Servers.start();
        Servers.backend.setAppVersion(String.valueOf(BuildConfig.VERSION_CODE + 1), "2.26.0", "修复若干问题", "0");
        java.lang.reflect.Field single = DownloadManagerCustom.class.getDeclaredField("instance");
        single.setAccessible(true);
        single.set(null, null);
        SettingsActivity settings = settings("13900000305");
        clickText(settings, "检查更新");
        UpdateVersionActivity1 update = started(settings, UpdateVersionActivity1.class);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.invite_confirm));
        Servers.waitFor(() -> shadowOf(update).getLastRequestedPermission() != null);
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(update).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        update.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Servers.waitFor(() -> "锁嘟嘟提示:下载成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(update.isFinishing());
    }

    @Test
    public void theSameVersionSaysItIsCurrent() throws Exception {
        Servers.start();
        Servers.backend.setAppVersion(String.valueOf(BuildConfig.VERSION_CODE), BuildConfig.VERSION_NAME);
        SettingsActivity settings = settings("13900000303");
        clickText(settings, "检查更新");
        Servers.waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(settings).getNextStartedActivity());
    }

    @Test
    public void theServerLineIsStoredAndTheXmppReconnectGoesOut() throws Exception {
        LocalDataStroage.getInstance().setServerUrlIsMain(true);
        SettingsActivity settings = settings("13900000304");
        // the MessageService the home started, run as Android runs it, online on the main line
        Intent started;
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!MessageService.class.getName().equals(started.getComponent().getClassName()));
        ServiceController<MessageService> service = Robolectric.buildService(MessageService.class, started).create().startCommand(0, 1);
        XMPPConnection mainLine = service.get().getXmppManager().getConnection();
        assertTrue(Servers.xmpp.awaitOnline("13900000304", 10000));
        clickText(settings, "服务器线路");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(1);
        click(dialog.getButton(DialogInterface.BUTTON_NEUTRAL));
        assertFalse(LocalDataStroage.getInstance().isServerUrlIsMain());
        assertEquals("使用铁通网络", ((TextView) settings.findViewById(R.id.server_setting_ip)).getText().toString());
        // the reconnect reaches the running service: a new connection, signed in again
        Servers.waitFor(() -> service.get().getXmppManager().getConnection() != mainLine
                && service.get().getXmppManager().getConnection().isAuthenticated());
        service.destroy();
        LocalDataStroage.getInstance().setServerUrlIsMain(true);
    }

    @Test
    public void personalInfoShowsTheAccount() throws Exception {
        SettingsActivity settings = settings("13900000305");
        clickText(settings, "个人信息");
        PersonalActivity personal = started(settings, PersonalActivity.class);
        assertEquals("账号：13900000305", ((TextView) personal.findViewById(R.id.tv_personal_phone)).getText().toString());
    }

    @Test
    public void theNewPasswordIsStoredOnTheServerAndSignsIn() throws Exception {
        SettingsActivity settings = settings("13900000306");
        clickText(settings, "修改密码");
        PasswordHandleActivity pwd = started(settings, PasswordHandleActivity.class);
        assertFalse(pwd.findViewById(R.id.pwd_no).isShown());
        assertEquals("新密码", ((EditText) pwd.findViewById(R.id.pwd_new)).getHint().toString());
        ((EditText) pwd.findViewById(R.id.pwd_new)).setText("newpw306");
        ((EditText) pwd.findViewById(R.id.pwd_confirm)).setText("newpw30");
        click(pwd.findViewById(R.id.pwd_submit));
        assertEquals("输入的新密码和确认密码不相同", ShadowToast.getTextOfLatestToast());
        ((EditText) pwd.findViewById(R.id.pwd_confirm)).setText("newpw306");
        click(pwd.findViewById(R.id.pwd_submit));
        runWebRequest();
        Servers.waitFor(() -> "处理成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(pwd.isFinishing());
        assertNotNull(Servers.backend.state().passwordLogin("13900000306", "newpw306").token());
    }

    @Test
    public void feedbackReachesTheServer() throws Exception {
        MainActivity home = mine("13900000307");
        click(home.findViewById(R.id.ll_7));
        FeedbackActivity feedback = started(home, FeedbackActivity.class);
        click(feedback.findViewById(R.id.btn_feedback_submit));
        assertEquals("请输入您的意见或建议", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("地图定位偏了");
        click(feedback.findViewById(R.id.btn_feedback_submit));
        runWebRequest();
        Servers.waitFor(() -> feedback.isFinishing());
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
        Map<String, String> advice = null;
        for (Map<String, String> entry : Servers.backend.state().logged("advice")) {
            if ("13900000307".equals(entry.get("tno"))) advice = entry;
        }
        assertEquals("地图定位偏了", advice.get("detail"));
    }

    @Test
    public void theCallButtonsDialTheNumbersShown() throws Exception {
        MainActivity home = mine("13900000308");
        click(home.findViewById(R.id.tv_kf_phone2));
        // Not yet allowed to call: the app asks, and dials once allowed.
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, asked.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0});
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:96123", call.getDataString());
        assertTrue(((TextView) home.findViewById(R.id.tv_kf_phone2)).getText().toString().endsWith("96123"));

        click(home.findViewById(R.id.tv_kf_phone));
        call = shadowOf(home).getNextStartedActivity();
        assertEquals("tel:4000000000", call.getDataString());
        assertTrue(((TextView) home.findViewById(R.id.tv_kf_phone)).getText().toString().endsWith("4000000000"));
    }
}
