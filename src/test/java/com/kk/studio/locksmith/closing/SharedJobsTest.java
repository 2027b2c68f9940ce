package com.kk.studio.locksmith.closing;

import static com.kk.studio.locksmith.Servers.backend;
import static com.kk.studio.locksmith.Servers.click;
import static com.kk.studio.locksmith.Servers.sheet;
import static com.kk.studio.locksmith.Servers.started;
import static com.kk.studio.locksmith.Servers.text;
import static com.kk.studio.locksmith.Servers.waitFor;
import static com.kk.studio.locksmith.closing.ClosingJobsTest.openRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.kk.studio.locksmith.R;
import com.kk.studio.locksmith.Servers;
import com.kk.studio.locksmith.activity.Distribute_Over_Activity;
import com.kk.studio.locksmith.activity.PhoneBookActivity;
import com.kk.studio.locksmith.activity.ZhipaiActivity;
import com.kk.studio.locksmith.exception.VftcApplication;
import com.kk.studio.locksmith.utils.LocalConstants;
import com.kk.studio.locksmith.utils.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import standin.backend.SheetsForTests;

/** Orders I shared and re-assigning a refused one. */
@RunWith(RobolectricTestRunner.class)
public class SharedJobsTest {

    /** The sharer's order for the receiver, at rate % for the sharer; gives its sheetNo. */
    static String shared(String sharer, String receiver, String rate, String audioUrl) {
        Map<String, String> f = new HashMap<>();
        f.put("empTel", receiver);
        f.put("shareRate", rate);
        f.put("shareAudioUrl", audioUrl);
        f.put("ctel", "13800000002");
        f.put("cadress", "青秀区民族大道200号");
        f.put("clat", "22.8170");
        f.put("clng", "108.3660");
        f.put("cityCode", "450100");
        f.put("areaCode", "450103");
        return SheetsForTests.share(backend, sharer, f);
    }

    @Test
    public void ordersISharedShowTheReceiverAndTheirShare() throws Exception {
        String receiver = "13900000412";
        Servers.start();
        backend.createAccount(receiver, "123456");
        String sharer = "13900000411";
        Servers.signIn(sharer);
        String sheetNo = shared(sharer, receiver, "30", "");

        Distribute_Over_Activity over = openRow("fragment2_shared", 0, 1);
        waitFor(() -> text(over, R.id.tv_sheetNo).equals(sheetNo));
        assertEquals("接单人:", text(over, R.id.tv_jiedan_name));
        assertEquals("(提成70%)", text(over, R.id.tv_pd_name));
        assertEquals(receiver, text(over, R.id.tv_pd_phone));
        assertTrue(!over.findViewById(R.id.tv_tijiao).isShown());
        assertTrue(!over.findViewById(R.id.tv_tijiao2).isShown());
        assertTrue(!over.findViewById(R.id.tv_zhipai).isShown());
    }

    @Test
    public void reassignARefusedOrderFromThePhoneBookWithANewSplit() throws Exception {
        String refuser = "13900000512", next = "13900000513", sharer = "13900000511";
        Servers.start();
        backend.createAccount(refuser, "123456");
        backend.createAccount(next, "123456");
        Servers.signIn(sharer);
        String sheetNo = shared(sharer, refuser, "30", "");
        backend.state().process(refuser, sheetNo, "3", "太远");
        SPUtil.setStringPreferences(VftcApplication.getInstance(), LocalConstants.APP_NAME, LocalConstants.PHONE_BOOK,
                "[{\"name\":\"王师傅\",\"phoneNum\":\"" + next + "\"}]");

        Distribute_Over_Activity over = openRow("fragment2_shared", 0, 1);
        waitFor(() -> over.findViewById(R.id.tv_zhipai).getVisibility() == View.VISIBLE);
        click(over, R.id.tv_zhipai);
        ZhipaiActivity zhipai = started(over, ZhipaiActivity.class);
        assertEquals("30%", text(zhipai, R.id.tv_money));

        click(zhipai, R.id.tv_tel_book);
        Intent book = shadowOf(zhipai).getNextStartedActivityForResult().intent;
        PhoneBookActivity phoneBook = Robolectric.buildActivity(PhoneBookActivity.class, book).setup().get();
        ListView contacts = phoneBook.findViewById(R.id.lv_phone_book);
        contacts.measure(0, 0);
        contacts.layout(0, 0, 480, 800);
        contacts.performItemClick(contacts.getChildAt(0), 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(phoneBook).getResultCode());
        shadowOf(zhipai).receiveResult(book, Activity.RESULT_OK, shadowOf(phoneBook).getResultIntent());
        assertEquals(next, text(zhipai, R.id.ed_phone));

        click(zhipai, R.id.ll_percentage);
        Dialog percent = ShadowDialog.getLatestDialog();
        ((EditText) percent.findViewById(R.id.et_deduct1)).setText("40");
        assertEquals("60", ((EditText) percent.findViewById(R.id.et_deduct2)).getText().toString());
        percent.findViewById(R.id.tv_confirm).performClick();
        assertEquals("40%", text(zhipai, R.id.tv_money));

        click(zhipai, R.id.tv_tijiao);
        waitFor(zhipai::isFinishing);
        assertEquals("改派成功", ShadowToast.getTextOfLatestToast());
        assertEquals(next, sheet(sheetNo, "empTel"));
        assertEquals("40", sheet(sheetNo, "shareRate"));
        assertEquals("2", sheet(sheetNo, "status"));
        assertTrue(over.isFinishing());
    }

    @Test
    public void anOrderIsNotReassignedToMyself() throws Exception {
        String refuser = "13900000522", sharer = "13900000521";
        Servers.start();
        backend.createAccount(refuser, "123456");
        Servers.signIn(sharer);
        String sheetNo = shared(sharer, refuser, "30", "");
        backend.state().process(refuser, sheetNo, "3", "太远");
        Bundle extras = new Bundle();
        extras.putString("SheetNo", sheetNo);
        extras.putString("shareRate", "30");
        extras.putString("shareAudiourl", "");
        ZhipaiActivity zhipai = Robolectric.buildActivity(ZhipaiActivity.class, new Intent().putExtras(extras)).setup().get();
        ((EditText) zhipai.findViewById(R.id.ed_phone)).setText(sharer);
        click(zhipai, R.id.tv_tijiao);
        waitFor(() -> "不能分享给自己".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!zhipai.isFinishing());
        assertEquals("3", sheet(sheetNo, "status"));
    }
}
