package com.kk.studio.locksmith.mine;

import static com.kk.studio.locksmith.Servers.click;
import static com.kk.studio.locksmith.Servers.clickText;
import static com.kk.studio.locksmith.Servers.text;
import static com.kk.studio.locksmith.Servers.type;
import static com.kk.studio.locksmith.mine.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.graphics.BitmapFactory;

import com.kk.studio.locksmith.R;
import com.kk.studio.locksmith.Servers;
import com.kk.studio.locksmith.activity.EnterpriseRecordsActivity;
import com.kk.studio.locksmith.activity.HeadActivity;
import com.kk.studio.locksmith.activity.InformationActivity;
import com.kk.studio.locksmith.activity.InformationActivity2;
import com.kk.studio.locksmith.activity.MainActivity;
import com.kk.studio.locksmith.exception.VftcApplication;
import com.kk.studio.locksmith.utils.LocalConstants;
import com.kk.studio.locksmith.utils.SPUtil;
import com.kk.studio.locksmith.utils.UrlUtil;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.lzy.imagepicker.ImagePicker;

import com.lzy.imagepicker.bean.ImageItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import standin.backend.SheetsForTests;

/** The filings and the avatar, from the "mine" tab. */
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
        filing(); // the map has no fix yet: no stored city
        locatedIn("广西/南宁市/江南区", "450000/450100/450105");
        Activity form = filing();
        assertEquals("提交审核", text(form, R.id.tv_submit));
        // a first filing: the stations of the located district
        clickAndWait(form, R.id.ll_paichusuo);
        clickText(ShadowDialog.getLatestDialog(), "确定");
        assertEquals("江南区城东派出所", text(form, R.id.tv_paichusuo));
        type(form, R.id.et_name, "王五");
        click(form, R.id.iv_girl);
        type(form, R.id.ed_cardNo, "450103199001011234");
        type(form, R.id.ed_qiye, "青秀开锁公司");
        type(form, R.id.ed_qyNo, "91450100MA5KXXXX1X");

        upload(form, R.id.rl_iv1, photo("front.jpg"));
        upload(form, R.id.rl_iv2, photo("back.jpg"));
        upload(form, R.id.rl_iv3, photo("licence.jpg"));
        upload(form, R.id.rl_iv4, photo("face.jpg"));

        click(form, R.id.ll_chengshi);
        Dialog cities = ShadowDialog.getLatestDialog();
        pick(cities.getWindow().getDecorView(), "广西");
        pick(cities.getWindow().getDecorView(), "南宁市");
        pick(cities.getWindow().getDecorView(), "青秀区");
        clickText(cities, "确定");
        assertEquals("广西/南宁市/青秀区", text(form, R.id.tv_chengshi));
        assertEquals(View.VISIBLE, form.findViewById(R.id.ll_paichusuo).getVisibility());
        // the new district's station is not picked yet
        assertEquals("请选择附近派出所", submitRefused(form));

        clickAndWait(form, R.id.ll_paichusuo);
        Dialog stations = ShadowDialog.getLatestDialog();
        clickText(stations, "确定");
        assertEquals("青秀区城东派出所", text(form, R.id.tv_paichusuo));

        clickAndWait(form, R.id.tv_submit);
        assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());

        Activity again = filing();
        assertEquals("审核中", text(again, R.id.tv_submit));
        assertEquals("青秀区城东派出所", text(again, R.id.tv_paichusuo));
    }

    /** Picks a photo through the "拍照 / 相册" sheet and the image picker. */
    static void albumPhoto(Activity form, String path) throws Exception {
        pick(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "相册");
        Activity picker = next(form);
        pick(picker.getWindow().getDecorView(), path);
        back(form, picker);
    }

    /** Clicks submit and gives the toast it shows at once (a rule of the form). */
    static String submitRefused(Activity form) {
        ShadowToast.reset();
        click(form, R.id.tv_submit);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void personalFilingElsewhereNeedsARecordOrAGuarantorAndMayBeRefused() throws Exception {
        Servers.signIn("13700000054");
        locatedIn("北京/北京市/东城区", "110000/110100/110101");
        Activity form = filing();
        type(form, R.id.et_name, "王五1");
        assertEquals("姓名输入有误，请输入身份证上的姓名", submitRefused(form));
        type(form, R.id.et_name, "王五");
        click(form, R.id.iv_girl);
        type(form, R.id.ed_cardNo, "1101011990010112");
        assertEquals("您输入的身份证位数不正确，请重新输入", submitRefused(form));
        type(form, R.id.ed_cardNo, "11010119900101123A");
        assertEquals("备案登记证号不能为空", submitRefused(form));
        click(form, R.id.tv_or_beian);
        assertEquals("担保人账号不能为空", submitRefused(form));
        type(form, R.id.et_danNO, "13700000001");
        assertEquals("担保合同不能为空", submitRefused(form));
        click(form, R.id.tv_or_beian);
        type(form, R.id.ed_recordNo, "京公备2018001");
        click(form, R.id.ll_time);
        clickText(ShadowDialog.getLatestDialog(), "确定");
        assertEquals("2018-01-01", text(form, R.id.tv_time));
        assertEquals("身份证正面图片不能为空", submitRefused(form));
        upload(form, R.id.rl_iv1, photo("p_front.jpg"));
        upload(form, R.id.rl_iv2, photo("p_back.jpg"));
        assertEquals("两寸免冠不能为空", submitRefused(form));
        upload(form, R.id.rl_iv4, photo("p_face.jpg"));

        // the server refuses an ID number that is no ID number: its reason shows in the failure panel
        clickAndWait(form, R.id.tv_submit);
        assertEquals(View.VISIBLE, form.findViewById(R.id.rl_failure).getVisibility());
        assertEquals("身份证号码格式不正确", text(form, R.id.tv_shenhe_failure));
        click(form, R.id.iv_cancel);
        assertEquals(View.GONE, form.findViewById(R.id.rl_failure).getVisibility());
        type(form, R.id.ed_cardNo, "110101199001011234");
        clickAndWait(form, R.id.tv_submit);
        assertTrue(form.isFinishing());

        // the office rejects it: the form opens editable again, as filed
        Servers.backend.reviewProfile("13700000054", false, "照片模糊");
        Activity again = filing();
        assertEquals("审核未通过，重新提交", text(again, R.id.tv_submit));
        assertEquals("京公备2018001", text(again, R.id.ed_recordNo));
        assertEquals("2018-01-01", text(again, R.id.tv_time));
        assertTrue(again.findViewById(R.id.et_name).isFocusable());
        clickAndWait(again, R.id.tv_submit);
        assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("审核中", text(filing(), R.id.tv_submit));
        assertEquals("F", SheetsForTests.field(Servers.backend.state().account("13700000054"), "sex"));
    }

    /** Where the form's first licence photo is now: the server's URL or a local file. */
    @SuppressWarnings("unchecked")
    static String licencePath() throws Exception {
        Field list = EnterpriseRecordsActivity.class.getDeclaredField("selImageList");
        list.setAccessible(true);
        return ((List<ImageItem>) list.get(null)).get(0).path;
    }

    /** Waits for the request that a picked photo starts once compressed: its loading dialog shows, then closes. */
    static void uploaded() throws Exception {
        Servers.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.weibo_loading_tip) != null
                && !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void enterpriseFilingIsDraftedThenSubmitted() throws Exception {
        Servers.signIn("13700000052");
        locatedIn("广西/南宁市/青秀区", "450000/450100/450103");
        Activity info = filing();
        click(info, R.id.tv_right_text);
        assertEquals("企业备案", text(info, R.id.tv_title));
        Servers.waitFor(() -> info.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);

        click(info, R.id.add_new_enterprise);
        Activity form = next(info);
        click(form, R.id.ll_chengshi);
        Dialog cities = ShadowDialog.getLatestDialog();
        pick(cities.getWindow().getDecorView(), "广西");
        clickText(cities, "确定");
        assertEquals("广西/南宁市/兴宁区", text(form, R.id.tv_chengshi));
        type(form, R.id.et_company_name, "邕城锁业");
        type(form, R.id.et_company_leader, "赵六");
        type(form, R.id.et_company_code, "91450100MA5K0001");
        type(form, R.id.et_company_address, "南宁市兴宁区民族大道1号");
        click(form, R.id.ll_employee_counte);
        clickText(ShadowDialog.getLatestDialog(), "确定");
        assertEquals("6-10人", text(form, R.id.tv_employee_counte));
        click(form, R.id.tv_time_start);
        clickText(ShadowDialog.getLatestDialog(), "确定");
        click(form, R.id.tv_time_end);
        shadowOf(form.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_forever).performClick();
        assertEquals("长期", text(form, R.id.tv_time_end));

        click(form, R.id.iv_identyty1);
        albumPhoto(form, photo("e_front.jpg"));
        uploaded();
        click(form, R.id.iv_identyty2);
        albumPhoto(form, photo("e_back.jpg"));
        uploaded();
        RecyclerView licences = form.findViewById(R.id.recyclerView);
        tapRow(licences, 0);
        albumPhoto(form, photo("e_licence.jpg"));
        Servers.waitFor(() -> licences.getAdapter().getItemCount() == 2);

        // leaving asks whether to save: a draft
        click(form, R.id.rl_back);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        Servers.waitFor(form::isFinishing);
        back(info, form);
        RecyclerView rows = info.findViewById(R.id.recyclerView);
        Servers.waitFor(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals("待提交", rowText(rows, 0, R.id.enterprise_records_status));

        // the draft opens editable and is submitted
        tapRow(rows, 0);
        Activity draft = next(info);
        Servers.waitFor(() -> text(draft, R.id.tv_submit).equals("提交审核"));
        assertEquals("6-10人", text(draft, R.id.tv_employee_counte));
        // the licence row, drawn, fetches its photo from the server into the cache the form sends from
        rowText(draft.findViewById(R.id.recyclerView), 0, R.id.tv_intro);
        Servers.waitFor(() -> !licencePath().startsWith("http"));
        type(draft, R.id.et_company_code, "abc");
        click(draft, R.id.tv_submit);
        assertEquals("请输入15-18位的营业执照号码", ShadowToast.getTextOfLatestToast());
        type(draft, R.id.et_company_code, "91450100MA5K0001");
        clickAndWait(draft, R.id.tv_submit);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_go).performClick();
        back(info, draft);
        Servers.waitFor(() -> rowText(rows, 0, R.id.enterprise_records_status).equals("审核中"));
        // the city was not picked again: its code came with the draft and went back with it
        Object code = null;
        for (Object e : ((Map<?, ?>) SheetsForTests.field(Servers.backend.state(), "enterprises")).values()) {
            if ("13700000052".equals(SheetsForTests.field(e, "owner"))) code = SheetsForTests.field(e, "provinceCityCode");
        }
        assertEquals("450000/450100/450102", code);

        // under review it is only shown
        tapRow(rows, 0);
        Activity shown = next(info);
        Servers.waitFor(() -> text(shown, R.id.tv_submit).equals("审核中"));
        assertFalse(shown.findViewById(R.id.tv_submit).isClickable());
        assertFalse(shown.findViewById(R.id.ll_chengshi).isClickable());
        // its licence row fetches the photo too; that AsyncTask must end before the test does, or it holds up the next ones
        rowText(shown.findViewById(R.id.recyclerView), 0, R.id.tv_intro);
        Servers.waitFor(() -> !licencePath().startsWith("http"));
    }

    @Test
    public void theOlderProfileFormSendsWhatItHolds() throws Exception {
        Servers.signIn("13700000056");
        locatedIn("北京/北京市/东城区", "110000/110100/110101");
        // the server holds a draft with its pictures, as the form's uploads leave it
        Object account = Servers.backend.state().account("13700000056");
        for (String[] value : new String[][]{{"name", "钱七"}, {"idcardNo", "110101199001011234"}, {"beianCode", "京公备2018009"},
                {"idcardFrontImg", "f.jpg"}, {"idcardOppositeImg", "b.jpg"}, {"imageUrl", "h.jpg"}}) {
            Field field = account.getClass().getDeclaredField(value[0]);
            field.setAccessible(true);
            field.set(account, value[1]);
        }
        Activity form = Robolectric.buildActivity(InformationActivity2.class).setup().get();
        Servers.waitFor(() -> text(form, R.id.et_name).equals("钱七"));
        clickAndWait(form, R.id.tv_submit);
        assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("2", SheetsForTests.field(account, "approveResult"));
    }

    /** Glide has put a loaded picture in (cross-fading from the placeholder). */
    static boolean loaded(ImageView view) {
        return view.getDrawable() instanceof TransitionDrawable || view.getDrawable() instanceof GlideBitmapDrawable;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void avatarIsShownAndAPickedOneReplacesIt() throws Exception {
        Servers.signIn("13700000053");
        locatedIn("北京/北京市/东城区", "110000/110100/110101");
        Activity form = filing();
        upload(form, R.id.rl_iv4, photo("avatar.jpg"));

        ActivityController<MainActivity> main = mine();
        click(main.get(), R.id.iv_touxiang);
        Activity head = next(main.get());
        assertTrue(head instanceof HeadActivity);
        assertTrue(head.getIntent().getStringExtra("imgUrl").startsWith(UrlUtil.BASE_URL + "files/"));
        ImageView shown = head.findViewById(R.id.iv_head);
        Servers.waitFor(() -> loaded(shown));
        Drawable before = shown.getDrawable();

        String path = photo("new_avatar.jpg");
        click(head, R.id.tv_bendi);
        Activity picker = next(head);
        pick(picker.getWindow().getDecorView(), path);
        ImageItem picked = ((List<ImageItem>) shadowOf(picker).getResultIntent().getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS)).get(0);
        assertEquals(1000, BitmapFactory.decodeFile(picked.path).getWidth());
        back(head, picker);
        // Glide 3 can't open a local file under Robolectric (its file descriptor fetch fails here), so the
        // picture itself never arrives: the server's one is cleared for the load of the picked file.
        Servers.waitFor(() -> shown.getDrawable() != before);
        Servers.waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        Object avatar = SheetsForTests.field(Servers.backend.state().account("13700000053"), "imageUrl");
        assertTrue(((String) avatar).endsWith("-" + new File(picked.path).getName()));
    }
}
