// Stand-in for ReSwipeCard's CardTouchHelperCallback: a swiped-out card leaves the list and the adapter, and the listener hears of it.
package com.lin.cardlib;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class CardTouchHelperCallback<T> {

    private final RecyclerView recyclerView;
    private final List<T> list;
    private final CardSetting setting;

    public CardTouchHelperCallback(RecyclerView recyclerView, List<T> list, CardSetting setting) {
        this.recyclerView = recyclerView;
        this.list = list;
        this.setting = setting;
    }

    @SuppressWarnings("unchecked")
    private OnSwipeCardListener<T> listener() {
        return (OnSwipeCardListener<T>) setting.getListener();
    }

    public void onSwiping(RecyclerView.ViewHolder holder, float dx, float dy, int direction) {
        if (listener() != null) {
            listener().onSwiping(holder, dx, dy, direction);
        }
    }

    public void onSwiped(RecyclerView.ViewHolder holder, int direction) {
        int position = holder.getAdapterPosition();
        if (!setting.isSwipeEnabled() || position < 0 || position >= list.size()) {
            return;
        }
        T item = list.remove(position);
        recyclerView.getAdapter().notifyItemRemoved(position);
        if (listener() != null) {
            listener().onSwipedOut(holder, item, direction);
            if (list.isEmpty()) {
                listener().onSwipedClear();
            }
        }
    }
}
