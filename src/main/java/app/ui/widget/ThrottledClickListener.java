/*
 * Swipe-menu item listener that forwards a click to the overridable onThrottledClick unless the
 * previous click came 500 ms or less before.
 */
package app.ui.widget;

import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;

public class ThrottledClickListener implements OnItemMenuClickListener {
    public long lastClickTime = 0;

    public void onThrottledClick(SwipeMenuBridge clickTarget, int i) {
    }

    @Override 
    public void onItemClick(SwipeMenuBridge clickTarget, int i) {
        if (!isThrottled()) {
            onThrottledClick(clickTarget, i);
        }
    }

    public boolean isThrottled() {
        boolean intervalPassed = System.currentTimeMillis() - this.lastClickTime > 500;
        // The time is stamped even when a click is blocked: clicks at t, t + 300 and t + 900 ms
        // pass, are blocked, then pass.
        this.lastClickTime = System.currentTimeMillis();
        return !intervalPassed;
    }
}
