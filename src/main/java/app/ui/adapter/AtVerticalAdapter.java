/*
 * Shows AtUserModel.Data entries in the item_at_vertical layout, and each row loads the avatar
 * through ImageManager and sets the nickname text. The list given to the constructor becomes the
 * adapter's data, and LoadMoreModule lets the base adapter append more rows page by page.
 */
package app.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.shunxi.juke.R;
import com.dradera.app.model.AtUserModel;

import app.features.ImageManager;
import com.chad.library.adapter.base.module.LoadMoreModule;
import imageloader.options.ImageLoadOptions;

import java.util.List;

public class AtVerticalAdapter extends BaseQuickAdapter<AtUserModel.Data, BaseViewHolder> implements LoadMoreModule {

    public AtVerticalAdapter(List<AtUserModel.Data> data) {
        super(R.layout.item_at_vertical, data);
    }

    @Override
    public void convert(BaseViewHolder helper, AtUserModel.Data item) {
        ImageManager.getInstance().loadImage(item.getAvatar(), ((ImageView) helper.getView(R.id.ivAvatar)), new ImageLoadOptions());
        ((TextView) helper.getView(R.id.tvName)).setText(item.getNickname());
    }
}
