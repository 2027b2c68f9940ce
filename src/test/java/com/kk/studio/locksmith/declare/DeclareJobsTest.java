package com.kk.studio.locksmith.declare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.backend.SheetsForTests.field;
import static standin.backend.SheetsForTests.reportsOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kk.studio.locksmith.R;
import com.kk.studio.locksmith.Servers;
import com.kk.studio.locksmith.activity.MainActivity;
import com.kk.studio.locksmith.retrofit.ResponseInfoAPI;
import com.kk.studio.locksmith.utils.UrlUtil;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** The declaration tab (Fragment3). */
@RunWith(RobolectricTestRunner.class)
public class DeclareJobsTest {

    private MainActivity home;

    private void type(int id, String value) {
        ((TextView) home.findViewById(id)).setText(value);
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /** The declaration tab reached from the home screen's bottom bar, the locksmith's record loaded. */
    private void openDeclare(String no) throws Exception {
        Servers.signIn(no);
        new Retrofit.Builder().baseUrl(UrlUtil.BASE_URL + "mobile/").addConverterFactory(GsonConverterFactory.create()).build()
                .create(ResponseInfoAPI.class)
                .uploadMineInfo(no, "王锁匠", "男", "110101199001011234", "开锁", "", "北京市", "", "", "", "").execute();
        home = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("chengFragment", "fragment1")).setup().visible().get();
        home.findViewById(R.id.tv_main_tab3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Servers.waitFor(() -> text(R.id.tv_declare_employee).equals("报备人：王锁匠  " + no));
    }

    private void fill() {
        type(R.id.et_cust_name, "赵车主");
        type(R.id.et_cust_tel, "13812345678");
        type(R.id.et_id_card, "110101198001011234");
        type(R.id.et_cust_addr, "北京市东城区东长安街1号");
        type(R.id.et_car_no, "京A12345");
        type(R.id.et_price, "150");
        home.findViewById(R.id.tv_service_type).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);   // 传统汽车开锁
        home.findViewById(R.id.tv_begin_time).performClick();
        home.findViewById(R.id.tv_end_time).performClick();
    }

    @Test
    public void declarationWithPhotos() throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "car.jpg"))) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        String no = "13900000301";
        openDeclare(no);
        fill();
        assertEquals("服务类型：传统汽车开锁", text(R.id.tv_service_type));

        home.findViewById(R.id.tv_add_photo).performClick();
        Intent pick = shadowOf(home).getNextStartedActivity();
        Activity picker = Robolectric.buildActivity(ImageGridActivity.class, pick).setup().visible().get();
        GridView grid = (GridView) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        grid.performItemClick(null, 1, 1);   // cell 0 is the camera
        ViewGroup bar = (ViewGroup) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        ((Button) bar.getChildAt(2)).performClick();   // 完成
        shadowOf(home).receiveResult(pick, ImagePicker.RESULT_CODE_ITEMS, shadowOf(picker).getResultIntent());
        assertEquals(1, ((LinearLayout) home.findViewById(R.id.ll_declare_photos)).getChildCount());

        home.findViewById(R.id.tv_declare_submit).performClick();
        Servers.waitFor(() -> "报备成功".equals(ShadowToast.getTextOfLatestToast()));
        Object report = reportsOf(Servers.backend, no).get(0);
        @SuppressWarnings("unchecked")
        java.util.Map<String, String> fields = (java.util.Map<String, String>) field(report, "fields");
        assertEquals("赵车主", fields.get("custName"));
        assertEquals("2", fields.get("serviceType"));
        assertEquals("王锁匠", fields.get("employeeName"));
        assertEquals("京A12345", fields.get("carNo"));
        assertEquals(1, ((List<?>) field(report, "images")).size());
        assertEquals("", text(R.id.et_cust_name));
        assertEquals(0, ((LinearLayout) home.findViewById(R.id.ll_declare_photos)).getChildCount());
    }

    @Test
    public void requiredFieldsAndPlainDeclaration() throws Exception {
        String no = "13900000302";
        openDeclare(no);
        fill();
        type(R.id.et_id_card, "1101011980");
        home.findViewById(R.id.tv_declare_submit).performClick();
        assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());
        type(R.id.et_id_card, "110101198001011234");
        type(R.id.et_cust_tel, "1381234567");
        home.findViewById(R.id.tv_declare_submit).performClick();
        assertEquals("请输入11位客户电话", ShadowToast.getTextOfLatestToast());
        assertTrue(reportsOf(Servers.backend, no).isEmpty());

        // without photos it goes as a plain report
        type(R.id.et_cust_tel, "13812345678");
        home.findViewById(R.id.tv_declare_submit).performClick();
        Servers.waitFor(() -> "报备成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(((List<?>) field(reportsOf(Servers.backend, no).get(0), "images")).isEmpty());
    }
}
