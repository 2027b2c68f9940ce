package com.kk.studio.locksmith.closing;

import static com.kk.studio.locksmith.Servers.backend;
import static com.kk.studio.locksmith.Servers.click;
import static com.kk.studio.locksmith.Servers.clickText;
import static com.kk.studio.locksmith.Servers.sheet;
import static com.kk.studio.locksmith.Servers.started;
import static com.kk.studio.locksmith.Servers.text;
import static com.kk.studio.locksmith.Servers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.kk.studio.locksmith.R;
import com.kk.studio.locksmith.Servers;
import com.kk.studio.locksmith.activity.Distribute_Over_Activity;
import com.kk.studio.locksmith.activity.Distribute_received_Activity;
import com.kk.studio.locksmith.activity.InvoiceActivity;
import com.kk.studio.locksmith.activity.MainActivity;
import com.kk.studio.locksmith.activity.OrderConfirmationActivity2;
import com.kk.studio.locksmith.activity.QRActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/**
 * Closing an order: offline payment, the police declaration, the review of a closed order and its invoice.
 */
@RunWith(RobolectricTestRunner.class)
public class ClosingJobsTest {

    /** A dispatched order of the locksmith, accepted and completed with 80 + 20: awaiting payment (13). */
    static String completedOrder(String no, String areaCode) {
        Map<String, String> f = new HashMap<>();
        f.put("custName", "李女士");
        f.put("custTel", "13800000001");
        f.put("custAddr", "青秀区民族大道100号");
        f.put("latlng", "22.8170,108.3660");
        f.put("servType", "开锁");
        f.put("servPrice", "100");
        f.put("areaCode", areaCode);
        String sheetNo = backend.dispatch(no, f);
        backend.state().process(no, sheetNo, "4", "接单");
        backend.state().complete(no, sheetNo, "80", "20", "10", "防盗门");
        return sheetNo;
    }

    @Test
    public void confirmOfflinePaymentOpensTheDeclaration() throws Exception {
        String no = "13900000801";
        Servers.signIn(no);
        String sheetNo = completedOrder(no, "450103");
        Intent intent = new Intent().putExtra("SheetNo", sheetNo).putExtra("no", no)
                .putExtra("account", "100").putExtra("custCityCode", "450103");
        OrderConfirmationActivity2 pay = Robolectric.buildActivity(OrderConfirmationActivity2.class, intent).setup().get();
        assertEquals("100", ((TextView) pay.findViewById(R.id.tv_money)).getText().toString());

        click(pay, R.id.tv_queren);
        QRActivity qr = started(pay, QRActivity.class);

        assertEquals("8", sheet(sheetNo, "status"));
        String declarationNo = (String) sheet(sheetNo, "declarationNo");
        assertTrue(declarationNo.startsWith("SB"));
        assertEquals("报备编号：" + declarationNo, ((TextView) qr.findViewById(R.id.tv_declaration_no)).getText().toString());
        assertTrue(pay.isFinishing());
    }

    @Test
    public void callThePoliceAndSendTheDeclaration() throws Exception {
        String no = "13900001101";
        Servers.signIn(no);
        String sheetNo = completedOrder(no, "450105");
        backend.state().offlinePay(no, sheetNo);
        Intent intent = new Intent().putExtra("no", (String) sheet(sheetNo, "declarationNo")).putExtra("flag", "1")
                .putExtra("sheetNo", sheetNo).putExtra("custCityCode", "450105");
        QRActivity qr = Robolectric.buildActivity(QRActivity.class, intent).setup().get();

        click(qr, R.id.tv_call_police);
        assertEquals(Intent.ACTION_DIAL, shadowOf(qr).getNextStartedActivity().getAction());
        waitFor(() -> "已通知辖区派出所".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue((Boolean) sheet(sheetNo, "policeCalled"));

        click(qr, R.id.tv_police_station);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog stations = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("江南区城区派出所", stations.getListView().getAdapter().getItem(0));
        shadowOf(stations).clickOnItem(1);
        assertEquals("江南区城东派出所", ((TextView) qr.findViewById(R.id.tv_police_station)).getText().toString());

        ((EditText) qr.findViewById(R.id.et_idcard)).setText("45010319900101123X");
        click(qr, R.id.tv_submit);
        waitFor(qr::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals("45010502", sheet(sheetNo, "policeCode"));
        assertEquals("45010319900101123X", sheet(sheetNo, "idcardNo"));
    }

    /** Opens row i of the orders list that MainActivity shows under the tag. */
    static Distribute_Over_Activity openRow(String tag, int i, int rows) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("chengFragment", "fragment2")).setup().get();
        if ("fragment2_shared".equals(tag)) {
            click(main, R.id.tv_order_shared);
        }
        RecyclerView list = main.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() == rows);
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.sheet_list_item).performClick();
        return started(main, Distribute_Over_Activity.class);
    }

    @Test
    public void reviewAClosedOrderAndOpenItsDeclarationAndInvoice() throws Exception {
        String no = "13900000901";
        Servers.signIn(no);
        String sheetNo = completedOrder(no, "450103");
        backend.state().offlinePay(no, sheetNo);
        Distribute_Over_Activity over = openRow("fragment2", 0, 1);
        waitFor(() -> text(over, R.id.tv_sheetNo).equals(sheetNo));
        assertEquals("总  金  额:    100元", text(over, R.id.tv_zongjine));
        assertEquals("10", text(over, R.id.tv_lockFee));
        assertEquals(View.VISIBLE, over.findViewById(R.id.tv_tijiao).getVisibility());

        waitFor(() -> {
            click(over, R.id.tv_tijiao);
            return shadowOf(over).peekNextStartedActivity() != null;
        });
        Intent qr = shadowOf(over).getNextStartedActivity();
        assertEquals(QRActivity.class.getName(), qr.getComponent().getClassName());
        assertEquals(sheet(sheetNo, "declarationNo"), qr.getStringExtra("no"));
        assertEquals("450103", qr.getStringExtra("custCityCode"));

        click(over, R.id.tv_tijiao2);
        Intent invoice = shadowOf(over).getNextStartedActivity();
        assertEquals(InvoiceActivity.class.getName(), invoice.getComponent().getClassName());
        assertEquals(sheetNo, invoice.getStringExtra("sheetNo"));
    }

    @Test
    public void restartACancelledOrder() throws Exception {
        String no = "13900000902";
        Servers.signIn(no);
        String cancelled = backend.dispatch(no, new HashMap<>());
        backend.state().process(no, cancelled, "4", "接单");
        backend.state().process(no, cancelled, "11", "客户取消");
        Distribute_Over_Activity over = openRow("fragment2", 0, 1);
        waitFor(() -> over.findViewById(R.id.tv_kaiqi).getVisibility() == View.VISIBLE);

        click(over, R.id.tv_kaiqi);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Distribute_received_Activity work = started(over, Distribute_received_Activity.class);
        assertEquals("服务重新开始成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("4", sheet(cancelled, "status"));
        assertEquals("4", work.getIntent().getStringExtra("Status"));
        assertTrue(over.isFinishing());
    }

    @Test
    public void requestAPersonalInvoiceMarksTheOrderInvoiced() throws Exception {
        String no = "13900001001";
        Servers.signIn(no);
        String sheetNo = completedOrder(no, "450103");
        backend.state().offlinePay(no, sheetNo);
        InvoiceActivity invoice = Robolectric.buildActivity(InvoiceActivity.class,
                new Intent().putExtra("sheetNo", sheetNo).putExtra("money", "80")).setup().get();
        assertEquals("80", text(invoice, R.id.tv_invoice_price));

        click(invoice, R.id.bt_personal);
        assertTrue(!invoice.findViewById(R.id.ed_invoice_no).isShown());
        ((EditText) invoice.findViewById(R.id.ed_invoice_hend)).setText("李女士");
        click(invoice, R.id.ll_fp);
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertEquals("换锁服务", text(invoice, R.id.ed_invoice_date));
        ((EditText) invoice.findViewById(R.id.ed_invoice_user_name)).setText("李女士");
        ((EditText) invoice.findViewById(R.id.ed_invoice_user_phone)).setText("13800000001");
        ((EditText) invoice.findViewById(R.id.ed_invoice_user_addres)).setText("青秀区民族大道100号");
        click(invoice, R.id.tv_post);
        waitFor(invoice::isFinishing);
        assertEquals("发票申请已提交", ShadowToast.getTextOfLatestToast());
        assertEquals("1", sheet(sheetNo, "isInvoice"));
        Map<?, ?> sent = (Map<?, ?>) sheet(sheetNo, "invoice");
        assertEquals("2", sent.get("type"));
        assertEquals("", sent.get("corpTaxNo"));
        assertEquals("换锁服务", sent.get("invoiceContent"));

        Distribute_Over_Activity over = Robolectric.buildActivity(Distribute_Over_Activity.class,
                new Intent().putExtra("SheetNo", sheetNo).putExtra("from", "f1").putExtra("status", "已完成")).setup().get();
        waitFor(() -> text(over, R.id.tv_tijiao2).equals("已申请开据发票"));
        assertTrue(!over.findViewById(R.id.tv_tijiao2).isClickable());
    }

    @Test
    public void theDeclarationNeedsAnIdNumberAndAStationOfTheDistrict() throws Exception {
        String no = "13900001102";
        Servers.signIn(no);
        String sheetNo = completedOrder(no, "450199");
        backend.state().offlinePay(no, sheetNo);
        QRActivity qr = Robolectric.buildActivity(QRActivity.class, new Intent().putExtra("flag", "1")
                .putExtra("sheetNo", sheetNo).putExtra("custCityCode", "450199")).setup().get();
        click(qr, R.id.tv_police_station);
        waitFor(() -> "该区县没有可选派出所".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) qr.findViewById(R.id.et_idcard)).setText("4501031990");
        click(qr, R.id.tv_submit);
        assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());
        ((EditText) qr.findViewById(R.id.et_idcard)).setText("450103199001011234");
        click(qr, R.id.tv_submit);
        assertEquals("请选择派出所", ShadowToast.getTextOfLatestToast());
        assertEquals("", sheet(sheetNo, "idcardNo"));
    }

    @Test
    public void anEnterpriseInvoiceNeedsATaxNumberAndAnOrderIsInvoicedOnce() throws Exception {
        String no = "13900001002";
        Servers.signIn(no);
        String sheetNo = completedOrder(no, "450103");
        backend.state().offlinePay(no, sheetNo);
        InvoiceActivity invoice = Robolectric.buildActivity(InvoiceActivity.class,
                new Intent().putExtra("sheetNo", sheetNo).putExtra("money", "80")).setup().get();
        ((EditText) invoice.findViewById(R.id.ed_invoice_hend)).setText("南宁某某科技有限公司");
        click(invoice, R.id.tv_post);
        assertEquals("发票税号不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) invoice.findViewById(R.id.ed_invoice_no)).setText("91450100MA5K000000");
        click(invoice, R.id.ll_fp);
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        ((EditText) invoice.findViewById(R.id.ed_invoice_user_name)).setText("李女士");
        ((EditText) invoice.findViewById(R.id.ed_invoice_user_phone)).setText("13800000001");
        ((EditText) invoice.findViewById(R.id.ed_invoice_user_addres)).setText("青秀区民族大道100号");
        click(invoice, R.id.tv_post);
        waitFor(invoice::isFinishing);
        assertEquals("91450100MA5K000000", ((Map<?, ?>) sheet(sheetNo, "invoice")).get("corpTaxNo"));

        InvoiceActivity again = Robolectric.buildActivity(InvoiceActivity.class,
                new Intent().putExtra("sheetNo", sheetNo).putExtra("money", "80")).setup().get();
        ((EditText) again.findViewById(R.id.ed_invoice_hend)).setText("李女士");
        click(again, R.id.bt_personal);
        click(again, R.id.ll_fp);
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        ((EditText) again.findViewById(R.id.ed_invoice_user_name)).setText("李女士");
        ((EditText) again.findViewById(R.id.ed_invoice_user_phone)).setText("13800000001");
        ((EditText) again.findViewById(R.id.ed_invoice_user_addres)).setText("青秀区民族大道100号");
        click(again, R.id.tv_post);
        assertTrue(!again.findViewById(R.id.tv_post).isClickable());
        waitFor(() -> "该工单已开具发票".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> again.findViewById(R.id.tv_post).isClickable());
        assertTrue(!again.isFinishing());
    }
}
