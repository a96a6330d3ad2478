/*
 * Holds one shared preview switch, on by default, that setEnabled turns on or off.
 */
package app.features;

/**
 * 图片预览的开关，动态列表打开预览前关闭
 */
public class PreviewConfig {

    private static final PreviewConfig INSTANCE = new PreviewConfig();

    private boolean enabled = true;

    public static PreviewConfig getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
