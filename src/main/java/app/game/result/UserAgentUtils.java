/*
 * Picks the User-Agent header value: the non-empty userAgent from UserManager's Flutter app data,
 * otherwise the http.agent system property, otherwise an empty string.
 */
package app.game.result;

import android.text.TextUtils;

import com.dradera.app.model.FlutterAppData;

import app.features.UserManager;

/**
 * 请求头 User-Agent：Flutter 下发的 userAgent，没有时用系统的 http.agent
 */
public class UserAgentUtils {

    public static String getUserAgent() {
        FlutterAppData data = UserManager.getInstance().getFlutterAppData();
        if (data != null && !TextUtils.isEmpty(data.userAgent)) {
            return data.userAgent;
        }
        String agent = System.getProperty("http.agent");
        return agent != null ? agent : "";
    }
}
