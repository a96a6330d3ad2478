/*
 * Shows moment photos, preferring a local path over a url, with a delete icon whose visibility
 * follows showDelete. An item with neither becomes the add tile: it gets the add icon and no
 * delete icon.
 */
package app.ui.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.shunxi.juke.R;
import com.dradera.app.model.DingPhotoModel;

import app.features.ImageLoadHelper;
import app.game.result.ObjectUtils;
import imageloader.ImageLoader;

public class MomentPhotoAdapter extends BaseQuickAdapter<DingPhotoModel, BaseViewHolder> {

    public boolean showDelete = true;

    public MomentPhotoAdapter() {
        super(R.layout.item_moment_photo);
        addChildClickViewIds(R.id.ivDel);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, DingPhotoModel item) {
        // Set before the branches so the add-tile case below can override it.
        holder.setVisible(R.id.ivDel, showDelete);

        ImageView imageView = holder.getView(R.id.ivPhoto);
        if (ObjectUtils.isNotEmpty(item.path)) {
            ImageLoadHelper.getInstance().loadImage(imageView, item.path, 90);
        } else if (ObjectUtils.isNotEmpty(item.url)) {
            ImageLoadHelper.getInstance().loadImage(imageView, item.url, 90);
        } else {
            holder.setVisible(R.id.ivDel, false);
            ImageLoader.getInstance().loadImage(R.drawable.icon_diary_add, imageView, null);
        }
    }

    /**
     * Does not notify the adapter, so rows already bound keep their delete icon until rebound.
     */
    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
    }
}
