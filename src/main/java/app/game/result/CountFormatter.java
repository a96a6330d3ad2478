/*
 * Formats counts for display: below 10000 unchanged, otherwise in units of 10000 with one
 * truncated decimal and a "w" suffix.
 */
package app.game.result;

/**
 * 数量格式化工具类
 */
public class CountFormatter {
    
    public static String formatCount(int count) {
        String rewardText;
        if (count < 10000) {
            rewardText = String.valueOf(count);
        } else {
            // 换成用"w"表示数量
            int number = count / 10000;
            // Only the thousands digit is kept and the rest is dropped, so 12345 gives 1 and 2,
            // shown as "1.2w", and 19999 gives "1.9w".
            int rest = count % 10000 / 1000;
            rewardText = number + "." + rest + "w";
        }
        return rewardText;
    }
}
