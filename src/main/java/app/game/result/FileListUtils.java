/*
 * Returns every file under a directory, subfolders included, through blankj FileUtils with
 * recursion switched on.
 */
package app.game.result;

import com.blankj.utilcode.util.FileUtils;

import java.io.File;
import java.util.List;

/**
 * 列出目录（含子目录）下的文件；目录不存在时为空列表
 */
public class FileListUtils {

    public static List<File> listFiles(String dir) {
        return FileUtils.listFilesInDir(dir, true);
    }
}
