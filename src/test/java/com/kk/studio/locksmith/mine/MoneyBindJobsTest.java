package com.kk.studio.locksmith.mine;

import static com.kk.studio.locksmith.Servers.click;
import static com.kk.studio.locksmith.Servers.text;
import static com.kk.studio.locksmith.Servers.type;
import static com.kk.studio.locksmith.mine.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.kk.studio.locksmith.R;
import com.kk.studio.locksmith.Servers;
import com.kk.studio.locksmith.activity.ALPayBindActivity;
import com.kk.studio.locksmith.activity.ALPayBindConfirmActivity;
import com.kk.studio.locksmith.activity.MainActivity;
import com.kk.studio.locksmith.activity.ModifyBindActivity;
import com.kk.studio.locksmith.activity.WxPayBindActivity;
import com.kk.studio.locksmith.activity.WxPayBindConfirmActivity;
import com.kk.studio.locksmith.retrofit.bean.VerifyCodeBean;
import com.kk.studio.locksmith.utils.LocalConstants;
import com.kk.studio.locksmith.utils.UrlUtil;
import com.pingplusplus.android.PaidForTests;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Binding the payout accounts from the "mine" tab. */
@RunWith(RobolectricTestRunner.class)
public class MoneyBindJobsTest {

    @After
    public void unpaid() {
        PaidForTests.set(false);
    }

    /** Binding Alipay up to the verification payment; gives the payment screen. */
    private Activity alipayUpToPayment(Activity main, String no) throws Exception {
        click(main, R.id.ll_l3);
        Activity bind = next(main);
        type(bind, R.id.ed_cardNo, "zhang.san@example.com");
        type(bind, R.id.ed_name, "张三");
        clickAndWait(bind, R.id.tv_verify);
        // a code reply without its code keeps the one sent before
        ((ALPayBindActivity) bind).success(new VerifyCodeBean());
        type(bind, R.id.ed_verify_no, Servers.backend.lastSmsCode(no));
        click(bind, R.id.tv_alPay_Bind);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        Activity pay = next(bind);
        assertEquals("zhang.san@example.com", text(pay, R.id.tv_account));
        click(pay, R.id.ll_ali);
        Servers.waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        return pay;
    }

    @Test
    public void alipayBindStopsAtTheUnpaidVerification() throws Exception {
        Servers.signIn("13700000041");
        Activity main = mine().get();
        Activity pay = alipayUpToPayment(main, "13700000041");
        back(pay, next(pay));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertEquals("未绑定", text(mine().get(), R.id.tv_isZhifubao));
    }

    @Test
    public void alipayBindFinishesOncePaid() throws Exception {
        Servers.signIn("13700000042");
        ActivityController<MainActivity> main = mine();
        Activity pay = alipayUpToPayment(main.get(), "13700000042");
        Intent payment = shadowOf(pay).peekNextStartedActivity();
        PaidForTests.set(true);
        back(pay, next(pay));
        Activity confirm = next(pay);
        assertTrue(confirm instanceof ALPayBindConfirmActivity);
        // the backend binds only once Ping++ has told it the verification charge is paid
        clickAndWait(confirm, R.id.tv_alPay_Bind);
        assertEquals("支付宝账号绑定失败", ShadowToast.getTextOfLatestToast());
        Servers.backend.payCharge(PaidForTests.chargeId(payment));
        clickAndWait(confirm, R.id.tv_alPay_Bind);
        assertEquals("支付宝账号绑定成功", ShadowToast.getTextOfLatestToast());
        back(pay, confirm);
        assertTrue(pay.isFinishing());
        main.pause().resume();
        Servers.waitFor(() -> text(main.get(), R.id.tv_isZhifubao).equals("zhang.san@example.com"));
    }

    @Test
    public void bankCardBindsWithTheCheckedCode() throws Exception {
        Servers.signIn("13700000043");
        Activity main = mine().get();
        click(main, R.id.ll_l4);
        Activity bind = next(main);
        type(bind, R.id.ed_name, "李四");
        type(bind, R.id.ed_cardNo, "45010219800101123X");
        type(bind, R.id.ed_bankNo, "6222020200112233445");
        type(bind, R.id.ed_verify_no, "000000");
        clickAndWait(bind, R.id.tv_bankBind);
        assertEquals("绑定失败，请核对您输入的信息是否正确", ShadowToast.getTextOfLatestToast());
        clickAndWait(bind, R.id.tv_request_code);
        type(bind, R.id.ed_verify_no, Servers.backend.lastSmsCode("13700000043"));
        clickAndWait(bind, R.id.tv_bankBind);
        assertEquals("银行卡绑定成功", ShadowToast.getTextOfLatestToast());
        back(main, bind);
        assertEquals("6222020200112233445", text(main, R.id.tv_cardeNo));
    }

    @Test
    public void weChatBindShowsAndSavesTheQrCode() throws Exception {
        Servers.signIn("13700000044");
        ActivityController<MainActivity> main = mine();
        click(main.get(), R.id.ll_l5);
        Activity bind = next(main.get());
        clickAndWait(bind, R.id.tv_verify);
        // a code reply without its code refuses the bind
        VerifyCodeBean reply = new VerifyCodeBean();
        ((WxPayBindActivity) bind).success(reply);
        type(bind, R.id.ed_verify_no, Servers.backend.lastSmsCode("13700000044"));
        click(bind, R.id.tv_wxPay_Bind);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        reply.setValcode(Servers.backend.lastSmsCode("13700000044"));
        click(bind, R.id.tv_wxPay_Bind);
        Activity qr = next(bind);
        assertTrue(qr instanceof WxPayBindConfirmActivity);
        Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.iv_qr)).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
        assertTrue(link.startsWith(UrlUtil.WX_QR) && link.endsWith("state=13700000044#wechat_redirect"));
        File saved = new File(LocalConstants.QR_IMAGE_PATH);
        saved.delete();
        click(qr, R.id.tv_save_image);
        assertTrue(saved.length() > 0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, shadowOf(qr.getApplication()).getBroadcastIntents().get(0).getAction());
        back(bind, qr);
        assertTrue(bind.isFinishing());
        // WeChat, scanned, calls the backend's bind callback
        Servers.backend.wxBind("13700000044", "oW123", "小张", "男", "广西南宁", "");
        main.pause().resume();
        Servers.waitFor(() -> text(main.get(), R.id.tv_wxNo).equals("小张"));
    }

    @Test
    public void boundAccountShowsAndIsReplaced() throws Exception {
        Servers.signIn("13700000045");
        Servers.backend.wxBind("13700000045", "oW456", "老王", "男", "广西南宁", "");
        Activity main = mine().get();
        Servers.waitFor(() -> text(main, R.id.tv_wxNo).equals("老王"));
        click(main, R.id.ll_l5);
        Activity modify = next(main);
        assertTrue(modify instanceof ModifyBindActivity);
        Servers.waitFor(() -> text(modify, R.id.tv_name).equals("老王"));
        assertEquals("（男）", text(modify, R.id.tv_sex));
        assertEquals("广西南宁", text(modify, R.id.tv_address));
        click(modify, R.id.tv_bind_modify);
        assertTrue(next(modify) instanceof WxPayBindActivity);
        assertTrue(modify.isFinishing());
    }
}
