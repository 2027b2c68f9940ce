package com.kk.studio.locksmith.media;

import android.os.Handler;

/**
 * MyMediaPlayer for a recording given by path or URL (the shared order's audio), with the same
 * handler messages.
 */
public class MyMediaPlayer1 extends MyMediaPlayer {

    public MyMediaPlayer1(Handler handler) {
        super(handler);
    }

    public void startPlay(String url) {
        play(url);
    }
}
