package app.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;

import com.shunxi.juke.R;

import app.game.result.ToastUtils;
import app.ui.widget.DebouncedClickListener;
import com.gyf.immersionbar.ImmersionBar;

public abstract class CountdownActivity extends LayoutActivity {

    public CountdownTimerImpl timer;

    /**
     * A value of -1 means no remaining time is recorded, and restoreTimer does nothing.
     */
    public long remainingMillis = -1;

    public class CountdownTimerImpl extends CountDownTimer {

        public CountdownTimerImpl(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Stored before onCountdownTick runs, so subclasses can read remainingMillis inside the
            // callback.
            remainingMillis = millisUntilFinished;
            onCountdownTick(millisUntilFinished);
        }

        @Override
        public void onFinish() {
            // Nothing is left to restore once the time is up.
            remainingMillis = -1;
            ToastUtils.show("时间到啦！");
            onCountdownFinish();
        }

    }

    /**
     * 回调，每次计时
     */
    public void onCountdownTick(long millisUntilFinished) {

    }

    /**
     * 回调，重置后
     */
    public void onReset() {

    }

    /**
     * 回调，时间到了
     */
    public void onCountdownFinish() {
    }

    /**
     * 回调，创建计时器前
     */
    public void onBeforeStart() {

    }

    /**
     * 重置计时器
     */
    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        remainingMillis = -1;
        onReset();
    }

    /**
     * 创建新的计时器，需调用startTimer开始
     */
    public void startCountdown(long millis) {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        onBeforeStart();
        // The tick interval is 5 ms. The timer does not run until startTimer is called.
        timer = new CountdownTimerImpl(millis, 5);
    }

    public void startTimer() {
        if (timer != null) {
            timer.start();
        }
    }

    /**
     * Cancels the timer but keeps remainingMillis from the last tick, so restoreTimer can resume.
     * Only stopTimer and the end of the countdown clear it.
     */
    public void pauseTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * 继续计时
     */
    public void restoreTimer() {
        if (remainingMillis < 0) {
            return;
        }
        // Builds a fresh timer from the last tick, and onBeforeStart runs again. For example, 3000
        // ms left gives a new 3000 ms countdown.
        startCountdown(remainingMillis);
        startTimer();
    }

    /**
     * 点击后转发给onViewClick
     */
    public DebouncedClickListener clickListener3 = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            onViewClick(v);
        }
    };

    @Override
    public boolean useScrimLayout() {
        return false;
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // LayoutActivity has set the layout and run initData; the bar is styled after them.
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).statusBarColor(R.color.color_F9EAC1).navigationBarColor(R.color.transparent).statusBarDarkFont(true).init();
    }
}
