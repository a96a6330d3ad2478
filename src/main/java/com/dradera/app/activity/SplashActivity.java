/*
 * Launch entry that starts MainActivity and finishes itself at once, so pressing back from
 * MainActivity does not come back here.
 */
package com.dradera.app.activity;

import android.content.Intent;
import android.os.Bundle;

import app.ui.BaseActivity;

/**
 * 闪屏页：启动入口，打开 Flutter 主页面后关闭
 */
public class SplashActivity extends BaseActivity {

    @Override
    public String getPageName() {
        return "Android闪屏页";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
