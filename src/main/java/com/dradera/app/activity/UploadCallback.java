/*
 * Handles the score-upload response. A failure is only reported, with no dialog. A success whose
 * data is non-null opens the finish dialog, wired through ResultDialogListener back to this
 * activity.
 */
package com.dradera.app.activity;

import com.dradera.app.model.GameRecordUploadModel;

import app.game.result.ErrorReporter;
import app.game.result.GameDialogs;
import app.game.result.ObjectUtils;
import app.http.HttpCallback;

public class UploadCallback implements HttpCallback<GameRecordUploadModel> {
    public final GameBaseCompareLastActivity activity;
    public final String gameId;

    public UploadCallback(GameBaseCompareLastActivity activity, String gameId) {
        this.activity = activity;
        this.gameId = gameId;
    }

    @Override
    public void onFailure(Exception e) {
        ErrorReporter.report(e);
    }

    @Override
    public void onSuccess(GameRecordUploadModel response) {
        if (ObjectUtils.isNotNull(response)) {
            if (ObjectUtils.isNotNull(response.getData())) {
                GameDialogs.showFinishDialog(response.getData(), new ResultDialogListener(this));
            }
        }
    }
}
