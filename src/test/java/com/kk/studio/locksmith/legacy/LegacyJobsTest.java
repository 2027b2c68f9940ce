package com.kk.studio.locksmith.legacy;

import static com.kk.studio.locksmith.Servers.clickText;
import static com.kk.studio.locksmith.Servers.idle;
import static com.kk.studio.locksmith.Servers.runWebRequest;
import static com.kk.studio.locksmith.Servers.sheet;
import static com.kk.studio.locksmith.Servers.text;
import static com.kk.studio.locksmith.Servers.type;
import static com.kk.studio.locksmith.Servers.views;
import static com.kk.studio.locksmith.Servers.waitFor;
import static com.kk.studio.locksmith.legacy.Legacy.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.kk.studio.locksmith.R;
import com.kk.studio.locksmith.Servers;
import com.kk.studio.locksmith.activity.MapActivity;
import com.kk.studio.locksmith.activity.OrderConfirmationActivity2;
import com.kk.studio.locksmith.activity.OrderDetailActivity;
import com.kk.studio.locksmith.activity.PayActivity;
import com.kk.studio.locksmith.activity.QRActivity;
import com.kk.studio.locksmith.activity.RecordActivity;
import com.kk.studio.locksmith.activity.ReportListActivity;
import com.kk.studio.locksmith.activity.SettingsActivity;
import com.kk.studio.locksmith.activity.SheetAuthActivity;
import com.kk.studio.locksmith.activity.SheetDetailActivity;
import com.kk.studio.locksmith.activity.SheetHandleActivity;
import com.kk.studio.locksmith.activity.SheetHistoryActivity;
import com.kk.studio.locksmith.activity.SheetHistoryActivity_v2;
import com.kk.studio.locksmith.activity.SheetMainActivity;
import com.kk.studio.locksmith.activity.SheetMainActivity_v2;
import com.kk.studio.locksmith.activity.SheetMapActivity;
import com.kk.studio.locksmith.activity.SheetSlideActivity;
import com.kk.studio.locksmith.activity.SheetStatisticalActivity;
import com.kk.studio.locksmith.activity.SheraSheetDetailActivity;
import com.kk.studio.locksmith.activity.UploadPictureActivity;
import com.kk.studio.locksmith.activity.ShowImageActivity;
import com.kk.studio.locksmith.entity.OrderListBean;
import com.kk.studio.locksmith.service.LocationService;
import com.kk.studio.locksmith.service.MessageService;
import com.kk.studio.locksmith.utils.SPUtil;
import com.amap.api.maps.MapView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pingplusplus.android.PaymentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The legacy screens no code starts, each doing its own job when Android starts it. */
@RunWith(RobolectricTestRunner.class)
public class LegacyJobsTest {

    private static String order(String no, String... fields) {
        Map<String, String> p = new HashMap<>();
        for (int i = 0; i < fields.length; i += 2) {
            p.put(fields[i], fields[i + 1]);
        }
        return Servers.backend.dispatch(no, p);
    }

    private static void fix(double lat, double lng) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setAccuracy(5);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(manager).simulateLocation(l);
    }

    private static void running(Class<?>... services) {
        List<ActivityManager.RunningServiceInfo> list = new ArrayList<>();
        for (Class<?> s : services) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new android.content.ComponentName(RuntimeEnvironment.getApplication(), s);
            list.add(info);
        }
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setServices(list);
    }

    @Test
    public void oldHomeGoesOnlineAndOffAndItsTilesOpenTheirScreens() throws Exception {
        Servers.signIn("13800001101");
        running();
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<SheetMainActivity> screen = Robolectric.buildActivity(SheetMainActivity.class).setup();
        SheetMainActivity home = screen.get();
        List<String> started = Arrays.asList(shadowOf(app).getNextStartedService().getComponent().getClassName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(started.contains(MessageService.class.getName()) && started.contains(LocationService.class.getName()));

        fix(39.908692, 116.397477);
        waitFor(() -> "39.908692".equals(SPUtil.get(app, "loclat", "")));
        assertEquals("北京市东城区东长安街天安门", SPUtil.get(app, "locaddr", ""));

        running(MessageService.class, LocationService.class);
        screen.pause().resume();
        ImageView online = home.findViewById(R.id.ic_online);
        assertEquals(R.drawable.ic_switch_on, shadowOf(online.getDrawable()).getCreatedFromResId());
        online.performClick();
        assertEquals(R.drawable.ic_switch_off, shadowOf(online.getDrawable()).getCreatedFromResId());
        assertEquals(MessageService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        int[] tiles = {R.id.person_dingdan, R.id.person_price, R.id.person_face, R.id.order_submit};
        Class<?>[] screens = {SheetHistoryActivity.class, SheetStatisticalActivity.class, SettingsActivity.class,
                RecordActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void mapHomeQuickFormAsksForTheWholeCustomer() throws Exception {
        Servers.signIn("13800001201");
        running(MessageService.class, LocationService.class);
        SheetMainActivity_v2 home = Robolectric.buildActivity(SheetMainActivity_v2.class).setup().get();
        home.findViewById(R.id.iv_jia).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_shouqi).getVisibility());

        home.findViewById(R.id.tv_weizhi).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertEquals("北京/北京市/东城区", text(home, R.id.tv_weizhi));

        type(home, R.id.ed_name, "王先生");
        type(home, R.id.ed_phone, "13900000000");
        home.findViewById(R.id.tv_share).performClick();
        assertEquals("请输入客户完整信息", ShadowToast.getTextOfLatestToast());

        home.findViewById(R.id.tv_shouqi).performClick();
        assertEquals(View.GONE, home.findViewById(R.id.ll_shouqi).getVisibility());
        home.findViewById(R.id.person_dingdan2).performClick();
        assertEquals(SheetHistoryActivity_v2.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void oldHistoryListsMyOrdersAndOpensOne() throws Exception {
        String no = "13800001301";
        Servers.signIn(no);
        String sheetNo = order(no, "custName", "王先生", "custAddr", "南宁市青秀区民族大道100号", "servType", "开锁");
        SheetHistoryActivity history = Robolectric.buildActivity(SheetHistoryActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) history.findViewById(R.id.list_view)).getRefreshableView();
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(sheetNo, ((TextView) row.findViewById(R.id.item_sheet_no)).getText().toString());
        assertEquals("南宁市青秀区民族大道100号", ((TextView) row.findViewById(R.id.item_cust_addr)).getText().toString());
        row.performClick();
        Intent detail = shadowOf(history).getNextStartedActivity();
        assertEquals(SheetDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(sheetNo, ((OrderListBean.ListBean) detail.getSerializableExtra("BaseSheetBean")).getSheetNo());
    }

    @Test
    public void tabbedHistoryShowsMyAndSharedOrdersAndASharedOne() throws Exception {
        String no = "13800001302";
        Servers.signIn(no);
        String mine = order(no, "custName", "王先生");
        Legacy.post("shareSheetByRate", "no", no, "empTel", "", "shareRate", "10", "cadress", "南宁市青秀区民族大道1号",
                "ctel", "13900000001", "clat", "22.8", "clng", "108.3", "remark", "");
        SheetHistoryActivity_v2 history = Robolectric.buildActivity(SheetHistoryActivity_v2.class).setup().get();
        ListView[] lists = new ListView[2];
        waitFor(() -> {
            List<ListView> found = views(history.getWindow().getDecorView(), ListView.class);
            for (int i = 0; i < found.size() && i < 2; i++) lists[i] = found.get(i);
            return found.size() == 2 && lists[0].getAdapter() != null && lists[0].getAdapter().getCount() == 1
                    && lists[1].getAdapter() != null && lists[1].getAdapter().getCount() == 1;
        });
        assertEquals(mine, ((TextView) lists[0].getAdapter().getView(0, null, lists[0]).findViewById(R.id.item_sheet_no))
                .getText().toString());
        View shared = lists[1].getAdapter().getView(0, null, lists[1]);
        assertEquals("南宁市青秀区民族大道1号", ((TextView) shared.findViewById(R.id.item_cust_addr)).getText().toString());
        shared.performClick();
        Intent detail = shadowOf(history).getNextStartedActivity();
        SheraSheetDetailActivity screen = Robolectric.buildActivity(SheraSheetDetailActivity.class, detail).setup().get();
        assertEquals("13900000001", text(screen, R.id.detail_cust_tel));
    }

    @Test
    public void checkTheCustomerThenFinishTheOrderWithASitePhoto() throws Exception {
        String no = "13800001401";
        Servers.signIn(no);
        String sheetNo = order(no, "custName", "王先生", "servType", "开锁", "servPrice", "150");
        Servers.backend.state().process(no, sheetNo, "4", "接单");
        phoneWithCamera();

        SheetDetailActivity detail = Robolectric.buildActivity(SheetDetailActivity.class,
                new Intent().putExtra("SHEET_NO", sheetNo)).setup().get();
        waitFor(() -> detail.findViewById(R.id.detail_handle).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.detail_handle).performClick();
        SheetAuthActivity auth = Robolectric.buildActivity(SheetAuthActivity.class, nextStarted(detail)).setup().get();
        type(auth, R.id.input_layout_2, "450103199001011234");
        type(auth, R.id.input_layout_3, "桂A12345");
        auth.findViewById(R.id.auth_submit).performClick();
        runWebRequest();
        Intent handleIntent = nextStarted(auth);
        assertEquals("验证成功", ShadowToast.getTextOfLatestToast());

        SheetHandleActivity handle = Robolectric.buildActivity(SheetHandleActivity.class, handleIntent).setup().get();
        handle.findViewById(R.id.handle_progress_view).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "服务完成");
        handle.findViewById(R.id.icon_camera).performClick();
        Intent photoIntent = shadowOf(handle).getNextStartedActivityForResult().intent;
        ShowImageActivity photo = Robolectric.buildActivity(ShowImageActivity.class, photoIntent).setup().get();
        takePhoto(photo);
        clickText(photo.getWindow().getDecorView(), "确定");
        waitFor(photo::isFinishing);
        shadowOf(handle).receiveResult(photoIntent, shadowOf(photo).getResultCode(), shadowOf(photo).getResultIntent());

        type(handle, R.id.handle_paid, "10000000000");
        assertEquals("10000000000", text(handle, R.id.handle_paid_appreciation_all));
        type(handle, R.id.handle_paid, "100");
        type(handle, R.id.handle_paid_appreciation, "20");
        handle.findViewById(R.id.handle_submit).performClick();
        runWebRequest();
        Intent confirm = nextStarted(handle);
        assertEquals(OrderConfirmationActivity2.class.getName(), confirm.getComponent().getClassName());
        assertEquals("120", confirm.getStringExtra("account"));
        assertEquals("13", sheet(sheetNo, "status"));
        assertEquals(1, ((List<?>) sheet(sheetNo, "sceneImageurl")).size());
    }

    /** The camera app the screen started writes a photo to the media store row it was given. */
    private static void takePhoto(Activity screen) throws Exception {
        Intent camera = shadowOf(screen).getNextStartedActivity();
        while (!MediaStore.ACTION_IMAGE_CAPTURE.equals(camera.getAction())) {
            camera = shadowOf(screen).getNextStartedActivity();
        }
        String file = ((Servers.PhoneMedia) RuntimeEnvironment.getApplication().getContentResolver()
                .acquireContentProviderClient(MediaStore.AUTHORITY).getLocalContentProvider())
                .photoFile(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        Bitmap shot = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        idle();
    }

    private static void phoneWithCamera() {
        Servers.installMediaStore();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void arrivalPhotoIsUploadedAndMarksTheOrderArrived() throws Exception {
        String no = "13800001403";
        Servers.signIn(no);
        String sheetNo = order(no, "custName", "王先生");
        Servers.backend.state().process(no, sheetNo, "4", "接单");
        phoneWithCamera();
        UploadPictureActivity upload = Robolectric.buildActivity(UploadPictureActivity.class,
                new Intent().putExtra("SHEET_NO", sheetNo)).setup().get();
        takePhoto(upload);
        clickText(upload.getWindow().getDecorView(), "确定");
        runWebRequest();
        waitFor(() -> "5".equals(sheet(sheetNo, "status")));
        assertEquals(1, ((List<?>) sheet(sheetNo, "sceneImageurl")).size());
    }

    // Arriving on a phone that allowed storage but not the camera: asked again, no capture
    @Test
    public void arrivalPhotoWithoutTheCameraPermissionAsksForIt() throws Exception {
        String no = "13800001409";
        Servers.signIn(no);
        String sheetNo = order(no, "custName", "王先生");
        Servers.installMediaStore();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UploadPictureActivity upload = Robolectric.buildActivity(UploadPictureActivity.class,
                new Intent().putExtra("SHEET_NO", sheetNo)).setup().get();
        assertEquals("请开启相机权限", ShadowToast.getTextOfLatestToast());
        assertTrue(upload.isFinishing());
    }

    @Test
    public void aFailedServiceNeedsARemarkAndFailsTheOrder() throws Exception {
        String no = "13800001402";
        Servers.signIn(no);
        String sheetNo = order(no, "custName", "王先生");
        Servers.backend.state().process(no, sheetNo, "4", "接单");
        Robolectric.buildActivity(SheetDetailActivity.class, new Intent().putExtra("SHEET_NO", sheetNo)).setup();
        SheetHandleActivity handle = Robolectric.buildActivity(SheetHandleActivity.class,
                new Intent().putExtra("SHEET_NO", sheetNo)).setup().get();
        handle.findViewById(R.id.handle_progress_view).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "服务失败");
        assertEquals(View.GONE, handle.findViewById(R.id.handle_paid_view).getVisibility());
        handle.findViewById(R.id.handle_submit).performClick();
        waitFor(() -> "请输入备注".equals(ShadowToast.getTextOfLatestToast()));
        type(handle, R.id.handle_remark, "客户不在家 & 改约明天");
        handle.findViewById(R.id.handle_submit).performClick();
        runWebRequest();
        waitFor(() -> "9".equals(sheet(sheetNo, "status")));
        List<?> history = (List<?>) sheet(sheetNo, "history");
        assertEquals("9 客户不在家 & 改约明天", history.get(history.size() - 1));
    }

    @Test
    public void countersShowThisMonthsAndTodaysOrders() throws Exception {
        String no = "13800001501";
        Servers.signIn(no);
        order(no);
        order(no);
        SheetStatisticalActivity stats = Robolectric.buildActivity(SheetStatisticalActivity.class).setup().get();
        runWebRequest();
        waitFor(() -> "2".equals(text(stats, R.id.statiscal_curr_day)));
        assertEquals("2", text(stats, R.id.statiscal_curr_month));
        assertEquals("0", text(stats, R.id.statiscal_last_month));
    }

    @Test
    public void verificationRecordIsFiledAndListed() throws Exception {
        String no = "13800001601";
        Servers.signIn(no);
        RecordActivity record = Robolectric.buildActivity(RecordActivity.class).setup().get();
        int[] ids = {R.id.et_name, R.id.et_tel, R.id.et_id, R.id.et_addr, R.id.et_start_time, R.id.et_stop_time,
                R.id.et_staff_name, R.id.et_staff_tel, R.id.et_staff_no, R.id.et_cor_name};
        String[] values = {"王先生", "13900000000", "450103199001011234", "南宁市青秀区民族大道100号", "2024-05-01 10:00",
                "2024-05-01 11:00", "李师傅", no, "NN001", "南宁开锁公司"};
        for (int i = 0; i < ids.length; i++) {
            type(record, ids[i], values[i]);
        }
        record.findViewById(R.id.submit).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("请输入"));
        type(record, R.id.et_fee, "80");
        record.findViewById(R.id.submit).performClick();
        runWebRequest();
        Intent qr = nextStarted(record);
        assertEquals(QRActivity.class.getName(), qr.getComponent().getClassName());
        assertTrue(qr.getStringExtra("no").startsWith("BB"));

        ReportListActivity reports = Robolectric.buildActivity(ReportListActivity.class).setup().get();
        ListView list = reports.findViewById(R.id.list_view);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        ArrayList<View> found = new ArrayList<>();
        row.findViewsWithText(found, "南宁市青秀区民族大道100号", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
    }

    @Test
    public void slidingTheAlertOpensTheOrder() throws Exception {
        Servers.signIn("13800001801");
        Servers.installMediaStore();
        SheetSlideActivity slide = Robolectric.buildActivity(SheetSlideActivity.class,
                new Intent().putExtra("SHEET_NO", "GD0001")).setup().get();
        View button = slide.findViewById(R.id.slide_btn);
        int[] at = new int[2];
        button.getLocationOnScreen(at);
        float y = at[1] + button.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        slide.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + 2, y, 0));
        slide.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, at[0] + button.getWidth() - 2, y, 0));
        slide.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, at[0] + button.getWidth() - 2, y, 0));
        Intent detail = shadowOf(slide).getNextStartedActivity();
        assertEquals(SheetDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("GD0001", detail.getStringExtra("SHEET_NO"));
        assertTrue(slide.isFinishing());
    }

    @Test
    public void customerPaysByQrAfterPingppAnswersUnpaid() throws Exception {
        String no = "13800001901";
        Servers.signIn(no);
        String sheetNo = order(no, "custName", "王先生", "cityCode", "450100");
        Servers.backend.state().process(no, sheetNo, "4", "接单");
        Servers.backend.state().complete(no, sheetNo, "100", "20", null, "");
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, new Intent().putExtra("SheetNo", sheetNo)
                .putExtra("no", no).putExtra("account", "120").putExtra("custCityCode", "450100")).setup().get();
        ImageView qr = pay.findViewById(R.id.iv_wx);
        waitFor(() -> qr.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);

        pay.findViewById(R.id.ll_goXJ2).performClick();
        Intent charge = nextStarted(pay);
        assertEquals(PaymentActivity.class.getName(), charge.getComponent().getClassName());
        PaymentActivity ping = Robolectric.buildActivity(PaymentActivity.class, charge).setup().get();
        shadowOf(pay).receiveResult(charge, shadowOf(ping).getResultCode(), shadowOf(ping).getResultIntent());
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals("13", sheet(sheetNo, "status"));

        Servers.backend.paySheet(sheetNo, "wx_pub");
        Intent declare = nextStarted(pay);
        assertEquals(QRActivity.class.getName(), declare.getComponent().getClassName());
        assertTrue(declare.getStringExtra("no").startsWith("SB"));
        assertTrue(pay.isFinishing());
    }

    @Test
    public void mapPicksTheAddressUnderThePin() throws Exception {
        Servers.signIn("13800002101");
        MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();
        fix(39.908692, 116.397477);
        waitFor(() -> text(map, R.id.tv_adrress).contains("天安门"));
        map.findViewById(R.id.tv_share).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
        assertEquals(text(map, R.id.tv_adrress), shadowOf(map).getResultIntent().getStringExtra("address"));
    }

    @Test
    public void orderMapFramesTheCustomerAndMe() throws Exception {
        Servers.signIn("13800002102");
        SheetMapActivity map = Robolectric.buildActivity(SheetMapActivity.class, new Intent()
                .putExtra("SHEET_CUST_LATLNG", "39.983420,116.316080").putExtra("SHEET_CUST_ADDR", "中关村广场")).setup().get();
        MapView view = map.findViewById(R.id.map);
        fix(39.908692, 116.397477);
        waitFor(() -> view.getMap().getCameraPosition().target.latitude == 39.983420);
        assertEquals(116.316080, view.getMap().getCameraPosition().target.longitude, 1e-9);
    }

    @Test
    public void orderDetailShowsTheOrderAndItsPhotos() throws Exception {
        Servers.signIn("13800002103");
        OrderListBean.ListBean bean = new com.google.gson.Gson().fromJson("{\"sheetNo\":\"GD0002\",\"custName\":\"王先生\","
                + "\"custAddr\":\"南宁市青秀区民族大道100号\",\"servPrice\":\"150\",\"imageUrls\":\"a.jpg;b.jpg\"}",
                OrderListBean.ListBean.class);
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent().putExtra("bean", (android.os.Parcelable) bean)).setup().get();
        assertEquals("GD0002", text(detail, R.id.tv_no));
        assertEquals("南宁市青秀区民族大道100号", text(detail, R.id.tv_addr));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.handle_photo_2).getVisibility());
    }
}
