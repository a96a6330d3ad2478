/*
 * Builds the game's modal dialogs with DialogUtils: three exit confirmations sharing the exit
 * layout, and a result dialog filled from the score-upload response. None of them close on an
 * outside touch or the back key, so a button must be pressed. In every exit variant, confirm
 * finishes the activity. Cancel resumes play in a different way in each: by posting an event,
 * through a GameCountdown, or through CountdownActivity's timer methods. The result dialog
 * forwards its three buttons to a GameDialogListener and then fills its text from the record's
 * fields.
 */
package app.game.result;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.shunxi.juke.R;
import com.dradera.app.model.GameRecordUploadModel;

import com.app.main.event.GameResumeEvent;
import app.ui.CountdownActivity;

import com.blankj.utilcode.util.ActivityUtils;

import imageloader.ImageLoader;

import per.goweii.anylayer.Layer;

import org.greenrobot.eventbus.EventBus;

import per.goweii.anylayer.dialog.DialogLayer;

/**
 * 游戏对话框管理类
 */
public class GameDialogs {
    
    /**
     * Callbacks for the result dialog's buttons; ResultDialogListener is the implementation used
     * after a score upload.
     */
    public interface GameDialogListener {
        void onHomeClick();
        void onPlayAgainClick();
        void onBoardClick();
    }
    
    /**
     * 显示退出确认对话框
     */
    public static void showExitDialog(Activity activity) {
        // A finishing or destroyed activity gets no dialog and nothing is paused or posted.
        if (!ActivityUtils.isActivityAlive(activity)) return;
        
        DialogLayer dialog = DialogUtils.createDialog(activity, R.layout.dialog_game_exit);
        dialog.cancelableOnTouchOutside(false);
        dialog.cancelableOnClickKeyBack(false);
        
        // Only the cancel and confirm ids are wired, and the lambda tells them apart by view id.
        dialog.onClickToDismiss((dialogLayer, v) -> {
            if (v.getId() == R.id.tvConfirm) {
                // Confirm ends the game screen. Cancel only posts a GameResumeEvent, so whoever
                // paused the game must listen for it to resume.
                activity.finish();
            } else if (v.getId() == R.id.tvCancel) {
                // 取消事件
                EventBus.getDefault().post(new GameResumeEvent());
            }
        }, R.id.tvCancel, R.id.tvConfirm);
        
        dialog.show();
    }

    /**
     * 显示退出确认对话框（处理计时器）
     */
    public static void showPausableExitDialog(Activity activity, GameCountdown countdown) {
        if (!ActivityUtils.isActivityAlive(activity)) return;
        
        // 暂停计时器
        if (countdown != null) {
            // Pausing first stops time while the dialog is open; pause records the last tick so
            // resumePaused can continue from it.
            countdown.pause();
        }
        
        DialogLayer dialog = DialogUtils.createDialog(activity, R.layout.dialog_game_exit);
        dialog.cancelableOnTouchOutside(false);
        dialog.cancelableOnClickKeyBack(false);
        
        dialog.onClickToDismiss((dialogLayer, v) -> {
            if (v.getId() == R.id.tvConfirm) {
                if (countdown != null) {
                    // release cancels the timer, clears the static state and resets the view
                    // before the activity closes.
                    countdown.release();
                }
                activity.finish();
            } else if (v.getId() == R.id.tvCancel) {
                // 回到运行状态
                if (countdown != null) {
                    // Starts a new timer from the remaining time saved by pause, not from the
                    // original duration.
                    countdown.resumePaused();
                }
            }
        }, R.id.tvCancel, R.id.tvConfirm);
        
        dialog.show();
    }

    public static void showActivityExitDialog(CountdownActivity act, Layer.OnDismissListener hostListener) {
        if (!ActivityUtils.isActivityAlive(act)) return;
        
        // The host activity's timer is paused before the dialog appears, and restoreTimer undoes
        // this on cancel.
        act.pauseTimer();
        
        DialogLayer dialog = DialogUtils.createDialog(act, R.layout.dialog_game_exit);
        dialog.cancelableOnTouchOutside(false);
        dialog.cancelableOnClickKeyBack(false);
        // The host's listener is told of the dismissal whichever button closed the dialog.
        dialog.onDismissListener(hostListener);
        dialog.onClickToDismiss((dialogLayer, v) -> {
            if (v.getId() == R.id.tvConfirm) {
                act.stopTimer();
                act.finish();
            } else if (v.getId() == R.id.tvCancel) {
                act.restoreTimer();
            }
        }, R.id.tvCancel, R.id.tvConfirm);
        
        dialog.show();
    }
    /**
     * 显示游戏完成对话框
     */
    public static void showFinishDialog(GameRecordUploadModel.Data data, GameDialogListener listener) {
        // Null data shows no dialog, and the listener is never called.
        if (ObjectUtils.isNull(data)) {
            return;
        }
        
        // Attached to whatever activity ActivityUtils reports as the top one, not one passed in by
        // the caller.
        DialogLayer dialog = DialogUtils.createDialog(ActivityUtils.getTopActivity(), R.layout.dialog_game_finish_dialog);
        dialog.cancelableOnClickKeyBack(false);
        dialog.cancelableOnTouchOutside(false);
        
        dialog.onClickToDismiss((dialogLayer, view) -> {
            int viewId = view.getId();
            if (viewId == R.id.tvBoard) {
                // Each button checks the listener separately; with a null listener the buttons
                // only dismiss.
                if (listener != null) {
                    listener.onBoardClick();
                }
            } else if (viewId == R.id.tvHome) {
                if (listener != null) {
                    listener.onHomeClick();
                }
            } else if (viewId == R.id.tvPlayAgain) {
                if (listener != null) {
                    listener.onPlayAgainClick();
                }
            }
        }, R.id.tvBoard, R.id.tvHome, R.id.tvPlayAgain);
        
        dialog.show();
        
        // 设置对话框内容
        setupResultDialogContent(dialog.getViewHolder(), data);
    }
    
    /**
     * 设置结果对话框内容
     */
    private static void setupResultDialogContent(Layer.ViewHolder viewHolder, GameRecordUploadModel.Data data) {
        ImageView ivAvatar = viewHolder.getView(R.id.ivAvatar);
        TextView tvNewRecord = viewHolder.getView(R.id.tvNewRecord);
        TextView tvResultTitle = viewHolder.getView(R.id.tvResultTitle);
        TextView tvBestRecord = viewHolder.getView(R.id.tvBestRecord);
        TextView tvWorldRecord = viewHolder.getView(R.id.tvWorldRecord);
        TextView tvDefeatUser = viewHolder.getView(R.id.tvDefeatUser);
        TextView tvNickname  = viewHolder.getView(R.id.tvNickname);
        TextView tvResult = viewHolder.getView(R.id.tvResult);

        String avatar = data.getAvatar();
        boolean isNewRecord = isNewRecord(data);
        boolean isTimeResult = isTimeResult(data);
        // A type of "1" switches both the title and the score suffix. For example, a score of 12
        // is shown as 12" with the time title, or as 12 with the count title.
        tvResultTitle.setText(isTimeResult ? "本次用时" : "本次答对");
        tvNewRecord.setVisibility(isNewRecord? View.VISIBLE:View.GONE);
        
        if (!TextUtils.isEmpty(avatar)) {
            // With no avatar URL no load is made, so the layout's own image stays.
            ImageLoader.getInstance().load(avatar, ivAvatar, null);
        }
        tvNickname.setText(data.getNickname());

        tvBestRecord.setText(data.getOptimal_score()+(isTimeResult?"\"":""));
        tvWorldRecord.setText(data.getRank());
        tvDefeatUser.setText(data.getOver_of_users());
        tvResult.setText(data.getScore()+(isTimeResult?"\"":""));
    }
    
    /**
     * 检查是否为新纪录
     */
    public static boolean isNewRecord(GameRecordUploadModel.Data data) {
        // Only the exact string "1" counts as a new record; null data, a null field or any other
        // value gives false.
        return ObjectUtils.isNotNull(data) &&
               !TextUtils.isEmpty(data.getIs_new_record()) &&
               TextUtils.equals(data.getIs_new_record(), "1");
    }
    
    /**
     * 检查是否为用时结果
     */
    public static boolean isTimeResult(GameRecordUploadModel.Data data) {
        // Only a type of exactly "1" is treated as a time result; any other value selects the
        // count wording.
        return ObjectUtils.isNotNull(data) &&
               !TextUtils.isEmpty(data.getType()) &&
               TextUtils.equals(data.getType(), "1");
    }
}
