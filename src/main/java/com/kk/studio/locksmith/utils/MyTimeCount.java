/*
 * Wraps CountDownTimer so that ticks and completion are reported through a single TimeCallBack:
 * each tick passes true with the milliseconds left, and completion passes false and 0. A timer
 * built without a callback still runs but reports nothing.
 */
package com.kk.studio.locksmith.utils;

import android.os.CountDownTimer;

/**
 * 倒计时模块
 */
public class MyTimeCount extends CountDownTimer {

    private TimeCallBack timeCallBack;

    public MyTimeCount(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }


    public MyTimeCount(long millisInFuture, long countDownInterval, TimeCallBack timeCallBack) {
        super(millisInFuture, countDownInterval);
        this.timeCallBack = timeCallBack;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (timeCallBack != null) timeCallBack.get(true,millisUntilFinished);
    }

    @Override
    public void onFinish() {
        if (timeCallBack != null) timeCallBack.get(false,0);
    }

    public interface TimeCallBack{
        void get(boolean isTicking,long millisUntilFinished);
    }
}
