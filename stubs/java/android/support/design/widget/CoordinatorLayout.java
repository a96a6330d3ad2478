// Stand-in for the design library's CoordinatorLayout (SmartRefreshLayout 2 checks its parent against it): a FrameLayout.
package android.support.design.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class CoordinatorLayout extends FrameLayout {
    /**
     * Only a Context constructor, unlike the real layout, which XML inflation can build.
     */
    public CoordinatorLayout(Context context) {
        super(context);
    }
}
