// Stand-in for the support library's ContextCompat (SmartRefreshLayout 2 is built against it): the calls it makes, through androidx.
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {
    public static int getColor(Context context, int id) {
        return androidx.core.content.ContextCompat.getColor(context, id);
    }
}
