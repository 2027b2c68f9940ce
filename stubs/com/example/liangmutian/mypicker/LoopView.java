/* Stand-in for the liangmutian picker's LoopView (no registry serves it): a wheel listing strings, the middle row
   being the selected one. Dragging scrolls it, a fling runs the first commit's LoopTimerTask, a tap on another
   row runs its MyTimerTask; both step totalScrollY on a Timer and message the handler (1000 = redraw,
   2000 = stopped: snap to the nearest row and report it). */
package com.example.liangmutian.mypicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class LoopView extends View {

    /** Told the selected index whenever the wheel comes to rest. */
    interface LoopListener {
        void onItemSelect(int index);
    }

    List<String> arrayList = new ArrayList<>();
    /** Whether the wheel wraps around from the last item to the first. */
    boolean isLoop;
    /** The index that totalScrollY is measured from. */
    int positon;
    /** Pixels scrolled from positon; one row is lineSpacingMultiplier * maxTextHeight. */
    int totalScrollY;
    float lineSpacingMultiplier = 2.0F;
    int maxTextHeight;
    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1000) {
                invalidate();
            } else if (msg.what == 2000) {
                settle();
            }
        }
    };

    private final int itemsVisible = 7;
    private final Paint paintCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintOuter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintLine = new Paint();
    private final GestureDetector gestureDetector;
    private Timer timer;
    private LoopListener listener;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paintCenter.setColor(0xFF313131);
        paintOuter.setColor(0xFFAFAFAF);
        paintLine.setColor(0xFFC5C5C5);
        paintCenter.setTextAlign(Paint.Align.CENTER);
        paintOuter.setTextAlign(Paint.Align.CENTER);
        setTextSize(16);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                cancelTimer();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                totalScrollY = clamp((int) (totalScrollY + distanceY));
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                startTimer();
                timer.schedule(new LoopTimerTask(LoopView.this, velocityY, timer), 0, 10);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                int rows = Math.round((e.getY() - getHeight() / 2f) / itemHeight());
                settle();
                if (rows != 0) {
                    smoothScrollTo(getSelectItem(LoopView.this) + rows);
                }
                return true;
            }
        });
    }

    static int getSelectItem(LoopView loopView) {
        return loopView.wrap(loopView.positon + loopView.rowsScrolled());
    }

    void setTextSize(float sp) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
        paintCenter.setTextSize(px);
        paintOuter.setTextSize(px);
        maxTextHeight = (int) Math.ceil(px);
        requestLayout();
    }

    void setListener(LoopListener listener) {
        this.listener = listener;
    }

    /** Replaces the items, keeping the selected index where it still exists. */
    void setArrayList(List<String> items) {
        int selected = arrayList.isEmpty() ? 0 : getSelectItem(this);
        arrayList = items;
        positon = Math.max(0, Math.min(selected, items.size() - 1));
        totalScrollY = 0;
        invalidate();
    }

    void setInitPosition(int index) {
        positon = Math.max(0, Math.min(index, arrayList.size() - 1));
        totalScrollY = 0;
        invalidate();
    }

    private float itemHeight() {
        return lineSpacingMultiplier * maxTextHeight;
    }

    private int rowsScrolled() {
        return Math.round(totalScrollY / itemHeight());
    }

    private int wrap(int index) {
        int n = arrayList.size();
        if (n == 0) return 0;
        if (isLoop) return ((index % n) + n) % n;
        return Math.max(0, Math.min(index, n - 1));
    }

    /** Without looping the wheel stops at the first and last items. */
    private int clamp(int scrollY) {
        if (isLoop || arrayList.isEmpty()) return scrollY;
        int min = (int) (-positon * itemHeight());
        int max = (int) ((arrayList.size() - 1 - positon) * itemHeight());
        return Math.max(min, Math.min(max, scrollY));
    }

    private void smoothScrollTo(int targetIndex) {
        if (!isLoop) targetIndex = Math.max(0, Math.min(targetIndex, arrayList.size() - 1));
        startTimer();
        timer.schedule(new MyTimerTask(this, targetIndex, timer), 0, 10);
    }

    private void startTimer() {
        cancelTimer();
        timer = new Timer();
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /** Snaps to the nearest row and reports the selection. */
    private void settle() {
        totalScrollY = clamp(Math.round(rowsScrolled() * itemHeight()));
        invalidate();
        if (listener != null && !arrayList.isEmpty()) {
            listener.onItemSelect(getSelectItem(this));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!gestureDetector.onTouchEvent(event) && event.getActionMasked() == MotionEvent.ACTION_UP) {
            settle();
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float widest = 0;
        for (String item : arrayList) {
            widest = Math.max(widest, paintCenter.measureText(item));
        }
        int width = resolveSize((int) widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize((int) (itemsVisible * itemHeight()), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (arrayList.isEmpty()) return;
        float itemHeight = itemHeight();
        int rows = rowsScrolled();
        float partial = totalScrollY - rows * itemHeight;
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paintLine);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paintLine);
        for (int i = -itemsVisible / 2 - 1; i <= itemsVisible / 2 + 1; i++) {
            int index = positon + rows + i;
            if (!isLoop && (index < 0 || index >= arrayList.size())) continue;
            float rowCenter = centerY + i * itemHeight - partial;
            Paint paint = i == 0 ? paintCenter : paintOuter;
            canvas.drawText(arrayList.get(wrap(index)), centerX, rowCenter + maxTextHeight / 3f, paint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelTimer();
        super.onDetachedFromWindow();
    }
}
