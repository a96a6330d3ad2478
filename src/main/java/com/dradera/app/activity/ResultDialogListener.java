/*
 * Routes the finish dialog's three buttons to the activity kept by the upload callback: the
 * ranking board, a replay on the same screen, or closing it.
 */
package com.dradera.app.activity;

import app.game.result.GameDialogs;
import com.blankj.utilcode.util.ActivityUtils;

public class ResultDialogListener implements GameDialogs.GameDialogListener {
    public final UploadCallback callback;

    public ResultDialogListener(UploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onBoardClick() {
        // The screen closes before the ranking opens, so going back from the ranking does not
        // return to the finished game.
        callback.activity.finish();
        ActivityUtils.startActivity(GameRankingListNormalActivity.createIntent(callback.activity, callback.gameId, callback.activity.getGameSign()));
    }

    @Override
    public void onPlayAgainClick() {
        callback.activity.startGame();
    }

    @Override
    public void onHomeClick() {
        callback.activity.finish();
    }
}
