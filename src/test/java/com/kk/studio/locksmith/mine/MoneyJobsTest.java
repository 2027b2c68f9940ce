package com.kk.studio.locksmith.mine;

import static com.kk.studio.locksmith.Servers.click;
import static com.kk.studio.locksmith.Servers.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.kk.studio.locksmith.R;
import com.kk.studio.locksmith.Servers;
import com.kk.studio.locksmith.activity.BalanceActivity;
import com.kk.studio.locksmith.activity.HeadActivity;
import com.kk.studio.locksmith.activity.MainActivity;
import com.kk.studio.locksmith.activity.SuccusActivity;
import com.kk.studio.locksmith.activity.WithdrawalsActivity;
import com.kk.studio.locksmith.retrofit.ResponseInfoAPI;
import com.kk.studio.locksmith.retrofit.bean.PingPayBean;
import com.kk.studio.locksmith.storage.LocalDataStroage;
import com.kk.studio.locksmith.utils.UrlUtil;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** The mine tab (Fragment4), income and expense records, withdrawals. */
@RunWith(RobolectricTestRunner.class)
public class MoneyJobsTest {

    private static ResponseInfoAPI api() {
        return new Retrofit.Builder().baseUrl(UrlUtil.BASE_URL + "mobile/").addConverterFactory(GsonConverterFactory.create())
                .build().create(ResponseInfoAPI.class);
    }

    /** A customer order for no, worked and paid online: fee yuan on his balance. */
    private static void earn(String no, String fee) {
        Map<String, String> f = new HashMap<>();
        f.put("custTel", "13812345678");
        f.put("custAddr", "北京市东城区东长安街天安门");
        String sheet = Servers.backend.dispatch(no, f);
        Servers.backend.state().process(no, sheet, "4", "接单");
        Servers.backend.state().complete(no, sheet, fee, "0", "0", "");
        Servers.backend.paySheet(sheet, "wx_pub");
    }

    /** Alipay bound as the app does it: the 0.01 verifying charge paid, then bindalipay. */
    private static void bindAlipay(String no, String account) throws Exception {
        PingPayBean ping = api().requestPing(no, account, "张三", "alipay").execute().body();
        Servers.backend.payCharge(new Gson().toJsonTree(ping.getOrder()).getAsJsonObject().get("id").getAsString());
        assertEquals("success", api().bindAliPay(no, account, "张三").execute().body().getResult());
    }

    private static void bindBank(String no, String card) throws Exception {
        String code = api().getVerifyCode(no).execute().body().getValcode();
        assertEquals("success", api().bindBankCard(no, code, card, "110101199001011234", "张三").execute().body().getResult());
    }

    private static MainActivity mine(String no) {
        LocalDataStroage.getInstance().setTerminal(no);
        return Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("chengFragment", "fragment4")).setup().visible().get();
    }

    @Test
    public void mineShowsProfileBalanceAndAccounts() throws Exception {
        String no = "13900000201";
        Servers.signIn(no);
        api().uploadMineInfo(no, "王锁匠", "男", "110101199001011234", "开锁", "", "北京市", "", "", "", "").execute();
        java.io.File photo = java.io.File.createTempFile("head", ".png");
        java.nio.file.Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        api().upLoadImage(no, "2.25.0", "android", LocalDataStroage.getInstance().getToken(), MultipartBody.Part.createFormData("image",
                photo.getName(), RequestBody.create(MediaType.parse("image/png"), photo))).execute();
        earn(no, "88");
        Servers.backend.wxBind(no, "oWX201", "阿锁", "1", "北京", "");

        MainActivity home = mine(no);
        Servers.waitFor(() -> text(home, R.id.tv_name).equals("王锁匠"));
        assertEquals(no, text(home, R.id.tv_phone));
        assertEquals("￥88.00", text(home, R.id.tv_money));
        assertTrue(home.findViewById(R.id.tv_tixian).isClickable());
        assertEquals("未绑定", text(home, R.id.tv_isZhifubao));
        assertEquals("未绑定", text(home, R.id.tv_cardeNo));
        assertEquals("阿锁", text(home, R.id.tv_wxNo));
        click(home.findViewById(R.id.iv_touxiang));
        Intent head = shadowOf(home).getNextStartedActivity();
        assertEquals(HeadActivity.class.getName(), head.getComponent().getClassName());
        assertTrue(head.getStringExtra("imgUrl").startsWith("http://127.0.0.1:18080/files/"));
        // left before its info comes back (the server held up): the reply is dropped, not drawn into unbound views
        Dialog loading;
        synchronized (Servers.backend.state()) {
            ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("chengFragment", "fragment4")).setup();
            loading = ShadowDialog.getLatestDialog();
            left.pause().stop().destroy();
        }
        Servers.waitFor(() -> !loading.isShowing());
    }

    @Test
    public void nothingBoundAndNoMoneyRefusesWithdrawal() throws Exception {
        MainActivity home = mine(signedIn("13900000202"));
        Servers.waitFor(() -> text(home, R.id.tv_money).equals("￥0.00"));
        assertTrue(!home.findViewById(R.id.tv_tixian).isClickable());
        assertEquals("未绑定", text(home, R.id.tv_wxNo));
        click(home.findViewById(R.id.tv_tixian));
        assertEquals("请先绑定支付宝或银行卡", ShadowToast.getTextOfLatestToast());
    }

    private static String signedIn(String no) throws Exception {
        Servers.signIn(no);
        return no;
    }

    @Test
    public void recordsPaged() throws Exception {
        String no = signedIn("13900000211");
        earn(no, "100");
        Servers.backend.wxBind(no, "oWX211", "阿锁", "1", "北京", "");
        for (int i = 0; i < 21; i++) {
            Servers.backend.state().withdraw(no, "1", "wx_pub");
        }
        MainActivity home = mine(no);
        click(home.findViewById(R.id.ll_l2));
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(BalanceActivity.class.getName(), open.getComponent().getClassName());
        BalanceActivity records = Robolectric.buildActivity(BalanceActivity.class, open).setup().visible().get();
        RecyclerView list = records.findViewById(R.id.recyclerview);
        Servers.waitFor(() -> list.getAdapter().getItemCount() == 20);
        assertEquals("100.00元", text(records, R.id.tv_income));
        assertEquals("21.00元", text(records, R.id.tv_withdrawals));
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        assertEquals("-1.00元", ((TextView) list.getChildAt(0).findViewById(R.id.tv_money)).getText().toString());

        com.scwang.smartrefresh.layout.SmartRefreshLayout refresh = records.findViewById(R.id.refreshLayout);
        refresh.autoLoadmore();
        Servers.waitFor(() -> list.getAdapter().getItemCount() == 22);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));   // the footer closes
        refresh.autoLoadmore();
        Servers.waitFor(() -> "已最后一页".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(22, list.getAdapter().getItemCount());
    }

    /** WithdrawalsActivity opened from the mine tab's 提现 button once the balance shows. */
    private WithdrawalsActivity withdrawals(String no, String shown) throws Exception {
        MainActivity home = mine(no);
        Servers.waitFor(() -> text(home, R.id.tv_money).equals("￥" + shown));
        click(home.findViewById(R.id.tv_tixian));
        Intent open = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(WithdrawalsActivity.class, open).setup().visible().get();
    }

    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.tv_confirm));
    }

    @Test
    public void withdrawToAlipay() throws Exception {
        String no = signedIn("13900000221");
        earn(no, "100");
        bindAlipay(no, "wang@example.com");
        WithdrawalsActivity w = withdrawals(no, "100.00");
        assertEquals("100.00", text(w, R.id.tv_can_take));
        assertTrue(w.findViewById(R.id.iv_alipay).isSelected());
        ((TextView) w.findViewById(R.id.et_take_cash)).setText("30");
        click(w.findViewById(R.id.tv_tixian));
        confirm();
        Servers.waitFor(() -> "提现申请成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(7000, Servers.backend.state().balance(no));

        Intent page = shadowOf(w).getNextStartedActivity();
        SuccusActivity done = Robolectric.buildActivity(SuccusActivity.class, page).setup().get();
        assertEquals("30", text(done, R.id.tv_money));
        assertEquals("元到支付宝", text(done, R.id.tv_second));
        click(done.findViewById(R.id.tv_go_my));
        shadowOf(w).receiveResult(page, Activity.RESULT_OK, shadowOf(done).getResultIntent());
        assertTrue(w.isFinishing());
    }

    @Test
    public void amountRulesRefuseBadInput() throws Exception {
        String no = signedIn("13900000222");
        earn(no, "6000");
        bindBank(no, "6222020200112233445");
        WithdrawalsActivity w = withdrawals(no, "6000.00");
        assertTrue(w.findViewById(R.id.iv_bank).isSelected());
        String[][] cases = {{"", "提现金额不能为空"}, {"0.5", "提现金额不能小于1元"}, {"1.234", "提现金额不合法，请检查后重新输入"},
                {"6000.01", "提现金额不能大于可提现金额"}, {"4", "银行卡提现不能少于4元"}, {"5000.5", "银行通道限制每次提现不超过5000元"}};
        for (String[] c : cases) {
            ((TextView) w.findViewById(R.id.et_take_cash)).setText(c[0]);
            click(w.findViewById(R.id.tv_tixian));
            assertEquals(c[0], c[1], ShadowToast.getTextOfLatestToast());
        }
        click(w.findViewById(R.id.ll_weixin));
        ((TextView) w.findViewById(R.id.et_take_cash)).setText("10");
        click(w.findViewById(R.id.tv_tixian));
        assertEquals("您还未绑定微信，请绑定微信后再提现", ShadowToast.getTextOfLatestToast());
        assertEquals(600000, Servers.backend.state().balance(no));
    }

    @Test
    public void bankTakesFeeAndFailurePage() throws Exception {
        String no = signedIn("13900000223");
        earn(no, "50");
        bindBank(no, "6222020200112233446");
        WithdrawalsActivity w = withdrawals(no, "50.00");
        click(w.findViewById(R.id.tv_take_all));
        assertEquals("50.00", text(w, R.id.et_take_cash));
        click(w.findViewById(R.id.tv_tixian));
        confirm();   // 同意: at most 46 after the 4-yuan fee
        confirm();   // 确认提现
        Servers.waitFor(() -> "提现申请成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, Servers.backend.state().balance(no));
        SuccusActivity done = Robolectric.buildActivity(SuccusActivity.class, shadowOf(w).getNextStartedActivity()).setup().get();
        assertEquals("元到银行卡", text(done, R.id.tv_second));

        // the balance shown is stale: the server refuses and the failure page shows
        ((TextView) w.findViewById(R.id.et_take_cash)).setText("20");
        click(w.findViewById(R.id.tv_tixian));
        confirm();
        confirm();
        Servers.waitFor(() -> "提现申请失败，请联系管理员".equals(ShadowToast.getTextOfLatestToast()));
        Intent page = shadowOf(w).getNextStartedActivity();
        assertEquals("1", page.getStringExtra("isSuccess"));
        SuccusActivity failed = Robolectric.buildActivity(SuccusActivity.class, page).setup().get();
        assertEquals("很抱歉，请重新申请提现", text(failed, R.id.tv_money));
    }
}
