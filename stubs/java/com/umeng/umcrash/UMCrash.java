// Stand-in for Umeng APM UMCrash: keeps the crash config bundle.
package com.umeng.umcrash;

import android.os.Bundle;

public class UMCrash {
    public static Bundle config;

    public static void initConfig(Bundle bundle) {
        config = bundle;
    }
}
