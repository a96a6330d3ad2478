/*
 * Binds blocked-user list rows from BlackListModel.Data. It loads the avatar through the shared
 * ImageLoader, fills the name and description text, and pages through LoadMoreModule.
 */
package app.ui.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.shunxi.juke.R;
import com.dradera.app.model.BlackListModel;

import com.chad.library.adapter.base.module.LoadMoreModule;
import imageloader.ImageLoader;

public class BlackListAdapter extends BaseQuickAdapter<BlackListModel.Data, BaseViewHolder> implements LoadMoreModule {

    public BlackListAdapter() {
        super(R.layout.item_black_list);
        // Registering tvConfirm lets the adapter's child-click listener receive taps on that
        // button in each row.
        addChildClickViewIds(R.id.tvConfirm);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, BlackListModel.Data item) {
        ImageLoader.getInstance().loadImage(item.getAvatar(), helper.getView(R.id.ivAvatar), null);
        helper.setText(R.id.tvName, item.getNickname());
        helper.setText(R.id.tvSign, item.getDescribe());
    }
}
