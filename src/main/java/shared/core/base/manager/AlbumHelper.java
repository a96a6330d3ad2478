/*
 * Connects a Flutter method call to the album picker. openAlbum stores the pending Flutter result
 * and opens AlbumActivity. onActivityResult replies to that result once and then clears it. Only
 * one request is held, so a second openAlbum before the reply replaces the stored result.
 */
package shared.core.base.manager;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Map;

import app.ui.AlbumActivity;
import io.flutter.plugin.common.MethodChannel;

/**
 * 选图：设备上的图片在相册页（AlbumActivity）里勾选，最多 maxCount 张，选完后把选中图片的路径列表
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
        // A Map supplies its maxCount entry; anything else is taken as the count itself. A
        // non-number or a value of 0 or less gives 9, e.g. {"maxCount": 3} gives 3 and the string
        // "3" gives 9.
        Object max = args instanceof Map ? ((Map<?, ?>) args).get("maxCount") : args;
        pending = result;
        AlbumActivity.open(activity, max instanceof Number && ((Number) max).intValue() > 0 ? ((Number) max).intValue() : 9,
                () -> onActivityResult(AlbumActivity.REQUEST_CODE, Activity.RESULT_CANCELED, null));
    }

    /** 相册页选完才回复选中的路径，返回时回复空列表 */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != AlbumActivity.REQUEST_CODE || pending == null) {
            return;
        }
        // Cleared before replying, so a repeated result for the same request code is ignored
        // instead of replying twice.
        MethodChannel.Result result = pending;
        pending = null;
        result.success(resultCode == Activity.RESULT_OK ? AlbumActivity.selectedPaths() : new ArrayList<String>());
    }
}
