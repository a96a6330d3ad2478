// Stand-in for Mojito's Glide image loader: loads a page's image with Glide.
package net.mikaelzero.mojito.loader.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class GlideImageLoader {

    public static final Companion Companion = new Companion();

    private GlideImageLoader() {
    }

    public void load(String url, ImageView view) {
        Glide.with(view).load(url).into(view);
    }

    public static class Companion {
        /**
         * Context ignored here; Mojito's loader builds its Glide requests from it.
         */
        public GlideImageLoader with(Context context) {
            return new GlideImageLoader();
        }
    }
}
