// Stand-in for ReSwipeCard's CardLayoutManager: stacks the first cards centred, position 0 on top and the only one that
// can be swiped (while the setting allows it), the ones below slightly smaller and lower.
package com.lin.cardlib;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lin.cardlib.utils.ReItemTouchHelper;

public class CardLayoutManager extends RecyclerView.LayoutManager {

    private final ReItemTouchHelper touchHelper;
    private final CardSetting setting;

    public CardLayoutManager(ReItemTouchHelper touchHelper, CardSetting setting) {
        this.touchHelper = touchHelper;
        this.setting = setting;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int count = Math.min(getItemCount(), setting.getShowCount());
        for (int i = count - 1; i >= 0; i--) {
            View card = recycler.getViewForPosition(i);
            addView(card);
            measureChildWithMargins(card, 0, 0);
            int w = getDecoratedMeasuredWidth(card), h = getDecoratedMeasuredHeight(card);
            int left = (getWidth() - w) / 2, top = (getHeight() - h) / 2 + i * h / 20;
            layoutDecoratedWithMargins(card, left, top, left + w, top + h);
            card.setScaleX(1 - i * 0.05f);
            card.setScaleY(1 - i * 0.05f);
            if (card instanceof SwipeTouchLayout) {
                ((SwipeTouchLayout) card).setSwipeTouchListener(i == 0 && setting.isSwipeEnabled() ? new SwipeTouchLayout.OnSwipeTouchListener() {
                    @Override
                    public void onDrag(SwipeTouchLayout view, float dx, float dy) {
                        touchHelper.drag(((RecyclerView) view.getParent()).getChildViewHolder(view), dx, dy);
                    }

                    @Override
                    public void onSwipe(SwipeTouchLayout view, int direction) {
                        touchHelper.swipe(((RecyclerView) view.getParent()).getChildViewHolder(view), direction);
                    }
                } : null);
            }
        }
    }
}
