package com.kk.studio.locksmith.device;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

/**
 * Slide-to-unlock button. The activity passes its touch events to handleActivityEvent: a touch
 * that starts on the button drags it to the right, and lifting it after it has been dragged to the
 * end of its parent (at least half its own width) completes the slide (returns true). Otherwise it
 * springs back.
 */
public class SlidingButton extends Button {

    private boolean mTracking;
    private float mDownX;

    public SlidingButton(Context context) {
        super(context);
    }

    public SlidingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidingButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean handleActivityEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Rect hit = new Rect();
                getGlobalVisibleRect(hit);
                mTracking = hit.contains((int) event.getRawX(), (int) event.getRawY());
                mDownX = event.getRawX();
                return false;
            case MotionEvent.ACTION_MOVE:
                if (mTracking) {
                    setTranslationX(Math.max(0, Math.min(event.getRawX() - mDownX, maxSlide())));
                }
                return false;
            case MotionEvent.ACTION_UP:
                boolean done = mTracking && event.getRawX() - mDownX >= Math.max(maxSlide(), getWidth() / 2f);
                mTracking = false;
                setTranslationX(0);
                return done;
            default:
                mTracking = false;
                setTranslationX(0);
                return false;
        }
    }

    /**
     * The activity tracks the slide through handleActivityEvent, so the button takes no touches
     * itself and they reach the activity's onTouchEvent.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    /**
     * How far the button can travel: from where it sits to the right edge of its parent.
     */
    private float maxSlide() {
        View parent = (View) getParent();
        return parent.getWidth() - parent.getPaddingRight() - getRight();
    }
}
