package app.features;

import java.util.HashMap;
import java.util.Map;

import app.menu.OmcConfigHelper;

/**
 * 云控(OCS)配置2：宠物背景等参数取自 OmcConfigHelper 保存的云控参数；读过的值缓存在内存，refresh 后重新读取
 */
public class ConfigManager2 {

    private static final ConfigManager2 INSTANCE = new ConfigManager2();

    private final Map<String, String> values = new HashMap<>();

    public static ConfigManager2 getInstance() {
        return INSTANCE;
    }

    /**
     * 云控参数更新后调用，丢掉缓存的旧值
     */
    public synchronized void refresh() {
        values.clear();
    }

    synchronized String getParam(String key) {
        if (!values.containsKey(key)) {
            values.put(key, OmcConfigHelper.getOmcParam(key));
        }
        return values.get(key);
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
