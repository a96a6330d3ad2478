package shared.core.base.manager;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import com.blankj.utilcode.util.PermissionUtils;
import com.dradera.app.utils.album.easyphoto.entity.Photo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.game.result.album.easyphoto.AlbumManager;
import app.game.result.album.easyphoto.config.SelectConfig;
import app.game.result.album.easyphoto.selection.SelectedPhotos;
import app.ui.PhotoPreviewActivity;
import io.flutter.plugin.common.MethodChannel;

/**
 * 选图：设备上的图片在预览页（PhotoPreviewActivity）里逐张勾选，最多 maxCount 张，确定后把选中图片的路径列表
 * 回复给 Flutter；没有权限、没有图片或返回时回复空列表
 */
public class AlbumHelper {

    private static final AlbumHelper INSTANCE = new AlbumHelper();

    private MethodChannel.Result pending;

    public static AlbumHelper getInstance() {
        return INSTANCE;
    }

    /** args：最多选几张，一个数字或 {"maxCount": n}；缺省 9 */
    public void openAlbum(Activity activity, Object args, MethodChannel.Result result) {
        Object max = args instanceof Map ? ((Map<?, ?>) args).get("maxCount") : args;
        SelectConfig.maxCount = max instanceof Number && ((Number) max).intValue() > 0 ? ((Number) max).intValue() : 9;
        String permission = Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        PermissionUtils.permission(permission).callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                preview(activity, result);
            }

            @Override
            public void onDenied() {
                result.success(new ArrayList<String>());
            }
        }).request();
    }

    private void preview(Activity activity, MethodChannel.Result result) {
        SelectedPhotos.clear();
        AlbumManager.instance.load(activity);
        if (AlbumManager.instance.getPhotos(0).isEmpty()) {
            result.success(new ArrayList<String>());
            return;
        }
        pending = result;
        PhotoPreviewActivity.start(0, 0);
    }

    /** 预览页点了确定才回复选中的路径，返回时回复空列表 */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != 10012 || pending == null) {
            return;
        }
        List<String> paths = new ArrayList<>();
        if (resultCode == Activity.RESULT_OK && data != null && data.getBooleanExtra("keyOfPreviewClickDone", false)) {
            for (Photo photo : SelectedPhotos.selectedList) {
                paths.add(photo.path);
            }
        }
        MethodChannel.Result result = pending;
        pending = null;
        result.success(paths);
    }
}
