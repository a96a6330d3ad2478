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
     * 会员开通页，同样交给 Flutter 打开
     */
    public void openVipPage(Context context, String route, Object extra, String from) {
        open(context, route, extra, from);
    }
}
