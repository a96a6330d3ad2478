/*
 * Implements the finish dialog's buttons against the activity held by RecordUploadCallback: home
 * finishes it, play again recreates it, and board opens a ranking screen and then finishes it.
 */
package app.game.result;

import android.content.Intent;

import com.blankj.utilcode.util.ActivityUtils;

/**
 * 结果对话框监听器实现类
 */
public class ResultDialogListener implements GameDialogs.GameDialogListener {
    public final RecordUploadCallback callback;

    public ResultDialogListener(RecordUploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onHomeClick() {
        callback.activity.finish();
    }

    @Override
    public void onPlayAgainClick() {
        // recreate() restarts the same activity with its original intent, so the next game starts
        // with the same extras.
        callback.activity.recreate();
    }

    @Override
    public void onBoardClick() {
        Intent intent;
        // The two game types that upload decimal scores open one ranking activity and pass the
        // type as "gameName". All others open the normal list and pass it as "gameSign".
        if ("one_of_ten_thousand".equals(callback.gameType)
                || "schulte_cube".equals(callback.gameType)) {
            // The target is named by a class-name string, so a renamed activity fails when the
            // button is pressed, not at compile time.
            intent = new Intent().setClassName(
                    callback.activity.getBaseContext(),
                    "com.dradera.app.activity.GameRankingActivity"
            ).putExtra("gameId", callback.gameId).putExtra("gameName", callback.gameType);
        } else {
            intent = new Intent().setClassName(
                    callback.activity.getBaseContext(),
                    "com.dradera.app.activity.GameRankingListNormalActivity"
            ).putExtra("gameId", callback.gameId).putExtra("gameSign", callback.gameType);
        }
        ActivityUtils.startActivity(intent);

        // The game screen is finished after the ranking screen is started, so going back from the
        // ranking does not return to the finished game.
        callback.activity.finish();
    }
}
