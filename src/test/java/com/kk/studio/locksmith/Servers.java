package com.kk.studio.locksmith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.kk.studio.locksmith.service.WebRequestService;
import com.kk.studio.locksmith.storage.LocalDataStroage;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import standin.backend.BackendServer;
import standin.backend.SheetsForTests;
import standin.xmpp.XmppServer;

/**
 * The stand-in servers on this machine, started once for all tests, and the wait for their answers; the helpers
 * the tests share: taps and texts on the screens, the request service run as Android runs it, the sheets as the
 * backend holds them, the phone's media store.
 */
public final class Servers {

    public static BackendServer backend;
    public static XmppServer xmpp;

    private Servers() {
    }

    /**
     * Each Robolectric sandbox (the screen walk draws natively and so runs in its own) has its own copy of this
     * class: the one whose servers hold the ports leaves here how to stop them, and the next one to start stops them.
     */
    private static final String RUNNING = "locksmith.servers.stop";

    public static synchronized BackendServer start() throws Exception {
        if (backend == null) {
            Object running = System.getProperties().remove(RUNNING);
            if (running instanceof Runnable) {
                ((Runnable) running).run();
            }
            backend = BackendServer.start(18080);
            xmpp = new XmppServer().start(5222, 8887);
            System.getProperties().put(RUNNING, (Runnable) Servers::stop);
        }
        return backend;
    }

    private static synchronized void stop() {
        backend.stop();
        xmpp.stop();
        backend = null;
        xmpp = null;
    }

    /** A locksmith signed in as LoginActivity leaves one: phone, token and the signed-in flag stored. */
    public static void signIn(String no) throws Exception {
        start();
        // ButterKnife's click debouncer turns itself on again by a post to the main looper; the end
        // of a test drops that post, so it is turned on here.
        java.lang.reflect.Field debounce = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.setBoolean(null, true);
        backend.createAccount(no, "123456");
        LocalDataStroage storage = LocalDataStroage.getInstance();
        storage.setTerminal(no);
        storage.setIsSign(true);
        storage.setToken(backend.state().passwordLogin(no, "123456").token());
    }

    /** Runs the main looper until the condition holds: the app's replies come back on it. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap, then the main looper runs what it posted: ButterKnife takes the next tap only after that. */
    public static void click(View view) {
        view.performClick();
        idle();
    }

    public static void click(Activity screen, int id) {
        click(screen.findViewById(id));
    }

    /** Types into an EditText, or into the EditText of a TextInputLayout. */
    public static void type(Activity screen, int id, String text) {
        View v = screen.findViewById(id);
        EditText edit = v instanceof TextInputLayout ? ((TextInputLayout) v).getEditText() : (EditText) v;
        edit.setText(text);
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The views of this type under root, root included, in layout order. */
    public static <T> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    /** The first view under root that shows exactly this text. */
    public static View byText(View root, String text) {
        for (TextView v : views(root, TextView.class)) {
            if (text.contentEquals(v.getText())) {
                return v;
            }
        }
        throw new AssertionError("no view shows " + text);
    }

    /** Taps the first view under root that shows this text. */
    public static void clickText(View root, String text) {
        click(byText(root, text));
    }

    public static void clickText(Activity screen, String text) {
        clickText(screen.getWindow().getDecorView(), text);
    }

    public static void clickText(Dialog dialog, String text) {
        clickText(dialog.getWindow().getDecorView(), text);
    }

    /** The screen from started, once it has started one, checked to be of this type and opened. */
    public static <T extends Activity> T started(Activity from, Class<T> type) throws Exception {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /**
     * Runs the request a screen handed to WebRequestService, as Android runs that IntentService: waits for it
     * to be started, skipping the other services started before it.
     */
    public static void runWebRequest() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = null;
        long end = System.currentTimeMillis() + 30000;
        while (intent == null && System.currentTimeMillis() < end) {
            Intent next = shadowOf(app).getNextStartedService();
            if (next == null) {
                waitFor(() -> shadowOf(app).peekNextStartedService() != null);
            } else if (WebRequestService.class.getName().equals(next.getComponent().getClassName())) {
                intent = next;
            }
        }
        assertNotNull("no request for WebRequestService", intent);
        Robolectric.buildIntentService(WebRequestService.class, intent).create().startCommand(0, 1);
    }

    /** A field of the sheet as the backend holds it. */
    public static Object sheet(String sheetNo, String field) throws Exception {
        return SheetsForTests.field(backend, sheetNo, field);
    }

    /** The phone's media store with one internal ringtone, Ring1. */
    public static void installMediaStore() {
        installMediaStore(Collections.singletonList(new String[]{"Ring1", "/system/media/audio/ringtones/Ring1.ogg"}));
    }

    /** The phone's media store with these internal ringtones ({title, file path}, in _id order). */
    public static void installMediaStore(List<String[]> ringtones) {
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new PhoneMedia(ringtones));
    }

    /** The phone's media store: its internal ringtones, and the rows a camera app writes photos to. */
    public static class PhoneMedia extends ContentProvider {
        private static final String[] RINGTONE_COLUMNS = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.TITLE};
        private final List<String[]> ringtones;
        private final ArrayList<String> photos = new ArrayList<>();

        PhoneMedia(List<String[]> ringtones) {
            this.ringtones = new ArrayList<>(ringtones);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor rows = new MatrixCursor(projection == null ? RINGTONE_COLUMNS : projection);
            if (uri.equals(MediaStore.Audio.Media.INTERNAL_CONTENT_URI)) {
                for (int i = 0; i < ringtones.size(); i++) {
                    rows.newRow().add(MediaStore.Audio.Media._ID, i + 1).add(MediaStore.Audio.Media.DATA, ringtones.get(i)[1])
                            .add(MediaStore.Audio.Media.TITLE, ringtones.get(i)[0]);
                }
            }
            return rows;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            photos.add(values.getAsString(MediaStore.Images.Media.DATA));
            return Uri.withAppendedPath(uri, String.valueOf(photos.size()));
        }

        /** Where the camera writes the photo of the row. */
        public String photoFile(Uri uri) {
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
