/*
 * Builds a StateListDrawable whose image arrives later from the image loader. The constructor
 * starts a load from the url, or from the resource id when the url is empty, and both callbacks
 * record the outcome and then call addLoadedState. Until a Drawable result is stored, no state is
 * added, so this drawable draws nothing.
 */
package app.ui.widget;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.dradera.app.App;

import app.game.result.ObjectUtils;
import imageloader.ImageLoader;
import imageloader.request.ImageLoadCallback;

public class AsyncStateDrawable extends StateListDrawable {
    public boolean loaded;
    public Drawable drawable;

    public AsyncStateDrawable(String url, int resId) {
        // Falls back to the resource id when no url is given
        Object path = url;
        if (!ObjectUtils.isNotEmpty(url)) {
            path = resId;
        }
        if (ObjectUtils.isNotEmpty(path)) {
            ImageLoader.getInstance().load(path, new ImageRequestConfig(App.getInstance()), 
            new ImageLoadCallback() {
                @Override 
                public void onSuccess(Object obj) {
                    // Both outcomes set loaded first, because addLoadedState returns at once while
                    // it is false.
                    AsyncStateDrawable.this.loaded = true;
                    if (obj instanceof Drawable) {
                        AsyncStateDrawable.this.drawable = (Drawable) obj;
                        // An animated result, such as a GIF drawable, is started here so it plays
                        // without the caller having to start it.
                        if (obj instanceof Animatable) {
                            ((Animatable) obj).start();
                        }
                    }
                    AsyncStateDrawable.this.addLoadedState();
                }

                @Override 
                public void onError(Exception exc) {
                    AsyncStateDrawable.this.loaded = true;
                    AsyncStateDrawable.this.addLoadedState();
                }
            });
        }
    }

    /**
     * Adds the stored drawable under an empty state set, which matches any view state. Nothing is
     * added until loaded is true and a Drawable result exists, so an error leaves the list without
     * states.
     */
    public final void addLoadedState() {
        Drawable drawable;
        if (!this.loaded || (drawable = this.drawable) == null) {
            return;
        }
        addState(new int[0], drawable);
    }
}
