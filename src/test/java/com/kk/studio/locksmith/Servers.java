package com.kk.studio.locksmith;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.kk.studio.locksmith.storage.LocalDataStroage;

import java.util.concurrent.Callable;

import standin.backend.BackendServer;
import standin.xmpp.XmppServer;

/** The stand-in servers on this machine, started once for all tests, and the wait for their answers. */
public final class Servers {

    public static BackendServer backend;
    public static XmppServer xmpp;

    private Servers() {
    }

    public static synchronized BackendServer start() throws Exception {
        if (backend == null) {
            backend = BackendServer.start(18080);
            xmpp = new XmppServer().start(5222, 8887);
        }
        return backend;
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
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }
}
