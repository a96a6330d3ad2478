// Stand-in for ReSwipeCard's CardSetting: the swipe listener, how many cards show, and whether the top card can be swiped.
package com.lin.cardlib;

public class CardSetting {

    private OnSwipeCardListener<?> listener;
    private boolean swipeEnabled = true;

    public void setSwipeListener(OnSwipeCardListener<?> listener) {
        this.listener = listener;
    }

    public OnSwipeCardListener<?> getListener() {
        return listener;
    }

    /** False stops the top card from being swiped (its layout gets no swipe listener). */
    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    public boolean isSwipeEnabled() {
        return swipeEnabled;
    }

    public int getShowCount() {
        return 3;
    }
}
