/*
 * Load options that carry the given context and ask the image loader for bitmap output.
 */
package app.ui.widget;

import android.content.Context;

import imageloader.options.ImageLoadOptions;

public class ImageRequestConfig extends ImageLoadOptions {
    public ImageRequestConfig(Context context) {
        getConfig().setContext(context);
        getConfig().setAsBitmap(true);
    }
}
