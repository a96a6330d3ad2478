/*
 * Shows diary photos, one string per row handed to the image manager, with a shared option set
 * that uses the same fallback drawable as placeholder and as error image. Taps and long presses on
 * the photo are reported through the adapter's child click and child long-click listeners.
 */
package app.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.shunxi.juke.R;

import app.features.ImageManager;
import imageloader.options.ImageLoadOptions;

public class DiaryPhotoAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ImageLoadOptions imageOptions;

    public DiaryPhotoAdapter() {
        super(R.layout.item_moment_diary_photo);
        imageOptions = new ImageLoadOptions();
        imageOptions.getOptions().placeholder(R.drawable.img_load_fail);
        imageOptions.getOptions().setErrorResId(R.drawable.img_load_fail);

        addChildClickViewIds(R.id.ivPhoto);
        addChildLongClickViewIds(R.id.ivPhoto);
    }

    @Override
    public void convert(BaseViewHolder holder, String item) {
        ImageView ivPhoto = holder.getView(R.id.ivPhoto);
        ImageManager.getInstance().loadImage(item, ivPhoto, imageOptions);
    }
}
