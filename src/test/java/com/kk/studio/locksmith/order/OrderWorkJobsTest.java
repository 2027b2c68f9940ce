package com.kk.studio.locksmith.order;

import static com.kk.studio.locksmith.Servers.backend;
import static com.kk.studio.locksmith.Servers.click;
import static com.kk.studio.locksmith.Servers.idle;
import static com.kk.studio.locksmith.Servers.runWebRequest;
import static com.kk.studio.locksmith.Servers.sheet;
import static com.kk.studio.locksmith.Servers.text;
import static com.kk.studio.locksmith.Servers.type;
import static com.kk.studio.locksmith.Servers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.kk.studio.locksmith.R;
import com.kk.studio.locksmith.Servers;
import com.kk.studio.locksmith.activity.DistributeActivity;
import com.kk.studio.locksmith.activity.DistributePayingModifyActivity;
import com.kk.studio.locksmith.activity.Distribute_Over_Activity;
import com.kk.studio.locksmith.activity.Distribute_Paying_Activity;
import com.kk.studio.locksmith.activity.Distribute_received_Activity;
import com.kk.studio.locksmith.activity.MainActivity;
import com.kk.studio.locksmith.activity.OrderConfirmationActivity2;
import com.kk.studio.locksmith.activity.SheetCancelActivity;
import com.kk.studio.locksmith.activity.SheetPauseActivity;
import com.kk.studio.locksmith.activity.SheetRefuseActivity;
import com.kk.studio.locksmith.fragment.GRFragment_v2;
import com.kk.studio.locksmith.utils.LocalConstants;
import com.kk.studio.locksmith.utils.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The work orders: from the home screen's orders, through the order screens, to the server. */
@RunWith(RobolectricTestRunner.class)
public class OrderWorkJobsTest {

    /** A dispatcher's order for the locksmith no, at 22.8170,108.3660. */
    private static String order(String no, String addr, String price) {
        Map<String, String> f = new HashMap<>();
        f.put("custName", "张先生");
        f.put("custTel", "13800000000");
        f.put("custAddr", addr);
        f.put("latlng", "22.8170,108.3660");
        f.put("servType", "开锁");
        f.put("servPrice", price);
        f.put("visitTime", "2024-05-01 10:00");
        f.put("remark", "防盗门");
        return backend.dispatch(no, f);
    }

    private static String status(String sheetNo) throws Exception {
        return (String) sheet(sheetNo, "status");
    }

    /** The sheet's last move, as the backend logs it: "status remark". */
    private static String lastMove(String sheetNo) throws Exception {
        List<?> history = (List<?>) sheet(sheetNo, "history");
        return (String) history.get(history.size() - 1);
    }

    /** The home screen on its orders tab (the tab button tapped), with its list loaded. */
    private static GRFragment_v2 ordersTab(int rows) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_main_tab2).performClick();
        idle();
        GRFragment_v2 tab = (GRFragment_v2) main.getSupportFragmentManager().findFragmentByTag("fragment2");
        waitFor(() -> list(tab).getAdapter().getItemCount() == rows && list(tab).getChildCount() > 0);
        return tab;
    }

    private static RecyclerView list(GRFragment_v2 tab) {
        return tab.getView().findViewById(R.id.recyclerview);
    }

    /** The row of the list showing the sheet's address. */
    private static View row(GRFragment_v2 tab, String addr) {
        RecyclerView rows = list(tab);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (addr.equals(((TextView) row.findViewById(R.id.item_cust_addr)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + addr);
    }

    /** The intent of the screen started last, after checking which screen it opens. */
    private static Intent started(Class<? extends Activity> screen) {
        Intent intent = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Builds the screen the last one started. */
    private static <T extends Activity> T next(Class<T> screen) {
        return Robolectric.buildActivity(screen, started(screen)).setup().get();
    }

    private static void confirm() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The row of a listed reason, scrolled into view. */
    private static View reason(Activity cancel, String text) {
        ListView reasons = cancel.findViewById(R.id.lv_cause);
        for (int i = 0; i < reasons.getCount(); i++) {
            reasons.setSelection(i);
            idle();
            for (int c = 0; c < reasons.getChildCount(); c++) {
                View row = reasons.getChildAt(c);
                if (text.equals(((TextView) row.findViewById(R.id.tv_cause)).getText().toString())) {
                    return row;
                }
            }
        }
        throw new AssertionError("no reason " + text);
    }

    private static void waitForToast(String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void myOrdersPageRefreshAcceptAndOpen() throws Exception {
        String no = "13900000101";
        Servers.signIn(no);
        order(no, "民族大道1号", "100");
        for (int i = 2; i <= 21; i++) {
            order(no, "民族大道" + i + "号", "100");
        }
        String working = order(no, "民族大道22号", "100");
        backend.state().process(no, working, "4", "接单");
        GRFragment_v2 tab = ordersTab(20);
        assertEquals("派单中", ((TextView) row(tab, "民族大道21号").findViewById(R.id.tv_stuts)).getText().toString());
        assertEquals(View.GONE, row(tab, "民族大道22号").findViewById(R.id.ll_order_jiedan).getVisibility());

        tab.refreshLayout.autoLoadmore();
        waitFor(() -> list(tab).getAdapter().getItemCount() == 22);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tab.refreshLayout.autoLoadmore();
        assertEquals("已最后一页", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tab.refreshLayout.autoRefresh();
        waitFor(() -> list(tab).getAdapter().getItemCount() == 20);

        row(tab, "民族大道22号").performClick();
        Intent open = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Distribute_received_Activity.class.getName(), open.getComponent().getClassName());
        assertEquals(working, open.getStringExtra("SheetNo"));

        String accepted = order(no, "民族大道23号", "100");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tab.refreshLayout.autoRefresh();
        waitFor(() -> list(tab).getAdapter().getItemCount() == 20 && list(tab).getChildCount() > 0);
        idle();
        View row = row(tab, "民族大道23号");
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_order_jiedan).getVisibility());
        row.findViewById(R.id.tv_jiedan).performClick();
        waitForToast("接单成功");
        assertEquals("4", status(accepted));
        Distribute_received_Activity work = next(Distribute_received_Activity.class);
        waitFor(() -> accepted.equals(text(work, R.id.tv_sheetNo)));
        assertEquals("已接单", text(work, R.id.tv_sheet_status));
    }

    @Test
    public void newOrderShowsDetailsAndAccepts() throws Exception {
        String no = "13900000201";
        Servers.signIn(no);
        String sheetNo = order(no, "星光大道8号", "0");
        GRFragment_v2 tab = ordersTab(1);
        // The map's last fix, as Fragment1 stores it: 0.01 degree north of the customer.
        SPUtil.put(RuntimeEnvironment.getApplication(), LocalConstants.LATLNG, "22.8270,108.3660");
        row(tab, "星光大道8号").performClick();
        DistributeActivity order = next(DistributeActivity.class);
        waitFor(() -> sheetNo.equals(text(order, R.id.tv_sheetNo)));
        assertEquals("张先生", text(order, R.id.tv_name));
        assertEquals("星光大道8号", text(order, R.id.tv_adrress));
        assertEquals("面议", text(order, R.id.tv_money));
        assertEquals("距您1.11公里", text(order, R.id.tv_juli));

        click(order, R.id.tv_jiedan);
        waitFor(order::isFinishing);
        assertEquals("4", status(sheetNo));
        assertEquals(sheetNo, started(Distribute_received_Activity.class).getStringExtra("SheetNo"));
    }

    @Test
    public void workAnAcceptedOrderChecksFeesAndCompletes() throws Exception {
        String no = "13900000301";
        Servers.signIn(no);
        String sheetNo = order(no, "友爱路3号", "0");
        backend.state().process(no, sheetNo, "4", "接单");
        row(ordersTab(1), "友爱路3号").performClick();
        Distribute_received_Activity work = next(Distribute_received_Activity.class);
        waitFor(() -> sheetNo.equals(text(work, R.id.tv_sheetNo)));

        click(work, R.id.tv_tijiao);
        assertEquals("工单结算金额不允许为0", ShadowToast.getTextOfLatestToast());
        type(work, R.id.ed_serviceFee, "100");
        type(work, R.id.ed_sujuFee, "100");
        click(work, R.id.tv_tijiao);
        assertEquals("物料费要小于服务总价", ShadowToast.getTextOfLatestToast());
        assertEquals("4", status(sheetNo));

        type(work, R.id.ed_serviceFee, "200");
        type(work, R.id.ed_addFee, "50");
        type(work, R.id.ed_sujuFee, "30");
        type(work, R.id.ed_remark, "换锁芯");
        assertEquals("250", text(work, R.id.tv_zongjines));
        click(work, R.id.tv_tijiao);
        waitFor(work::isFinishing);
        assertEquals("13", status(sheetNo));
        assertEquals("200", sheet(sheetNo, "serviceFee"));
        assertEquals("50", sheet(sheetNo, "addedFee"));
        assertEquals("30", sheet(sheetNo, "lockFee"));
        assertEquals("换锁芯", sheet(sheetNo, "statusDesc"));
        Intent pay = started(OrderConfirmationActivity2.class);
        assertEquals(sheetNo, pay.getStringExtra("SheetNo"));
        assertEquals("250", pay.getStringExtra("account"));
    }

    @Test
    public void theHelpButtonIsThereAgainWhenTheLocksmithComesBack() throws Exception {
        String no = "13900000309";
        Servers.signIn(no);
        String sheetNo = order(no, "友爱路9号", "0");
        backend.state().process(no, sheetNo, "4", "接单");
        ActivityController<Distribute_received_Activity> work = Robolectric.buildActivity(Distribute_received_Activity.class,
                new Intent().putExtra("SheetNo", sheetNo).putExtra("Status", "4")).setup();
        work.pause().resume();
        idle();
        assertEquals(View.VISIBLE, work.get().findViewById(R.id.tv_right_text).getVisibility());
    }

    @Test
    public void pauseWithReasonAndMinutesThenResume() throws Exception {
        String no = "13900000401";
        Servers.signIn(no);
        String sheetNo = order(no, "长湖路4号", "80");
        backend.state().process(no, sheetNo, "4", "接单");
        GRFragment_v2 tab = ordersTab(1);
        row(tab, "长湖路4号").performClick();
        Distribute_received_Activity work = next(Distribute_received_Activity.class);
        waitFor(() -> sheetNo.equals(text(work, R.id.tv_sheetNo)));
        assertEquals("暂停", text(work, R.id.tv_zanting));

        click(work, R.id.tv_zanting);
        SheetPauseActivity pause = next(SheetPauseActivity.class);
        type(pause, R.id.pause_cause, "等客户回家");
        type(pause, R.id.pause_time, "30");
        click(pause, R.id.pause_submit);
        runWebRequest();
        waitForToast("暂停成功");
        assertTrue(pause.isFinishing() && work.isFinishing());
        assertEquals("6", status(sheetNo));
        assertEquals("6 等客户回家,30分钟", lastMove(sheetNo));

        tab.refreshLayout.autoRefresh();
        waitFor(() -> list(tab).getChildCount() > 0 && "暂停".equals(((TextView) row(tab, "长湖路4号").findViewById(R.id.tv_stuts)).getText().toString()));
        row(tab, "长湖路4号").performClick();
        Distribute_received_Activity paused = next(Distribute_received_Activity.class);
        waitFor(() -> sheetNo.equals(text(paused, R.id.tv_sheetNo)));
        assertEquals("继续", text(paused, R.id.tv_zanting));
        assertEquals("已暂停", text(paused, R.id.tv_sheet_status));
        click(paused, R.id.tv_zanting);
        confirm();
        waitFor(() -> "已接单".equals(text(paused, R.id.tv_sheet_status)));
        assertEquals("状态更改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("4", status(sheetNo));
    }

    @Test
    public void refuseANewOrderWithAReason() throws Exception {
        String no = "13900000501";
        Servers.signIn(no);
        String sheetNo = order(no, "竹溪大道5号", "120");
        row(ordersTab(1), "竹溪大道5号").performClick();
        DistributeActivity order = next(DistributeActivity.class);
        waitFor(() -> "120元".equals(text(order, R.id.tv_money)));
        click(order, R.id.tv_judan);
        assertTrue(order.isFinishing());
        SheetRefuseActivity refuse = next(SheetRefuseActivity.class);
        assertEquals(sheetNo, text(refuse, R.id.refuse_sheet_no));

        click(refuse, R.id.refuse_submit);
        waitForToast("请输入拒接原因");
        type(refuse, R.id.refuse_cause, "距离太远");
        click(refuse, R.id.refuse_submit);
        runWebRequest();
        waitForToast("拒单成功");
        assertEquals("3", status(sheetNo));
        assertEquals("3 距离太远", lastMove(sheetNo));
        assertEquals("fragment2", started(MainActivity.class).getStringExtra("chengFragment"));
        assertTrue(refuse.isFinishing());

        // an accepted order is handed back from its work screen
        String accepted = order(no, "竹溪大道6号", "120");
        backend.state().process(no, accepted, "4", "接单");
        Distribute_received_Activity work = Robolectric.buildActivity(Distribute_received_Activity.class,
                new Intent().putExtra("SheetNo", accepted).putExtra("Status", "4")).setup().get();
        click(work, R.id.tv_judan);
        confirm();
        SheetRefuseActivity again = next(SheetRefuseActivity.class);
        type(again, R.id.refuse_cause, "配件不全");
        click(again, R.id.refuse_submit);
        ShadowToast.reset();
        runWebRequest();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("拒单成功", ShadowToast.getTextOfLatestToast());
        assertEquals("3 配件不全", lastMove(accepted));
    }

    @Test
    public void cancelAnAcceptedOrderWithAListedReason() throws Exception {
        String no = "13900000601";
        Servers.signIn(no);
        String sheetNo = order(no, "园湖路6号", "100");
        backend.state().process(no, sheetNo, "4", "接单");
        row(ordersTab(1), "园湖路6号").performClick();
        Distribute_received_Activity work = next(Distribute_received_Activity.class);
        waitFor(() -> sheetNo.equals(text(work, R.id.tv_sheetNo)));
        click(work, R.id.tv_chedan);
        confirm();
        SheetCancelActivity cancel = next(SheetCancelActivity.class);

        click(cancel, R.id.cancel_submit);
        assertEquals("请输入撤单原因", ShadowToast.getTextOfLatestToast());
        click(reason(cancel, "联系不上客户"));
        click(cancel, R.id.cancel_submit);
        runWebRequest();
        waitForToast("撤单成功");
        assertEquals("11", status(sheetNo));
        assertEquals("11 联系不上客户", lastMove(sheetNo));
        assertTrue(work.isFinishing() && cancel.isFinishing());

        MainActivity home = Robolectric.buildActivity(MainActivity.class, started(MainActivity.class)).setup().get();
        GRFragment_v2 tab = (GRFragment_v2) home.getSupportFragmentManager().findFragmentByTag("fragment2");
        waitFor(() -> list(tab).getChildCount() == 1);
        View row = row(tab, "园湖路6号");
        assertEquals("已撤单", ((TextView) row.findViewById(R.id.tv_stuts)).getText().toString());
        click(row);
        Intent over = started(Distribute_Over_Activity.class);
        assertEquals("f1", over.getStringExtra("from"));
        assertEquals("已撤单", over.getStringExtra("status"));
    }

    @Test
    public void unpaidOrderFromHomeDialogModifyThenCollect() throws Exception {
        String no = "13900000701";
        Servers.signIn(no);
        String sheetNo = order(no, "秀厢大道7号", "0");
        backend.state().process(no, sheetNo, "4", "接单");
        backend.state().complete(no, sheetNo, "200", "50", "30", "换锁芯");
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        android.app.Dialog notPaid = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) notPaid.findViewById(R.id.tv_count)).getText().toString().contains("1个工单未支付"));
        notPaid.findViewById(R.id.tv_go).performClick();
        ActivityController<Distribute_Paying_Activity> paying =
                Robolectric.buildActivity(Distribute_Paying_Activity.class, started(Distribute_Paying_Activity.class)).setup();
        Distribute_Paying_Activity pay = paying.get();
        waitFor(() -> "250".equals(text(pay, R.id.tv_zongjine)));
        assertEquals("换锁芯", text(pay, R.id.tv_beizhu));

        click(pay, R.id.tv_right_text);
        paying.pause();
        Intent edit = started(DistributePayingModifyActivity.class);
        DistributePayingModifyActivity modify = Robolectric.buildActivity(DistributePayingModifyActivity.class, edit).setup().get();
        type(modify, R.id.ed_serviceFee, "300");
        click(modify, R.id.tv_xiugai);
        waitFor(modify::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("300", sheet(sheetNo, "serviceFee"));
        assertEquals("13", status(sheetNo));
        shadowOf(pay).receiveResult(edit, Activity.RESULT_OK, null);
        paying.resume();
        waitFor(() -> "350".equals(text(pay, R.id.tv_zongjine)));

        click(pay, R.id.tv_shoukuan);
        waitFor(pay::isFinishing);
        Intent confirm = started(OrderConfirmationActivity2.class);
        assertEquals(sheetNo, confirm.getStringExtra("SheetNo"));
        assertEquals("350", confirm.getStringExtra("account"));
    }

    @Test
    public void cancelAnUnpaidOrderWithATypedReason() throws Exception {
        String no = "13900000702";
        Servers.signIn(no);
        String sheetNo = order(no, "明秀路7号", "100");
        backend.state().process(no, sheetNo, "4", "接单");
        backend.state().complete(no, sheetNo, "100", "0", "0", "");
        row(ordersTab(1), "明秀路7号").performClick();
        Distribute_Paying_Activity pay = next(Distribute_Paying_Activity.class);
        waitFor(() -> "100".equals(text(pay, R.id.tv_zongjine)));
        click(pay, R.id.tv_chedan);
        confirm();
        SheetCancelActivity cancel = next(SheetCancelActivity.class);
        click(reason(cancel, "其他原因"));
        assertEquals(View.VISIBLE, cancel.findViewById(R.id.et_other_cause).getVisibility());
        type(cancel, R.id.et_other_cause, "客户已自行开锁");
        click(cancel, R.id.cancel_submit);
        runWebRequest();
        waitForToast("撤单成功");
        assertEquals("11", status(sheetNo));
        assertEquals("11 客户已自行开锁", lastMove(sheetNo));
        assertTrue(pay.isFinishing());
    }

    @Test
    public void acceptFromTheListShowsTheServersRefusal() throws Exception {
        String no = "13900000801";
        Servers.signIn(no);
        String sheetNo = order(no, "金湖路8号", "100");
        GRFragment_v2 tab = ordersTab(1);
        // Refused on the locksmith's other phone after this list was loaded.
        backend.state().process(no, sheetNo, "3", "另一台手机拒单");
        click(row(tab, "金湖路8号").findViewById(R.id.tv_jiedan));
        waitForToast("工单当前状态（3）不能进行此操作");
        assertNull(shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("3", status(sheetNo));
    }

    @Test
    public void pauseNeedsAReasonOrMinutesAndShowsTheServersRefusal() throws Exception {
        String no = "13900000802";
        Servers.signIn(no);
        String sheetNo = order(no, "金湖路9号", "100");
        backend.state().process(no, sheetNo, "4", "接单");
        row(ordersTab(1), "金湖路9号").performClick();
        Distribute_received_Activity work = next(Distribute_received_Activity.class);
        waitFor(() -> sheetNo.equals(text(work, R.id.tv_sheetNo)));
        click(work, R.id.tv_zanting);
        SheetPauseActivity pause = next(SheetPauseActivity.class);
        click(pause, R.id.pause_submit);
        assertEquals("请输入暂停时长和暂停原因", ShadowToast.getTextOfLatestToast());
        assertTrue("the wait dialog is closed", !ShadowDialog.getLatestDialog().isShowing());
        for (Intent s; (s = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            assertTrue("no request sent", !s.getComponent().getClassName().endsWith("WebRequestService"));
        }

        // Cancelled from the dispatch office while the locksmith was typing.
        backend.state().process(no, sheetNo, "11", "调度撤单");
        type(pause, R.id.pause_cause, "等配件");
        click(pause, R.id.pause_submit);
        runWebRequest();
        waitForToast("工单当前状态（11）不能进行此操作");
        assertTrue(!pause.isFinishing() && !work.isFinishing());
        assertEquals("11", status(sheetNo));
    }
}
