/*
 * Shows photos from URL strings, one per cell, and passes taps and long presses on each photo to
 * the adapter's child listeners.
 */
package app.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.shunxi.juke.R;

import app.features.ImageLoadHelper;
import imageloader.options.ImageLoadOptions;

public class SquarePhotoAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ImageLoadOptions requestOptions = new ImageLoadOptions();

    public SquarePhotoAdapter() {
        super(R.layout.item_square_photo);
        requestOptions.getOptions().placeholder(R.drawable.img_load_fail);
        requestOptions.getOptions().setErrorResId(R.drawable.img_load_fail);
        // Registering ivPhoto here lets the host's child click and long-click listeners get events
        // for that view.
        addChildClickViewIds(R.id.ivPhoto);
        addChildLongClickViewIds(R.id.ivPhoto);
    }

    @Override
    public void convert(BaseViewHolder holder, String item) {
        ImageView ivPhoto = holder.getView(R.id.ivPhoto);
        // Each URL is loaded into its row's ivPhoto through the shared ImageLoadHelper.
        ImageLoadHelper.getInstance().loadImage(ivPhoto,item,95);
    }
}
