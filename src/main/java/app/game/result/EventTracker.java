/*
 * Packs an event's key, name and param into a map. Analytics events go to ReportHelper.upload, and
 * Umeng events are only logged.
 */
package app.game.result;

import java.util.HashMap;
import java.util.Map;

import base.util.Logger;

/**
 * 埋点事件：analytics 上报到日志服务，um 交给友盟统计
 */
public class EventTracker {

    public static void trackAnalytics(String key, String name, String param) {
        ReportHelper.upload(toMap(key, name, param));
    }

    /**
     * 友盟统计：事件只记日志
     */
    public static void trackUmeng(String key, String name, String param) {
        Logger.log("EventTracker", "um " + toMap(key, name, param));
    }

    private static Map<String, String> toMap(String key, String name, String param) {
        // A new map is built for each event, and null arguments stay as null entries.
        Map<String, String> data = new HashMap<>();
        data.put("key", key);
        data.put("name", name);
        data.put("param", param);
        return data;
    }
}
