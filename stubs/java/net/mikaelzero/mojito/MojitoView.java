// Stand-in for Mojito's page view: holds one image and reports taps and long presses with their position.
package net.mikaelzero.mojito;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class MojitoView extends FrameLayout {

    public interface OnGesture {
        void onTap(float x, float y);

        void onLongPress(float x, float y);
    }

    private final GestureDetector detector;

    public MojitoView(Context context, OnGesture gesture) {
        super(context);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                gesture.onTap(e.getX(), e.getY());
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                gesture.onLongPress(e.getX(), e.getY());
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // This stub only detects taps and long presses; Mojito's view also drags to close.
        detector.onTouchEvent(event);
        super.dispatchTouchEvent(event);
        return true;
    }
}
