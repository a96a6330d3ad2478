package com.dradera.app.activity;

import app.ui.BaseActivity;

/**
 * 番茄钟页
 */
public class TomatoClockActivity extends BaseActivity {

    @Override
    public String getPageName() {
        return "番茄钟页";
    }
}
