package app.features;

/**
 * 专注时钟的状态
 */
public class ClockManager {

    private static final ClockManager INSTANCE = new ClockManager();

    public static ClockManager getInstance() {
        return INSTANCE;
    }

    /**
     * 时钟在走：Flutter 经 timerStatusChange 报来的计时状态
     */
    public boolean isClockRunning() {
        return AppUsageMonitor.getInstance().isEnabled();
    }
}
