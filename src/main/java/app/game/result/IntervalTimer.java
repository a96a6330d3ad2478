/*
 * Repeats a callback on the main looper at a fixed interval, reporting the elapsed uptime since
 * start, until cancel is called or start is called again.
 */
package app.game.result;

import android.os.Handler;
import android.os.Looper;

/**
 * Calls a listener on the main thread every interval until cancelled; onTick gets the
 * milliseconds since start.
 */
public class IntervalTimer {
    public interface TickListener {
        void onTick(long time);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable task;

    public void start(final long interval, final TickListener listener) {
        // Calling start again replaces the running task, so only one tick chain ever exists per
        // timer.
        cancel();
        final long begin = android.os.SystemClock.uptimeMillis();
        task = new Runnable() {
            @Override
            public void run() {
                // The next tick is queued before the listener runs, so a cancel() inside onTick
                // removes that queued tick and stops the chain.
                handler.postDelayed(this, interval);
                // Elapsed time comes from the clock, not from tick counts, so it stays correct
                // even when ticks arrive late; with interval 1000 the first onTick gets about
                // 1000.
                listener.onTick(android.os.SystemClock.uptimeMillis() - begin);
            }
        };
        handler.postDelayed(task, interval);
    }

    public void cancel() {
        if (task != null) {
            handler.removeCallbacks(task);
            task = null;
        }
    }
}
