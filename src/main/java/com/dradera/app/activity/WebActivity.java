package com.dradera.app.activity;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import app.features.ConfigManager;
import app.game.result.FlutterRouter;

/**
 * 网页与会员权益入口
 */
public class WebActivity extends AppCompatActivity {

    /**
     * 会员权益页
     */
    public static void openMemberPage(Activity activity) {
        FlutterRouter.getInstance().openVipPage(activity, ConfigManager.getInstance().getVipRoute(), null, "会员权益");
    }
}
