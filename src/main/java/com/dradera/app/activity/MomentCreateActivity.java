package com.dradera.app.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ActivityUtils;

/**
 * 写日志页。momentJson 为空时新写一条，targetId/targetName 是它所属的目标
 */
public class MomentCreateActivity extends AppCompatActivity {

    public static void start(String momentJson, String targetId, String targetName) {
        Bundle extras = new Bundle();
        extras.putString("moment", momentJson);
        extras.putString("targetId", targetId);
        extras.putString("targetName", targetName);
        ActivityUtils.startActivity(extras, MomentCreateActivity.class);
    }
}
