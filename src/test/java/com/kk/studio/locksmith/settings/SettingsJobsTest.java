package com.kk.studio.locksmith.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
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
import com.kk.studio.locksmith.service.WebRequestService;
import com.kk.studio.locksmith.storage.LocalDataStroage;
import com.kk.studio.locksmith.version.DownloadManagerCustom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Settings (S1-S4, A5), reached from the "mine" tab, and the tab's feedback (X3) and call buttons (X2). */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    /** A tap; ButterKnife takes the next tap only once the main looper has run. */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View byText(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The "mine" tab of a signed-in locksmith. */
    static MainActivity mine(String no) throws Exception {
        Servers.signIn(no);
        return Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("chengFragment", "fragment4")).setup().get();
    }

    static SettingsActivity settings(String no) throws Exception {
        MainActivity home = mine(no);
        click(home.findViewById(R.id.ll_l6));
        return next(home, SettingsActivity.class);
    }

    /** Runs the request service the screen started, as Android would, and idles until its answer. */
    static void runStartedService() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(WebRequestService.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildService(WebRequestService.class, intent).create().startCommand(0, 1);
    }

    /** The device's internal ringtones (MediaStore), two real files. */
    public static class Ringtones extends ContentProvider {
        static final List<String[]> ROWS = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "_data", "title"});
            for (int i = 0; i < ROWS.size(); i++) {
                cursor.addRow(new Object[]{i + 1, ROWS.get(i)[1], ROWS.get(i)[0]});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void s1_theChosenRingtoneIsStoredAndRingsForANewOrder() throws Exception {
        LocalDataStroage storage = LocalDataStroage.getInstance();
        storage.setStringProperty(GlobalConstants.StorageConstants.RING_FILE_NAME, null);
        storage.setStringProperty(GlobalConstants.StorageConstants.RING_FILE_PATH, null);
        Ringtones.ROWS.clear();
        for (String name : new String[]{"Bell", "Chime"}) {
            File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name + ".ogg");
            file.createNewFile();
            Ringtones.ROWS.add(new String[]{name, file.getPath()});
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        }
        Robolectric.setupContentProvider(Ringtones.class, "media");

        SettingsActivity settings = settings("13900000301");
        click(byText(settings, "铃声设置"));
        RingListActivity rings = next(settings, RingListActivity.class);
        ListView list = rings.findViewById(R.id.ring_list_view);
        shadowOf(list).populateItems();
        View chime = list.getChildAt(1);
        click(chime);
        assertTrue(((android.widget.CheckBox) list.getChildAt(1).findViewById(R.id.ring_check)).isChecked());
        click(byText(rings, "确定"));
        assertTrue(rings.isFinishing());
        assertEquals("Chime", storage.getStringProperty(GlobalConstants.StorageConstants.RING_FILE_NAME, null));
        assertEquals(Ringtones.ROWS.get(1)[1], storage.getStringProperty(GlobalConstants.StorageConstants.RING_FILE_PATH, null));

        final List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        OrderListBean.ListBean order = new Gson().fromJson(
                "{\"sheetNo\":\"S1\",\"custAddr\":\"人民路1号\",\"servPrice\":\"80\",\"latlng\":\"\"}", OrderListBean.ListBean.class);
        Robolectric.buildActivity(NewOrderActivity.class, new Intent().putExtra("SHEET_BEAN", (java.io.Serializable) order)).setup();
        assertEquals(DataSource.toDataSource(Ringtones.ROWS.get(1)[1]), shadowOf(players.get(players.size() - 1)).getDataSource());
    }

    @Test
    public void s2_aNewerVersionOpensTheUpdateDialogWhichQueuesTheApkDownload() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Servers.start();
        Servers.backend.setAppVersion(String.valueOf(BuildConfig.VERSION_CODE + 1), "2.26.0", "修复若干问题", "1");
        // The update helper is a singleton holding the application of its first caller: a test's fresh
        // application needs a fresh one.
        java.lang.reflect.Field single = DownloadManagerCustom.class.getDeclaredField("instance");
        single.setAccessible(true);
        single.set(null, null);
        SettingsActivity settings = settings("13900000302");
        click(byText(settings, "检查更新"));
        Servers.waitFor(() -> shadowOf(settings).peekNextStartedActivity() != null);
        UpdateVersionActivity1 update = next(settings, UpdateVersionActivity1.class);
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
    public void s2_theSameVersionSaysItIsCurrent() throws Exception {
        Servers.start();
        Servers.backend.setAppVersion(String.valueOf(BuildConfig.VERSION_CODE), BuildConfig.VERSION_NAME);
        SettingsActivity settings = settings("13900000303");
        click(byText(settings, "检查更新"));
        Servers.waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(settings).getNextStartedActivity());
    }

    @Test
    public void s3_theServerLineIsStoredAndTheXmppReconnectGoesOut() throws Exception {
        LocalDataStroage.getInstance().setServerUrlIsMain(true);
        SettingsActivity settings = settings("13900000304");
        click(byText(settings, "服务器线路"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(1);
        click(dialog.getButton(DialogInterface.BUTTON_NEUTRAL));
        assertFalse(LocalDataStroage.getInstance().isServerUrlIsMain());
        assertEquals("使用铁通网络", ((TextView) settings.findViewById(R.id.server_setting_ip)).getText().toString());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(GlobalConstants.BroadCastConstants.ACTION_XMPP_RECONNECT, sent.get(sent.size() - 1).getAction());
        LocalDataStroage.getInstance().setServerUrlIsMain(true);
    }

    @Test
    public void s4_personalInfoShowsTheAccount() throws Exception {
        SettingsActivity settings = settings("13900000305");
        click(byText(settings, "个人信息"));
        PersonalActivity personal = next(settings, PersonalActivity.class);
        assertEquals("账号：13900000305", ((TextView) personal.findViewById(R.id.tv_personal_phone)).getText().toString());
    }

    @Test
    public void a5_theNewPasswordIsStoredOnTheServerAndSignsIn() throws Exception {
        SettingsActivity settings = settings("13900000306");
        click(byText(settings, "修改密码"));
        PasswordHandleActivity pwd = next(settings, PasswordHandleActivity.class);
        ((EditText) pwd.findViewById(R.id.pwd_new)).setText("newpw306");
        ((EditText) pwd.findViewById(R.id.pwd_confirm)).setText("newpw30");
        click(pwd.findViewById(R.id.pwd_submit));
        assertEquals("输入的新密码和确认密码不相同", ShadowToast.getTextOfLatestToast());
        ((EditText) pwd.findViewById(R.id.pwd_confirm)).setText("newpw306");
        click(pwd.findViewById(R.id.pwd_submit));
        runStartedService();
        Servers.waitFor(() -> "处理成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(pwd.isFinishing());
        assertNotNull(Servers.backend.state().passwordLogin("13900000306", "newpw306").token());
    }

    @Test
    public void x3_feedbackReachesTheServer() throws Exception {
        MainActivity home = mine("13900000307");
        click(home.findViewById(R.id.ll_7));
        FeedbackActivity feedback = next(home, FeedbackActivity.class);
        click(feedback.findViewById(R.id.btn_feedback_submit));
        assertEquals("请输入您的意见或建议", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("地图定位偏了");
        click(feedback.findViewById(R.id.btn_feedback_submit));
        runStartedService();
        Servers.waitFor(() -> feedback.isFinishing());
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
        Map<String, String> advice = null;
        for (Map<String, String> entry : Servers.backend.state().logged("advice")) {
            if ("13900000307".equals(entry.get("tno"))) advice = entry;
        }
        assertEquals("地图定位偏了", advice.get("detail"));
    }

    @Test
    public void x2_theCallButtonsDialTheNumbersShown() throws Exception {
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
