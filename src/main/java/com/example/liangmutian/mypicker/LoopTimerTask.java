/*
 * Animates a fling on a LoopView. Each run moves its totalScrollY by a step proportional to the
 * current velocity, slows the velocity by 20 toward zero, and posts message 1000 to the view's
 * handler. Once the magnitude is 20 or less, it cancels the owning timer and posts 2000 instead.
 * The first run caps the starting velocity at ±2000. When the view does not loop, reaching either
 * end clamps the offset and sets a velocity that stops the motion on the next run.
 */
package com.example.liangmutian.mypicker;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Timer实现平滑移动
 */
final class LoopTimerTask extends TimerTask {
    float velocity;
    final float initialVelocity;
    final LoopView loopView;
    final Timer timer;

    LoopTimerTask(LoopView loopview, float f, Timer timer) {
        loopView = loopview;
        initialVelocity = f;
        this.timer = timer;
        velocity = 2.147484E+009F;
    }

    @Override
    public final void run() {
        // The sentinel set in the constructor marks the first run, where the starting velocity is
        // clamped: -3500 becomes -2000, while 800 is kept as is.
        if (velocity == 2.147484E+009F) {
            if (Math.abs(initialVelocity) > 2000F) {
                if (initialVelocity > 0.0F) {
                    velocity = 2000F;
                } else {
                    velocity = -2000F;
                }
            } else {
                velocity = initialVelocity;
            }
        }
        if (Math.abs(velocity) >= 0.0F && Math.abs(velocity) <= 20F) {
            timer.cancel();
            loopView.handler.sendEmptyMessage(2000);
            return;
        }
        // The step is velocity/100 pixels, truncated to int: 2000 gives 20, 150 gives 1, so the
        // movement shrinks as the velocity decays.
        int i = (int) (velocity * 10F / 1000F);
        LoopView loopview = loopView;
        loopview.totalScrollY = loopview.totalScrollY - i;
        if (!loopView.isLoop) {
            // The ends are item 0 and the last item, measured from positon in rows of
            // lineSpacingMultiplier*maxTextHeight. The forced 40 (or -40) minus the 20 decrement
            // leaves 20, so the next run stops.
            if (loopView.totalScrollY <= (int) ((float) (-loopView.positon) * (loopView.lineSpacingMultiplier * loopView.maxTextHeight))) {
                velocity = 40F;
                loopView.totalScrollY = (int) ((float) (-loopView.positon) * (loopView.lineSpacingMultiplier * loopView.maxTextHeight));
            } else if (loopView.totalScrollY >= (int) ((float) (loopView.arrayList.size() - 1 - loopView.positon) * (loopView.lineSpacingMultiplier * loopView.maxTextHeight))) {
                loopView.totalScrollY = (int) ((float) (loopView.arrayList.size() - 1 - loopView.positon) * (loopView.lineSpacingMultiplier * loopView.maxTextHeight));
                velocity = -40F;
            }
        }
        if (velocity < 0.0F) {
            velocity = velocity + 20F;
        } else {
            velocity = velocity - 20F;
        }
        loopView.handler.sendEmptyMessage(1000);
    }
}
