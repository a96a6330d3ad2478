/*
 * Shows a server-provided popup's title and content in an AlertDialog with a single dismiss
 * button; nothing is shown when the data is missing or the activity is missing or finishing.
 */
package app.main.core.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.dradera.app.model.PopupDataModel;

/**
 * 服务器下发的完成提示弹窗
 */
public class PopupDialogUtils {

    public static void show(Activity activity, PopupDataModel data, boolean cancelable) {
        if (activity == null || activity.isFinishing() || data == null) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(data.getTitle())
                .setMessage(data.getContent())
                .setPositiveButton("知道了", null)
                .setCancelable(cancelable)
                .show();
    }
}
