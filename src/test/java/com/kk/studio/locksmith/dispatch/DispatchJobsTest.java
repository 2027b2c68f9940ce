package com.kk.studio.locksmith.dispatch;

import static com.kk.studio.locksmith.Servers.clickText;
import static com.kk.studio.locksmith.Servers.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.kk.studio.locksmith.R;
import com.kk.studio.locksmith.Servers;
import com.kk.studio.locksmith.activity.CitySelectorActivity;
import com.kk.studio.locksmith.activity.MainActivity;
import com.kk.studio.locksmith.activity.PhoneBookActivity;
import com.kk.studio.locksmith.utils.LocalConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.backend.SheetsForTests;

/** Dispatch on the map (Fragment1): picking the place, sharing or assigning an order, the voice memo. */
@RunWith(RobolectricTestRunner.class)
public class DispatchJobsTest {

    private MainActivity home;

    /** The home screen on its map tab, signed in as no, with a device fix at lat/lng. */
    private MainActivity openMap(String no, double lat, double lng) throws Exception {
        Servers.signIn(no);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        home = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("chengFragment", "fragment1")).setup().visible().get();
        fix(lat, lng);
        return home;
    }

    private void fix(double lat, double lng) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setAccuracy(20);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).simulateLocation(l);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private LatLng centre() {
        return ((MapView) home.findViewById(R.id.map)).getMap().getCameraPosition().target;
    }

    private void drag(View v, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x + dx * i / 5, y + dy * i / 5, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    @Test
    public void pickPlaceOnMap() throws Exception {
        openMap("13900000101", 39.908692, 116.397477);
        Servers.waitFor(() -> text(R.id.tv_adrress).contains("天安门"));
        assertEquals("北京市", text(R.id.tv_city));

        // drag the map: the address follows the new centre
        drag(home.findViewById(R.id.map), -400, 0);
        Servers.waitFor(() -> !text(R.id.tv_adrress).contains("天安门"));
        assertTrue(centre().longitude > 116.3975);

        // a suggestion moves the map there
        ((TextView) home.findViewById(R.id.et_search)).setText("三里屯");
        ListView list = home.findViewById(R.id.lv_address);
        Servers.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        list.performItemClick(null, 0, 0);
        Servers.waitFor(() -> text(R.id.tv_adrress).contains("三里屯太古里"));

        // the city button: CitySelectorActivity's picker, then the map moves to that city
        home.findViewById(R.id.tv_city).performClick();
        Intent pick = shadowOf(home).getNextStartedActivity();
        assertEquals(CitySelectorActivity.class.getName(), pick.getComponent().getClassName());
        Activity selector = Robolectric.buildActivity(CitySelectorActivity.class, pick).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        List<ListView> columns = views(picker.getWindow().getDecorView(), ListView.class);
        columns.get(0).performItemClick(null, 1, 1);   // 上海
        clickText(picker.getWindow().getDecorView(), "确定");
        assertTrue(selector.isFinishing());
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, shadowOf(selector).getResultIntent());
        Servers.waitFor(() -> text(R.id.tv_adrress).startsWith("上海市"));
        assertEquals("上海市", text(R.id.tv_city));

        // the locate button: back to my place on the next fix
        home.findViewById(R.id.iv_locate).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        fix(39.908692, 116.397477);
        Servers.waitFor(() -> text(R.id.tv_adrress).contains("天安门"));
        assertEquals(39.908692, centre().latitude, 1e-6);
    }

    /** The sheets the stand-in holds as shared by no, newest first, as their JSON fields. */
    private static List<com.google.gson.JsonObject> sharedBy(String no) {
        List<com.google.gson.JsonObject> out = new ArrayList<>();
        for (Object s : SheetsForTests.sheetsOf(Servers.backend, no, true)) out.add(new Gson().toJsonTree(s).getAsJsonObject());
        return out;
    }

    private void type(int id, String value) {
        ((TextView) home.findViewById(id)).setText(value);
    }

    /** Fills the customer part of the form and opens the summary dialog with tv_share. */
    private Dialog summary(String phone) {
        type(R.id.et_addr_detail, "3号楼502");
        type(R.id.et_phone, phone);
        type(R.id.et_name, "防盗门打不开");
        home.findViewById(R.id.tv_share).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void shareWithCommissionSplit() throws Exception {
        openMap("13900000111", 39.908692, 116.397477);
        Servers.waitFor(() -> text(R.id.tv_adrress).contains("天安门"));
        home.findViewById(R.id.tv_send_order).performClick();   // opens in assign mode; now share
        assertEquals("分享工单", text(R.id.tv_share));

        home.findViewById(R.id.tv_percentage).performClick();
        Dialog split = ShadowDialog.getLatestDialog();
        TextView mine = split.findViewById(R.id.et_deduct1), theirs = split.findViewById(R.id.et_deduct2);
        assertEquals("50", theirs.getText().toString());
        mine.setText("30");
        assertEquals("70", theirs.getText().toString());
        theirs.setText("65");
        assertEquals("35", mine.getText().toString());
        split.findViewById(R.id.tv_confirm).performClick();
        assertEquals("35%", text(R.id.tv_percentage));

        Dialog dialog = summary("13812345678");
        TextView confirm = dialog.findViewById(R.id.tv_confirm);
        assertEquals("确认分享", confirm.getText().toString());
        confirm.performClick();
        Servers.waitFor(() -> "订单分享成功！".equals(ShadowToast.getTextOfLatestToast()));

        JsonObject sheet = sharedBy("13900000111").get(0);
        assertEquals("13812345678", sheet.get("custTel").getAsString());
        assertEquals("北京市东城区东长安街天安门3号楼502", sheet.get("custAddr").getAsString());
        assertEquals("35", sheet.get("shareRate").getAsString());
        assertEquals("", sheet.get("empTel").getAsString());
        assertEquals("39.908692,116.397477", sheet.get("latlng").getAsString());
        assertEquals("110100", sheet.get("custCityCode").getAsString());
        assertEquals("", text(R.id.et_phone));
        assertEquals("", text(R.id.et_addr_detail));
        assertEquals("50%", text(R.id.tv_percentage));
    }

    @Test
    public void refusesShortCustomerPhoneAndOutOfRangeSplit() throws Exception {
        openMap("13900000112", 39.908692, 116.397477);
        Servers.waitFor(() -> text(R.id.tv_adrress).contains("天安门"));
        home.findViewById(R.id.tv_send_order).performClick();
        home.findViewById(R.id.tv_percentage).performClick();
        Dialog split = ShadowDialog.getLatestDialog();
        TextView mine = split.findViewById(R.id.et_deduct1);
        mine.setText("120");
        assertEquals("百分比在0-100之间,请重新填写", ShadowToast.getTextOfLatestToast());
        assertEquals("", mine.getText().toString());
        split.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请完善提成", ShadowToast.getTextOfLatestToast());
        split.findViewById(R.id.tv_cancel).performClick();

        Dialog before = ShadowDialog.getLatestDialog();
        assertTrue(summary("1381234567") == before);
        assertEquals("请填写正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertTrue(sharedBy("13900000112").isEmpty());
    }

    @Test
    public void assignToLocksmithFromPhoneBook() throws Exception {
        Servers.start();
        Servers.backend.createAccount("13900000122", "123456");
        RoboCursor contacts = new RoboCursor();
        contacts.setColumnNames(Arrays.asList(Phone.DISPLAY_NAME,
                Phone.NUMBER));
        contacts.setResults(new Object[][]{{"李师傅", "139 0000 0122"}});
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .setCursor(Phone.CONTENT_URI, contacts);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);

        openMap("13900000121", 39.908692, 116.397477);
        Servers.waitFor(() -> text(R.id.tv_adrress).contains("天安门"));
        assertEquals("指派工单", text(R.id.tv_share));
        home.findViewById(R.id.rl_phone_book).performClick();
        Intent pick = shadowOf(home).getNextStartedActivity();
        Activity book = Robolectric.buildActivity(PhoneBookActivity.class, pick).setup().visible().get();
        ListView list = book.findViewById(R.id.lv_phone_book);
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(0), 0, 0);
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, shadowOf(book).getResultIntent());
        assertEquals("13900000122", text(R.id.et_phone_emploee));

        Dialog dialog = summary("13812345678");
        assertEquals("13900000122", ((TextView) dialog.findViewById(R.id.tv_locksmith_aim)).getText().toString());
        TextView confirm = dialog.findViewById(R.id.tv_confirm);
        assertEquals("确认指派", confirm.getText().toString());
        confirm.performClick();
        Servers.waitFor(() -> "订单分享成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("13900000122", sharedBy("13900000121").get(0).get("empTel").getAsString());
        assertEquals("分享工单", text(R.id.tv_share));
    }

    @Test
    public void refusesUnknownOrMissingLocksmith() throws Exception {
        openMap("13900000131", 39.908692, 116.397477);
        Servers.waitFor(() -> text(R.id.tv_adrress).contains("天安门"));
        home.findViewById(R.id.rl_phone_book).performClick();
        assertEquals("您的电话本是空的哟", ShadowToast.getTextOfLatestToast());
        summary("13812345678");
        assertEquals("锁匠电话不能为空", ShadowToast.getTextOfLatestToast());
        type(R.id.et_phone_emploee, "13900000139");
        ((TextView) summary("13812345678").findViewById(R.id.tv_confirm)).performClick();
        Servers.waitFor(() -> "该锁匠不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(sharedBy("13900000131").isEmpty());
        assertEquals("13812345678", text(R.id.et_phone));
    }

    private void touch(View v, int action, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10, y, 0));
    }

    @Test
    public void voiceMemoRecordedPlayedAndSent() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        openMap("13900000141", 39.908692, 116.397477);
        Servers.waitFor(() -> text(R.id.tv_adrress).contains("天安门"));
        home.findViewById(R.id.tv_send_order).performClick();
        home.findViewById(R.id.pop_ll_to_record).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.middle_rl_record_parent).getVisibility());
        View hold = home.findViewById(R.id.bottom_tv_start_record);
        File clip = new File(LocalConstants.RECORDING_FILE);

        // slide up while holding: the take is dropped
        touch(hold, MotionEvent.ACTION_DOWN, 900);
        assertEquals("松开结束录音", text(R.id.bottom_tv_start_record));
        Servers.waitFor(clip::exists);
        touch(hold, MotionEvent.ACTION_MOVE, 700);
        assertEquals("抬起手指，放弃录音", text(R.id.middle_tv_tips));
        touch(hold, MotionEvent.ACTION_UP, 700);
        assertTrue(!clip.exists());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.pop_ll_play2).getVisibility());

        // hold 3 s (the recorder times it by the wall clock) and release: kept, uploaded
        touch(hold, MotionEvent.ACTION_DOWN, 900);
        Servers.waitFor(clip::exists);
        java.nio.file.Files.write(clip.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});   // what the microphone gave
        long released = System.currentTimeMillis() + 3200;
        Servers.waitFor(() -> System.currentTimeMillis() > released);
        touch(hold, MotionEvent.ACTION_UP, 900);
        Servers.waitFor(() -> "录音成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("3s", text(R.id.pop_record_length));
        assertEquals(View.VISIBLE, home.findViewById(R.id.pop_ll_play2).getVisibility());
        Servers.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        // play it: the button stays selected until the clip ends
        ShadowMediaPlayer.addMediaInfo(
                DataSource.toDataSource(clip.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        View play = home.findViewById(R.id.pop_ll_play2);
        play.performClick();
        assertTrue(play.isSelected());
        Servers.waitFor(() -> !play.isSelected());

        Dialog dialog = summary("13812345678");
        assertEquals("3s", ((TextView) dialog.findViewById(R.id.tv_audio)).getText().toString());
        dialog.findViewById(R.id.tv_confirm).performClick();
        Servers.waitFor(() -> "订单分享成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(sharedBy("13900000141").get(0).get("shareAudiourl").getAsString().startsWith("http://127.0.0.1:18080/files/"));
        assertTrue(!clip.exists());

        // the next order, with no memo recorded, carries none
        ((TextView) summary("13812345679").findViewById(R.id.tv_confirm)).performClick();
        Servers.waitFor(() -> sharedBy("13900000141").size() == 2);
        assertEquals("", sharedBy("13900000141").get(0).get("shareAudiourl").getAsString());
    }
}
