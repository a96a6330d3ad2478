// Stand-in for Umeng push PushAgent: one agent per process keeping the resource package name.
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static PushAgent instance;
    public String resourcePackageName;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void setResourcePackageName(String packageName) {
        resourcePackageName = packageName;
    }
}
