/*
 * Shows a bottom-sheet dialog that saves a photo, with a watermark line, to the album. Confirm
 * calls saveWithPermission. Once storage permission is granted, it swaps the save row for a
 * progress view, blocks the back key and calls loadPhoto. loadPhoto loads the URL as a bitmap into
 * ivPhoto sized to the screen width. After 500 ms, saveScreenshot draws the scroll view into a
 * bitmap through captureScrollView, writes it to the album directory and reports the result. The
 * dialog closes 800 ms after that. Denial closes the dialog, and permanent denial shows a settings
 * tip instead.
 */
package dialog;

import android.animation.Animator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.blankj.utilcode.util.ThreadUtils;
import com.shunxi.juke.R;

import app.game.result.BitmapSaver;
import app.game.result.ObjectUtils;
import app.game.result.PermissionHelper;
import app.game.result.StorageUtils;
import app.game.result.ToastUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ScreenUtils;
import imageloader.ImageLoader;
import imageloader.request.ImageLoadCallback;
import imageloader.options.ImageLoadOptions;

import java.io.File;

import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.Layer;
import per.goweii.anylayer.LayerActivity;
import per.goweii.anylayer.dialog.DialogLayer;
import per.goweii.anylayer.utils.AnimatorHelper;

public class PhotoSaveDialog {

    public static volatile PhotoSaveDialog instance;

    public static PhotoSaveDialog getInstance() {
        if (instance == null) {
            synchronized (PhotoSaveDialog.class) {
                if (instance == null) {
                    instance = new PhotoSaveDialog();
                }
            }
        }
        return instance;
    }

    public void show(String photoUrl, String userName) {
        // An empty URL only shows an error toast, and no dialog is created.
        if (ObjectUtils.isEmpty(photoUrl)) {
            ToastUtils.show("数据错误!");
            return;
        }
        Activity activity = ActivityUtils.getTopActivity();
        if (!ActivityUtils.isActivityAlive(activity)) {
            return;
        }
        AnyLayer.globalDialog(new LayerActivity.OnLayerCreatedCallback() {
            @Override
            public void onLayerCreated(DialogLayer layer) {
                // The layer sits at the bottom with a 50% dim, slides in from the bottom and fades
                // out. Touches outside the content are intercepted.
                layer.contentView(R.layout.dialog_moment_photo_save_v2)
                        .backgroundDimAmount(0.5f)
                        .outsideInterceptTouchEvent(true)
                        .gravity(Gravity.BOTTOM)
                        .swipeDismiss(8)
                        .contentAnimator(new Layer.AnimatorCreator() {
                            @Override
                            public Animator createInAnimator(View view) {
                                return AnimatorHelper.createBottomInAnim(view);
                            }

                            @Override
                            public Animator createOutAnimator(View view) {
                                return AnimatorHelper.createAlphaOutAnim(view);
                            }
                        });
                layer.onClick((l, v) -> {
                    int id = v.getId();
                    if (id == R.id.tvConfirm) {
                        saveWithPermission(activity, layer, photoUrl);
                    } else if (id == R.id.vBg) {
                        layer.dismiss();
                    }
                }, R.id.vBg, R.id.tvConfirm, R.id.fvProgress);
                layer.show();
                TextView tvWatermark = layer.getViewHolder().getView(R.id.tvWatermark);
                // The watermark is the app name, two spaces, "@" and the user name, for example
                // "App  @user".
                tvWatermark.setText(ActivityUtils.getTopActivity().getString(R.string.app_name) + "  @" + userName);
                layer.getViewHolder().getView(R.id.lvSave);
            }
        });
    }

    public final void saveWithPermission(Activity activity, DialogLayer layer, String photoUrl) {
        PermissionHelper.requestPermission(new PermissionHelper.PermissionCallback() {

            @Override
            public void success() {
                super.success();
                // Permission may be granted after the screen has closed, so the views are touched
                // only while the activity is still alive.
                if (ActivityUtils.isActivityAlive(activity)) {
                    View lvSave = layer.getViewHolder().getView(R.id.lvSave);
                    View fvProgress = layer.getViewHolder().getView(R.id.fvProgress);
                    lvSave.setVisibility(View.INVISIBLE);
                    fvProgress.setVisibility(View.VISIBLE);
                    // cancelableOnClickKeyBack(false) stays set for the rest of the save. The layer is closed afterwards
                    // with dismiss().
                    layer.cancelableOnClickKeyBack(false);
                    // The photo is loaded only after permission is granted and the progress view
                    // is showing.
                    loadPhoto(activity, layer, photoUrl);
                }
            }

            @Override
            public void onDeniedForever() {
                // Permanent denial shows only the settings tip and leaves the dialog open, whereas
                // a plain denial below closes it.
                PermissionHelper.showSettingsTip(PermissionHelper.getStoragePermissions());
            }

            @Override
            public void onDenied() {
                super.onDenied();
                layer.dismiss();
            }

        });
    }

    public final void loadPhoto(Activity activity, DialogLayer layer, String photoUrl) {
        // Covers the activity finishing or the layer closing while the permission request was
        // pending. It shows the same error toast as show() uses.
        if (!ActivityUtils.isActivityAlive(activity) || !ObjectUtils.isNotEmpty(layer) || !layer.isShown()) {
            ToastUtils.show("数据错误!");
            return;
        }
        if (ObjectUtils.isNotEmpty(photoUrl)) {
            ImageView photoView = layer.getViewHolder().getView(R.id.ivPhoto);
            ImageLoadOptions ops = new ImageLoadOptions();
            ops.getRequestOptions().setContext(activity);
            ops.getRequestOptions().setAsBitmap(true);
            ImageLoader.getInstance().load(photoUrl, ops, new ImageLoadCallback() {
                @Override
                public void onSuccess(Object res) {
                    if (res instanceof Bitmap && ActivityUtils.isActivityAlive(activity)) {
                        Bitmap bitmap = (Bitmap) res;
                        int w = bitmap.getWidth();
                        int h = bitmap.getHeight();
                        int sw = ScreenUtils.getScreenWidth();
                        // The height keeps the bitmap's aspect ratio at full screen width. For
                        // example, a 1000x1500 bitmap on a 1080 px screen gives sh = 1500 * 1080 /
                        // 1000 = 1620. Integer division drops any fraction.
                        int sh = h * sw / w;
                        ViewGroup.LayoutParams lp = photoView.getLayoutParams();
                        photoView.setImageBitmap(bitmap);
                        if (lp != null) {
                            lp.height = sh;
                            lp.width = sw;
                        }
                        // The 500 ms delay lets ivPhoto lay out and draw with the new bitmap and
                        // size before the scroll view is captured.
                        ThreadUtils.runOnUiThreadDelayed(() ->
                                        saveScreenshot(layer)
                                , 500);
                    }
                }

                @Override
                public void onError(Exception e) {
                    // A failed load toasts and closes the dialog without writing a file.
                    ToastUtils.show("保存失败!");
                    layer.dismiss();
                }
            });
        } else {
            ThreadUtils.runOnUiThreadDelayed(() ->
                            saveScreenshot(layer)
                    , 500);
        }
    }

    /**
     * Writes the capture to the album directory under a generated file name. On success the file
     * is scanned so it shows up in the media store. The dismiss is scheduled 800 ms later whatever
     * the result.
     */
    public final void saveScreenshot(DialogLayer layer) {
        StorageUtils.prepareDir();
        NestedScrollView scrollView = layer.getViewHolder().getView(R.id.scrollView);
        Bitmap bitmap = captureScrollView(scrollView);
        String fileName = StorageUtils.generateFileName();
        String filePath = StorageUtils.getAlbumDir() + File.separator + fileName;
        boolean success = BitmapSaver.save(bitmap, filePath);
        if (success) {
            ToastUtils.show("保存成功!");
            StorageUtils.scanFile(filePath);
        } else {
            StorageUtils.prepareDir();
            ToastUtils.show("保存失败!");
        }
        ThreadUtils.runOnUiThreadDelayed(() -> {
            layer.dismiss();
        }, 800);
    }

    // Renders all children of the scroll view into one bitmap.
    public static Bitmap captureScrollView(NestedScrollView scrollView) {
        // The height is the sum of all child heights, so content scrolled off screen is included.
        // Each child is also given the background colour #F1F3EC.
        int height = 0;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            height += scrollView.getChildAt(i).getHeight();
            scrollView.getChildAt(i).setBackgroundColor(Color.parseColor("#F1F3EC"));
        }
        // RGB_565 uses 2 bytes per pixel and has no alpha channel. A 1080x3000 capture takes 1080
        // * 3000 * 2 = 6,480,000 bytes.
        Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(), height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        scrollView.draw(canvas);
        return bitmap;
    }

}
