/*
 * Small numeric helpers: division with a zero guard, decimal comparison of numeric strings,
 * BigDecimal-based multiplication, two-place rounding and truncation toward zero with a tolerance.
 */
package app.game.result;

/**
 * 数值计算
 */
public class MathUtils {

    public static long multiply(long a, long b) {
        // Plain long multiplication; results beyond the long range wrap silently, as Java
        // arithmetic does.
        return a * b;
    }

    public static double divide(double a, double b) {
        // A zero divisor returns 0 instead of Infinity or NaN.
        return b == 0 ? 0 : a / b;
    }

    /**
     * 两个数字串比大小（等级等）；不是数字时为 false
     */
    public static boolean isGreater(String a, String b) {
        try {
            // Compares by numeric value, so "10" beats "9" where a string comparison would not;
            // "1.0" against "1" is equal and gives false, and a null input throws
            // NullPointerException, which is caught and also gives false.
            return new java.math.BigDecimal(a).compareTo(new java.math.BigDecimal(b)) > 0;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public static double multiply(double a, double b) {
        // BigDecimal.valueOf uses each double's shortest decimal text, so 0.1 * 0.2 gives 0.02
        // rather than 0.020000000000000004.
        return java.math.BigDecimal.valueOf(a).multiply(java.math.BigDecimal.valueOf(b)).doubleValue();
    }

    /**
     * 保留两位小数，四舍五入
     */
    public static double round(double value) {
        // Scales by 100, rounds to the nearest long and scales back: 3.14159 becomes 314.159, then
        // 314, then 3.14.
        return Math.round(value * 100) / 100.0;
    }

    /**
     * 去掉小数部分，结果仍是 double（如 62.0）；先吸收浮点误差，0.29 * 100 得 29.0 而不是 28.0
     */
    public static double truncate(double value) {
        // Works on the absolute value so negatives move toward zero: -2.7 gives -2.0. The 1e-9
        // nudge also lifts anything within that distance below an integer, so 4.9999999999 gives
        // 5.0.
        return value < 0 ? -Math.floor(-value + 1e-9) : Math.floor(value + 1e-9);
    }
}
