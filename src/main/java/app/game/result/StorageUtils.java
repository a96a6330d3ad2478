package app.game.result;

import android.media.MediaScannerConnection;
import android.os.Environment;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;

import java.io.File;

/**
 * 文件存放位置
 */
public class StorageUtils {

    /** 存到相册的图片名：按时间取 */
    public static String generateFileName() {
        return "IMG_" + System.currentTimeMillis() + ".jpg";
    }

    /** 相册里本应用的目录：Pictures/<应用名> */
    public static String getAlbumDir() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath()
                + File.separator + AppUtils.getAppName();
    }

    /** 让系统相册收录刚写入的文件 */
    public static void scanFile(String path) {
        MediaScannerConnection.scanFile(Utils.getApp(), new String[]{path}, null, null);
    }
}
