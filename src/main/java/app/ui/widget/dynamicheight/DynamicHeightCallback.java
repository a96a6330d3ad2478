/*
 * Declares what a page gives its pager: its content height, and a callback with the pager,
 * position and offset during scrolling.
 */
package app.ui.widget.dynamicheight;

import androidx.viewpager.widget.ViewPager;

/**
 * DynamicHeightViewPager 的一页：给出内容高度，滑动时得到通知
 */
public interface DynamicHeightCallback {
    int getContentHeight();

    void onPageScrolled(ViewPager pager, boolean configurable, int position, float offset);
}
