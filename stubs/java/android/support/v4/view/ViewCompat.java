// Stand-in for the support library's ViewCompat (SmartRefreshLayout 2 is built against it): the calls it makes, through androidx.
package android.support.v4.view;

import android.view.View;

public class ViewCompat {
    public static boolean isNestedScrollingEnabled(View view) {
        return androidx.core.view.ViewCompat.isNestedScrollingEnabled(view);
    }
}
