/*
 * Adds the current uid as share_uid, plus the from and date values, as query parameters to a share
 * url while keeping its existing parameters; null or empty urls come back unchanged.
 */
package app.main.module.util;

import android.net.Uri;
import android.text.TextUtils;

import app.features.UserManager;

/**
 * 分享链接：带上分享人、来源和日期
 */
public class ShareLinkHelper {
    private static final ShareLinkHelper INSTANCE = new ShareLinkHelper();

    public static ShareLinkHelper getInstance() {
        return INSTANCE;
    }

    public String buildShareUrl(String url, String from, String date) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        // appendQueryParameter encodes each value, so a date containing spaces or an ampersand
        // stays a single parameter.
        return Uri.parse(url).buildUpon()
                .appendQueryParameter("share_uid", UserManager.getInstance().getUid())
                .appendQueryParameter("from", from)
                .appendQueryParameter("date", date)
                .build().toString();
    }
}
