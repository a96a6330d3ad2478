package app.game.result;

/**
 * 数值计算
 */
public class MathUtils {

    public static long multiply(long a, long b) {
        return a * b;
    }

    public static double divide(double a, double b) {
        return b == 0 ? 0 : a / b;
    }

    /**
     * 两个数字串比大小（等级等）；不是数字时为 false
     */
    public static boolean isGreater(String a, String b) {
        try {
            return new java.math.BigDecimal(a).compareTo(new java.math.BigDecimal(b)) > 0;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
