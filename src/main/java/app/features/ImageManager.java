/*
 * Singleton front for ImageLoader; both load methods pass the source, view and options straight
 * through, so either one may be used.
 */
package app.features;

import android.widget.ImageView;

import imageloader.ImageLoader;
import imageloader.options.ImageLoadOptions;

/**
 * Loads an image into a view with the given options, through the app's ImageLoader.
 */
public class ImageManager {

    private static final ImageManager INSTANCE = new ImageManager();

    public static ImageManager getInstance() {
        return INSTANCE;
    }

    public void load(Object source, ImageView imageView, ImageLoadOptions options) {
        ImageLoader.getInstance().load(source, imageView, options);
    }

    /**
     * The same call as load, kept under a second name.
     */
    public void loadImage(Object source, ImageView imageView, ImageLoadOptions options) {
        ImageLoader.getInstance().load(source, imageView, options);
    }
}
