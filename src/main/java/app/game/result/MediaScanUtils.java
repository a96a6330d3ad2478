/*
 * Asks the system media scanner to index the given files through MediaScannerConnection, passing
 * no MIME types and no completion callback.
 */
package app.game.result;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

/**
 * 媒体扫描工具类
 */
public class MediaScanUtils {
    
    /**
     * 扫描文件路径
     */
    public static void scanPaths(Context context, String... filePaths) {
        // The application context is used so the scan does not hold on to an activity.
        MediaScannerConnection.scanFile(context.getApplicationContext(), filePaths, null, null);
    }
    
    /**
     * 扫描多个文件
     */
    public static void scanFiles(Context context, File... files) {
        // Issues one scan request per file instead of one batched call.
        for (File file : files) {
            scanPaths(context, file.getAbsolutePath());
        }
    }
}
