/*
 * An image picker built on static state. open asks for the image-read permission that fits the SDK
 * level, sets maxCount, clears SelectedPhotos and loads AlbumManager before launching this screen,
 * and runs onNone when permission is refused or there are no images. The screen shows album 0 in a
 * three-column grid: child clicks toggle a pick, and item clicks open PhotoPreviewActivity at that
 * position. Confirming with at least one pick returns RESULT_OK, after which callers read
 * selectedPaths.
 */
package app.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.PermissionUtils;
import com.dradera.app.utils.album.easyphoto.entity.Photo;
import com.shunxi.juke.R;

import java.util.ArrayList;
import java.util.List;

import app.game.result.ToastUtils;
import app.game.result.album.easyphoto.AlbumManager;
import app.game.result.album.easyphoto.config.SelectConfig;
import app.game.result.album.easyphoto.selection.SelectedPhotos;
import app.ui.adapter.AlbumAdapter;

/**
 * 相册页：设备上的全部图片排成网格，点勾选或取消，最多 SelectConfig.maxCount 张；点图片从这张起预览，
 * 预览里返回保留所选，点确定或本页的确定按钮即选完：RESULT_OK，选中的图片在 SelectedPhotos 里
 */
public class AlbumActivity extends BaseActivity {

    public static final int REQUEST_CODE = 10011;

    public RecyclerView recyclerView;
    public TextView confirmButton;
    public AlbumAdapter adapter;

    /** 要到存储权限、设备上有图片时打开相册页，结果按 REQUEST_CODE 回到 activity；否则运行 onNone */
    public static void open(Activity activity, int maxCount, Runnable onNone) {
        // From API 33, images are read under READ_MEDIA_IMAGES; older versions ask for
        // READ_EXTERNAL_STORAGE.
        String permission = Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        PermissionUtils.permission(permission).callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                SelectConfig.maxCount = maxCount;
                // Clearing drops the previous pick's selection, so each pick starts with nothing
                // selected.
                SelectedPhotos.clear();
                // Loading happens synchronously in this callback, so onCreate can read album 0
                // straight away.
                AlbumManager.instance.load(activity);
                if (AlbumManager.instance.getPhotos(0).isEmpty()) {
                    onNone.run();
                } else {
                    activity.startActivityForResult(new Intent(activity, AlbumActivity.class), REQUEST_CODE);
                }
            }

            @Override
            public void onDenied() {
                onNone.run();
            }
        }).request();
    }

    /** 选中图片的路径，按选中先后 */
    public static List<String> selectedPaths() {
        List<String> paths = new ArrayList<>();
        // Reads the shared list, so the result stays readable after RESULT_OK until the next open
        // clears it.
        for (Photo photo : SelectedPhotos.selectedList) {
            paths.add(photo.path);
        }
        return paths;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        recyclerView = findViewById(R.id.recyclerView);
        confirmButton = findViewById(R.id.tv_confirm);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        confirmButton.setOnClickListener(v -> {
            if (SelectedPhotos.isEmpty()) {
                ToastUtils.show("请选择图片!");
            } else {
                done();
            }
        });

        adapter = new AlbumAdapter();
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(adapter);
        adapter.setList(AlbumManager.instance.getPhotos(0));
        adapter.setOnItemChildClickListener((a, view, position) -> toggle(position));
        // The preview opens album 0 at the tapped position.
        adapter.setOnItemClickListener((a, view, position) -> PhotoPreviewActivity.start(0, position));
        updateConfirmText();
    }

    /** 已到上限时不选，提示与预览页相同 */
    private void toggle(int position) {
        Photo photo = adapter.getData().get(position);
        if (photo.selected) {
            SelectedPhotos.remove(photo);
        } else if (SelectedPhotos.add(photo) != 0) {
            ToastUtils.show(getString(R.string.selector_reach_max_image_hint_easy_photos, SelectConfig.maxCount));
            return;
        }
        adapter.notifyItemChanged(position);
        updateConfirmText();
    }

    private void updateConfirmText() {
        // Example: two photos picked out of nine shows "2/9 确定".
        confirmButton.setText(SelectedPhotos.getCount() + "/" + SelectConfig.maxCount + " 确定");
    }

    private void done() {
        setResult(RESULT_OK);
        finish();
    }

    /** 预览页点了确定即选完；返回时刷新网格，带回预览里改过的勾选 */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results returned with request code 10012 are handled here; everything else is
        // ignored.
        if (requestCode != 10012) {
            return;
        }
        // The preview's done flag ends the pick with the current selection. Any other return,
        // including a plain back, redraws every row and the count, because selections may have
        // changed in the preview.
        if (data != null && data.getBooleanExtra("keyOfPreviewClickDone", false)) {
            done();
        } else {
            adapter.notifyDataSetChanged();
            updateConfirmText();
        }
    }

    @Override
    public String getPageName() {
        return "相册页";
    }
}
