/*
 * Loads a url as a bitmap through ImageLoader and shows it in an ImageView. The view is tagged
 * with the url so that a result arriving after the view was given another url is dropped. On
 * success the view's layout params are resized and the optional callback is told the outcome.
 */
package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import imageloader.ImageLoader;
import imageloader.options.ImageLoadOptions;

/**
 * Loads a card image into an ImageView set to the given width and to the height that keeps the
 * image's aspect ratio. load, loadImage, loadWithWidth and loadFitWidth are the same call.
 */
public class CardImageLoader {

    /** Told whether the image loaded. */
    public interface ImageLoadCallback {
        void onLoaded(boolean success);
    }

    public static void load(Context context, ImageView imageView, String url, int width, ImageLoadCallback callback) {
        // When no context is given, the ImageView's own context is used.
        ImageLoadOptions options = new ImageLoadOptions()
                .setContext(context != null ? context : imageView.getContext())
                .setAsBitmap(true);
        // A reused row's view may be asked for another image before this one arrives: the late one is dropped.
        imageView.setTag(url);
        ImageLoader.getInstance().load(url, options, new imageloader.request.ImageLoadCallback() {
            @Override
            public void onSuccess(Object resource) {
                // A stale result returns before the callback, so the caller hears nothing for that
                // load.
                if (!java.util.Objects.equals(url, imageView.getTag())) {
                    return;
                }
                Bitmap bitmap = (Bitmap) resource;
                // A zero-width bitmap is shown without resizing, which avoids dividing by zero.
                if (bitmap.getWidth() > 0) {
                    // Integer math keeps the aspect ratio: width 300 for a 1200x800 bitmap gives
                    // 300*800/1200 = 200.
                    int height = width * bitmap.getHeight() / bitmap.getWidth();
                    ViewGroup.LayoutParams lp = imageView.getLayoutParams();
                    // A view that has no layout params yet gets plain ones, which are then given
                    // both sizes.
                    if (lp == null) {
                        lp = new ViewGroup.LayoutParams(width, height);
                    }
                    lp.width = width;
                    lp.height = height;
                    imageView.setLayoutParams(lp);
                }
                imageView.setImageBitmap(bitmap);
                if (callback != null) {
                    callback.onLoaded(true);
                }
            }

            @Override
            public void onError(Exception e) {
                // Errors are not checked against the tag and leave the view as it was.
                if (callback != null) {
                    callback.onLoaded(false);
                }
            }
        });
    }

    public static void load(Context context, ImageView imageView, String url, int width) {
        load(context, imageView, url, width, null);
    }

    public static void loadImage(Context context, ImageView imageView, String url, int width) {
        load(context, imageView, url, width, null);
    }

    public static void loadWithWidth(Context context, ImageView imageView, String url, int width) {
        load(context, imageView, url, width, null);
    }

    public static void loadFitWidth(Context context, ImageView imageView, String url, int width) {
        load(context, imageView, url, width, null);
    }
}
