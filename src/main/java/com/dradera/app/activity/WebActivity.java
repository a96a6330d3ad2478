package com.dradera.app.activity;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import app.game.result.FlutterRouter;

/**
 * 网页与会员权益入口
 */
public class WebActivity extends AppCompatActivity {

    /**
     * 会员权益页（Flutter 的 vip 页）
     */
    public static void openMemberPage(Activity activity) {
        FlutterRouter.getInstance().open(activity, FlutterRouter.buildRoute("vip", "", "flutter"), null, "会员权益");
    }
}
