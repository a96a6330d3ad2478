/*
 * Derives file paths for game resources and the photo album. Names and URLs reduce to a last path
 * segment, then to a .zip path under game_resource, then to the extract folder beside that zip.
 * Album helpers name, place and register saved images.
 */
package app.game.result;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;

import java.io.File;

/**
 * 游戏资源的存放位置：资源包 <资源目录>/<名称>.zip 解压到 <资源目录>/<名称>/。都在应用私有目录下
 */
public class StorageUtils {

    public static String getRootDir() {
        return Utils.getApp().getFilesDir().getAbsolutePath();
    }

    /** 资源包下载到这里 */
    public static String getResourceDir() {
        // The shared folder holding every downloaded zip and its extracted folder.
        return getRootDir() + File.separator + "game_resource";
    }

    /** 某个资源包解压后的目录 */
    public static String getResourceDir(String url) {
        // Traces as ".../res/schulte_cube.zip" to "schulte_cube.zip", then to
        // "<files>/game_resource/schulte_cube.zip", then to "<files>/game_resource/schulte_cube".
        return getExtractPath(getZipPath(getFileName(url)));
    }

    /** url 路径的最后一段，如 .../res/schulte_cube.zip 得到 schulte_cube.zip；没有时为空串 */
    public static String getFileName(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // Query strings are ignored, so "a/b.zip?v=2" still gives "b.zip".
        String name = Uri.parse(url).getLastPathSegment();
        return name == null ? "" : name;
    }

    public static boolean isZipUrl(String url) {
        // The check ignores case, so ".ZIP" links also count.
        return getFileName(url).toLowerCase().endsWith(".zip");
    }

    /** 文件名在资源目录下，路径保持不变；缺 .zip 时补上 */
    public static String getZipPath(String name) {
        // Absolute paths pass through untouched; a bare name such as "schulte" becomes
        // "<files>/game_resource/schulte.zip".
        String path = new File(name).isAbsolute() ? name : getResourceDir() + File.separator + name;
        return path.endsWith(".zip") ? path : path + ".zip";
    }

    /** 资源包解压到的目录：去掉 .zip */
    public static String getExtractPath(String zipPath) {
        // A path without ".zip" is returned unchanged.
        return zipPath.endsWith(".zip") ? zipPath.substring(0, zipPath.length() - 4) : zipPath;
    }

    /** 存到相册的图片名：按时间取 */
    public static String generateFileName() {
        // Named from the current time in milliseconds.
        return "IMG_" + System.currentTimeMillis() + ".jpg";
    }

    /** 相册里本应用的目录：Pictures/<应用名> */
    public static String getAlbumDir() {
        // The public Pictures folder, not app-private storage, so the gallery can see saved
        // images.
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath()
                + File.separator + AppUtils.getAppName();
    }

    /** 让系统相册收录刚写入的文件 */
    public static void scanFile(String path) {
        // Null MIME types let the scanner infer the type from the extension.
        MediaScannerConnection.scanFile(Utils.getApp(), new String[]{path}, null, null);
    }

    /** 建好相册目录 */
    public static void prepareDir() {
        // mkdirs also creates missing parents; its result is ignored, so a directory that already
        // exists is fine.
        new File(getAlbumDir()).mkdirs();
    }
}
