// Stand-in for Mojito's Sketch view factory: makes the zoomable image view of a page.
package net.mikaelzero.mojito.view.sketch;

import android.content.Context;
import android.widget.ImageView;

import com.github.chrisbanes.photoview.PhotoView;

public class SketchImageLoadFactory {
    public ImageView createImageView(Context context) {
        // A PhotoView here; Mojito's factory uses Sketch's image view.
        return new PhotoView(context);
    }
}
