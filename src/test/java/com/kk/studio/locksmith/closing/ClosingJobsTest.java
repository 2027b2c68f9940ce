package com.kk.studio.locksmith.closing;

import static com.kk.studio.locksmith.Servers.backend;
import static com.kk.studio.locksmith.Servers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.kk.studio.locksmith.R;
import com.kk.studio.locksmith.Servers;
import com.kk.studio.locksmith.activity.OrderConfirmationActivity2;
import com.kk.studio.locksmith.activity.QRActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import standin.backend.SheetsForTests;

/** Closing an order (issue 9, second half): offline payment (O8), the police declaration (O11). */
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

    static Object sheet(String sheetNo, String field) throws Exception {
        return SheetsForTests.field(backend, sheetNo, field);
    }

    static <T extends Activity> T started(Activity from, Class<T> type) throws Exception {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    @Test
    public void o8_confirmOfflinePaymentOpensTheDeclaration() throws Exception {
        String no = "13900000801";
        Servers.signIn(no);
        String sheetNo = completedOrder(no, "450103");
        Intent intent = new Intent().putExtra("SheetNo", sheetNo).putExtra("no", no)
                .putExtra("account", "100").putExtra("custCityCode", "450103");
        OrderConfirmationActivity2 pay = Robolectric.buildActivity(OrderConfirmationActivity2.class, intent).setup().get();
        assertEquals("100", ((TextView) pay.findViewById(R.id.tv_money)).getText().toString());

        pay.findViewById(R.id.tv_queren).performClick();
        QRActivity qr = started(pay, QRActivity.class);

        assertEquals("8", sheet(sheetNo, "status"));
        String declarationNo = (String) sheet(sheetNo, "declarationNo");
        assertTrue(declarationNo.startsWith("SB"));
        assertEquals("报备编号：" + declarationNo, ((TextView) qr.findViewById(R.id.tv_declaration_no)).getText().toString());
        assertTrue(pay.isFinishing());
    }

    @Test
    public void o11_callThePoliceAndSendTheDeclaration() throws Exception {
        String no = "13900001101";
        Servers.signIn(no);
        String sheetNo = completedOrder(no, "450105");
        backend.state().offlinePay(no, sheetNo);
        Intent intent = new Intent().putExtra("no", (String) sheet(sheetNo, "declarationNo")).putExtra("flag", "1")
                .putExtra("sheetNo", sheetNo).putExtra("custCityCode", "450105");
        QRActivity qr = Robolectric.buildActivity(QRActivity.class, intent).setup().get();

        qr.findViewById(R.id.tv_call_police).performClick();
        assertEquals(Intent.ACTION_DIAL, shadowOf(qr).getNextStartedActivity().getAction());
        waitFor(() -> "已通知辖区派出所".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue((Boolean) sheet(sheetNo, "policeCalled"));

        qr.findViewById(R.id.tv_police_station).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog stations = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("江南区城区派出所", stations.getListView().getAdapter().getItem(0));
        shadowOf(stations).clickOnItem(1);
        assertEquals("江南区城东派出所", ((TextView) qr.findViewById(R.id.tv_police_station)).getText().toString());

        ((EditText) qr.findViewById(R.id.et_idcard)).setText("45010319900101123X");
        qr.findViewById(R.id.tv_submit).performClick();
        waitFor(qr::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals("45010502", sheet(sheetNo, "policeCode"));
        assertEquals("45010319900101123X", sheet(sheetNo, "idcardNo"));
    }
}
