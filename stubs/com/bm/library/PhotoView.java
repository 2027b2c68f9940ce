/* Stand-in for bm PhotoView (no registry serves it): an ImageView that, once enable()d, zooms with a pinch or a
   double tap; animaTo(info, done) zooms back out and fades, then runs done. */
package com.bm.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    private static final float MAX_SCALE = 3f;
    private static final long ANIMA_DURATION = 300;

    private boolean enabled;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomTo(getScaleX() * detector.getScaleFactor());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                zoomTo(getScaleX() > 1f ? 1f : 2f);
                return true;
            }
        });
    }

    /** Turns on zooming by pinch and double tap. */
    public void enable() {
        enabled = true;
    }

    private void zoomTo(float scale) {
        scale = Math.max(1f, Math.min(MAX_SCALE, scale));
        setScaleX(scale);
        setScaleY(scale);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enabled) return super.onTouchEvent(event);
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        super.onTouchEvent(event);
        return true;
    }

    /** Animates back from the current zoom and fades out, then runs done (which usually hides the view). */
    public void animaTo(Info info, final Runnable done) {
        animate().cancel();
        animate().scaleX(1f).scaleY(1f).alpha(0f).setDuration(ANIMA_DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                setAlpha(1f);
                done.run();
            }
        });
    }
}
