// Stand-in for Umeng's Vivo push channel: no Vivo push service here, so no token ("").
package org.android.agoo.vivo;

import android.content.Context;

public class VivoRegister {
    public static String getToken(Context context) {
        return "";
    }
}
