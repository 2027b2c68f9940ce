package com.kk.studio.locksmith.mine;

import static com.kk.studio.locksmith.mine.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.kk.studio.locksmith.R;
import com.kk.studio.locksmith.Servers;
import com.kk.studio.locksmith.activity.InformationActivity;
import com.kk.studio.locksmith.exception.VftcApplication;
import com.kk.studio.locksmith.utils.LocalConstants;
import com.kk.studio.locksmith.utils.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** P1-P4: the filings and the avatar, from the "mine" tab. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    /** Where Fragment1's map last placed the locksmith, as it stores it. */
    static void locatedIn(String pcd, String pcdCode) {
        SPUtil.setStringPreferences(VftcApplication.getInstance(), LocalConstants.APP_NAME, LocalConstants.PCD, pcd);
        SPUtil.setStringPreferences(VftcApplication.getInstance(), LocalConstants.APP_NAME, LocalConstants.PCD_CODE, pcdCode);
    }

    /** The personal filing form, opened from the "mine" tab and loaded. */
    static Activity filing() throws Exception {
        Activity main = mine().get();
        click(main, R.id.tl_goInformationActivity);
        Activity form = next(main);
        assertTrue(form instanceof InformationActivity);
        Servers.waitFor(() -> !text(form, R.id.tv_submit).isEmpty() && !text(form, R.id.tv_submit).equals("提交"));
        return form;
    }

    /** Picks a photo for a cell and waits until its compressed copy is uploaded. */
    static void upload(Activity form, int cell, String path) throws Exception {
        ShadowToast.reset();
        pickPhoto(form, cell, path);
        Servers.waitFor(() -> "提交成功！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void personalFilingInGuangxiIsSubmitted() throws Exception {
        Servers.signIn("13700000051");
        locatedIn("北京/北京市/东城区", "110000/110100/110101");
        Activity form = filing();
        assertEquals("提交审核", text(form, R.id.tv_submit));
        type(form, R.id.et_name, "王五");
        click(form, R.id.iv_girl);
        type(form, R.id.ed_cardNo, "450103199001011234");
        type(form, R.id.ed_qiye, "青秀开锁公司");
        type(form, R.id.ed_qyNo, "91450100MA5KXXXX1X");

        click(form, R.id.ll_chengshi);
        Dialog cities = ShadowDialog.getLatestDialog();
        pick(cities.getWindow().getDecorView(), "广西");
        pick(cities.getWindow().getDecorView(), "南宁市");
        pick(cities.getWindow().getDecorView(), "青秀区");
        clickText(cities, "确定");
        assertEquals("广西/南宁市/青秀区", text(form, R.id.tv_chengshi));
        assertEquals(View.VISIBLE, form.findViewById(R.id.ll_paichusuo).getVisibility());

        clickAndWait(form, R.id.ll_paichusuo);
        Dialog stations = ShadowDialog.getLatestDialog();
        clickText(stations, "确定");
        assertEquals("青秀区城东派出所", text(form, R.id.tv_paichusuo));

        upload(form, R.id.rl_iv1, photo("front.jpg"));
        upload(form, R.id.rl_iv2, photo("back.jpg"));
        upload(form, R.id.rl_iv3, photo("licence.jpg"));
        upload(form, R.id.rl_iv4, photo("face.jpg"));

        clickAndWait(form, R.id.tv_submit);
        assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());

        Activity again = filing();
        assertEquals("审核中", text(again, R.id.tv_submit));
        assertEquals("青秀区城东派出所", text(again, R.id.tv_paichusuo));
    }
}
