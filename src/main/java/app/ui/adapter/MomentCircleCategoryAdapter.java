/*
 * Binds moment circle categories: the icon loaded from its URL with no extra options, the title,
 * and the hot value after a fixed label. Load-more paging comes from LoadMoreModule.
 */
package app.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.shunxi.juke.R;
import com.dradera.app.model.MomentCircleCategoryModel;

import com.chad.library.adapter.base.module.LoadMoreModule;
import imageloader.ImageLoader;

public class MomentCircleCategoryAdapter extends BaseQuickAdapter<MomentCircleCategoryModel.Data, BaseViewHolder> implements LoadMoreModule {

    public MomentCircleCategoryAdapter() {
        super(R.layout.item_moment_circle_category);
    }

    @Override
    public void convert(BaseViewHolder holder, MomentCircleCategoryModel.Data item) {
        ImageView ivPhoto = holder.getView(R.id.ivPhoto);

        ImageLoader.getInstance().load(item.getIcon_url(), ivPhoto, null);

        holder.setText(R.id.tvTitle, item.getTitle());
        // The hot text is built by string concatenation, so a null hot value appears as the word
        // "null".
        holder.setText(R.id.tvHot, "热度:" + item.getHotTx());
    }
}
