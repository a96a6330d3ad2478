// Stand-in for DslTabLayout (com.angcyo.tablayout): a horizontal row of tab views, one selected (View.setSelected); a tap selects a tab and moves the linked ViewPager.
package com.angcyo.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.angcyo.tablayout.delegate.ViewPager1Delegate;

/**
 * Selection only toggles the children's selected state; the library's DslTabLayout also draws an
 * indicator under the selected tab, which this stub does not.
 */
public class DslTabLayout extends LinearLayout {

    private int currentIndex;
    private ViewPager1Delegate viewPagerDelegate;

    public DslTabLayout(Context context) {
        this(context, null);
    }

    public DslTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** The tab selected before the user picks one. */
    public void setTabDefaultIndex(int index) {
        setCurrentItem(index, false);
    }

    public void setupViewPager(ViewPager1Delegate delegate) {
        viewPagerDelegate = delegate;
    }

    /** Selects the tab at index; fromUser also moves the linked ViewPager. */
    public void setCurrentItem(int index, boolean fromUser) {
        int from = currentIndex;
        currentIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
        if (fromUser && from != index && viewPagerDelegate != null) {
            viewPagerDelegate.onSetCurrentItem(from, index);
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        child.setSelected(indexOfChild(child) == currentIndex);
        child.setOnClickListener(v -> setCurrentItem(indexOfChild(v), true));
    }
}
