package com.kk.studio.locksmith.home;

import static com.kk.studio.locksmith.Servers.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.kk.studio.locksmith.R;
import com.kk.studio.locksmith.Servers;
import com.kk.studio.locksmith.activity.LoginActivity;
import com.kk.studio.locksmith.activity.MainActivity;
import com.kk.studio.locksmith.activity.SettingsActivity;
import com.kk.studio.locksmith.storage.LocalDataStroage;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

/**
 * From the first screen by touch on a phone of 360 by 740 dp: sign-in, the four tabs, an order row, a dialog,
 * the settings. Each control the code uses has a size, lies on the screen (or in what scrolls, pulls or pans) and
 * takes the touch.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest {

    private final StringBuilder faults = new StringBuilder();

    @Test
    public void everyScreenWithinThreeTouchesIsUsable() throws Exception {
        Servers.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
        LocalDataStroage.getInstance().setIsSign(false);
        Servers.backend.createAccount("13900000901", "pw0901");
        Servers.backend.dispatch("13900000901", Collections.singletonMap("custName", "王先生"));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        usable(login.getWindow().getDecorView());
        type(login, R.id.login_username, "13900000901");
        type(login, R.id.login_password, "pw0901");
        tap(login.findViewById(R.id.login_btn));
        MainActivity home = Servers.started(login, MainActivity.class);

        Servers.waitFor(() -> home.findViewById(R.id.map) != null);
        usable(home.getWindow().getDecorView());
        tap(home.findViewById(R.id.tv_percentage));
        usable(dialog().getWindow().getDecorView());
        dialog().dismiss();

        tap(home.findViewById(R.id.tv_main_tab2));
        Servers.waitFor(() -> home.findViewById(R.id.sheet_list_item) != null);
        usable(home.getWindow().getDecorView());
        tap(home.findViewById(R.id.sheet_list_item));
        Intent row = shadowOf(home).getNextStartedActivity();
        Activity order = Robolectric.buildActivity(Class.forName(row.getComponent().getClassName())
                .asSubclass(Activity.class), row).setup().get();
        usable(order.getWindow().getDecorView());

        tap(home.findViewById(R.id.tv_main_tab3));
        usable(home.getWindow().getDecorView());

        tap(home.findViewById(R.id.tv_main_tab4));
        TextView alipay = home.findViewById(R.id.tv_isZhifubao);
        Servers.waitFor(() -> alipay.getText().length() > 0);
        usable(home.getWindow().getDecorView());
        tap(home.findViewById(R.id.ll_l6));
        SettingsActivity settings = Servers.started(home, SettingsActivity.class);
        usable(settings.getWindow().getDecorView());
        assertEquals("", faults.toString());
    }

    private static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** A finger on the middle of the view, once it has been scrolled into sight: the touch must reach it. */
    private static void tap(View view) {
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        Servers.idle();
        View root = view.getRootView();
        assertTrue(name(view) + " is off the screen", onScreen(view, root));
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        boolean[] reached = new boolean[1];
        view.setOnTouchListener((v, event) -> {
            reached[0] = true;
            return false;
        });
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        view.setOnTouchListener(null);
        Servers.idle();
        assertTrue(name(view) + " takes no touch at " + x + "," + y, reached[0]);
    }

    /** Each shown view the code uses (it has an id, or shows a text) has a size and lies on the screen. */
    private void usable(View root) {
        Servers.idle();
        check(root, root, false);
    }

    private void check(View view, View root, boolean scrolls) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (!empty(view) && (view.getId() > 0 || view instanceof TextView)) {
            if (view.getWidth() == 0 || view.getHeight() == 0) {
                faults.append(name(view)).append(" is ").append(view.getWidth()).append('x')
                        .append(view.getHeight()).append(" px\n");
            } else if (!scrolls && !onScreen(view, root)) {
                faults.append(name(view)).append(" is off the screen\n");
            }
        }
        if (view instanceof ViewGroup) {
            boolean inner = scrolls || view instanceof ScrollView || view instanceof HorizontalScrollView
                    || view instanceof AbsListView || view instanceof RecyclerView || view instanceof ViewPager
                    || view instanceof SmartRefreshLayout || view instanceof MapView;
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                check(((ViewGroup) view).getChildAt(i), root, inner);
            }
        }
    }

    /** A text the code has yet to fill, or a box holding only such views, has no size of its own. */
    private static boolean empty(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).length() == 0 && !view.isClickable();
        }
        if (!(view instanceof ViewGroup) || view.getBackground() != null) {
            return false;
        }
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            View child = ((ViewGroup) view).getChildAt(i);
            if (child.getVisibility() != View.GONE && !empty(child)) {
                return false;
            }
        }
        return true;
    }

    private static boolean onScreen(View view, View root) {
        Rect seen = new Rect();
        return view.getGlobalVisibleRect(seen) && seen.width() == view.getWidth() && seen.height() == view.getHeight()
                && seen.right <= root.getWidth() && seen.bottom <= root.getHeight();
    }

    private static String name(View view) {
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        return view.getClass().getSimpleName() + " " + id + text;
    }
}
