/*
 * Callback interface through which a view-less image load reports its loaded resource or its
 * failure.
 */
package imageloader.request;

/**
 * Result of ImageLoader.load(source, options, callback), on the main thread: the loaded Drawable,
 * or Bitmap when the options ask for one; or the failure.
 */
public interface ImageLoadCallback {
    void onSuccess(Object resource);

    void onError(Exception e);
}
