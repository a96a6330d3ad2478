/*
 * Launches the system package installer for an APK file.
 */
package shared.core.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.UriUtils;

import java.io.File;

/**
 * 系统 Intent
 */
public class IntentUtils {

    /**
     * 打开系统安装界面安装 APK；从 Activity 调用时以 requestCode 等待结果
     */
    public static void installApp(Context context, String path, int requestCode) {
        File file = new File(path);
        // A missing path or a directory returns without launching anything.
        if (!file.isFile()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The read grant below lets the installer open the Uri made from the file.
        intent.setDataAndType(UriUtils.file2Uri(file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            // A non-Activity context cannot wait for a result and needs a new task; requestCode is
            // not used on this path.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
