// Stand-in for DslTabLayout's ViewPager1Delegate: links a ViewPager and a DslTabLayout both ways (page change selects the tab, tab tap sets the page).
package com.angcyo.tablayout.delegate;

import androidx.viewpager.widget.ViewPager;

import com.angcyo.tablayout.DslTabLayout;

public class ViewPager1Delegate implements ViewPager.OnPageChangeListener {

    public static final Companion Companion = new Companion();

    public static final class Companion {
        public ViewPager1Delegate install(ViewPager viewPager, DslTabLayout dslTabLayout, Boolean forceSmoothScroll) {
            return new ViewPager1Delegate(viewPager, dslTabLayout, forceSmoothScroll);
        }
    }

    private final ViewPager viewPager;
    private final DslTabLayout dslTabLayout;
    private final Boolean forceSmoothScroll;

    public ViewPager1Delegate(ViewPager viewPager, DslTabLayout dslTabLayout, Boolean forceSmoothScroll) {
        this.viewPager = viewPager;
        this.dslTabLayout = dslTabLayout;
        this.forceSmoothScroll = forceSmoothScroll;
        viewPager.addOnPageChangeListener(this);
        if (dslTabLayout != null) {
            dslTabLayout.setupViewPager(this);
            dslTabLayout.setCurrentItem(viewPager.getCurrentItem(), false);
        }
    }

    /** A tab tapped by the user: scroll smoothly to a neighbour page, jump otherwise (unless forced). */
    public void onSetCurrentItem(int fromIndex, int toIndex) {
        boolean smooth = forceSmoothScroll != null ? forceSmoothScroll : Math.abs(toIndex - fromIndex) <= 1;
        viewPager.setCurrentItem(toIndex, smooth);
    }

    @Override
    public void onPageSelected(int position) {
        if (dslTabLayout != null) {
            dslTabLayout.setCurrentItem(position, false);
        }
    }

    /**
     * Empty here, as is the scroll-state callback below; the library's delegate passes page
     * scrolling on to the tab layout so its indicator follows the swipe.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
