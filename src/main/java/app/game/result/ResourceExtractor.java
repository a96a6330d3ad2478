/*
 * Unzips a downloaded resource package into the folder StorageUtils derives from its name.
 */
package app.game.result;

import com.blankj.utilcode.util.ZipUtils;

import java.io.IOException;

/**
 * 解压游戏资源包到 StorageUtils.getResourceDir(fileName)
 */
public class ResourceExtractor {

    public static boolean unzip(String zipPath, String fileName) {
        try {
            // fileName goes through StorageUtils.getResourceDir, so ".../schulte.zip" or "schulte"
            // both unpack to game_resource/schulte; a null file list from ZipUtils counts as
            // failure.
            return ZipUtils.unzipFile(zipPath, StorageUtils.getResourceDir(fileName)) != null;
        } catch (IOException e) {
            ErrorReporter.report(e);
            return false;
        }
    }
}
