// Stand-in for the design library's CoordinatorLayout, a type the served SmartRefreshLayout checks its content against; no view of this app is one.
package android.support.design.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class CoordinatorLayout extends FrameLayout {
    public CoordinatorLayout(Context context) {
        super(context);
    }
}
