package app.features;

/**
 * 云控(OCS)配置2：宠物背景等参数，与 ConfigManager 读同一份云控参数与缓存
 */
public class ConfigManager2 {

    private static final ConfigManager2 INSTANCE = new ConfigManager2();

    public static ConfigManager2 getInstance() {
        return INSTANCE;
    }

    /**
     * 云控参数更新后调用，丢掉缓存的旧值
     */
    public void refresh() {
        ConfigManager.getInstance().refresh();
    }

    private String getParam(String key) {
        return ConfigManager.getInstance().getParam(key);
    }

    /** 宠物所属类别（class）的背景图，云控参数 PET_CLASS_BG_<class> */
    public String getClassBackground(String classX) {
        return getParam("PET_CLASS_BG_" + classX);
    }

    /** 宠物等级形象的背景图，云控参数 PET_LEVEL_BG_<class> */
    public String getLevelBackground(String classX) {
        return getParam("PET_LEVEL_BG_" + classX);
    }
}
