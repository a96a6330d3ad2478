/*
 * Turns a route string into a page launch: a name found in the native table starts that Activity,
 * and any other name goes to Flutter through MainActivity. open() chooses the path. Inside
 * MainActivity a non-native route goes straight to AppStateManager.openRoute. Otherwise
 * buildIntent resolves the name with nameOf, the JSON parameters with paramsOf and the target with
 * NATIVE_ROUTES. buildRoute produces the route strings these methods later parse, and
 * NATIVE_ROUTES is the only shared state, filled once in the static block.
 */
package app.game.result;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.dradera.app.activity.AttentionAdvanceActivity;
import com.dradera.app.activity.MainActivity;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import app.features.AppStateManager;
import app.ui.MyWidgetActivity;

/**
 * 页面路由：route 形如 name?bundle=<json>&source=<source>（小组件的 link 用 extra 代替 bundle）。
 * name 是下表里的原生页面时启动该页面，bundle 里的字段按页面读取的类型放进 extras；
 * 其余都是 Flutter 页面，经 MainActivity 交给 Dart（AppStateManager.openRoute）。
 */
public class FlutterRouter {

    private static final FlutterRouter INSTANCE = new FlutterRouter();

    /**
     * 原生页面：路由名 -> {页面类名, extras...}；extra 写作 "名字" (String)、"int:名字"、"boolean:名字"。
     * 还没编进来的页面按类名启动。
     */
    private static final Map<String, String[]> NATIVE_ROUTES = new HashMap<>();

    static {
        // Most targets are given as class-name strings, so a renamed or missing class still
        // compiles and only fails when startActivity runs.
        String pkg = "com.dradera.app.activity.";
        NATIVE_ROUTES.put("punch_diary", new String[]{pkg + "DingDiaryActivity", "targetId", "targetName"});
        NATIVE_ROUTES.put("punch_flag_detail", new String[]{pkg + "DingDetail4FlagActivity", "targetId", "int:targetType"});
        NATIVE_ROUTES.put("punch_target", new String[]{pkg + "DingStatusActivity"});
        NATIVE_ROUTES.put("drink_water", new String[]{pkg + "DrinkWaterMainActivity", "boolean:isSave", "mModel"});
        NATIVE_ROUTES.put("wallpaper", new String[]{pkg + "WallpaperActivity"});
        NATIVE_ROUTES.put("attention_train", new String[]{AttentionAdvanceActivity.class.getName()});
        NATIVE_ROUTES.put("tomato_set", new String[]{pkg + "TomatoSetActivity"});
        NATIVE_ROUTES.put("medal", new String[]{pkg + "MedalActivity"});
        // Each entry after the class name is read by buildIntent's loop; "int:appWidgetId" becomes
        // an int extra named appWidgetId, while "size" and "selectSize" become String extras.
        NATIVE_ROUTES.put("my_widget", new String[]{MyWidgetActivity.class.getName(), "size", "selectSize", "int:appWidgetId"});
    }

    public static FlutterRouter getInstance() {
        return INSTANCE;
    }

    /**
     * bundle 是页面参数（JSON），source 为 "flutter" 时表示从 Flutter 的页面表里来
     */
    public static String buildRoute(String path, String bundle, String source) {
        // The builder percent-encodes query values: buildRoute("purchase", "{\"a\":1}", "flutter")
        // gives "purchase?bundle=%7B%22a%22%3A1%7D&source=flutter", and getQueryParameter decodes
        // it back to the same JSON.
        Uri.Builder builder = new Uri.Builder().path(path);
        if (!TextUtils.isEmpty(bundle)) {
            builder.appendQueryParameter("bundle", bundle);
        }
        if (!TextUtils.isEmpty(source)) {
            builder.appendQueryParameter("source", source);
        }
        // An empty bundle or source is left out of the query entirely, so paramsOf later falls
        // back to its bundle argument.
        return builder.build().toString();
    }

    /**
     * Same result as buildRoute.
     */
    public static String buildUrl(String path, String bundle, String source) {
        return buildRoute(path, bundle, source);
    }

    /**
     * Resolves the lookup key for both relative routes and routes with a scheme.
     */
    private static String nameOf(Uri uri) {
        String name = TextUtils.isEmpty(uri.getHost()) ? uri.getPath() : uri.getHost();
        // Leading slashes are stripped so "/medal" and "medal" map to the same table key; a null
        // path yields "" and so never matches a native route.
        return name == null ? "" : name.replaceFirst("^/+", "");
    }

    /**
     * Parameter precedence is the route's own "bundle" query, then its "extra" query (widget
     * links), then the caller's bundle argument.
     */
    private static String paramsOf(Uri uri, String bundle) {
        // Opaque URIs such as "mailto:x" throw from getQueryParameter, so they are only checked as
        // hierarchical and then fall back to the argument.
        String params = uri.isHierarchical() ? uri.getQueryParameter("bundle") : null;
        if (TextUtils.isEmpty(params) && uri.isHierarchical()) {
            params = uri.getQueryParameter("extra");
        }
        // An empty value found in the route counts as absent, so the caller's bundle is returned
        // in that case.
        return TextUtils.isEmpty(params) ? bundle : params;
    }

    /**
     * 路由对应的 Intent：原生页面带上它读取的 extras；Flutter 页面是回到 MainActivity 的 Intent，
     * 由 MainActivity.onNewIntent 按 path/bundle/webFrom 打开。bundle 是路由自身没带参数时用的参数。
     */
    public Intent buildIntent(Context context, String route, String bundle, String from) {
        // Uri.parse does not validate, so any string gets through here; an unknown name simply
        // takes the Flutter branch.
        Uri uri = Uri.parse(route);
        String name = nameOf(uri);
        String params = paramsOf(uri, bundle);
        String[] target = NATIVE_ROUTES.get(name);
        // Every name not in the table, including web addresses, becomes an Intent back to
        // MainActivity carrying path, bundle and webFrom extras.
        if (target == null) {
            Intent intent = new Intent(context, MainActivity.class);
            // 带 scheme 的地址（网页等）整个交给 Dart，只去掉参数部分
            intent.putExtra("path", uri.getScheme() == null ? name : uri.buildUpon().clearQuery().build().toString());
            // onNewIntent 只在 path 与 bundle 都不为空时打开页面
            intent.putExtra("bundle", TextUtils.isEmpty(params) ? "{}" : params);
            intent.putExtra("webFrom", from);
            return intent;
        }
        // The class is set by name, so a class not in the app makes startActivity throw rather
        // than this method.
        Intent intent = new Intent().setClassName(context, target[0]);
        JSONObject json;
        try {
            // Unparseable parameters are replaced by an empty object, so the page starts with none
            // of its extras instead of failing.
            json = new JSONObject(TextUtils.isEmpty(params) ? "{}" : params);
        } catch (Exception e) {
            json = new JSONObject();
        }
        // Index 0 is the class name, so extras start at 1.
        for (int i = 1; i < target.length; i++) {
            // "int:targetType" splits into ["int", "targetType"]; a plain "targetId" gives
            // ["targetId"], whose first element matches neither type and so falls to the String
            // branch.
            String[] extra = target[i].split(":");
            String key = extra[extra.length - 1];
            // Keys missing from the JSON are not put at all, so the page sees its own default
            // rather than 0, false or "".
            if (!json.has(key)) {
                continue;
            }
            // optInt gives 0 for a value that is not a number, and optBoolean accepts true or the
            // string "true".
            if (extra[0].equals("int")) {
                intent.putExtra(key, json.optInt(key));
            } else if (extra[0].equals("boolean")) {
                intent.putExtra(key, json.optBoolean(key));
            } else {
                // optString turns a nested object, such as mModel for drink_water, into its JSON
                // text, which the page then reads as a String.
                intent.putExtra(key, json.optString(key));
            }
        }
        return intent;
    }

    /**
     * Lookup uses the same name resolution as buildIntent, so the two always agree on which routes
     * are native.
     */
    public boolean isNativeRoute(String route) {
        return !TextUtils.isEmpty(route) && NATIVE_ROUTES.containsKey(nameOf(Uri.parse(route)));
    }

    /**
     * 打开路由：原生页面直接启动；Flutter 页面在 MainActivity 里直接交给 Dart，其他页面经 MainActivity 转交
     */
    public void open(Context context, String route, Object extra, String from) {
        if (TextUtils.isEmpty(route) || context == null) {
            return;
        }
        // MainActivity is already showing Flutter, so a Flutter route is handed to Dart without
        // sending a new Intent.
        if (context instanceof MainActivity && !isNativeRoute(route)) {
            AppStateManager.getInstance().openRoute(route, from);
            return;
        }
        // Any extra object is passed on as its String.valueOf text, so it must print as JSON to be
        // read as parameters.
        Intent intent = buildIntent(context, route, extra == null ? null : String.valueOf(extra), from);
        // Starting an Activity from a non-Activity context, such as the application or a widget
        // receiver, requires FLAG_ACTIVITY_NEW_TASK or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 购买页在 Flutter 端，付款结果经 flutterPayResult 回来；这里不记为已支付
     */
    public void openPurchase(Activity activity, String userId, String targetId, String from) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("targetId", targetId);
        // The Map is serialised to a JSON object and carried as the bundle; because "purchase" is
        // not native, the route is sent to Flutter.
        open(activity, buildRoute("purchase", new JSONObject(params).toString(), "flutter"), null, from);
    }

    /**
     * Same as open.
     */
    public void openVipPage(Context context, String route, Object extra, String from) {
        open(context, route, extra, from);
    }
}
