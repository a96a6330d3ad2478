package com.dradera.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.features.UserManager;
import app.network.ServerUrls;
import app.ui.BaseActivity;

/**
 * 网页页。start 收到网址时打开该网址；收到的不是网址时（如"壁纸"）是会员页的入口名，打开会员页。
 * 网址中的 [USERID]、[TOKEN] 换成当前用户的。
 */
public class WebActivity extends BaseActivity {

    public static final String EXTRA_URL = "url";
    public static final String EXTRA_FROM = "from";

    public static void start(Context context, String urlOrFrom) {
        Intent intent = new Intent(context, WebActivity.class);
        if (urlOrFrom != null && urlOrFrom.startsWith("http")) {
            intent.putExtra(EXTRA_URL, urlOrFrom);
        } else {
            intent.putExtra(EXTRA_URL, ServerUrls.WebUrls.url + "/user?uid=[USERID]&token=[TOKEN]#/vip");
            intent.putExtra(EXTRA_FROM, urlOrFrom);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String url = String.valueOf(getIntent().getStringExtra(EXTRA_URL))
                .replace("[USERID]", UserManager.getInstance().getUid())
                .replace("[TOKEN]", UserManager.getInstance().getToken());
        webView.loadUrl(url);
    }

    @Override
    public String getPageName() {
        return "网页";
    }
}
