package com.kk.studio.locksmith.mine;

import static com.kk.studio.locksmith.Servers.click;
import static com.kk.studio.locksmith.Servers.text;
import static com.kk.studio.locksmith.mine.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.kk.studio.locksmith.R;
import com.kk.studio.locksmith.Servers;
import com.kk.studio.locksmith.activity.LiuchengActivity;
import com.kk.studio.locksmith.activity.NoticeActivity;
import com.kk.studio.locksmith.activity.NoticeActivity2;
import com.kk.studio.locksmith.activity.UserExampleActivity;
import com.kk.studio.locksmith.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;

/** Sharing, the notice pages and the help pages. */
@RunWith(RobolectricTestRunner.class)
public class MiscJobsTest {

    @Test
    public void shareOffersThePlatformsAndHandsTheLinkOn() throws Exception {
        Servers.signIn("13700000061");
        Activity main = mine().get();
        click(main, R.id.ll_share);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://share.example/sharePage.html"));
        assertEquals("失败微信不可用，已交给系统分享", ShadowToast.getTextOfLatestToast());
        // WeChat's callback screen is declared and closes at once
        main.getPackageManager().getActivityInfo(new ComponentName(main, WXEntryActivity.class), 0);
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class).setup().get().isFinishing());
    }

    @Test
    public void noticePagesOpenFromTheMineTab() throws Exception {
        Servers.signIn("13700000062");
        Activity main = mine().get();
        click(main, R.id.ll_8);
        Activity phrases = next(main);
        assertTrue(phrases instanceof NoticeActivity);
        assertEquals("标准用语", text(phrases, R.id.tv_title));
        assertTrue(text(phrases, R.id.tv_miaosu3).contains("谢谢，再见!"));
        click(main, R.id.tv_fuwu);
        Activity process = next(main);
        assertTrue(process instanceof NoticeActivity2);
        assertEquals("服务流程", text(process, R.id.tv_title));
    }

    @Test
    public void helpPagesAndTheGuaranteeLetterOpen() throws Exception {
        Servers.signIn("13700000063");
        ProfileJobsTest.locatedIn("北京/北京市/东城区", "110000/110100/110101");
        Activity form = ProfileJobsTest.filing();
        click(form, R.id.tv_liucheng);
        Activity steps = next(form);
        assertTrue(steps instanceof LiuchengActivity);
        assertEquals("担保流程", text(steps, R.id.tv_title));

        click(form, R.id.tv_hetong);
        Intent view = shadowOf(form).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        try (InputStream pdf = new URL(view.getDataString()).openStream()) {
            assertEquals("%PDF", new String(new byte[]{(byte) pdf.read(), (byte) pdf.read(), (byte) pdf.read(), (byte) pdf.read()}));
        }

        Activity main = mine().get();
        click(main, R.id.ll_l3);
        Activity bind = next(main);
        click(bind, R.id.tv_right_text);
        Activity example = next(bind);
        assertTrue(example instanceof UserExampleActivity);
        assertEquals("支付宝示例", text(example, R.id.tv_title));
    }
}
