package app.game.result;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.shunxi.juke.R;
import com.dradera.app.model.GameRecordUploadModel;

import app.event.ExitCancelEvent;
import app.ui.CountdownActivity;

import common.util.ActivityUtils;

import image.ImageLoader;

import layer.core.FragmentHostListener;
import layer.core.LayerViewHolder;

import messaging.EventDispatcher;

import per.goweii.anylayer.dialog.DialogLayer;

/**
 * 游戏对话框管理类
 */
public class GameDialogs {
    
    /**
     * Callbacks for the three buttons of the finish dialog. An implementation may be null, and
     * each click checks for that.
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
        // Returns without showing anything once the activity is finishing or gone, so no dialog is
        // attached to a dead window.
        if (!ActivityUtils.isActivityAlive(activity)) return;
        
        DialogLayer dialog = DialogUtils.createLayer(activity, R.layout.dialog_game_exit);
        dialog.q0(false);
        dialog.p0(false);
        
        dialog.x((dialogLayer, v) -> {
            if (v.getId() == R.id.tvConfirm) {
                // Confirm ends the game screen. Cancel only posts an ExitCancelEvent, so whoever
                // paused the game must listen for it to resume.
                activity.finish();
            } else if (v.getId() == R.id.tvCancel) {
                // 取消事件
                EventDispatcher.getDefault().post(new ExitCancelEvent());
            }
        }, R.id.tvCancel, R.id.tvConfirm);
        
        dialog.S();
    }

    /**
     * 显示退出确认对话框（处理计时器）
     */
    public static void showPausableExitDialog(Activity activity, GameCountdown countdown) {
        // Checked before the countdown is paused, so a dead activity leaves the timer running.
        if (!ActivityUtils.isActivityAlive(activity)) return;
        
        // 暂停计时器
        if (countdown != null) {
            // Pausing records the last ticked remaining time, so the game clock does not run while
            // the dialog is open.
            countdown.pause();
        }
        
        DialogLayer dialog = DialogUtils.createLayer(activity, R.layout.dialog_game_exit);
        dialog.q0(false);
        dialog.p0(false);
        
        dialog.x((dialogLayer, v) -> {
            if (v.getId() == R.id.tvConfirm) {
                if (countdown != null) {
                    countdown.cancel();
                }
                activity.finish();
            } else if (v.getId() == R.id.tvCancel) {
                // 回到运行状态
                if (countdown != null) {
                    // Builds a new timer from the remaining time saved by pause() and starts it.
                    countdown.resumePaused();
                }
            }
        }, R.id.tvCancel, R.id.tvConfirm);
        
        dialog.S();
    }

    /**
     * Same exit dialog, but the timer belongs to the hosting activity.
     */
    public static void showActivityExitDialog(CountdownActivity act, FragmentHostListener hostListener) {
        if (!ActivityUtils.isActivityAlive(act)) return;
        
        // The timer stays paused until one of the two buttons is pressed.
        act.pauseTimer();
        
        DialogLayer dialog = DialogUtils.createLayer(act, R.layout.dialog_game_exit);
        dialog.q0(false);
        dialog.p0(false);
        dialog.K(hostListener);
        dialog.x((dialogLayer, v) -> {
            if (v.getId() == R.id.tvConfirm) {
                // Stopped before finish so the timer does not outlive the screen.
                act.stopTimer();
                act.finish();
            } else if (v.getId() == R.id.tvCancel) {
                act.restoreTimer();
            }
        }, R.id.tvCancel, R.id.tvConfirm);
        
        dialog.S();
    }
    /**
     * 显示游戏完成对话框
     */
    public static void showFinishDialog(GameRecordUploadModel.Data data, GameDialogListener listener) {
        // With no result data no dialog is shown at all.
        if (ObjectUtils.isNull(data)) {
            return;
        }
        
        // Attaches to whatever activity is currently on top, not to a caller-supplied one.
        DialogLayer dialog = DialogUtils.createLayer(ActivityUtils.getTopActivity(), R.layout.dialog_game_finish_dialog);
        dialog.g(false);
        dialog.q0(false);
        
        dialog.x((dialogLayer, view) -> {
            int viewId = view.getId();
            if (viewId == R.id.tvBoard) {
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
        
        dialog.S();
        
        // 设置对话框内容
        setupResultDialogContent(dialog.e0(), data);
    }
    
    /**
     * 设置结果对话框内容
     */
    private static void setupResultDialogContent(LayerViewHolder viewHolder, GameRecordUploadModel.Data data) {
        ImageView ivAvatar = (ImageView) viewHolder.getView(R.id.ivAvatar);
        TextView tvNewRecord = (TextView) viewHolder.getView(R.id.tvNewRecord);
        TextView tvResultTitle = (TextView) viewHolder.getView(R.id.tvResultTitle);
        TextView tvBestRecord = (TextView)viewHolder.getView(R.id.tvBestRecord);
        TextView tvWorldRecord = (TextView)viewHolder.getView(R.id.tvWorldRecord);
        TextView tvDefeatUser = (TextView)viewHolder.getView(R.id.tvDefeatUser);
        TextView tvNickname  = (TextView)viewHolder.getView(R.id.tvNickname);
        TextView tvResult = (TextView)viewHolder.getView(R.id.tvResult);

        String avatar = data.getAvatar();
        boolean isNewRecord = isNewRecord(data);
        boolean isTimeResult = isTimeResult(data);
        // Type "1" is a timed game and shows elapsed time. Any other type shows the count of
        // correct answers.
        tvResultTitle.setText(isTimeResult ? "本次用时" : "本次答对");
        tvNewRecord.setVisibility(isNewRecord? View.VISIBLE:View.GONE);
        
        // An empty avatar URL leaves the layout's default image in place.
        if (!TextUtils.isEmpty(avatar)) {
            ImageLoader.getInstance().load(avatar, ivAvatar, null);
        }
        tvNickname.setText(data.getNickname());

        // Timed results get a trailing double quote, so 12.5 shows as 12.5".
        tvBestRecord.setText(data.getOptimal_score()+(isTimeResult?"\"":""));
        tvWorldRecord.setText(data.getRank());
        tvDefeatUser.setText(data.getOver_of_users());
        tvResult.setText(data.getScore()+(isTimeResult?"\"":""));
    }
    
    /**
     * 检查是否为新纪录
     */
    public static boolean isNewRecord(GameRecordUploadModel.Data data) {
        // True only for the exact string "1". Null data, null, empty or any other value means no
        // new record.
        return ObjectUtils.isNotNull(data) &&
               !TextUtils.isEmpty(data.getIs_new_record()) &&
               TextUtils.equals(data.getIs_new_record(), "1");
    }
    
    /**
     * 检查是否为用时结果
     */
    public static boolean isTimeResult(GameRecordUploadModel.Data data) {
        // True only when type is exactly "1". Null data or any other type counts as a count-based
        // result.
        return ObjectUtils.isNotNull(data) &&
               !TextUtils.isEmpty(data.getType()) &&
               TextUtils.equals(data.getType(), "1");
    }
}
