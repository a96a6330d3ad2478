// Stand-in for the support library's RecyclerView (SmartRefreshLayout 2 checks content views against it): the androidx list.
package android.support.v7.widget;

import android.content.Context;

public class RecyclerView extends androidx.recyclerview.widget.RecyclerView {
    /**
     * Only a Context constructor, unlike the real RecyclerView, which XML can inflate.
     */
    public RecyclerView(Context context) {
        super(context);
    }
}
