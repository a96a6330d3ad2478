/*
 * Opens a web page in a plain WebView, or redirects to the Flutter membership page. start sends
 * anything that is not an http link to the Flutter "vip" route. Otherwise it puts the link in the
 * intent, and onCreate fills in the user placeholders before loading. openMemberPage is a separate
 * entry to the membership page, whose route comes from ConfigManager.
 */
package com.dradera.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.features.ConfigManager;
import app.features.UserManager;
import app.game.result.FlutterRouter;
import app.ui.BaseActivity;

/**
 * 网页页。start 收到网址时打开该网址，网址中的 [USERID]、[TOKEN] 换成当前用户的；
 * 收到的不是网址时（如"壁纸"）是会员页的入口名：打开 Flutter 的会员页（vip）。
 */
public class WebActivity extends BaseActivity {

    public static final String EXTRA_URL = "url";

    public static void start(Context context, String urlOrFrom) {
        // Null, or any text not starting with "http", is treated as an entry name and passed on as
        // the last argument of open.
        if (urlOrFrom == null || !urlOrFrom.startsWith("http")) {
            FlutterRouter.getInstance().open(context, FlutterRouter.buildRoute("vip", "", "flutter"), null, urlOrFrom);
            return;
        }
        context.startActivity(new Intent(context, WebActivity.class).putExtra(EXTRA_URL, urlOrFrom));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        // For example, "...?u=[USERID]&t=[TOKEN]" is loaded with the current uid and token in
        // place of the placeholders.
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL)
                .replace("[USERID]", UserManager.getInstance().getUid())
                .replace("[TOKEN]", UserManager.getInstance().getToken()));
    }

    @Override
    public String getPageName() {
        return "网页";
    }

    /**
     * 会员权益页
     */
    public static void openMemberPage(Activity activity) {
        FlutterRouter.getInstance().openVipPage(activity, ConfigManager.getInstance().getVipRoute(), null, "会员权益");
    }
}
