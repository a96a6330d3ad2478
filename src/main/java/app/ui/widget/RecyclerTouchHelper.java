/*
 * Static helpers that make a RecyclerView report taps, and optionally long presses, as clicks on
 * the whole list. Each setup builds a GestureDetector and installs an OnTouchListener that feeds
 * it every touch, replacing any earlier touch listener on that view. setupClickAndLongClick also
 * stamps the static lastDownTime on each down and, on each up, sets the static clickEnabled from
 * how long the press lasted. Because this runs before the event reaches the detector,
 * onSingleTapUp reads the value for the current press. These statics are shared by every list set
 * up this way.
 */
package app.ui.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerTouchHelper {
    /**
     * Shared by every list set up with setupClickAndLongClick: written on each up and read by
     * onSingleTapUp.
     */
    public static boolean clickEnabled = true;
    /**
     * Time in milliseconds of the last down seen by any such list.
     */
    public static long lastDownTime;

    public static void setupClickListener(final RecyclerView recyclerView, final View.OnClickListener onClickListener) {
        if (recyclerView != null && onClickListener != null) {
            final GestureDetector[] gestureDetectorArr = new GestureDetector[1];
            gestureDetectorArr[0] = new GestureDetector(recyclerView.getContext(), 
            new GestureDetector.OnGestureListener() {
                @Override 
                public boolean onDown(MotionEvent motionEvent) {
                    // Every callback returns false, so onTouch passes on false and the
                    // RecyclerView still handles the touches itself, for example when scrolling.
                    return false;
                }

                @Override 
                public void onShowPress(MotionEvent motionEvent) {
                }

                @Override 
                public boolean onSingleTapUp(MotionEvent motionEvent) {
                    // The listener receives the RecyclerView rather than the tapped row, so it
                    // cannot tell which item was touched.
                    if (onClickListener != null) {
                        onClickListener.onClick(recyclerView);
                    }
                    return false;
                }

                @Override 
                public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float distanceX, float distanceY) {
                    return false;
                }

                @Override 
                public void onLongPress(MotionEvent motionEvent) {
                }

                @Override 
                public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float velocityX, float velocityY) {
                    return false;
                }
            });
            recyclerView.setOnTouchListener(new View.OnTouchListener() {
                @Override 
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (view instanceof RecyclerView) {
                        return gestureDetectorArr[0].onTouchEvent(motionEvent);
                    }
                    return false;
                }
            });
        }
    }

    public static void setupClickAndLongClick(final RecyclerView recyclerView, final View.OnClickListener onClickListener, final View.OnLongClickListener onLongClickListener) {
        // All three arguments are needed; if any is null, the view keeps whatever touch listener
        // it had.
        if (recyclerView == null || onClickListener == null || onLongClickListener == null) {
            return;
        }
        final GestureDetector[] gestureDetectorArr = new GestureDetector[1];
        gestureDetectorArr[0] = new GestureDetector(recyclerView.getContext(), 
        new GestureDetector.OnGestureListener() {
            @Override 
            public boolean onDown(MotionEvent motionEvent) {
                return false;
            }

            @Override 
            public void onShowPress(MotionEvent motionEvent) {
            }

            @Override // android.view.GestureDetector.OnGestureListener
            public boolean onSingleTapUp(MotionEvent motionEvent) {
                // The touch listener set clickEnabled for this same up before the event reached
                // the detector, so a press held for one second or longer gives no click.
                if (onClickListener == null || !RecyclerTouchHelper.isClickEnabled()) {
                    return false;
                }
                onClickListener.onClick(recyclerView);
                return false;
            }

            @Override 
            public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float distanceX, float distanceY) {
                return false;
            }

            @Override // android.view.GestureDetector.OnGestureListener
            public void onLongPress(MotionEvent motionEvent) {
                if (onLongClickListener != null) {
                    // The detector's own timer fires this while the finger is still down,
                    // independent of the one-second rule.
                    onLongClickListener.onLongClick(recyclerView);
                }
            }

            @Override 
            public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float velocityX, float velocityY) {
                return false;
            }
        });
        recyclerView.setOnTouchListener(
        new View.OnTouchListener() {
            @Override 
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int action;
                // A tap only counts as a click when released within one second of touching down
                if (!((action = motionEvent.getAction()) == MotionEvent.ACTION_DOWN)) {
                    if (action == MotionEvent.ACTION_UP) {
                        // A down at t with an up at t + 999
                        // ms allows the click; an up at t + 1000 blocks it.
                        if (System.currentTimeMillis() - RecyclerTouchHelper.getLastDownTime() < 1000) {
                            RecyclerTouchHelper.setClickEnabled(true);
                        } else {
                            RecyclerTouchHelper.setClickEnabled(false);
                        }
                    }
                } else {
                    // Recorded before the detector sees the down, so the up test measures from
                    // this press.
                    RecyclerTouchHelper.setLastDownTime(System.currentTimeMillis());
                }
                if (view instanceof RecyclerView) {
                    return gestureDetectorArr[0].onTouchEvent(motionEvent);
                }
                return false;
            }
        });
    }

    public static boolean isClickEnabled() {
        return clickEnabled;
    }

    public static boolean setClickEnabled(boolean enabled) {
        clickEnabled = enabled;
        return enabled;
    }

    public static long getLastDownTime() {
        return lastDownTime;
    }

    public static long setLastDownTime(long time) {
        lastDownTime = time;
        return time;
    }
}
