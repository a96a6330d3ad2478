/*
 * Turns an unpacked game resource zip into a typed model for one of five games, and uploads
 * finished scores. Each loader reads a GameZipResourceModel as JSON from PreferenceManager under
 * the given key, finds the folder for its resource_url, and assigns files to model fields by
 * substrings of their names. A loader returns an empty model when no record or URL is stored, and
 * the filled model when every required file was found. Otherwise it deletes the folder and the zip
 * and returns null. saveResourceModel writes the record that the loaders read.
 */
package app.game.result;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;

import com.blankj.utilcode.util.ImageUtils;
import com.dradera.app.model.GameClassifyResourceModel;
import com.dradera.app.model.GameCountResourceModel;
import com.dradera.app.model.GameMinToMaxResourceModel;
import com.dradera.app.model.GamePickBeansResourceModel;
import com.dradera.app.model.GameRecordUploadModel;
import com.dradera.app.model.GameSchulteResourceModel;
import com.dradera.app.model.GameZipResourceModel;

import app.features.UserManager;
import app.network.ServerUrls;

import base.util.JsonUtils;
import base.util.Logger;
import base.util.PreferenceManager;

import com.blankj.utilcode.util.FileUtils;

import app.http.HttpRequest;
import app.http.JsonConverter;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 游戏资源加载工具类
 */
public class GameResourceLoader {
    
    /**
     * 加载捡豆子游戏资源
     */
    public static GamePickBeansResourceModel loadPickBeansResource(String gameResourceFileName) {
        // Returned unchanged on the early exits. Callers therefore see an empty model when there
        // is no record, and null only when an incomplete download was deleted.
        GamePickBeansResourceModel resourceModel = new GamePickBeansResourceModel();
        String json = PreferenceManager.getInstance().getString(gameResourceFileName, "");

        if (!ObjectUtils.isNotNull(json)) {
            return resourceModel;
        }

        // A record that fails to parse, or has no resource_url, also yields the empty model and
        // deletes nothing.
        GameZipResourceModel zipResourceModel = JsonUtils.getInstance().fromJson(json, GameZipResourceModel.class);
        if (!ObjectUtils.isNotNull(zipResourceModel) || !ObjectUtils.isNotNull(zipResourceModel.resource_url)) {
            return resourceModel;
        }

        // Set before the scan because resource_url is one of the fields the completeness check
        // below requires.
        resourceModel.resource_url = zipResourceModel.resource_url;
        String resourceDir = StorageUtils.getResourceDir(resourceModel.resource_url);
        // The folder is derived from the URL alone, so two records with the same resource_url read
        // the same files.
        List<File> listFiles = FileListUtils.listFiles(resourceDir);
        // Debug output of the whole file list as JSON; it has no effect on the result.
        Logger.log("test_","files:"+JsonUtils.getInstance().toJson(listFiles));

        for (File file: listFiles) {
            // Directories and other non-files are skipped, so only regular files can fill a field.
            if(!FileUtils.isFile(file)) {
                continue;
            }
            
            // Only the bare name is tested, not the path. Rules with a trailing dot, such as
            // "green.", need the dot right after the word: "green.png" matches, but "green_1.png"
            // does not. When two files match the same rule, the later one in list order replaces
            // the earlier.
            String filePath = file.getName();
            // The file name is tested, and the first matching rule wins. "bg" is checked first, so
            // any name containing "bg" becomes the background.
            if (filePath.contains("bg")) {
                // 背景图
                resourceModel.bg = file;
            } else if (filePath.contains("green.")) {
                // 绿豆
                resourceModel.greenBean = file;
            } else if (filePath.contains("name")) {
                // 游戏名称
                resourceModel.gameName = file;
            } else if (filePath.contains("red.")) {
                // 红豆
                resourceModel.redBean = file;
            } else if (filePath.contains("selected.")) {
                // 选中
                resourceModel.selectedBean = file;
            } else if (filePath.contains("broad.")) {
                // 豆盘
                resourceModel.broadBean = file;
            } else if (filePath.contains(".mp4")) {
                // 视频
                resourceModel.video = file;
            }
        }

        // Prints one true or false per required field, in the same order as the check below, to
        // show which file was missing.
        Logger.log("test","delFile:"+(resourceModel.bg == null)+","+
                (resourceModel.gameName == null)+","+
                (resourceModel.resource_url == null)+","+
                (resourceModel.video == null)+","+
                (resourceModel.greenBean == null)+","+
                (resourceModel.redBean == null)+","+
                (resourceModel.selectedBean == null)+","+
                (resourceModel.broadBean == null));
        
        // 验证资源完整性
        if (resourceModel.bg == null
                || resourceModel.gameName == null
                || resourceModel.resource_url == null
                || resourceModel.video == null
                || resourceModel.greenBean == null || resourceModel.redBean == null|| resourceModel.selectedBean == null|| resourceModel.broadBean == null
        ) {
            // All eight fields must be set; a single missing bean image discards the whole
            // download.
            String deletePath = resourceDir;
            // getZipPath of the folder gives the zip's full path. deleteResourceFiles maps the
            // same folder through getZipPath and getExtractPath to find the extracted files.
            deleteResourceFiles(deletePath, StorageUtils.getZipPath(deletePath));
            // null tells the caller the resource was incomplete and has been removed, unlike the
            // empty model returned above.
            return null;
        }

        return resourceModel;
    }

    /**
     * 加载计数游戏资源
     */
    public static GameCountResourceModel loadCountResource(String gameResourceFileName) {
        GameCountResourceModel resourceModel = new GameCountResourceModel();
        String json = PreferenceManager.getInstance().getString(gameResourceFileName, "");

        if (!ObjectUtils.isNotNull(json)) {
            return resourceModel;
        }

        GameZipResourceModel zipResourceModel = JsonUtils.getInstance().fromJson(json, GameZipResourceModel.class);
        if (!ObjectUtils.isNotNull(zipResourceModel) || !ObjectUtils.isNotNull(zipResourceModel.resource_url)) {
            return resourceModel;
        }

        resourceModel.resource_url = zipResourceModel.resource_url;
        String resourceDir = StorageUtils.getResourceDir(resourceModel.resource_url);
        // Same record lookup and folder resolution as the other loaders; only the file rules
        // differ.
        List<File> listFiles = FileListUtils.listFiles(resourceDir);
        
        for (File file: listFiles) {
            if (FileUtils.isFile(file)) {
                String filePath = file.getName();
                // Every regular file that matches none of bg, name or .mp4 counts as a shape. For
                // example, bg.png, name.png, intro.mp4 and three other images leave three
                // shapeIcon entries, and a stray file in the folder is added as a shape too.
                if(filePath.contains("bg")) {
                    // 背景图
                    resourceModel.bg = file;
                } else if (filePath.contains("name")) {
                    // 游戏名称
                    resourceModel.gameName = file;
                } else if(filePath.contains(".mp4")) {
                    // 视频
                    resourceModel.video = file;
                }else {
                    // 形状图
                    resourceModel.shapeIcon.add(file);
                }
            }
        }
        
        // 验证资源完整性
        if (resourceModel.bg == null
                || resourceModel.gameName == null
                || resourceModel.resource_url == null
                || resourceModel.video == null
                || resourceModel.shapeIcon.isEmpty()
        ) {
            // Besides bg, name and video, at least one shape image is required; an empty shapeIcon
            // list also deletes the files and returns null.
            String deletePath = resourceDir;
            deleteResourceFiles(deletePath, StorageUtils.getZipPath(deletePath));
            return null;
        }

        return resourceModel;
    }

    /**
     * 加载舒尔特方格游戏资源
     */
    public static GameSchulteResourceModel loadSchulteResource(String gameResourceFileName) {
        GameSchulteResourceModel resourceModel = new GameSchulteResourceModel();
        String json = PreferenceManager.getInstance().getString(gameResourceFileName, "");

        if (!ObjectUtils.isNotNull(json)) {
            return resourceModel;
        }

        GameZipResourceModel zipResourceModel = JsonUtils.getInstance().fromJson(json, GameZipResourceModel.class);
        if (!ObjectUtils.isNotNull(zipResourceModel) || !ObjectUtils.isNotNull(zipResourceModel.resource_url)) {
            return resourceModel;
        }

        resourceModel.resource_url = zipResourceModel.resource_url;
        String resourceDir = StorageUtils.getResourceDir(resourceModel.resource_url);
        List<File> listFiles = FileListUtils.listFiles(resourceDir);
        
        for (File file: listFiles) {
            if(!FileUtils.isFile(file)) {
                continue;
            }
            
            String filePath = file.getName();
            // Only bg, name and video are looked for, and any other files in the folder are
            // ignored.
            if(filePath.contains("bg")) {
                // 背景图
                resourceModel.bg = file;
            } else if (filePath.contains("name")) {
                // 游戏名称
                resourceModel.gameName = file;
            } else if(filePath.contains(".mp4")) {
                // 视频
                resourceModel.video = file;
            }
        }
        
        // 验证资源完整性
        if (resourceModel.bg == null
                || resourceModel.gameName == null
                || resourceModel.resource_url == null
                || resourceModel.video == null
        ) {
            // Missing any of the three required files removes both the extracted folder and the
            // zip.
            String deletePath = resourceDir;
            deleteResourceFiles(deletePath, StorageUtils.getZipPath(deletePath));
            return null;
        }

        return resourceModel;
    }

    /**
     * 加载从小到大游戏资源
     */
    public static GameMinToMaxResourceModel loadMinToMaxResource(String gameResourceFileName) {
        GameMinToMaxResourceModel resourceModel = new GameMinToMaxResourceModel();
        String json = PreferenceManager.getInstance().getString(gameResourceFileName, "");

        if (!ObjectUtils.isNotNull(json)) {
            return resourceModel;
        }

        GameZipResourceModel zipResourceModel = JsonUtils.getInstance().fromJson(json, GameZipResourceModel.class);
        if (!ObjectUtils.isNotNull(zipResourceModel) || !ObjectUtils.isNotNull(zipResourceModel.resource_url)) {
            return resourceModel;
        }

        resourceModel.resource_url = zipResourceModel.resource_url;
        String resourceDir = StorageUtils.getResourceDir(resourceModel.resource_url);
        List<File> listFiles = FileListUtils.listFiles(resourceDir);
        
        for (File file: listFiles) {
            if(!FileUtils.isFile(file)) {
                continue;
            }
            
            String filePath = file.getName();
            // The background needs the longer "bg_mintomax" substring. "error" is tested before
            // "name" and "right", so a file called right_error.png becomes the error image.
            if (filePath.contains("bg_mintomax")) {
                // 背景图
                resourceModel.bg = file;
            } else if (filePath.contains("error")) {
                // 错误图
                resourceModel.error = file;
            } else if (filePath.contains("name")) {
                // 游戏名称
                resourceModel.gameName = file;
            } else if (filePath.contains("right")) {
                // 正确图
                resourceModel.right = file;
            } else if (filePath.contains(".mp4")) {
                // 视频
                resourceModel.video = file;
            }
        }
        
        // 验证资源完整性
        if (resourceModel.bg == null
                || resourceModel.gameName == null
                || resourceModel.resource_url == null
                || resourceModel.video == null
                || resourceModel.right == null 
                || resourceModel.error == null
        ) {
            // Six fields are required here, including both the right and the error images.
            String deletePath = resourceDir;
            deleteResourceFiles(deletePath, StorageUtils.getZipPath(deletePath));
            return null;
        }

        return resourceModel;
    }

    /**
     * 加载分类游戏资源
     */
    public static GameClassifyResourceModel loadClassifyResource(String gameResourceFileName) {
        GameClassifyResourceModel resourceModel = new GameClassifyResourceModel();
        String json = PreferenceManager.getInstance().getString(gameResourceFileName, "");

        if (!ObjectUtils.isNotNull(json)) {
            return resourceModel;
        }

        GameZipResourceModel zipResourceModel = JsonUtils.getInstance().fromJson(json, GameZipResourceModel.class);
        if (!ObjectUtils.isNotNull(zipResourceModel) || !ObjectUtils.isNotNull(zipResourceModel.resource_url)) {
            return resourceModel;
        }

        resourceModel.resource_url = zipResourceModel.resource_url;
        String resourceDir = StorageUtils.getResourceDir(resourceModel.resource_url);
        List<File> listFiles = FileListUtils.listFiles(resourceDir);
        
        for (File file: listFiles) {
            if(!FileUtils.isFile(file)) {
                continue;
            }
            
            String filePath = file.getName();
            // Tested in this order: bg, cloth., name, left., right., stone., then .mp4. A name
            // such as bg_left.png therefore fills bg, and left_1.png matches nothing because
            // "left." needs the dot.
            if (filePath.contains("bg")) {
                // 背景图
                resourceModel.bg = file;
            } else if (filePath.contains("cloth.")) {
                // 布料图
                resourceModel.cloth = file;
            } else if (filePath.contains("name")) {
                // 游戏名称
                resourceModel.gameName = file;
            } else if (filePath.contains("left.")) {
                // 左图
                resourceModel.left = file;
            } else if (filePath.contains("right.")) {
                // 右图
                resourceModel.right = file;
            } else if (filePath.contains("stone.")) {
                // 石头
                resourceModel.stone = file;
            } else if (filePath.contains(".mp4")) {
                // 视频
                resourceModel.video = file;
            }
        }
        
        // 验证资源完整性
        if (resourceModel.bg == null
                || resourceModel.gameName == null
                || resourceModel.resource_url == null
                || resourceModel.video == null
                || resourceModel.cloth == null
                || resourceModel.stone == null
                || resourceModel.left == null
                || resourceModel.right == null
        ) {
            // All eight fields must be found; otherwise the folder and zip are deleted and null is
            // returned.
            String deletePath = resourceDir;
            deleteResourceFiles(deletePath, StorageUtils.getZipPath(deletePath));
            return null;
        }

        return resourceModel;
    }

    /**
     * 保存游戏资源模型
     */
    public static void saveResourceModel(GameZipResourceModel model) {
        // Stored under model.sign, so a loader finds this record only when it is called with that
        // same string as its key.
        PreferenceManager.getInstance().putString(model.sign, JsonUtils.getInstance().toJson(model));
    }

    public static Bitmap loadBitmap(File file) {
        // A null file gives null without calling ImageUtils.
        return ObjectUtils.isNotNull(file) ? ImageUtils.getBitmap(file) : null;
    }

    /**
     * 删除资源文件
     */
    public static void deleteResourceFiles(String fileName, String fullPath) {
        // Deletes both the directory extracted from the zip and the zip itself, so the resource is
        // downloaded again.
        String extractPath = StorageUtils.getExtractPath(StorageUtils.getZipPath(fileName));

        // The return values only trigger a log line, and a failed delete is otherwise ignored.
        if(FileUtils.delete(extractPath)) {
            Log.i("23","sd");
        }
        if(FileUtils.delete(fullPath)) {
            Log.i("23","sd");
        }
    }

    /**
     * 上传游戏记录
     */
    public static void uploadGameRecord(Activity activity, double score, String gameId, int hardLevel, String gameType) {
        Map<String, Object> params = new HashMap<>();
        // The request carries the current user's uid and token from UserManager with every upload.
        params.put("uid", UserManager.getInstance().getUid());
        params.put("token", UserManager.getInstance().getToken());
        params.put("game_id", gameId);
        // Two game types send the score as a double, so 12.34 stays 12.34. All others cast it to
        // int, which truncates toward zero, so 12.9 is sent as 12.
        params.put("score",
                ("one_of_ten_thousand".equals(gameType)
                        || "schulte_cube".equals(gameType) )
                        ? (Object) score : (Object) (int) score);
        params.put("hard_level", hardLevel);

        // The response is parsed into GameRecordUploadModel. RecordUploadCallback then shows the
        // finish dialog or, on error, closes the activity.
        HttpRequest
                .create(ServerUrls.getGameRecordUploadUrl())
                .params(params)
                .convert(GameRecordUploadModel.class, new JsonConverter<>())
                .enqueue(new RecordUploadCallback(activity, gameType, gameId));
    }
}
