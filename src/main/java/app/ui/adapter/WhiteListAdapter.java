package app.ui.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.shunxi.juke.R;
import com.dradera.app.model.WhiteListModel;

public class WhiteListAdapter extends BaseQuickAdapter<WhiteListModel, BaseViewHolder> {

    public WhiteListAdapter() {
        super(R.layout.item_white_list);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, WhiteListModel item) {
        // With a null appIcon the image view is cleared, so it keeps no drawable from a reused
        // holder.
        if (item.appIcon != null) {
            helper.setImageDrawable(R.id.ivIcon, item.appIcon);
        } else {
            helper.setImageDrawable(R.id.ivIcon, null);
        }
    }
}
