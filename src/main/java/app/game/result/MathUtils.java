package app.game.result;

/**
 * 数值计算
 */
public class MathUtils {

    public static long multiply(long a, long b) {
        return a * b;
    }
}
