/*
 * A RecyclerView decoration that adds the gap only after every every-th item.
 */
package app.main.module.widget.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 每隔 every 项，在其后留出 space 像素（横向列表在右边，纵向在下边）
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int every;
    private final int space;

    public SpaceItemDecoration(int every, int space) {
        this.every = every;
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Positions count from 0, so with every set to 3 the items at positions 2, 5 and 8 get the
        // space. A view with no adapter position (-1) gets none. every must not be 0, or the
        // modulo throws.
        if (position < 0 || (position + 1) % every != 0) {
            return;
        }
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        // When there is no layout manager, the space goes below the item.
        if (lm != null && lm.canScrollHorizontally()) {
            outRect.right = space;
        } else {
            outRect.bottom = space;
        }
    }
}
