package app.features;

import java.util.HashMap;
import java.util.Map;

import app.menu.OmcConfigHelper;

/**
 * 云控(OCS)配置：页面地址等参数取自 OmcConfigHelper 保存的云控参数；读过的值缓存在内存，refresh 后重新读取
 */
public class ConfigManager {

    private static final ConfigManager INSTANCE = new ConfigManager();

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

    synchronized String getParam(String key) {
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
}
