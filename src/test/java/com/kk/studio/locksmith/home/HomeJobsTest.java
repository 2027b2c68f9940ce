package com.kk.studio.locksmith.home;

import static com.kk.studio.locksmith.Servers.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.kk.studio.locksmith.R;
import com.kk.studio.locksmith.Servers;
import com.kk.studio.locksmith.activity.AgreementActivity;
import com.kk.studio.locksmith.activity.InformationActivity;
import com.kk.studio.locksmith.activity.LoginActivity;
import com.kk.studio.locksmith.activity.MainActivity;
import com.kk.studio.locksmith.activity.SettingsActivity;
import com.kk.studio.locksmith.exception.VftcApplication;
import com.kk.studio.locksmith.fragment.Fragment1;
import com.kk.studio.locksmith.fragment.Fragment3;
import com.kk.studio.locksmith.fragment.Fragment4;
import com.kk.studio.locksmith.fragment.GRFragment_v2;
import com.kk.studio.locksmith.storage.LocalDataStroage;
import com.kk.studio.locksmith.utils.LocalConstants;
import com.kk.studio.locksmith.utils.SPUtil;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Map;

/** The home screen (MainActivity) and its start-up calls, the agreements and the lapsed session. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    private static ActivityController<MainActivity> start(String tab) {
        return Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("chengFragment", tab)).setup();
    }

    private static MainActivity home(String tab) {
        return start(tab).get();
    }

    private static boolean shown(MainActivity home, String tag, Class<? extends Fragment> type) {
        Fragment fragment = home.getSupportFragmentManager().findFragmentByTag(tag);
        return type.isInstance(fragment) && fragment.isVisible();
    }

    @Test
    public void homeShowsTheAskedTabSwitchesTabsAndUploadsTheLastPosition() throws Exception {
        Servers.signIn("13900000201");
        SPUtil.put(VftcApplication.getInstance(), LocalConstants.LATLNG, "31.2304,121.4737");
        SPUtil.setStringPreferences(VftcApplication.getInstance(), LocalConstants.APP_NAME, LocalConstants.PCD_CODE, "310000/310100/310101");
        SPUtil.setStringPreferences(VftcApplication.getInstance(), LocalConstants.APP_NAME, LocalConstants.PCD, "上海市/上海市/黄浦区");
        ActivityController<MainActivity> controller = start("fragment4");
        MainActivity home = controller.get();
        assertTrue(shown(home, "fragment4", Fragment4.class));

        click(home.findViewById(R.id.tv_main_tab3));
        assertTrue(shown(home, "fragment3", Fragment3.class));
        assertFalse(home.getSupportFragmentManager().findFragmentByTag("fragment4").isVisible());
        click(home.findViewById(R.id.tv_main_tab1));
        assertTrue(shown(home, "fragment1", Fragment1.class));
        controller.newIntent(new Intent().putExtra("chengFragment", "fragment2"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(home, "fragment2", GRFragment_v2.class));

        final Map<String, String>[] fixes = new Map[1];
        Servers.waitFor(() -> {
            for (Map<String, String> entry : Servers.backend.state().logged("locate")) {
                if ("13900000201".equals(entry.get("no"))) fixes[0] = entry;
            }
            return fixes[0] != null;
        });
        Map<String, String> fix = fixes[0];
        assertEquals("121.4737", fix.get("longitude"));
        assertEquals("31.2304", fix.get("latitude"));
        assertEquals("310100", fix.get("cityCode"));
    }

    @Test
    public void homeSaysSoWhenTheNumberHasNoAccount() throws Exception {
        Servers.start();
        LocalDataStroage.getInstance().setTerminal("13900000299");
        home("fragment1");
        Servers.waitFor(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void agreementsOpenFromLoginAndFromSettings() throws Exception {
        LocalDataStroage.getInstance().setIsSign(false);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.tv_protocol1));
        assertEquals("file:///android_asset/agreement_service.html", agreementLoaded(login));

        Servers.signIn("13900000202");
        MainActivity home = home("fragment4");
        click(home.findViewById(R.id.ll_l6));
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        click(settings.findViewById(R.id.ly_protocol2));
        assertEquals("file:///android_asset/agreement_locksmith.html", agreementLoaded(settings));
    }

    private static String agreementLoaded(android.app.Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        AgreementActivity agreement = Robolectric.buildActivity(AgreementActivity.class, intent).setup().get();
        return shadowOf((android.webkit.WebView) agreement.findViewById(R.id.wv_ag)).getLastLoadedUrl();
    }

    @Test
    public void anUploadOnALapsedSessionAsksToSignInAgain() throws Exception {
        Servers.signIn("13900000203");
        // The same number signs in on another phone: this phone's token lapses.
        Servers.backend.state().passwordLogin("13900000203", "123456");
        // Where the map tab (Fragment1) last found this phone; the personal form reads it.
        SPUtil.setStringPreferences(VftcApplication.getInstance(), LocalConstants.APP_NAME, LocalConstants.PCD, "上海市/上海市/黄浦区");
        SPUtil.setStringPreferences(VftcApplication.getInstance(), LocalConstants.APP_NAME, LocalConstants.PCD_CODE, "310000/310100/310101");
        MainActivity home = home("fragment4");
        click(home.findViewById(R.id.tl_goInformationActivity));
        InformationActivity info = Robolectric.buildActivity(InformationActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        click(info.findViewById(R.id.rl_iv1));
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();

        File photo = new File(info.getCacheDir(), "front.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ImageItem item = new ImageItem();
        item.path = photo.getPath();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        shadowOf(info).receiveResult(pick.intent, ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));

        Servers.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("用户权限过期请重新登录", shadowOf(dialog).getTitle().toString());
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertFalse(LocalDataStroage.getInstance().getIsSign());
        assertTrue(home.isFinishing());
        Intent login = shadowOf(info).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }
}
