/*
 * Loads a remote image into an ImageView with Glide, and gives up early when the view has no
 * usable context or the URL is empty. URLs ending in ".gif" go to an animated-GIF request and all
 * others go to a bitmap request. Both requests skip Glide's memory cache, resize to a square of
 * the given dp size in pixels, and deliver the result through an ImageViewTarget that drops empty
 * results. getInstance hands out one lazily created shared instance.
 */
package app.features;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.shunxi.juke.R;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.ImageViewTarget;

import app.game.result.ObjectUtils;
import lib.common.base.util.glide.GlideApp;

public class ImageLoadHelper {
    /**
     * Volatile, so the double-checked creation in getInstance publishes a fully built object to
     * other threads.
     */
    public volatile static ImageLoadHelper instance;

    public static ImageLoadHelper getInstance() {
        if (instance == null) {
            synchronized (ImageLoadHelper.class) {
                if (instance == null) {
                    instance = new ImageLoadHelper();
                }
            }
        }
        return instance;
    }

    /**
     * False for a null view or a view without a context. Non-Activity contexts always pass;
     * Activity contexts are left to ActivityUtils.isActivityAlive.
     */
    public final boolean canLoadInto(ImageView imageView) {
        Context context = imageView != null ? imageView.getContext() : null;
        if (context == null) {
            return false;
        }
        return !(context instanceof Activity) || ActivityUtils.isActivityAlive(context);
    }

    public void loadImage(ImageView imageView, String url, int imageMaxSize) {
        if (!canLoadInto(imageView)) {
            return;
        }
        // A URL that ObjectUtils.isEmpty rejects starts no request and leaves the view as it was.
        if (ObjectUtils.isEmpty(url)) {
            return;
        }
        // endsWith is case-sensitive and only checks the very end, so "a.GIF" or "a.gif?x=1" takes
        // the bitmap path.
        final boolean isGif = url.endsWith(".gif");
        // imageMaxSize is in dp. For example, 100 on a screen with density 2.0 becomes 200 px,
        // which override uses as both width and height.
        int size = SizeUtils.dp2px(imageMaxSize);
        if (isGif) {
            loadGifImage(imageView, url, size);
        } else {
            loadStaticImage(imageView, url, size);
        }
    }

    public final void loadStaticImage(ImageView imageView, String url, int size) {
        // Only the bitmap path shows img_load_fail while loading and on error. The GIF path sets
        // neither, so its view keeps its old content until a result arrives.
        GlideApp.with(imageView)
                .asBitmap()
                .load(url)
                .dontAnimate()
                .placeholder(R.drawable.img_load_fail)
                .error(R.drawable.img_load_fail)
                .skipMemoryCache(true)
                .override(size, size)
                .into(new ImageViewTarget<Bitmap>(imageView) {
                    @Override
                    public void setResource(Bitmap resource) {
                        // Empty bitmaps (null, or zero width or height) are not set, so the view
                        // keeps whatever it showed before.
                        if (resource == null || resource.getWidth() == 0 || resource.getHeight() == 0) {
                            return;
                        }
                        imageView.setImageBitmap(resource);
                    }
                });
    }

    public final void loadGifImage(ImageView imageView, String url, int size) {
        GlideApp.with(imageView)
                .asGif()
                .load(url)
                .dontAnimate()
                .skipMemoryCache(true)
                .override(size, size).into(new ImageViewTarget<GifDrawable>(imageView) {
            @Override
            public void setResource(GifDrawable resource) {
                // A null drawable is ignored, so this target never clears the view itself.
                if (resource == null) {
                    return;
                }
                imageView.setImageDrawable(resource);
            }
        });
    }
}
