package app.features;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.blankj.utilcode.util.ImageUtils;
import com.shunxi.juke.R;

import g.h.a.n.m.h.c_2;
import g.h.a.r.k.e_2;

import app.game.result.ObjectUtils;
import app.game.result.glide.GlideLoader;

/**
 * Stateless single shared instance, created lazily with double-checked locking.
 */
public class ImageLoadHelper {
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
     * Activity contexts are left to g.g.a.b.a.l.
     */
    public final boolean canLoadInto(ImageView imageView) {
        Context context = imageView != null ? imageView.getContext() : null;
        if (context == null) {
            return false;
        }
        return !(context instanceof Activity) || g.g.a.b.a.l(context);
    }

    public void loadImage(ImageView imageView, String url, int imageMaxSize) {
        if (!canLoadInto(imageView)) {
            return;
        }
        if (ObjectUtils.isEmpty(url)) {
            return;
        }
        // The suffix test is case-sensitive and checks the whole string, so "a.GIF" or "a.gif?x=1"
        // takes the static-image path.
        final boolean isGif = url.endsWith(".gif");
        // The value derived from imageMaxSize is used as both width and height of the requested
        // image.
        int size = g.g.a.b.r_2.a(imageMaxSize);
        if (isGif) {
            loadGifImage(imageView, url, size);
        } else {
            loadStaticImage(imageView, url, size);
        }
    }

    public final void loadStaticImage(ImageView imageView, String url, int size) {
        GlideLoader.with(imageView)
                .e()
                .Q0(url)
                .c1()
                .e0(R.drawable.img_load_fail)
                .k(R.drawable.img_load_fail)
                .p0(true)
                .d0(size, size)
                .G0(new e_2<Bitmap>(imageView) {
                    @Override
                    public void q(Bitmap resource) {
                        // Bitmaps for which ImageUtils.c returns true are not set, so the view
                        // keeps whatever it showed before.
                        if (ImageUtils.c(resource)) {
                            return;
                        }
                        imageView.setImageBitmap(resource);
                    }
                });
    }

    public final void loadGifImage(ImageView imageView, String url, int size) {
        GlideLoader.with(imageView)
                .n()
                .Q0(url)
                .c1()
                .p0(true)
                .d0(size, size).G0(new e_2<c_2>(imageView) {
            @Override
            public void q(c_2 resource) {
                // A null result leaves the view's current content unchanged.
                if (resource == null) {
                    return;
                }
                imageView.setImageDrawable(resource);
            }
        });
    }
}
