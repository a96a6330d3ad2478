/*
 * Serves cloud-config parameters read through OmcConfigHelper and caches each key's value in
 * memory on first read until refresh empties the cache. Each getter maps to a fixed parameter
 * name. Two of them fall back to built-in routes when their parameter is missing or empty.
 */
package app.features;

import java.util.HashMap;
import java.util.Map;

import app.game.result.FlutterRouter;
import app.menu.OmcConfigHelper;

/**
 * 云控(OCS)配置：页面地址、宠物背景等参数取自 OmcConfigHelper 保存的云控参数；读过的值缓存在内存，refresh 后重新读取
 */
public class ConfigManager {

    private static final ConfigManager INSTANCE = new ConfigManager();

    /**
     * Accessed only inside the synchronized methods, so the instance lock guards it.
     */
    private final Map<String, String> values = new HashMap<>();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    /**
     * 云控参数更新后调用，丢掉缓存的旧值
     */
    public synchronized void refresh() {
        values.clear();
    }

    private synchronized String getParam(String key) {
        // Checks containsKey rather than null, so a null answer is cached too and is not fetched
        // again until refresh.
        if (!values.containsKey(key)) {
            values.put(key, OmcConfigHelper.getOmcParam(key));
        }
        return values.get(key);
    }

    /**
     * 会员开通页的路由
     */
    public String getVipRoute() {
        return getParam("VIP_ROUTE");
    }

    public String getUserId() {
        return UserManager.getInstance().getUserId();
    }

    /**
     * 分享落地页地址（二维码里的）
     */
    public String getShareUrl() {
        return getParam("SHARE_URL");
    }

    /**
     * 专注记录网页，云控没配置时用网页服务的默认页面
     */
    public String getTomatoRecordUrl() {
        String url = getParam("tomato_record_url");
        // The fallback is built from the web base URL at call time, and its [USERID] and [TOKEN]
        // placeholders are returned as they are.
        return url == null || url.isEmpty() ? app.network.ServerUrls.WebUrls.url + "/user?uid=[USERID]&token=[TOKEN]#/tomatoRecord" : url;
    }

    /**
     * 喝水统计页的路由，云控没配置时用 Flutter 的默认页面
     */
    public String getDrinkStatUrl() {
        String url = getParam("drink_stat_url");
        return url == null || url.isEmpty() ? FlutterRouter.buildRoute("drink_statistics", "", "flutter") : url;
    }

    /** 宠物所属类别（class）的背景图，云控参数 PET_CLASS_BG_<class> */
    public String getClassBackground(String classX) {
        // The class is appended to the name as is, so class "cat" reads PET_CLASS_BG_cat.
        return getParam("PET_CLASS_BG_" + classX);
    }

    /** 宠物等级形象的背景图，云控参数 PET_LEVEL_BG_<class> */
    public String getLevelBackground(String classX) {
        return getParam("PET_LEVEL_BG_" + classX);
    }
}
