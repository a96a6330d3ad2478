package app.ui.widget;

import android.content.Context;

import g.n0.a.b.b_2;

/**
 * A new instance is built for each load in AsyncStateDrawable, using the application context.
 */
public class ImageRequestConfig extends b_2 {
    public ImageRequestConfig(Context context) {
        b().v(context);
        b().u(true);
    }
}
