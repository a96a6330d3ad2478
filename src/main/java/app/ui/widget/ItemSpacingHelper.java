/*
 * Spacing and sizing helpers for RecyclerView items, with the field values in dp. applyItemSpacing
 * gives every item the same side padding and margins, plus extra outer margin on the first and
 * last item. sizeItemToSquare makes the item a square as wide as the screen minus those outer
 * margins.
 */
package app.ui.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.dradera.app.App;

public class ItemSpacingHelper {
    public int edgePadding = 16;
    public int itemWidth = 50;

    public void applyItemSpacing(View view, int position, int itemCount) {
        int paddingPx = SizeUtils.dp2px(edgePadding);
        view.setPadding(paddingPx, 0, paddingPx, 0);
        int leftMarginPx = paddingPx;
        int rightMarginPx = paddingPx;
        // Example with the defaults: item 0 of 5 gets a left margin of 66dp and a right margin of
        // 16dp. With a single item, both sides get 66dp.
        if (position == 0) {
            leftMarginPx = SizeUtils.dp2px(itemWidth) + paddingPx;
        }
        if (position == itemCount - 1) {
            rightMarginPx = paddingPx + SizeUtils.dp2px(itemWidth);
        }
        setMarginsIfChanged(view, leftMarginPx, 0, rightMarginPx, 0);
    }

    public void sizeItemToSquare(ViewGroup parent, View view) {
        ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        int screenWidth = App.getInstance().getScreenWidth();
        // The square takes the screen width minus the outer margins on both sides. With the
        // defaults, dp2px receives (16 + 50) * 2 = 132.
        int squareSize = screenWidth - SizeUtils.dp2px((edgePadding + itemWidth) * 2);
        layoutParams.width = squareSize;
        layoutParams.height = squareSize;
        view.setLayoutParams(layoutParams);
    }

    /**
     * setLayoutParams requests a new layout, so it is called only when a margin actually differs.
     * Rebinding an unchanged item therefore does not relayout it.
     */
    public final void setMarginsIfChanged(View view, int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        if (layoutParams.leftMargin != leftMargin || layoutParams.topMargin != topMargin || 
            layoutParams.rightMargin != rightMargin || layoutParams.bottomMargin != bottomMargin) {
            
            layoutParams.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
            view.setLayoutParams(layoutParams);
        }
    }
}
