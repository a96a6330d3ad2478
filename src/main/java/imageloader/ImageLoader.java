/*
 * Sends image requests through Glide, either into an ImageView or to a callback. Both paths turn
 * null options into the shared default and check that the owning Activity is still alive. They
 * then choose a Bitmap or a default request, let apply add placeholder and error images, and hand
 * the request to Glide's target.
 */
package imageloader;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import imageloader.options.ImageLoadOptions;
import imageloader.request.ImageLoadCallback;

/**
 * The app's image loader, over Glide. A source is anything Glide loads: a URL or file path, a Uri,
 * a File or a drawable resource id. Options may be null (ImageLoadOptions.getDefault() then
 * applies). display, displayImage, load and loadImage into an ImageView are the same call.
 */
public class ImageLoader {

    /**
     * The loader has no fields, so every call is independent.
     */
    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void load(Object source, ImageView imageView, ImageLoadOptions options) {
        // A null view or a destroyed or finishing Activity drops the request without any signal,
        // since this path has no callback.
        if (imageView == null || !isAlive(imageView.getContext())) {
            return;
        }
        ImageLoadOptions opts = options != null ? options : ImageLoadOptions.getDefault();
        RequestManager manager = Glide.with(imageView);
        // The wildcard lets one variable hold either a Bitmap or a Drawable builder; apply keeps
        // that type through its generic parameter.
        RequestBuilder<?> request = opts.isAsBitmap() ? manager.asBitmap().load(source) : manager.load(source);
        apply(request, opts).into(imageView);
    }

    public void display(Object source, ImageView imageView, ImageLoadOptions options) {
        load(source, imageView, options);
    }

    public void displayImage(Object source, ImageView imageView, ImageLoadOptions options) {
        load(source, imageView, options);
    }

    public void loadImage(Object source, ImageView imageView, ImageLoadOptions options) {
        load(source, imageView, options);
    }

    /** Loads without a view and hands the result (a Drawable, or a Bitmap if asked) to the callback. */
    public void load(Object source, ImageLoadOptions options, ImageLoadCallback callback) {
        ImageLoadOptions opts = options != null ? options : ImageLoadOptions.getDefault();
        // Without a context in the options the application context is used; isAlive accepts it,
        // and the request is tied to no Activity.
        Context context = opts.getContext() != null ? opts.getContext() : Utils.getApp();
        if (!isAlive(context)) {
            // Unlike the view path, a dead Activity is reported through onError.
            callback.onError(new IllegalStateException("activity is gone"));
            return;
        }
        RequestManager manager = Glide.with(context);
        RequestBuilder<?> request = opts.isAsBitmap() ? manager.asBitmap().load(source) : manager.load(source);
        into(apply(request, opts), callback);
    }

    /**
     * The generic parameter captures the builder's wildcard type so the target's resource type
     * matches it.
     */
    private static <T> void into(RequestBuilder<T> request, ImageLoadCallback callback) {
        request.into(new CustomTarget<T>() {
            @Override
            public void onResourceReady(T resource, Transition<? super T> transition) {
                // The resource is a Bitmap when asBitmap was set, otherwise a Drawable.
                callback.onSuccess(resource);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                // Glide's error drawable is not passed on; the callback gets only a generic
                // exception.
                callback.onError(new Exception("image load failed"));
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }

    private static <T> RequestBuilder<T> apply(RequestBuilder<T> request, ImageLoadOptions opts) {
        // A Drawable placeholder wins over a resource id; the id falls back to the default
        // options' id when this request's id is 0.
        if (opts.getPlaceholder() != null) {
            request = request.placeholder(opts.getPlaceholder());
        } else if (opts.getPlaceholderResId() != 0) {
            request = request.placeholder(opts.getPlaceholderResId());
        }
        // 0 means no error image, after the same fallback to the default options.
        if (opts.getErrorResId() != 0) {
            request = request.error(opts.getErrorResId());
        }
        return request;
    }

    private static boolean isAlive(Context context) {
        // Unwraps ContextWrappers, such as a themed wrapper around an Activity, until an Activity
        // or a non-wrapper is reached.
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        // A context with no Activity underneath counts as alive; an Activity counts only if it is
        // neither destroyed nor finishing.
        return !(context instanceof Activity) || !((Activity) context).isDestroyed() && !((Activity) context).isFinishing();
    }
}
