/*
 * Lays out certificate template thumbnails whose height follows each bitmap's aspect ratio. Each
 * bind starts an asynchronous bitmap load of the item's floor image. The callback checks that the
 * holder still shows the same item, then resizes the image view and sets the bitmap.
 */
package app.ui.adapter;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.shunxi.juke.R;
import com.dradera.app.model.CertificateListModel;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;

import app.game.result.MathUtils;
import imageloader.ImageLoader;
import imageloader.request.ImageLoadCallback;
import imageloader.options.ImageLoadOptions;

public class CertificateMouldAdapter extends BaseQuickAdapter<CertificateListModel.Data, BaseViewHolder> {

    public CertificateMouldAdapter() {
        super(R.layout.item_certificate_mould);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, CertificateListModel.Data item) {
        ImageLoadOptions imageLoadOptions = new ImageLoadOptions();
        imageLoadOptions.getConfig().setContext(ActivityUtils.getTopActivity());
        // Requesting a Bitmap is what lets onSuccess read the pixel width and height used for
        // scaling; any other resource type fails the instanceof check and is skipped.
        imageLoadOptions.getConfig().setAsBitmap(true);
        ImageLoader.getInstance().load(item.getCard_floor_img(), imageLoadOptions, new ImageLoadCallback() {
            @Override
            public void onSuccess(Object resource) {
                // Other resource types are ignored. So are load errors, which leave the view
                // unchanged, and a bitmap that arrives after the holder was rebound to another item.
                if (resource instanceof Bitmap && holder.getLayoutPosition() == getItemPosition(item) + getHeaderLayoutCount()) {
                    ImageView imageView = holder.getView(R.id.ivCertificate);
                    Bitmap bitmap = (Bitmap) resource;
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();

                    // The width is MathUtils.divide of the app screen width minus 76dp by 4.0,
                    // truncated to int.
                    int targetWidth = (int) MathUtils.divide(ScreenUtils.getAppScreenWidth() - SizeUtils.dp2px(76.0F), 4.0);
                    // Multiplying before dividing keeps integer precision: a 600x900 bitmap with
                    // targetWidth 213 gives 900*213/600 = 319.
                    int targetHeight = height * targetWidth / width;

                    ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                    // The view's own LayoutParams object is edited in place, with both sizes set
                    // before the bitmap is applied.
                    layoutParams.width = targetWidth;
                    layoutParams.height = targetHeight;

                    imageView.setImageBitmap(bitmap);
                }
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }
}
