package app.constant;

/**
 * 道具 id（上报道具数量时用）
 */
public class PropIds {
    /** 水滴 */
    public static final String WATER = "1";
}
