/*
 * Scrolls a LoopView by whole rows to targetIndex at ten pixels per run. It posts 1000 to the
 * view's handler after each step. Once less than one pixel remains, it cancels the timer and posts
 * 2000. The first run turns the index distance into a pixel offset and picks the direction.
 */
package com.example.liangmutian.mypicker;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Timer实现滚动
 */
final class MyTimerTask extends TimerTask {
    float remainingOffset;
    float speed;
    final int targetIndex;
    final LoopView loopView;
    final Timer timer;

    MyTimerTask(LoopView loopview, int targetIndex, Timer timer) {
        loopView = loopview;
        this.targetIndex = targetIndex;
        this.timer = timer;
        remainingOffset = 2.147484E+009F;
        speed = 0.0F;
    }

    @Override
    public final void run() {
        if (remainingOffset == 2.147484E+009F) {
            // For example, target 3, selected 1 and a row height of 40 give an offset of 80 and a
            // speed of -1000, so eight steps of -10. Equal indices give 0 and stop on the first
            // run.
            remainingOffset = (targetIndex - LoopView.getSelectItem(loopView)) * loopView.lineSpacingMultiplier * loopView.maxTextHeight;
            if (targetIndex > LoopView.getSelectItem(loopView)) {
                speed = -1000F;
            } else {
                speed = 1000F;
            }
        }
        if (Math.abs(remainingOffset) < 1.0F) {
            timer.cancel();
            loopView.handler.sendEmptyMessage(2000);
            return;
        }
        int i = (int) (speed * 10F / 1000F);
        int j = i;
        // The last step takes only what remains, truncated: 5.5 left moves 5 and leaves 0.5, which
        // is under one pixel and ends the scroll.
        if (Math.abs(remainingOffset) < (float) Math.abs(i)) {
            j = (int) (-remainingOffset);
        }
        LoopView loopview = loopView;
        loopview.totalScrollY = loopview.totalScrollY - j;
        remainingOffset = remainingOffset + (float) j;
        loopView.handler.sendEmptyMessage(1000);
    }
}
