package app.game.result;

import app.features.UserManager;

/**
 * 当前日期，与 UserManager 的“今天”是同一天
 */
public class DrinkRefreshHelper {

    public static String getCurrentDate() {
        return UserManager.getInstance().getCurrentDate();
    }
}
