/* Stand-in for the EasySlidingTabs widget (no registry serves it; its R is the first commit's
   com.telvalin.easyslidingtabs.R): a HorizontalScrollView with one tab per page of a ViewPager, titled by the
   adapter's page titles. A tab click shows its page; paging moves the indicator under the tabs and colours the
   selected tab. Look and spacing come from the EasySlidingTabs attributes. */
package com.telvalin.easyslidingtabs.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvalin.easyslidingtabs.R;

public class EasySlidingTabs extends HorizontalScrollView {

    private final LinearLayout tabsContainer;
    private final Paint rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    private int currentPosition;
    private float currentPositionOffset;
    private int selectedPosition;

    private int indicatorColor;
    private Drawable indicatorDrawable;
    private int underlineColor;
    private int dividerColor;
    private int indicatorHeight;
    private int underlineHeight;
    private int dividerPadding;
    private int tabPadding;
    private int scrollOffset;
    private int tabTextColor;
    private int selectedTabTextColor;
    private boolean shouldExpand;
    private boolean textAllCaps;
    private int tabBackgroundResId;

    public EasySlidingTabs(Context context) {
        this(context, null);
    }

    public EasySlidingTabs(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EasySlidingTabs);
        indicatorColor = a.getColor(R.styleable.EasySlidingTabs_easyIndicatorColor, 0xFF1B65DE);
        indicatorDrawable = a.getDrawable(R.styleable.EasySlidingTabs_easyIndicatorDrawable);
        underlineColor = a.getColor(R.styleable.EasySlidingTabs_easyUnderlineColor, 0x1A000000);
        dividerColor = a.getColor(R.styleable.EasySlidingTabs_easyDividerColor, 0x1A000000);
        indicatorHeight = a.getDimensionPixelSize(R.styleable.EasySlidingTabs_easyIndicatorHeight, dp(3));
        underlineHeight = a.getDimensionPixelSize(R.styleable.EasySlidingTabs_easyUnderlineHeight, dp(1));
        dividerPadding = a.getDimensionPixelSize(R.styleable.EasySlidingTabs_easyDividerPadding, dp(12));
        tabPadding = a.getDimensionPixelSize(R.styleable.EasySlidingTabs_easyTabPaddingLeftRight, dp(24));
        scrollOffset = a.getDimensionPixelSize(R.styleable.EasySlidingTabs_easyScrollOffset, dp(52));
        tabTextColor = a.getColor(R.styleable.EasySlidingTabs_easyTabTextColor, 0xFF666666);
        selectedTabTextColor = a.getColor(R.styleable.EasySlidingTabs_easySelectedTagTextColor, indicatorColor);
        shouldExpand = a.getBoolean(R.styleable.EasySlidingTabs_easyShouldExpand, true);
        textAllCaps = a.getBoolean(R.styleable.EasySlidingTabs_easyTextAllCaps, false);
        tabBackgroundResId = a.getResourceId(R.styleable.EasySlidingTabs_easyTabBackground,
                R.drawable.bg_easy_sliding_tabs);
        a.recycle();
        dividerPaint.setStrokeWidth(dp(1));
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                currentPosition = position;
                currentPositionOffset = positionOffset;
                scrollToChild(position, (int) (positionOffset * tabWidth(position)));
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                selectedPosition = position;
                updateTabStyles();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    scrollToChild(EasySlidingTabs.this.pager.getCurrentItem(), 0);
                }
            }
        });
        notifyDataSetChanged();
    }

    /** Builds one tab per page of the pager's adapter. */
    private void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            TextView tab = new TextView(getContext());
            tab.setText(title == null ? "" : textAllCaps ? title.toString().toUpperCase() : title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            tab.setBackgroundResource(tabBackgroundResId);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            LinearLayout.LayoutParams params = shouldExpand
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            tabsContainer.addView(tab, params);
        }
        currentPosition = selectedPosition = pager.getCurrentItem();
        currentPositionOffset = 0;
        updateTabStyles();
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            ((TextView) tabsContainer.getChildAt(i)).setTextColor(
                    i == selectedPosition ? selectedTabTextColor : tabTextColor);
        }
    }

    private int tabWidth(int position) {
        View tab = tabsContainer.getChildAt(position);
        return tab == null ? 0 : tab.getWidth();
    }

    private void scrollToChild(int position, int offset) {
        View tab = tabsContainer.getChildAt(position);
        if (tab == null) return;
        int x = tab.getLeft() + offset;
        if (position > 0 || offset > 0) {
            x -= scrollOffset;
        }
        scrollTo(x, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = tabsContainer.getChildCount();
        if (count == 0) return;
        int height = getHeight();

        rectPaint.setColor(underlineColor);
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);

        View current = tabsContainer.getChildAt(currentPosition);
        float left = current.getLeft();
        float right = current.getRight();
        if (currentPositionOffset > 0f && currentPosition < count - 1) {
            View next = tabsContainer.getChildAt(currentPosition + 1);
            left = currentPositionOffset * next.getLeft() + (1f - currentPositionOffset) * left;
            right = currentPositionOffset * next.getRight() + (1f - currentPositionOffset) * right;
        }
        if (indicatorDrawable != null) {
            indicatorDrawable.setBounds((int) left, height - indicatorHeight, (int) right, height);
            indicatorDrawable.draw(canvas);
        } else {
            rectPaint.setColor(indicatorColor);
            canvas.drawRect(left, height - indicatorHeight, right, height, rectPaint);
        }

        dividerPaint.setColor(dividerColor);
        for (int i = 0; i < count - 1; i++) {
            View tab = tabsContainer.getChildAt(i);
            canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, dividerPaint);
        }
    }
}
