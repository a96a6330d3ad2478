/*
 * Report screen opened through start with a content type, its id and a page title. onCreate sets
 * the layout directly, shows the title from the extras and wires the back button to finish. The
 * type and id extras are not read in this class.
 */
package com.dradera.app.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.shunxi.juke.R;

import app.ui.BaseActivity;

/**
 * 举报页：type 是被举报内容的种类（如 "paper"），id 是它的编号，title 作页面标题。
 */
public class ReportActivity extends BaseActivity {

    public static void start(String type, String title, String id) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("title", title);
        bundle.putString("id", id);
        ActivityUtils.startActivity(bundle, ReportActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
    }

    @Override
    public String getPageName() {
        return "举报页";
    }
}
