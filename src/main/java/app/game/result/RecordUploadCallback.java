/*
 * Handles the response to a score upload: with data, it shows the finish dialog wired to a
 * ResultDialogListener that reuses this callback's activity, game type and game id. On error, it
 * reports the exception and closes the activity.
 */
package app.game.result;

import android.app.Activity;

import com.dradera.app.model.GameRecordUploadModel;

import app.http.HttpCallback;

/**
 * 记录上传回调处理类
 */
public class RecordUploadCallback implements HttpCallback<GameRecordUploadModel> {
    public final Activity activity;
    public final String gameType;
    public final String gameId;

    public RecordUploadCallback(Activity activity, String gameType, String gameId) {
        this.activity = activity;
        this.gameType = gameType;
        this.gameId = gameId;
    }

    @Override
    public void onError(Exception e) {
        ErrorReporter.report(e);
        // On a failed upload no result dialog is shown; the game screen simply closes.
        activity.finish();
    }

    @Override
    public void onSuccess(GameRecordUploadModel model) {
        // A response with no data shows nothing and leaves the activity open.
        if (ObjectUtils.isNotNull(model) && ObjectUtils.isNotNull(model.getData())) {
            GameDialogs.showFinishDialog(model.getData(), new ResultDialogListener(this));
        }
    }
}
