/*
 * Computes per-item offsets for a RecyclerView so that gaps fall only between items. Each item is
 * given a column from its adapter position and a share of the horizontal space. It also gets a top
 * gap unless it is in the first row.
 */
package app.ui.widget.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps between the items of a grid or list, none at the outer edges. With spanCount columns
 * each row shares horizontalSpace between neighbours and rows are verticalSpace apart. The
 * one-argument form takes the span count from a GridLayoutManager (else one column) and, in a
 * horizontal list, puts the space between items side by side.
 */
public class GridSpaceDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final int horizontalSpace;
    private final int verticalSpace;

    public GridSpaceDecoration(int space) {
        this(0, space, space);
    }

    public GridSpaceDecoration(int spanCount, int space) {
        this(spanCount, space, space);
    }

    public GridSpaceDecoration(int spanCount, int horizontalSpace, int verticalSpace) {
        this.spanCount = spanCount;
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view being removed, or not yet bound, has no adapter position, so its rect is left at
        // zero.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (spanCount == 0 && !(manager instanceof GridLayoutManager) && manager instanceof LinearLayoutManager
                && ((LinearLayoutManager) manager).getOrientation() == RecyclerView.HORIZONTAL) {
            outRect.left = position > 0 ? horizontalSpace : 0;
            return;
        }
        // Taking the column as position modulo span holds only when each item fills one cell.
        int span = spanCount > 0 ? spanCount : manager instanceof GridLayoutManager ? ((GridLayoutManager) manager).getSpanCount() : 1;
        int column = position % span;
        // Example with span 3 and horizontalSpace 30: columns 0, 1 and 2 get left 0, 10 and 20 and
        // right 20, 10 and 0. Each neighbouring pair totals 30, and the outer edges get nothing.
        outRect.left = column * horizontalSpace / span;
        outRect.right = horizontalSpace - (column + 1) * horizontalSpace / span;
        outRect.top = position >= span ? verticalSpace : 0;
    }
}
