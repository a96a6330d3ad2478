/*
 * Lists statement entries, filling remark, creation time and coin amount into each row; the layout
 * is chosen by the caller and must contain tvTitle, tvTime and tvCostWaterCoin. Load-more paging
 * comes from LoadMoreModule.
 */
package app.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.shunxi.juke.R;
import com.dradera.app.model.StatementShellModel;

import com.chad.library.adapter.base.module.LoadMoreModule;

public class StatementAdapter extends BaseQuickAdapter<StatementShellModel.Data.DataDTO, BaseViewHolder> implements LoadMoreModule {

    public StatementAdapter( int layoutResId) {
        super(layoutResId);

    }

    @Override
    public void convert(BaseViewHolder holder, StatementShellModel.Data.DataDTO item) {


        holder.setText(R.id.tvTitle, item.getRemark());
        holder.setText(R.id.tvTime, item.getCreated_at());
        holder.setText(R.id.tvCostWaterCoin, item.getWaterCoin());
    }
}
