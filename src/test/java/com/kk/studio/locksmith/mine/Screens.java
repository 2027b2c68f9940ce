package com.kk.studio.locksmith.mine;

import static com.kk.studio.locksmith.Servers.click;
import static com.kk.studio.locksmith.Servers.views;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.kk.studio.locksmith.R;
import com.kk.studio.locksmith.Servers;
import com.kk.studio.locksmith.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** Moves through the real screens the way a user does: the "mine" tab, the screens it opens, their dialogs. */
final class Screens {

    private Screens() {
    }

    /** The home screen on its "mine" tab, once the account's info has come. */
    static ActivityController<MainActivity> mine() throws Exception {
        Intent i = new Intent().putExtra("chengFragment", "fragment4");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, i).setup();
        TextView ali = main.get().findViewById(R.id.tv_isZhifubao);
        Servers.waitFor(() -> ali.getText().length() > 0);
        return main;
    }

    /** The screen that from started last, opened. */
    @SuppressWarnings("unchecked")
    static Activity next(Activity from) throws Exception {
        Intent started = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    /** Hands the result of a finished screen back to the screen that started it for a result. */
    static void back(Activity to, Activity finished) {
        assertTrue(finished.isFinishing());
        shadowOf(to).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** Clicks, then runs the main looper until the loading dialog the request shows is gone. */
    static void clickAndWait(Activity a, int id) throws Exception {
        a.findViewById(id).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        Servers.waitFor(() -> !loading.isShowing());
    }

    /** Taps the row showing this text in a list or grid of the dialog or screen. */
    static void pick(View root, String text) {
        for (AdapterView<?> list : views(root, AdapterView.class)) {
            for (int i = 0; i < list.getCount(); i++) {
                if (String.valueOf(list.getItemAtPosition(i)).equals(text)) {
                    list.performItemClick(null, i, i);
                    return;
                }
            }
        }
        throw new AssertionError("no row " + text + " in " + views(root, AdapterView.class) + " of " + root);
    }

    /** A photo in the device's Pictures folder, where the image picker finds it. */
    static String photo(String name) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    /** Taps a photo cell on the form, picks the photo in the image picker and hands it back. */
    static void pickPhoto(Activity form, int cell, String path) throws Exception {
        click(form, cell);
        Activity picker = next(form);
        pick(picker.getWindow().getDecorView(), path);
        back(form, picker);
    }

    /** Taps the row at this position of a RecyclerView, laying it out first. */
    static void tapRow(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        click(list.findViewHolderForAdapterPosition(position).itemView);
    }

    /** The text of a view in the row at this position of a RecyclerView. */
    static String rowText(RecyclerView list, int position, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }
}
