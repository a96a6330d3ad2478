package com.dradera.app.activity;

import app.game.result.GameDialogs;
import android.content.Intent;

import com.blankj.utilcode.util.ActivityUtils;

public class ResultDialogListener implements GameDialogs.GameDialogListener {
    public final UploadCallback callback;

    public ResultDialogListener(UploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onBoardClick() {
        // finish() only schedules closing, so the activity still serves as the context for the
        // ranking intent.
        callback.activity.finish();
        ActivityUtils.startActivity(new Intent().setClassName(callback.activity, "com.dradera.app.activity.GameRankingListNormalActivity").putExtra("gameId", callback.gameId).putExtra("gameSign", callback.activity.getGameSign()));
    }

    @Override
    public void onPlayAgainClick() {
        // This replays on the same activity with the bitmaps and icons already loaded.
        callback.activity.startGame();
    }

    @Override
    public void onHomeClick() {
        callback.activity.finish();
    }
}
