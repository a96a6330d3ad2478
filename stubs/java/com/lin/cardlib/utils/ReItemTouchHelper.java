// Stand-in for ReSwipeCard's ReItemTouchHelper: turns the top card's drag and release into the callback's swiping and swiped-out calls.
package com.lin.cardlib.utils;

import androidx.recyclerview.widget.RecyclerView;

import com.lin.cardlib.CardTouchHelperCallback;

public class ReItemTouchHelper {

    public static final int LEFT = 4;
    public static final int RIGHT = 8;

    private final CardTouchHelperCallback<?> callback;

    public ReItemTouchHelper(CardTouchHelperCallback<?> callback) {
        this.callback = callback;
    }

    public void drag(RecyclerView.ViewHolder holder, float dx, float dy) {
        callback.onSwiping(holder, dx, dy, dx < 0 ? LEFT : RIGHT);
    }

    public void swipe(RecyclerView.ViewHolder holder, int direction) {
        callback.onSwiped(holder, direction);
    }
}
