package com.kk.studio.locksmith.media;

import android.media.MediaPlayer;
import android.os.Handler;

import com.kk.studio.locksmith.utils.LocalConstants;

import java.io.File;

/**
 * Plays a recording and reports to the screen's handler: 103 when playback finishes, 104 when it
 * fails, 105 when it is stopped (pause while playing). Build it on the main thread, so the
 * player's callbacks come there; startPlay itself may run on a worker thread (it prepares
 * synchronously).
 */
public class MyMediaPlayer {

    private MediaPlayer mMediaPlayer;
    private Handler mHandler;

    public MyMediaPlayer(Handler handler) {
        mHandler = handler;
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mHandler.sendEmptyMessage(LocalConstants.PLAY_COMPLETION);
            }
        });
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mHandler.sendEmptyMessage(LocalConstants.PLAY_ERROR);
                return true;
            }
        });
    }

    public void startPlay(File file) {
        play(file.getAbsolutePath());
    }

    protected void play(String source) {
        try {
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(source);
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(LocalConstants.PLAY_ERROR);
        }
    }

    public boolean isPlaying() {
        return mMediaPlayer.isPlaying();
    }

    public void pause() {
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            mHandler.sendEmptyMessage(LocalConstants.PAUSE);
        }
    }

    public void reset() {
        mMediaPlayer.reset();
    }

    public void release() {
        mMediaPlayer.release();
    }
}
