/*
 * Reads a channel name from the app's manifest meta-data at init and keeps it in a static field
 * that getChannel returns; before init, or without the entry, it stays official.
 */
package app.game.result;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * 渠道号：清单 meta-data UMENG_CHANNEL，没有时为 official
 */
public class ChannelUtils {
    public static String channel = "official";

    public static void init(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String value = info.metaData != null ? info.metaData.getString("UMENG_CHANNEL") : null;
            // An empty value is ignored, so the default stays.
            if (!TextUtils.isEmpty(value)) {
                channel = value;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // 保持默认渠道
        }
    }

    public static String getChannel() {
        return channel;
    }
}
