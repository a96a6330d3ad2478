/*
 * Debounces clicks by storing each view's last accepted click time in a view tag.
 */
package app.game.result;

import android.view.View;

/**
 * 防重复点击
 */
public class ClickUtils {

    /**
     * Returns true when the same view was clicked again within the given window; the first click
     * of a view, or one after the window, returns false and starts a new window.
     */
    public static boolean isFastClick(View view, long window) {
        long now = System.currentTimeMillis();
        Object last = view.getTag(com.shunxi.juke.R.id.tag_last_click);
        if (last instanceof Long && now - (Long) last < window) {
            return true;
        }
        // Only accepted clicks update the tag: with window 500, clicks at 0, 300 and 600 give
        // false, true and false.
        view.setTag(com.shunxi.juke.R.id.tag_last_click, now);
        return false;
    }
}
