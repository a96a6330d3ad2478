/*
 * Writes a bitmap to a path at full quality, creates missing parent directories, and reports
 * success as a boolean.
 */
package app.game.result;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 把位图写成文件：路径以 .png 结尾时存 PNG，否则存 JPEG
 */
public class BitmapSaver {

    public static boolean save(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return false;
        }
        File file = new File(path);
        File dir = file.getParentFile();
        // A failed mkdirs returns false before any stream opens.
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return false;
        }
        // The extension check ignores case, so ".PNG" also gives PNG; quality 100 matters only for
        // JPEG.
        Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(format, 100, out);
        } catch (IOException e) {
            // Failures while opening, writing or closing all return false; try-with-resources
            // closes the stream either way.
            return false;
        }
    }
}
