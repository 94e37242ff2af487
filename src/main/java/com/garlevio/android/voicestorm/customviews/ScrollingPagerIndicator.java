/*
 * Draws one dot per page of an attached ViewPager, reading the page count from its adapter and the
 * current page at each draw. attachToPager registers listeners that redraw on a page change and
 * remeasure on an adapter change, since only the width depends on the page count.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/** A row of dots under a ViewPager, one per page, the current page's dot drawn solid. */
public class ScrollingPagerIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dotRadius;
    private final float dotSpacing;
    private ViewPager pager;

    public ScrollingPagerIndicator(Context context) {
        this(context, null);
    }

    public ScrollingPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sizes are in dp: at density 2 a dot has a 6 px radius and the dots sit 20 px apart.
        float density = context.getResources().getDisplayMetrics().density;
        dotRadius = 3 * density;
        dotSpacing = 10 * density;
        paint.setColor(0xFF1A1A1A);
    }

    /** Follows the pager: redraws when its page or its adapter's page count changes. */
    public void attachToPager(ViewPager viewPager) {
        pager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        viewPager.addOnAdapterChangeListener((vp, oldAdapter, newAdapter) -> {
            requestLayout();
            invalidate();
        });
        requestLayout();
        invalidate();
    }

    private int pageCount() {
        PagerAdapter adapter = pager != null ? pager.getAdapter() : null;
        // No pager, or a pager without an adapter, counts as zero pages.
        return adapter != null ? adapter.getCount() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each dot takes one spacing of width, with at least one spacing even when there are no
        // pages, and the height is one spacing; resolveSize fits both to the parent's spec.
        int width = (int) (Math.max(pageCount(), 1) * dotSpacing) + getPaddingLeft() + getPaddingRight();
        int height = (int) (dotSpacing) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = pageCount();
        // A single page needs no indicator. This check also keeps pager non-null below, since
        // pageCount gives 0 without it.
        if (count < 2) return;
        int current = pager.getCurrentItem();
        // Centers the row: a width of 100 with 3 dots 20 apart gives centers at 30, 50 and 70.
        float start = (getWidth() - count * dotSpacing) / 2 + dotSpacing / 2;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setAlpha(i == current ? 255 : 80);
            canvas.drawCircle(start + i * dotSpacing, cy, dotRadius, paint);
        }
    }
}
