// Stand-in for RongCloud push's PushManager: no push connection here, so the vendor push tokens it is handed go nowhere.
package io.rong.push;

import android.content.Context;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void onReceiveToken(Context context, PushType type, String token) {
    }
}
