/*
 * Runs an on-screen countdown on CountDownTimer, writing the remaining time into one shared
 * TextView and posting GameFinishEvent when time runs out. The current timer, the view, and the
 * last and paused remaining times are static, so instance methods act on activeTimer, not
 * necessarily on the object they are called on. pause stores lastTickMillis and cancels;
 * resumePaused builds a new timer from that value with a 5 ms interval and starts it, because a
 * cancelled CountDownTimer would restart from its full duration.
 */
package app.game.result;

import android.os.CountDownTimer;
import android.util.Log;
import android.widget.TextView;

import app.game.common.event.GameFinishEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 游戏倒计时工具类
 */
public class GameCountdown extends CountDownTimer {
    public static long lastTickMillis;
    public static long pausedMillis;
    public static GameCountdown activeTimer;
    public static TextView timerView;

    public GameCountdown(long millisInFuture, long countDownInterval, TextView timerView) {
        super(millisInFuture, countDownInterval);
        if (GameCountdown.timerView != null) {
            GameCountdown.timerView = null;
        }

        // Each new instance replaces the shared view, so the most recently built timer decides
        // which TextView all timers update.
        GameCountdown.timerView = timerView;
    }

    public static GameCountdown createCountdown(long millisInFuture, long countDownInterval, TextView timerView) {
        activeTimer = new GameCountdown(millisInFuture, countDownInterval, timerView);
        return activeTimer;
    }

    public void resumePaused() {
        if (activeTimer != null) {
            reset(pausedMillis, timerView);
            activeTimer.start();
        }
    }

    public void reset(long seconds, TextView timerView) {
        if (activeTimer != null) {
            activeTimer.cancel();
            activeTimer = null;
        }

        // The first argument is passed straight through as milliseconds in the future;
        // resumePaused passes pausedMillis here, e.g. 8421 ms left gives a new 8421 ms countdown
        // ticking every 5 ms.
        activeTimer = new GameCountdown(seconds, 5, timerView);
    }

    public void pause() {
        if (activeTimer != null) {
            pausedMillis = lastTickMillis;
            activeTimer.cancel();
        }
    }

    public final void release() {
        if (activeTimer != null) {
            activeTimer.cancel();
            activeTimer = null;
        }
        lastTickMillis = 0;
        // Clears lastTickMillis and shows zero time, so a later pause before any tick would store
        // 0.
        timerView.setText("00:000");
    }

    public void continueCurrent() {
        if (activeTimer != null) {
            activeTimer.start();
        }
    }

    public long lastUpdateMillis = 0;

    @Override
    public void onTick(long millisUntilFinished) {
        lastTickMillis = millisUntilFinished;
        String timeString = DateUtil.formatTime(millisUntilFinished);
        // Throttles redraws: after an update at 10000 ms left, the next happens once the remaining
        // time drops below 9934. lastUpdateMillis is per instance, so a timer built by reset
        // redraws on its first tick.
        if (lastUpdateMillis == 0 || lastUpdateMillis - millisUntilFinished > 66) { // 距上次刷新超过66ms才更新显示
            lastUpdateMillis = millisUntilFinished;
            timerView.setText(timeString);
        }
        Log.i("time", timeString);
    }

    @Override
    public void onFinish() {
        ToastUtils.show("时间到啦！");
        timerView.setText("00:000");
        // Static state is cleared before the event is posted, so listeners see no active timer.
        release();
        EventBus.getDefault().post(new GameFinishEvent());
    }
}
