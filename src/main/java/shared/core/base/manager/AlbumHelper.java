package shared.core.base.manager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.blankj.utilcode.util.UriUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.flutter.plugin.common.MethodChannel;

/**
 * 系统相册选图，选中的图片路径列表回复给 Flutter
 */
public class AlbumHelper {

    public static final int REQUEST_CODE = 10031;

    private static final AlbumHelper INSTANCE = new AlbumHelper();

    private MethodChannel.Result pending;

    public static AlbumHelper getInstance() {
        return INSTANCE;
    }

    public void openAlbum(Activity activity, Object args, MethodChannel.Result result) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        try {
            activity.startActivityForResult(intent, REQUEST_CODE);
            pending = result;
        } catch (Exception e) {
            result.success(new ArrayList<String>());
        }
    }

    /**
     * 取消或没有选图时回复空列表
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || pending == null) {
            return;
        }
        List<String> paths = new ArrayList<>();
        if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            Uri uri = data.getData();
            File file = UriUtils.uri2File(uri);
            paths.add(file != null ? file.getAbsolutePath() : uri.toString());
        }
        MethodChannel.Result result = pending;
        pending = null;
        result.success(paths);
    }
}
