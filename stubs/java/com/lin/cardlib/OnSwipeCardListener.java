// Stand-in for ReSwipeCard's OnSwipeCardListener: told while the top card is dragged, when it leaves, and when none is left.
package com.lin.cardlib;

import androidx.recyclerview.widget.RecyclerView;

public interface OnSwipeCardListener<T> {

    void onSwiping(RecyclerView.ViewHolder viewHolder, float dx, float dy, int direction);

    void onSwipedOut(RecyclerView.ViewHolder viewHolder, T item, int direction);

    void onSwipedClear();
}
