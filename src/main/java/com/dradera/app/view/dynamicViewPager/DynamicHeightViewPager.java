/*
 * Sizes a ViewPager's height from its pages' content heights and blends the current page's height
 * toward the next one's as the user swipes. setPages stores the page callbacks and the starting
 * index. The scroll listener records position and offset on each frame and requests a new layout.
 * onMeasure reads those two fields to compute an exact height. Pages are matched to adapter
 * positions by list index.
 */
package com.dradera.app.view.dynamicViewPager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import app.ui.widget.dynamicheight.DynamicHeightCallback;

/**
 * 高度随当前页内容变化的 ViewPager：滑动时在相邻两页的高度之间过渡
 */
public class DynamicHeightViewPager extends ViewPager {
    /**
     * Entry i must describe adapter page i, because onMeasure reads entries i and i+1.
     */
    private final List<DynamicHeightCallback> pages = new ArrayList<>();
    private int position;
    private float offset;

    public DynamicHeightViewPager(Context context) {
        this(context, null);
    }

    public DynamicHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                DynamicHeightViewPager.this.position = position;
                offset = positionOffset;
                // Skips the page callback when a scroll arrives before setPages or past the end of
                // the list, but still relayouts.
                if (position < pages.size()) {
                    pages.get(position).onPageScrolled(DynamicHeightViewPager.this, true, position, positionOffset);
                }
                requestLayout();
            }
        });
    }

    public void setPages(List<? extends DynamicHeightCallback> list, int current) {
        pages.clear();
        pages.addAll(list);
        // Set directly so onMeasure can size for the new page before any scroll callback arrives.
        position = current;
        offset = 0;
        setCurrentItem(current, false);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!pages.isEmpty()) {
            // Clamped so that a position left over from a longer list still reads the last page.
            int from = pages.get(Math.min(position, pages.size() - 1)).getContentHeight();
            int to = position + 1 < pages.size() ? pages.get(position + 1).getContentHeight() : from;
            // Linear blend, e.g. from 200, to 400 and offset 0.25 give 200 + 200 * 0.25 = 250; at
            // offset 0 the height is the current page's.
            int height = Math.round(from + (to - from) * offset);
            // EXACTLY forces that height whatever the parent offered; with no pages the parent's
            // spec passes through unchanged.
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
