// Stand-in for RongCloud push's PushManager: keeps the vendor push tokens it is handed.
package io.rong.push;

import android.content.Context;

import java.util.EnumMap;
import java.util.Map;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private final Map<PushType, String> tokens = new EnumMap<>(PushType.class);

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void onReceiveToken(Context context, PushType type, String token) {
        if (token == null || token.isEmpty()) {
            return;
        }
        tokens.put(type, token);
    }
}
