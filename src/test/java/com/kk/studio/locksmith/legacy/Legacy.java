package com.kk.studio.locksmith.legacy;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import com.google.gson.Gson;
import com.kk.studio.locksmith.Servers;
import com.kk.studio.locksmith.service.WebRequestService;
import com.kk.studio.locksmith.utils.UrlUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;

/** What the legacy screens' tests share: the phone's media store, the legacy request service, the server's view. */
final class Legacy {

    private Legacy() {
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the first view under root that shows the text. */
    static void clickText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        if (found.isEmpty()) {
            throw new AssertionError("no view shows " + text);
        }
        found.get(0).performClick();
        idle();
    }

    /** The next activity the screen started, once it has started one. */
    static Intent nextStarted(Activity screen) throws Exception {
        Servers.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity();
    }

    /** Runs the legacy request a screen handed to WebRequestService, as Android runs that IntentService. */
    static void runWebRequest() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = null;
        long end = System.currentTimeMillis() + 10000;
        while (intent == null && System.currentTimeMillis() < end) {
            Intent next = shadowOf(app).getNextStartedService();
            if (next == null) {
                Servers.waitFor(() -> shadowOf(app).peekNextStartedService() != null);
            } else if (WebRequestService.class.getName().equals(next.getComponent().getClassName())) {
                intent = next;
            }
        }
        assertNotNull("no request for WebRequestService", intent);
        Robolectric.buildIntentService(WebRequestService.class, intent).create().startCommand(0, 1);
    }

    /** A form POST to the stand-in backend's mobile API; gives its JSON answer. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> post(String name, String... pairs) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < pairs.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(UrlUtil.BASE_URL + "mobile/" + name).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        return new Gson().fromJson(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8), Map.class);
    }

    /** The order as the server holds it. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> sheet(String sheetNo) throws Exception {
        return (Map<String, Object>) post("sheet", "sheetNo", sheetNo).get("data");
    }

    /** The phone's media store: one ringtone, and the rows a camera app writes photos to. */
    static void installMediaStore() {
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new PhoneMedia());
    }

    public static class PhoneMedia extends ContentProvider {
        private final ArrayList<String> photos = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor rows = new MatrixCursor(projection);
            if (uri.equals(MediaStore.Audio.Media.INTERNAL_CONTENT_URI)) {
                rows.addRow(new Object[] {1, "/system/media/audio/ringtones/Ring1.ogg", "Ring1"});
            }
            return rows;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            photos.add(values.getAsString(MediaStore.Images.Media.DATA));
            return Uri.withAppendedPath(uri, String.valueOf(photos.size()));
        }

        /** Where the camera writes the photo of the row. */
        String photoFile(Uri uri) {
            return photos.get(Integer.parseInt(uri.getLastPathSegment()) - 1);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
