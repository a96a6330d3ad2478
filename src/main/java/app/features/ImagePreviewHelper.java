package app.features;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dradera.app.App;

import dialog.PhotoSaveDialog;

import d.n.a.d_2;

import java.util.List;

import m.p_2;

import net.mikaelzero.mojito.MojitoView;

import o.a.a.a;
import o.a.a.b_2;
import o.a.a.g.h_2;

/**
 * Lazily created single shared instance that fills preview builders and, from the builder's c
 * callback, opens PhotoSaveDialog for the image at the reported position.
 */
public class ImagePreviewHelper {
    /**
     * Because the constructor is public, each direct construction repeats this a.b call;
     * getInstance creates at most one instance per process.
     */
    public ImagePreviewHelper() {
        a.b(o.a.a.h.i.b_2.a.a(App.getInstance()), new o.a.a.k.a.d_2());
    }

    /**
     * volatile is required by the double-checked locking in getInstance, so no thread can see a
     * reference to a half-built instance.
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
     * Fills the builder with the image list, the starting position, the recycler view with viewId,
     * and the listener. Always returns null.
     */
    private p_2 buildMojitoPreview(final List<String> urls, final int position, RecyclerView recyclerView, final int viewId, final String saveFolder, b_2 mojitoBuilder) {
        mojitoBuilder.i(urls);
        mojitoBuilder.f(position);
        mojitoBuilder.a(false);
        mojitoBuilder.k(recyclerView, viewId);
        mojitoBuilder.g(new h_2() {
                    @Override
                    public void f(int position) {

                    }

                    @Override
                    public void b(MojitoView mojitoView, float x, float y) {

                    }

                    @Override
                    public void a(float alpha) {

                    }

                    @Override
                    public void d(int alpha) {

                    }

                    @Override
                    public void g(int alpha) {

                    }

                    @Override
                    public void h(View view, float y, float downScaling, int scrollYMax) {

                    }

                    @Override
                    public void e(MojitoView mojitoView, boolean isFinish) {

                    }

                    @Override
                    public void c(d_2 adapter, View v, float x, float y, int position) {
                        // position must be a valid index into urls, otherwise get throws
                        // IndexOutOfBoundsException; saveFolder is passed to the dialog unchanged.
                        PhotoSaveDialog.getInstance().show(urls.get(position), saveFolder);
                    }
                });
        return null;
    }

    /**
     * Same as buildMojitoPreview but anchored on a single view, with no starting position set, so
     * the builder's own default applies.
     */
    private p_2 buildViewPreview(final List<String> urls, View view, final String saveFolder, b_2 mojitoBuilder) {
        mojitoBuilder.i(urls);
        mojitoBuilder.a(false);
        mojitoBuilder.j(view);
        mojitoBuilder.g(new h_2() {
                    @Override
                    public void f(int position) {

                    }

                    @Override
                    public void b(MojitoView mojitoView, float x, float y) {

                    }

                    @Override
                    public void a(float alpha) {

                    }

                    @Override
                    public void d(int alpha) {

                    }

                    @Override
                    public void g(int alpha) {

                    }

                    @Override
                    public void h(View view, float y, float downScaling, int scrollYMax) {

                    }

                    @Override
                    public void e(MojitoView mojitoView, boolean isFinish) {

                    }

                    @Override
                    public void c(d_2 adapter, View v, float x, float y, int position) {
                        // position must be a valid index into urls, otherwise get throws
                        // IndexOutOfBoundsException.
                        PhotoSaveDialog.getInstance().show(urls.get(position), saveFolder);
                    }
                });
        return null;
    }

    /**
     * The raw List is passed unchecked as List<String>. A non-String element fails with
     * ClassCastException only when urls.get(position) is handed to the dialog.
     */
    public p_2 showRecyclerPreview(List urls, int position, RecyclerView recyclerView, int viewId, String saveFolder, b_2 mojitoBuilder) {
        return buildMojitoPreview(urls, position, recyclerView, viewId, saveFolder, mojitoBuilder);
    }

    public p_2 showViewPreview(List urls, View view, String saveFolder, b_2 builder) {
        return buildViewPreview(urls, view, saveFolder, builder);
    }

    public void previewFromView(View view, List<String> images, String folderName){
        // view must be non-null because its context is read before any builder exists. The builder
        // reaches the lambda through a.a_4.h.
        a.a_4.h(view.getContext(), builder -> showViewPreview(images, view, folderName, builder));
    }

    public void previewFromRecycler(RecyclerView recyclerView, int position, int viewId, List<String> images, String folderName){
        // recyclerView must be non-null for the same reason; position and viewId are passed
        // through unchanged.
        a.a_4.h(recyclerView.getContext(), builder -> showRecyclerPreview(images, position, recyclerView, viewId, folderName, builder));
    }

}
