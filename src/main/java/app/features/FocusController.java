/*
 * Runs one shared IntervalTimer that reports the session's total seconds to a listener, adding the
 * seconds already focused before this start.
 */
package app.features;

import app.game.result.IntervalTimer;

/**
 * The running focus session's clock: counts the seconds focused, one tick a second on the main
 * thread, from where it was last stopped.
 */
public class FocusController {
    public interface TickListener {
        void onTick(long seconds);
    }

    private static final FocusController INSTANCE = new FocusController();
    private final IntervalTimer timer = new IntervalTimer();

    public static FocusController getInstance() {
        return INSTANCE;
    }

    /** Counts on from elapsed seconds; the listener gets the total each second. */
    public void start(final long elapsed, final TickListener listener) {
        // Integer division drops partial seconds: if the timer reports 5000, a start with elapsed
        // 120 reports 125.
        timer.start(1000, time -> listener.onTick(elapsed + time / 1000));
    }

    public void stop() {
        timer.cancel();
    }
}
