// Stand-in for the support library's NestedScrollView (SmartRefreshLayout 2 checks content views against it): the androidx view.
package android.support.v4.widget;

import android.content.Context;

public class NestedScrollView extends androidx.core.widget.NestedScrollView {
    /**
     * Only a Context constructor, unlike the real NestedScrollView, which XML can inflate.
     */
    public NestedScrollView(Context context) {
        super(context);
    }
}
