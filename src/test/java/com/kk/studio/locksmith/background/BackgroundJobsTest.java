package com.kk.studio.locksmith.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.media.RingtoneManager;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import com.kk.studio.locksmith.R;
import com.kk.studio.locksmith.Servers;
import com.kk.studio.locksmith.activity.MainActivity;
import com.kk.studio.locksmith.activity.NewOrderActivity;
import com.kk.studio.locksmith.activity.RequestOrderActivity;
import com.kk.studio.locksmith.activity.SheetDetailActivity;
import com.kk.studio.locksmith.activity.SheetInviteActivity;
import com.kk.studio.locksmith.activity.SheetTipsActivity;
import com.kk.studio.locksmith.storage.LocalDataStroage;
import com.kk.studio.locksmith.activity.SheetMainActivity;
import com.kk.studio.locksmith.activity.SheetMainActivity_v2;
import com.kk.studio.locksmith.resource.GlobalConstants;
import com.kk.studio.locksmith.service.LocationService;
import com.kk.studio.locksmith.service.MessageService;
import com.kk.studio.locksmith.service.RequestService;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;

import standin.backend.BackendServer;
import standin.xmpp.XmppServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * The background parts, run as Android runs them: the online switch's services, the location loop, the
 * new-order poll, the pushed pool order, the revoke and invite alerts, XMPP pushes, the message notification
 * and the auto-refuse alarm.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {

    static int tests;
    /** A locksmith of this test's own: orders left by other tests don't reach it. */
    static String phone;

    Application app;
    final List<ServiceController<?>> started = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        phone = String.format("1370000%04d", ++tests);
        Servers.signIn(phone);
        // locating is on until a "stop locating" push (the stored settings outlive a test)
        LocalDataStroage.getInstance().setLocationFlag(true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        for (ServiceController<?> c : started) {
            c.destroy();
        }
    }

    /** Builds the service the intent names, as Android runs a started service. */
    <T extends android.app.Service> T run(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ServiceController<T> c = Robolectric.buildService(type, intent).create().startCommand(0, 1);
        started.add(c);
        return c.get();
    }

    /** The scheduled alarm whose PendingIntent broadcasts this action, null when there is none. */
    static ShadowAlarmManager.ScheduledAlarm scheduled(String action) {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            if (a.operation != null && action.equals(shadowOf(a.operation).getSavedIntent().getAction())) {
                return a;
            }
        }
        return null;
    }

    static PendingIntent alarm(String action) {
        assertNotNull("no alarm for " + action, scheduled(action));
        return scheduled(action).operation;
    }

    /** The sheet as the dispatcher's side sees it: "status holder". */
    static String sheet(String sheetNo) throws Exception {
        return Servers.sheet(sheetNo, "status") + " " + Servers.sheet(sheetNo, "empTel");
    }

    static Map<String, String> order(String addr) {
        Map<String, String> f = new HashMap<>();
        f.put("custName", "李女士");
        f.put("custTel", "13900000022");
        f.put("custAddr", addr);
        f.put("servPrice", "80");
        return f;
    }

    static Location fix(double lat, double lng) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setAccuracy(5);
        l.setTime(System.currentTimeMillis());
        return l;
    }

    int bufferedFixes() {
        Cursor c = app.getContentResolver().query(GlobalConstants.StorageConstants.URI_LOCATE, null, null, null, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    @Test
    public void onlineSwitchStartsTheServicesAndTheLoopUploadsEachFix() throws Exception {
        SheetMainActivity home = Robolectric.buildActivity(SheetMainActivity.class).setup().get();
        while (shadowOf(app).getNextStartedService() != null) {
        }
        home.findViewById(R.id.ic_online).performClick();
        Intent message = shadowOf(app).getNextStartedService();
        Intent location = shadowOf(app).getNextStartedService();
        run(MessageService.class, message);
        run(LocationService.class, location);
        assertNotNull("the version check's alarm", scheduled(GlobalConstants.BroadCastConstants.ACTION_UPDATE_VERSION));
        // the newer of the older homes goes online as it opens
        Robolectric.buildActivity(SheetMainActivity_v2.class).setup();
        assertEquals(MessageService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(LocationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        locate(22.8170, 108.3665);
        Servers.waitFor(() -> reported(22.8170, 108.3665).equals(Servers.backend.location(phone)));
    }

    @Test
    public void theHourlyVersionCheckOffersTheDownloadAndSurvivesAStoppedBackend() throws Exception {
        LocalDataStroage storage = LocalDataStroage.getInstance();
        storage.setAppVersionTodayChecked(false);
        run(LocationService.class, new Intent(app, LocationService.class));
        Servers.backend.stop();
        try {
            alarm(GlobalConstants.BroadCastConstants.ACTION_UPDATE_VERSION).send();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Servers.waitFor(storage::getAppVersionTodayChecked);
        } finally {
            Servers.backend = BackendServer.start(18080);
            Servers.signIn(phone);
        }
        storage.setAppVersionTodayChecked(false);
        Servers.backend.setAppVersion(String.valueOf(com.kk.studio.locksmith.BuildConfig.VERSION_CODE + 1), "2.26.0");
        alarm(GlobalConstants.BroadCastConstants.ACTION_UPDATE_VERSION).send();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent update = nextActivity(com.kk.studio.locksmith.activity.UpdateVersionActivity.class);
        assertEquals("2.26.0", update.getStringExtra(GlobalConstants.HttpParams.NEW_VERSION));
        assertEquals(com.kk.studio.locksmith.utils.UrlUtil.BASE_URL + "download/apk/SJ_Android.apk",
                update.getStringExtra(GlobalConstants.HttpParams.NEW_VERSION_URL));
        Servers.backend.setAppVersion(String.valueOf(com.kk.studio.locksmith.BuildConfig.VERSION_CODE), "2.25.0");
    }

    /** Takes one fix the way the loop does: its alarm fires, the locator starts, Android reports a fix. */
    void locate(double lat, double lng) {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        try {
            alarm(GlobalConstants.BroadCastConstants.ACTION_LOCATION_START).send();
        } catch (PendingIntent.CanceledException e) {
            throw new AssertionError(e);
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
        shadowOf(lm).simulateLocation(fix(lat, lng));
    }

    static String reported(double lat, double lng) {
        return (long) (lng * 3600000) + "," + (long) (lat * 3600000);
    }

    @Test
    public void aFixTheServerDidNotGetIsKeptAndSentAfterTheNextUpload() throws Exception {
        run(LocationService.class, new Intent(app, LocationService.class));
        Servers.backend.stop();
        try {
            locate(22.80, 108.30);
            Servers.waitFor(() -> bufferedFixes() == 1);
        } finally {
            Servers.backend = BackendServer.start(18080);
            Servers.signIn(phone);
        }
        locate(22.81, 108.31);
        Servers.waitFor(() -> reported(22.80, 108.30).equals(Servers.backend.location(phone)));
        Servers.waitFor(() -> bufferedFixes() == 0);
    }

    @Test
    public void aStoppedMessageServiceLeavesNoHeartbeatAlarm() throws Exception {
        ServiceController<MessageService> service = Robolectric.buildService(MessageService.class).create();
        assertNotNull(scheduled(GlobalConstants.BroadCastConstants.ACTION_TEST_SEND_HEART));
        service.destroy();
        assertNull(scheduled(GlobalConstants.BroadCastConstants.ACTION_TEST_SEND_HEART));
    }

    @Test
    public void messageServiceFindsTheAssignedOrderAndAcceptingItMovesItToFour() throws Exception {
        String sheetNo = Servers.backend.dispatch(phone, order("青秀区民族大道100号"));
        MessageService service = run(MessageService.class, new Intent(app, MessageService.class));
        Servers.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent alert = shadowOf(app).getNextStartedActivity();
        assertEquals(NewOrderActivity.class.getName(), alert.getComponent().getClassName());
        Robolectric.buildActivity(NewOrderActivity.class, alert).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("青秀区民族大道100号", ((TextView) dialog.findViewById(R.id.tv_adrress)).getText().toString());
        dialog.findViewById(R.id.ll_jiedan).performClick();
        Servers.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("fragment2", next.getStringExtra("chengFragment"));
        assertEquals("4 " + phone, sheet(sheetNo));
        // the alert armed the auto-refuse; an order accepted in time stays accepted
        alarm(GlobalConstants.BroadCastConstants.ACTION_AUTO_REFUSE_SHEET).send();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        service.getExecutorService().submit(() -> { }).get(10, TimeUnit.SECONDS);
        assertEquals("4 " + phone, sheet(sheetNo));
    }

    @Test
    public void aPushedPoolOrderOpensTheSnatchAlertAndSnatchingAssignsIt() throws Exception {
        String sheetNo = Servers.backend.dispatch("", order("西乡塘区大学东路5号"));
        PushServiceFactory.getCloudPushService().bindAccount(phone, null);
        Map<String, String> message = new HashMap<>();
        message.put("sheetNo", sheetNo);
        message.put("custAddr", "西乡塘区大学东路5号");
        message.put("price", "80");
        message.put("distance", "1.5");
        message.put("remark", "防盗门");
        assertTrue(PushServiceFactory.push(app, phone, message));

        Intent pushed = shadowOf(app).getNextStartedService();
        ResolveInfo handler = app.getPackageManager().resolveService(pushed, 0);
        assertEquals(RequestService.class.getName(), handler.serviceInfo.name);
        run(RequestService.class, new Intent(pushed).setClassName(app, handler.serviceInfo.name));
        Intent alert = shadowOf(app).getNextStartedActivity();
        assertEquals(RequestOrderActivity.class.getName(), alert.getComponent().getClassName());
        Robolectric.buildActivity(RequestOrderActivity.class, alert).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("80元", ((TextView) dialog.findViewById(R.id.tv_price)).getText().toString());
        dialog.findViewById(R.id.ll_jiedan).performClick();
        Servers.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals("fragment2", shadowOf(app).getNextStartedActivity().getStringExtra("chengFragment"));
        assertEquals("4 " + phone, sheet(sheetNo));
    }

    Intent nextActivity(Class<?> expected) throws Exception {
        Servers.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void theRevokeAlertShowsTheOrderAndItsViewButtonOpensTheDetails() throws Exception {
        String sheetNo = Servers.backend.dispatch(phone, order("江南区星光大道8号"));
        Servers.backend.state().process(phone, sheetNo, "4", "接单");
        run(MessageService.class, new Intent(app, MessageService.class));
        Intent revoke = new Intent(GlobalConstants.BroadCastConstants.ACTION_REVOKE_SHEET);
        revoke.putExtra("SHEET_NO", sheetNo);
        revoke.putExtra("SHEET_REVOKE_REASON", "客户取消");
        app.sendBroadcast(revoke);
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // the ring the alert plays (Robolectric's media player needs to know the sound)
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)),
                new ShadowMediaPlayer.MediaInfo(30000, 0));
        Robolectric.buildActivity(SheetTipsActivity.class, nextActivity(SheetTipsActivity.class)).setup();
        Dialog tips = ShadowDialog.getLatestDialog();
        assertEquals("客户取消", ((TextView) tips.findViewById(R.id.tips_reason)).getText().toString());
        tips.findViewById(R.id.tips_confirm).performClick();
        SheetDetailActivity detail = Robolectric.buildActivity(SheetDetailActivity.class,
                nextActivity(SheetDetailActivity.class)).setup().get();
        TextView address = (TextView) detail.findViewById(R.id.detail_cust_addr);
        Servers.waitFor(() -> address.getText().toString().equals("客户地址：江南区星光大道8号"));
    }

    @Test
    public void theInspectionAlarmOpensTheInviteAlertInWorkingHoursAndConfirmCloses() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // the alert shows only from 09:00 to 19:59 local time: run at noon
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", 12 - utcHour)));
        try {
            LocalDataStroage.getInstance().setAudioTopics("今日专题|门锁安全");
            run(MessageService.class, new Intent(app, MessageService.class));
            app.sendBroadcast(new Intent(GlobalConstants.BroadCastConstants.ACTION_INIT_INPSECTION));
            shadowOf(android.os.Looper.getMainLooper()).idle();
            nextActivity(SheetInviteActivity.class);
            alarm(GlobalConstants.BroadCastConstants.ACTION_INPSECTION).send();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            SheetInviteActivity invite = Robolectric.buildActivity(SheetInviteActivity.class,
                    nextActivity(SheetInviteActivity.class)).setup().get();
            ShadowDialog.getLatestDialog().findViewById(R.id.invite_confirm).performClick();
            assertTrue(invite.isFinishing());
        } finally {
            TimeZone.setDefault(zone);
            LocalDataStroage.getInstance().setAudioTopics("");
        }
    }

    /** MessageService as Android starts it, once its queued connect, register and login have run. */
    MessageService onlineMessageService() throws Exception {
        MessageService service = run(MessageService.class, new Intent(app, MessageService.class));
        service.getExecutorService().submit(() -> { }).get(10, TimeUnit.SECONDS);
        assertTrue(Servers.xmpp.isOnline(phone));
        return service;
    }

    static boolean acked(String id) {
        for (XmppServer.Ack ack : Servers.xmpp.acks()) {
            if (ack.id.equals(id) && ack.user.equals(phone) && "123321".equals(ack.message)) {
                return true;
            }
        }
        return false;
    }

    static long loopInterval() {
        ShadowAlarmManager.ScheduledAlarm loop = scheduled(GlobalConstants.BroadCastConstants.ACTION_LOCATION_START);
        return loop == null ? -1 : loop.interval;
    }

    @Test
    public void xmppPushesOneThreeAndEightyThreeChangeLocatingAndAreAcknowledged() throws Exception {
        LocalDataStroage storage = LocalDataStroage.getInstance();
        storage.setIntProperty(GlobalConstants.StorageConstants.LOCATE_SETTING_LOCATION_SPACE, 5);
        run(LocationService.class, new Intent(app, LocationService.class));
        onlineMessageService();
        assertEquals(storage.getPassword("123456"), Servers.xmpp.accounts().get(phone).get("password"));
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        String start = Servers.xmpp.push(phone, "3", "");
        Servers.waitFor(() -> acked(start) && !shadowOf(lm).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
        assertTrue(storage.getLocationFlag());

        String stop = Servers.xmpp.push(phone, "1", "");
        Servers.waitFor(() -> acked(stop) && shadowOf(lm).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
        assertFalse(storage.getLocationFlag());
        alarm(GlobalConstants.BroadCastConstants.ACTION_LOCATION_START).send();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue("the loop takes no fix while stopped", shadowOf(lm).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());

        storage.setIntProperty(GlobalConstants.StorageConstants.LOCATE_SETTING_LOCATION_SPACE, 10);
        String setting = Servers.xmpp.push(phone, "83", "");
        Servers.waitFor(() -> acked(setting) && loopInterval() == 10 * 60 * 1000L);
    }

    @Test
    public void theMessageNotificationOpensTheOrderDetails() throws Exception {
        String sheetNo = Servers.backend.dispatch(phone, order("兴宁区朝阳路3号"));
        Servers.backend.state().process(phone, sheetNo, "4", "接单");
        run(MessageService.class, new Intent(app, MessageService.class));
        app.sendBroadcast(new Intent("org.androidpn.client.SHOW_NOTIFICATION").putExtra("NOTIFICATION_ID", sheetNo));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(nm).getNotification(1);
        assertEquals("锁多多消息", shadowOf(shown).getContentTitle().toString());
        shown.contentIntent.send();
        SheetDetailActivity detail = Robolectric.buildActivity(SheetDetailActivity.class,
                nextActivity(SheetDetailActivity.class)).setup().get();
        TextView address = (TextView) detail.findViewById(R.id.detail_cust_addr);
        Servers.waitFor(() -> address.getText().toString().equals("客户地址：兴宁区朝阳路3号"));
    }

    @Test
    public void anOrderNotTakenInTimeIsRefusedWhenItsAlarmFires() throws Exception {
        String sheetNo = Servers.backend.dispatch(phone, order("良庆区五象大道9号"));
        run(MessageService.class, new Intent(app, MessageService.class));
        nextActivity(NewOrderActivity.class);
        Servers.waitFor(() -> scheduled(GlobalConstants.BroadCastConstants.ACTION_AUTO_REFUSE_SHEET) != null);
        assertEquals("2 " + phone, sheet(sheetNo));
        alarm(GlobalConstants.BroadCastConstants.ACTION_AUTO_REFUSE_SHEET).send();
        Servers.waitFor(() -> ("3 " + phone).equals(sheet(sheetNo)));
    }
}
