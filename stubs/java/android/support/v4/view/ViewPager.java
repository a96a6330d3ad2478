// Stand-in for the support library's ViewPager (SmartRefreshLayout 2 checks content views against it): the androidx pager.
package android.support.v4.view;

import android.content.Context;

public class ViewPager extends androidx.viewpager.widget.ViewPager {
    /**
     * Only a Context constructor, unlike the real ViewPager, which XML can inflate.
     */
    public ViewPager(Context context) {
        super(context);
    }
}
