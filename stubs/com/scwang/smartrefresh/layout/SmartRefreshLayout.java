/* Stand-in for SmartRefreshLayout (no registry serves it): a ViewGroup around one content view. Pulling down at
   the top (or autoRefresh()) shows the header and calls OnRefreshListener.onRefresh; pulling up at the end (or
   autoLoadmore()) shows the footer and calls OnLoadmoreListener.onLoadmore. finishRefresh/finishLoadmore close them. */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static DefaultRefreshHeaderCreater headerCreater;
    private static DefaultRefreshFooterCreater footerCreater;

    private View content;
    private View header;
    private View footer;
    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;
    private boolean refreshing;
    private boolean loading;
    /** How far the content is moved: above 0 the header shows, below 0 the footer. */
    private int offset;
    private float downY;
    private boolean dragging;
    private final int touchSlop;
    private Integer primaryColor;
    private Integer accentColor;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public static void setDefaultRefreshHeaderCreater(DefaultRefreshHeaderCreater creater) {
        headerCreater = creater;
    }

    public static void setDefaultRefreshFooterCreater(DefaultRefreshFooterCreater creater) {
        footerCreater = creater;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setOnLoadmoreListener(OnLoadmoreListener listener) {
        this.loadmoreListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            content = getChildAt(0);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Built here, not in the constructor, so creators set after inflation (in initView) still apply.
        if (header == null) {
            header = headerCreater != null ? (View) headerCreater.createRefreshHeader(getContext(), this)
                    : new ClassicsHeader(getContext());
            addView(header);
        }
        if (footer == null) {
            footer = footerCreater != null ? (View) footerCreater.createRefreshFooter(getContext(), this)
                    : new ClassicsFooter(getContext());
            addView(footer);
        }
        applyColors();
    }

    @Override
    public RefreshLayout setPrimaryColorsId(int... colorIds) {
        if (colorIds.length > 0) primaryColor = getResources().getColor(colorIds[0]);
        if (colorIds.length > 1) accentColor = getResources().getColor(colorIds[1]);
        applyColors();
        return this;
    }

    private void applyColors() {
        for (View v : new View[]{header, footer}) {
            if (v == null) continue;
            if (primaryColor != null) v.setBackgroundColor(primaryColor);
            if (accentColor != null && v instanceof TextView) ((TextView) v).setTextColor(accentColor);
        }
    }

    /** Shows the header and calls the refresh listener, as a pull down would. */
    public boolean autoRefresh() {
        if (refreshing || loading) return false;
        refreshing = true;
        setOffset(header != null ? header.getMeasuredHeight() : 0);
        if (refreshListener != null) refreshListener.onRefresh(this);
        return true;
    }

    /** Shows the footer and calls the load-more listener, as a pull up at the end would. */
    public boolean autoLoadmore() {
        if (refreshing || loading) return false;
        loading = true;
        setOffset(footer != null ? -footer.getMeasuredHeight() : 0);
        if (loadmoreListener != null) loadmoreListener.onLoadmore(this);
        return true;
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (refreshing) {
                    refreshing = false;
                    setOffset(0);
                }
            }
        }, delayed);
        return this;
    }

    @Override
    public RefreshLayout finishLoadmore(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loading) {
                    loading = false;
                    setOffset(0);
                }
            }
        }, delayed);
        return this;
    }

    private void setOffset(int offset) {
        this.offset = offset;
        requestLayout();
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            dragging = startsDrag(ev.getY() - downY);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (!dragging) dragging = startsDrag(dy);
                if (dragging) {
                    int pulled = (int) (dy / 2);
                    int max = 2 * Math.max(header.getMeasuredHeight(), footer.getMeasuredHeight());
                    setOffset(Math.max(-max, Math.min(max, pulled)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (offset > 0 && offset >= header.getMeasuredHeight()) {
                        autoRefresh();
                    } else if (offset < 0 && -offset >= footer.getMeasuredHeight() && loadmoreListener != null) {
                        autoLoadmore();
                    } else {
                        setOffset(0);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    /** A pull down counts at the top of the content, a pull up at its end. */
    private boolean startsDrag(float dy) {
        if (refreshing || loading || header == null || Math.abs(dy) < touchSlop) return false;
        if (dy > 0) return content == null || !content.canScrollVertically(-1);
        return loadmoreListener != null && (content == null || !content.canScrollVertically(1));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int contentHeight = 0;
        if (content != null) {
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
            contentHeight = content.getMeasuredHeight();
        }
        int wrapWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int wrapHeight = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        if (header != null) header.measure(wrapWidth, wrapHeight);
        if (footer != null) footer.measure(wrapWidth, wrapHeight);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST
                    ? Math.min(height, contentHeight) : contentHeight;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        if (content != null) {
            content.layout(0, offset, content.getMeasuredWidth(), offset + content.getMeasuredHeight());
        }
        if (header != null) {
            header.layout(0, offset - header.getMeasuredHeight(), width, offset);
        }
        if (footer != null) {
            footer.layout(0, height + offset, width, height + offset + footer.getMeasuredHeight());
        }
    }
}
