package app.ui.widget;

import g.k0.a.g_2;
import g.k0.a.j_2;

public class ThrottledClickListener implements g_2 {
    public long lastClickTime = 0;

    public void onThrottledClick(j_2 clickTarget, int i) {
    }

    @Override 
    public void a(j_2 clickTarget, int i) {
        if (!isThrottled()) {
            onThrottledClick(clickTarget, i);
        }
    }

    /**
     * Every call resets lastClickTime, even dropped ones: taps at 0, 400 and 800 ms fire only the
     * first.
     */
    public boolean isThrottled() {
        boolean intervalPassed = System.currentTimeMillis() - this.lastClickTime > 500;
        this.lastClickTime = System.currentTimeMillis();
        return !intervalPassed;
    }
}
