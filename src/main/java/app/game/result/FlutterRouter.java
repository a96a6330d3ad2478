package app.game.result;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import app.features.AppStateManager;

/**
 * 页面路由：route 形如 path?bundle=<json>&source=<source>
 */
public class FlutterRouter {

    private static final FlutterRouter INSTANCE = new FlutterRouter();

    public static FlutterRouter getInstance() {
        return INSTANCE;
    }

    /**
     * bundle 是页面参数（JSON），source 为 "flutter" 时表示交给 Flutter 打开
     */
    public static String buildRoute(String path, String bundle, String source) {
        Uri.Builder builder = new Uri.Builder().path(path);
        if (!TextUtils.isEmpty(bundle)) {
            builder.appendQueryParameter("bundle", bundle);
        }
        if (!TextUtils.isEmpty(source)) {
            builder.appendQueryParameter("source", source);
        }
        return builder.build().toString();
    }

    /**
     * 目前所有路由都交给 Flutter 打开
     */
    public void open(Context context, String route, Object extra, String from) {
        if (TextUtils.isEmpty(route)) {
            return;
        }
        AppStateManager.getInstance().openRoute(route, from);
    }

    /**
     * 购买页在 Flutter 端（payment 的结果也在那边）；这里只把路由交给 Dart
     */
    public void openPurchase(android.app.Activity activity, String userId, String targetId, String from) {
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            params.put("userId", userId).put("targetId", targetId);
        } catch (org.json.JSONException ignored) {
        }
        AppStateManager.getInstance().openRoute(buildRoute("purchase", params.toString(), "flutter"), from);
    }
}
