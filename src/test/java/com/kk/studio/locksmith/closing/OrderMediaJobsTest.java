package com.kk.studio.locksmith.closing;

import static com.kk.studio.locksmith.Servers.backend;
import static com.kk.studio.locksmith.Servers.click;
import static com.kk.studio.locksmith.Servers.started;
import static com.kk.studio.locksmith.Servers.text;
import static com.kk.studio.locksmith.Servers.waitFor;
import static com.kk.studio.locksmith.closing.ClosingJobsTest.completedOrder;
import static com.kk.studio.locksmith.closing.ClosingJobsTest.openRow;
import static com.kk.studio.locksmith.closing.SharedJobsTest.shared;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.kk.studio.locksmith.R;
import com.kk.studio.locksmith.Servers;
import com.kk.studio.locksmith.activity.DistributeActivity;
import com.kk.studio.locksmith.activity.Distribute_Over_Activity;
import com.kk.studio.locksmith.activity.Distribute_received_Activity;
import com.kk.studio.locksmith.activity.GDActivity;
import com.kk.studio.locksmith.exception.VftcApplication;
import com.kk.studio.locksmith.utils.LocalConstants;
import com.kk.studio.locksmith.utils.SPUtil;
import com.kk.studio.locksmith.view.ZoomPhotoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.HashMap;

import standin.backend.SheetsForTests;

/** An order's voice memo, its site photos, its place on the map and the distance. */
@RunWith(RobolectricTestRunner.class)
public class OrderMediaJobsTest {

    @Test
    public void playTheVoiceMemoOfASharedOrder() throws Exception {
        String receiver = "13900000112";
        Servers.start();
        backend.createAccount(receiver, "123456");
        String sharer = "13900000111";
        Servers.signIn(sharer);
        String memo = SheetsForTests.store(backend, "memo.amr", "#!AMR\n".getBytes("ISO-8859-1"));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(memo), new ShadowMediaPlayer.MediaInfo(1500, 0));
        String sheetNo = shared(sharer, receiver, "30", memo);

        Distribute_Over_Activity over = openRow("fragment2_shared", 0, 1);
        waitFor(() -> over.findViewById(R.id.rl_shengyin).isShown());
        click(over, R.id.rl_shengyin);
        assertTrue(over.findViewById(R.id.rl_shengyin).isSelected());
        waitFor(() -> "播放完成".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!over.findViewById(R.id.rl_shengyin).isSelected());

        // the receiver's new order plays it on the first tap
        Servers.signIn(receiver);
        DistributeActivity order = Robolectric.buildActivity(DistributeActivity.class, new Intent().putExtra("SheetNo", sheetNo)).setup().get();
        waitFor(() -> sheetNo.equals(text(order, R.id.tv_sheetNo)));
        click(order, R.id.rl_shengyin);
        assertTrue(order.findViewById(R.id.rl_shengyin).isSelected());
    }

    @Test
    public void viewTheSitePhotosFullScreen() throws Exception {
        String no = "13900000121";
        Servers.signIn(no);
        String sheetNo = backend.dispatch(no, new HashMap<>());
        backend.state().process(no, sheetNo, "4", "接单");
        for (String name : new String[]{"door.png", "lock.png"}) {
            SheetsForTests.photo(backend, sheetNo, SheetsForTests.store(backend, name, new byte[]{(byte) 0x89, 'P', 'N', 'G'}));
        }
        Distribute_received_Activity work = Robolectric.buildActivity(Distribute_received_Activity.class,
                new Intent().putExtra("SheetNo", sheetNo).putExtra("Status", "4")).setup().get();
        RecyclerView photos = work.findViewById(R.id.id_recyclerview);
        waitFor(() -> photos.getAdapter() != null && photos.getAdapter().getItemCount() == 2);
        photos.measure(0, 0);
        photos.layout(0, 0, 480, 400);
        photos.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitFor(() -> work.getSupportFragmentManager().findFragmentByTag("tag") != null);

        ZoomPhotoView zoom = (ZoomPhotoView) work.getSupportFragmentManager().findFragmentByTag("tag");
        waitFor(() -> zoom.getView() != null);
        assertEquals("2/2", ((TextView) zoom.getView().findViewById(R.id.zoom_photo_indicator)).getText().toString());
        assertTrue(zoom.getDialog().isShowing());
    }

    @Test
    public void seeTheOrdersPlaceAndDistance() throws Exception {
        String no = "13900000122";
        Servers.signIn(no);
        SPUtil.put(VftcApplication.getInstance(), LocalConstants.LATLNG, "22.8170,108.4660");
        backend.state().offlinePay(no, completedOrder(no, "450103"));

        Distribute_Over_Activity over = openRow("fragment2", 0, 1);
        waitFor(() -> text(over, R.id.tv_juli).equals("距您10.25公里"));
        click(over, R.id.iv_ditu);
        GDActivity map = started(over, GDActivity.class);
        assertEquals("22.8170,108.3660", map.getIntent().getStringExtra("latlng"));
        waitFor(() -> map.findViewById(R.id.info_win_title) != null);
        assertEquals("广西壮族自治区南宁市青秀区", ((TextView) map.findViewById(R.id.info_win_title)).getText().toString());
    }

    @Test
    public void anOrderWithoutItsPlaceStillOpensTheMap() throws Exception {
        String no = "13900000123";
        Servers.signIn(no);
        String sheetNo = backend.dispatch(no, new HashMap<>());
        backend.state().process(no, sheetNo, "4", "接单");
        backend.state().complete(no, sheetNo, "80", "20", "10", "防盗门");
        backend.state().offlinePay(no, sheetNo);

        Distribute_Over_Activity over = openRow("fragment2", 0, 1);
        waitFor(() -> text(over, R.id.tv_sheetNo).equals(sheetNo));
        click(over, R.id.iv_ditu);
        GDActivity map = started(over, GDActivity.class);
        assertEquals("", map.getIntent().getStringExtra("latlng"));
        Servers.idle();
        assertTrue(!map.isFinishing());
    }
}
