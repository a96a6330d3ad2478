package com.dradera.app.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.dradera.app.model.AiRecModel;

import base.util.JsonUtils;

/**
 * 日志详情页。initJson 是 CommentBottomInitModel（日志与评论数），from 是来源页
 */
public class MomentDetailActivity extends AppCompatActivity {

    public static void start(String initJson, AiRecModel aiRec, String from, boolean scrollToComment) {
        Bundle extras = new Bundle();
        extras.putString("data", initJson);
        extras.putString("aiRec", JsonUtils.getInstance().toJson(aiRec));
        extras.putString("from", from);
        extras.putBoolean("scrollToComment", scrollToComment);
        ActivityUtils.startActivity(extras, MomentDetailActivity.class);
    }
}
