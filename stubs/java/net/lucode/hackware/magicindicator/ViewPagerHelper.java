// Stand-in for MagicIndicator's ViewPagerHelper.bind: the strip follows the pager's selected page.
package net.lucode.hackware.magicindicator;

import androidx.viewpager.widget.ViewPager;

import com.dradera.app.view.tablayout.MagicIndicator;

public class ViewPagerHelper {

    public static void bind(final MagicIndicator indicator, ViewPager pager) {
        indicator.onPageSelected(pager.getCurrentItem());
        // Passes on selections only, while the library also forwards scroll offsets and states.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.onPageSelected(position);
            }
        });
    }
}
