/*
 * Opens a full-screen Mojito image preview, either for items of a RecyclerView or for a single
 * view. previewFromView and previewFromRecycler call Mojito.Companion.start with a lambda. Mojito
 * hands that lambda a builder, which the public show methods pass to private methods that set the
 * URLs, the source views and a listener. The preview methods are instance methods, so
 * Mojito.initialize in the constructor has always run before any preview starts.
 */
package app.features;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dradera.app.App;

import dialog.PhotoSaveDialog;

import java.util.List;

import kotlin.Unit;

import net.mikaelzero.mojito.Mojito;
import net.mikaelzero.mojito.MojitoBuilder;
import net.mikaelzero.mojito.MojitoView;
import net.mikaelzero.mojito.interfaces.OnMojitoListener;
import net.mikaelzero.mojito.loader.glide.GlideImageLoader;
import net.mikaelzero.mojito.view.sketch.SketchImageLoadFactory;

/**
 * Lazily created single shared instance that fills preview builders and, from the builder's onLongClick
 * callback, opens PhotoSaveDialog for the image at the reported position.
 */
public class ImagePreviewHelper {
    /**
     * Because the constructor is public, each direct construction repeats this initialize call;
     * getInstance creates at most one instance per process.
     */
    public ImagePreviewHelper() {
        // Passes App.getInstance() to the Glide loader rather than the context of the view being
        // previewed.
        Mojito.initialize(GlideImageLoader.Companion.with(App.getInstance()), new SketchImageLoadFactory());
    }

    /**
     * Volatile so the double-checked creation below publishes a fully constructed instance, whose
     * constructor has already initialized Mojito.
     */
    public volatile static ImagePreviewHelper instance;

    public static ImagePreviewHelper getInstance() {
        if (instance == null) {
            synchronized (ImagePreviewHelper.class) {
                if (instance == null) {
                    instance = new ImagePreviewHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Sets the URLs and the starting page, then ties the preview to the RecyclerView and the
     * viewId of the child view inside each row. position should index urls, because the long-press
     * handler later reads urls with the page index it is given.
     */
    private Unit buildMojitoPreview(final List<String> urls, final int position, RecyclerView recyclerView, final int viewId, final String saveFolder, MojitoBuilder mojitoBuilder) {
        mojitoBuilder.urls(urls);
        mojitoBuilder.position(position);
        mojitoBuilder.autoLoadTarget(false);
        mojitoBuilder.views(recyclerView, viewId);
        // Of all the callbacks, only onLongClick does any work.
        mojitoBuilder.setOnMojitoListener(new OnMojitoListener() {
                    @Override
                    public void onStartAnim(int position) {

                    }

                    @Override
                    public void onDrag(MojitoView mojitoView, float x, float y) {

                    }

                    @Override
                    public void onLongImageMove(float alpha) {

                    }

                    @Override
                    public void onMojitoViewFinish(int alpha) {

                    }

                    @Override
                    public void onViewPageSelected(int alpha) {

                    }

                    @Override
                    public void onClick(View view, float y, float downScaling, int scrollYMax) {

                    }

                    @Override
                    public void onShowFinish(MojitoView mojitoView, boolean isFinish) {

                    }

                    @Override
                    public void onLongClick(FragmentActivity adapter, View v, float x, float y, int position) {
                        // The position reported here indexes the same urls list given to the
                        // builder, so each page offers its own image, saved into saveFolder.
                        PhotoSaveDialog.getInstance().show(urls.get(position), saveFolder);
                    }
                });
        // Returns null as the Unit value of the start callback; nothing in this class reads the
        // result.
        return null;
    }

    /**
     * Unlike the RecyclerView variant, this sets no position, so the preview opens on the
     * builder's own default page, with the single view as its source.
     */
    private Unit buildViewPreview(final List<String> urls, View view, final String saveFolder, MojitoBuilder mojitoBuilder) {
        mojitoBuilder.urls(urls);
        mojitoBuilder.autoLoadTarget(false);
        mojitoBuilder.views(view);
        mojitoBuilder.setOnMojitoListener(new OnMojitoListener() {
                    @Override
                    public void onStartAnim(int position) {

                    }

                    @Override
                    public void onDrag(MojitoView mojitoView, float x, float y) {

                    }

                    @Override
                    public void onLongImageMove(float alpha) {

                    }

                    @Override
                    public void onMojitoViewFinish(int alpha) {

                    }

                    @Override
                    public void onViewPageSelected(int alpha) {

                    }

                    @Override
                    public void onClick(View view, float y, float downScaling, int scrollYMax) {

                    }

                    @Override
                    public void onShowFinish(MojitoView mojitoView, boolean isFinish) {

                    }

                    @Override
                    public void onLongClick(FragmentActivity adapter, View v, float x, float y, int position) {
                        PhotoSaveDialog.getInstance().show(urls.get(position), saveFolder);
                    }
                });
        return null;
    }

    /**
     * The raw List is passed on unchecked. Its elements must be Strings, because the long-press
     * handler reads urls.get(position) as a String.
     */
    public Unit showRecyclerPreview(List urls, int position, RecyclerView recyclerView, int viewId, String saveFolder, MojitoBuilder mojitoBuilder) {
        return buildMojitoPreview(urls, position, recyclerView, viewId, saveFolder, mojitoBuilder);
    }

    /**
     * Same contract as showRecyclerPreview: urls must hold Strings.
     */
    public Unit showViewPreview(List urls, View view, String saveFolder, MojitoBuilder builder) {
        return buildViewPreview(urls, view, saveFolder, builder);
    }

    public void previewFromView(View view, List<String> images, String folderName){
        // view must be non-null because its context is read before any builder exists. The builder
        // reaches the lambda through Mojito.Companion.start.
        Mojito.Companion.start(view.getContext(), builder -> showViewPreview(images, view, folderName, builder));
    }

    /**
     * recyclerView must also be non-null here, because its context is read first. position and
     * viewId are captured and only used once Mojito runs the lambda.
     */
    public void previewFromRecycler(RecyclerView recyclerView, int position, int viewId, List<String> images, String folderName){
        Mojito.Companion.start(recyclerView.getContext(), builder -> showRecyclerPreview(images, position, recyclerView, viewId, folderName, builder));
    }

}
