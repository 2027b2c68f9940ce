/*
 * Background thread that keeps calling XmppManager.connect() after a delay, which grows with the
 * number of attempts, until it is interrupted or marked done.
 */
package com.kk.studio.locksmith.xmpp.connection;

import com.kk.studio.locksmith.utils.Debugger;

/**
 * 断线重连线程
 *
 */
public class ReconnectionThread extends Thread {
    private final XmppManager xmppManager;

    /**
     * Attempt counter that selects the delay; it is never reset, so the delay only grows for the
     * life of this thread.
     */
    private int waiting;
    /**
     * Volatile because setDone is called from other threads while run() loops.
     */
    private volatile boolean done = false;

    ReconnectionThread(XmppManager xmppManager) {
        this.xmppManager = xmppManager;
        this.waiting = 0;
    }

    /**
     * Maps the attempt count to seconds: 0-7 give 10, 8-13 give 30, 14-20 give 60, and above 20
     * gives 120. For example, the ninth attempt (waiting 8) sleeps 30 seconds.
     */
    private int waiting() {
        if (waiting > 20) {
            return 2 * 60;
        }
        if (waiting > 13) {
            return 60;
        }
        if (waiting > 7) {
            return 30;
        }
        return 10;
    }

    public boolean isDone() {
        return done;
    }

    @Override
    public void run() {
        // 断线重连
        // 每次等待一段时间后再连接，重试次数越多等待越久
        try {
            while (!this.isInterrupted()) {
                // done is checked only here, so a thread marked done during its sleep still calls
                // connect once more.
                if (done) return;
                Debugger.printConsoleLog(this, "Trying to reconnect in " + waiting()
                        + " seconds");
                // Logs the raw attempt counter, not the delay in seconds.
                Debugger.printSocketConnectionInfo("C" + waiting);
                Thread.sleep(waiting() * 1000L);
                this.xmppManager.connect();
                // Every attempt is counted, successful or not, because connect only submits tasks
                // and returns at once.
                waiting++;
            }
        } catch (InterruptedException e) {
            // 线程被中断时结束重连
        }
    }

    public void setDone(boolean done) {
        this.done = done;
    }
}
