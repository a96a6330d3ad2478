/*
 * Starts and stops device vibration for drink-water reminders, as either one 500 ms buzz or a
 * repeating pattern.
 */
package shared.core.base.manager;

import com.blankj.utilcode.util.VibrateUtils;

/**
 * 喝水提醒的震动
 */
public class DrinkWaterRemindManager {

    private static final DrinkWaterRemindManager INSTANCE = new DrinkWaterRemindManager();

    /** 间隔震动：震 500 ms、停 1000 ms，循环到 stopVibrate */
    private static final long[] INTERVAL_PATTERN = {0, 500, 1000};

    public static DrinkWaterRemindManager getInstance() {
        return INSTANCE;
    }

    public void startVibrate(Boolean isInterval) {
        // Boolean.TRUE.equals treats null as false, so a null argument gives the single buzz.
        if (Boolean.TRUE.equals(isInterval)) {
            // Repeat index 0 loops the whole pattern from its first element.
            VibrateUtils.vibrate(INTERVAL_PATTERN, 0);
        } else {
            VibrateUtils.vibrate(500);
        }
    }

    public void stopVibrate() {
        VibrateUtils.cancel();
    }
}
