/*
 * Holds per-request image settings as a mutable fluent builder whose setters return this.
 * ImageLoader reads them through the getters. The two resource-id getters fall back to the shared
 * DEFAULT instance when their own value is 0. The context, the Drawable placeholder and the
 * asBitmap flag have no such fallback.
 */
package imageloader.options;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Options for one ImageLoader request: placeholder and error images, the context to load with and
 * whether a callback gets a Bitmap. Unset values fall back to those of getDefault().
 * getOptions, getConfig, getBuilder and getRequestOptions all return these same options.
 */
public class ImageLoadOptions {

    /**
     * Mutable and shared, so setters called on getDefault() change the fallback ids for every
     * request.
     */
    private static final ImageLoadOptions DEFAULT = new ImageLoadOptions();

    /**
     * Only ImageLoader's callback path reads this; there, null means the application context.
     */
    private Context context;
    /**
     * Read on both loader paths, not only by callbacks: the view path also loads a Bitmap when it
     * is set.
     */
    private boolean asBitmap;
    private int placeholderResId;
    private Drawable placeholder;
    private int errorResId;

    /** Options used for whatever a request leaves unset. */
    public static ImageLoadOptions getDefault() {
        return DEFAULT;
    }

    public ImageLoadOptions getOptions() {
        return this;
    }

    public ImageLoadOptions getConfig() {
        return this;
    }

    public ImageLoadOptions getBuilder() {
        return this;
    }

    public ImageLoadOptions getRequestOptions() {
        return this;
    }

    public ImageLoadOptions setContext(Context context) {
        this.context = context;
        return this;
    }

    /** A callback load delivers a Bitmap instead of a Drawable. */
    public ImageLoadOptions setAsBitmap(boolean asBitmap) {
        this.asBitmap = asBitmap;
        return this;
    }

    public ImageLoadOptions placeholder(int resId) {
        this.placeholderResId = resId;
        return this;
    }

    public ImageLoadOptions placeholder(Drawable drawable) {
        this.placeholder = drawable;
        return this;
    }

    public ImageLoadOptions setErrorResId(int resId) {
        this.errorResId = resId;
        return this;
    }

    public Context getContext() {
        return context;
    }

    public boolean isAsBitmap() {
        return asBitmap;
    }

    public Drawable getPlaceholder() {
        return placeholder;
    }

    public int getPlaceholderResId() {
        // A nonzero own id wins; 0 reads DEFAULT's id, which stays 0 unless it was set on the
        // default, e.g. own 0 and default R give R.
        return placeholderResId != 0 || this == DEFAULT ? placeholderResId : DEFAULT.placeholderResId;
    }

    public int getErrorResId() {
        // Same fallback rule as the placeholder id.
        return errorResId != 0 || this == DEFAULT ? errorResId : DEFAULT.errorResId;
    }
}
