/*
 * onMeasure sizes the pager from its attached children unless the height is fixed, while
 * scrollTask reposts itself after every step. The task reads cycle and interval on each run, so
 * changing them affects the next tick.
 */
package com.dratanex.airoke.components;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * A ViewPager as tall as its tallest page, which turns its pages by itself every interval and,
 * with cycle on, goes from the last page back to the first.
 */
public class WrapContentViewPAger extends ViewPager {

    private boolean cycle;
    private long interval;

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            // A missing or empty adapter skips the turn, which also keeps the modulo below from
            // dividing by zero.
            if (adapter != null && adapter.getCount() > 0) {
                int next = getCurrentItem() + 1;
                // With 3 pages on page 2, next is 3: cycle on gives 3 % 3, page 0; cycle off
                // leaves the page as it is.
                if (next < adapter.getCount() || cycle) {
                    setCurrentItem(next % adapter.getCount(), true);
                }
            }
            // Reposts every time, so the chain runs until its callbacks are removed.
            postDelayed(this, interval);
        }
    };

    public WrapContentViewPAger(Context context) {
        super(context);
    }

    public WrapContentViewPAger(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCycle(boolean cycle) {
        this.cycle = cycle;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    /**
     * Stretches the page-turn animation by factor, through the pager's own scroller.
     */
    public void setScrollDurationFactor(final double factor) {
        try {
            // mScroller is a private ViewPager field; if reflection fails, the error is logged and
            // the default duration stays.
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            scroller.set(this, new Scroller(getContext()) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int duration) {
                    // Factor 2.0 turns a 250 ms scroll into 500 ms, truncated to int.
                    super.startScroll(startX, startY, dx, dy, (int) (duration * factor));
                }
            });
        } catch (ReflectiveOperationException e) {
            Log.e("caraoke", "scroll duration: " + e.getMessage());
        }
    }

    public void startAutoScroll(int delayTimeInMills) {
        // Clearing a pending run first keeps only one scroll chain alive.
        removeCallbacks(scrollTask);
        postDelayed(scrollTask, delayTimeInMills);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Unless the height is exact, each attached child is measured with unlimited height, and
        // the tallest one becomes the exact height.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, child.getMeasuredHeight());
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
