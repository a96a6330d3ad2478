// Stand-in for Mojito (net.mikaelzero.mojito): a full-screen image viewer; start fills a builder and opens ImageMojitoActivity.
package net.mikaelzero.mojito;

import android.content.Context;
import android.content.Intent;
import android.app.Activity;

import net.mikaelzero.mojito.loader.glide.GlideImageLoader;
import net.mikaelzero.mojito.ui.ImageMojitoActivity;
import net.mikaelzero.mojito.view.sketch.SketchImageLoadFactory;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class Mojito {

    public static final Companion Companion = new Companion();

    static GlideImageLoader imageLoader;
    static SketchImageLoadFactory viewFactory;

    public static void initialize(GlideImageLoader loader, SketchImageLoadFactory factory) {
        imageLoader = loader;
        viewFactory = factory;
    }

    public static GlideImageLoader imageLoader() {
        return imageLoader;
    }

    public static SketchImageLoadFactory viewFactory() {
        return viewFactory;
    }

    public static class Companion {
        public void start(Context context, Function1<MojitoBuilder, Unit> config) {
            MojitoBuilder builder = new MojitoBuilder();
            config.invoke(builder);
            ImageMojitoActivity.builder = builder;
            Intent intent = new Intent(context, ImageMojitoActivity.class);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
