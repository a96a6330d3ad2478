/*
 * Gives every item a fixed 3dp inset on each side and a 6dp inset below, whatever its position or
 * the layout manager.
 */
package app.ui.widget.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;

/**
 * Grid spacing: 3dp on each side of every cell (6dp between neighbours) and 6dp below it.
 */
public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
    /**
     * Converted to pixels once, when the decoration is built.
     */
    private final int space = SizeUtils.dp2px(3f);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(space, 0, space, space * 2);
    }
}
