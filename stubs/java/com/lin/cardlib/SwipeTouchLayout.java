// Stand-in for ReSwipeCard's SwipeTouchLayout: a card root that follows the finger while it has a listener and, let go
// past a third of its width, reports a swipe to that side; otherwise it springs back.
package com.lin.cardlib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.lin.cardlib.utils.ReItemTouchHelper;

public class SwipeTouchLayout extends FrameLayout {

    public interface OnSwipeTouchListener {
        void onDrag(SwipeTouchLayout view, float dx, float dy);

        void onSwipe(SwipeTouchLayout view, int direction);
    }

    private OnSwipeTouchListener listener;
    private float downX, downY;

    public SwipeTouchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeTouchListener(OnSwipeTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return listener != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener == null) {
            return false;
        }
        float dx = event.getRawX() - downX, dy = event.getRawY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                setTranslationX(dx);
                setTranslationY(dy);
                setRotation(dx / 20);
                listener.onDrag(this, dx, dy);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setTranslationX(0);
                setTranslationY(0);
                setRotation(0);
                if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dx) > getWidth() / 3f) {
                    listener.onSwipe(this, dx < 0 ? ReItemTouchHelper.LEFT : ReItemTouchHelper.RIGHT);
                }
                return true;
        }
        return false;
    }
}
