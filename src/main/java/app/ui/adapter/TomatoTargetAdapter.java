package app.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.shunxi.juke.R;
import com.dradera.app.model.TomatoRelateTargetModel;

/**
 * des: 番茄钟-选择专注目标列表
 */
public class TomatoTargetAdapter extends BaseQuickAdapter<TomatoRelateTargetModel.Data, BaseViewHolder> {
    /**
     * -1 means no row is selected. Otherwise it is compared with each row's index in getData().
     */
    public int selectedPosition = -1;

    public TomatoTargetAdapter() {
        super(R.layout.item_tomato_relate_target);
    }

    public void clearSelection() {
        // The old position is saved before the reset so it can be passed to notifyItemChanged.
        int pos = selectedPosition;
        selectedPosition = -1;
        notifyItemChanged(pos);
    }

    @Override
    public void convert(BaseViewHolder holder, TomatoRelateTargetModel.Data item) {
        holder.setText(R.id.tvTitle, item.getTarget_name());
        // When group_target_info is null, the time reads "0分钟".
        holder.setText(R.id.tvTime, item.getGroup_target_info() != null ? (item.getGroup_target_info().getNum() + "分钟") : "0分钟");

        holder.getView(R.id.ivCheck).setSelected(selectedPosition == getData().indexOf(item));
        holder.getView(R.id.fvContainer).setBackgroundResource((selectedPosition == getData().indexOf(item)) ? R.color.color_F5F5F5 : R.color.white);
    }

    public int getSelectedIndex() {
        return selectedPosition;
    }

    /**
     * Stores the value without any refresh. setSelectedIndex also calls notifyItemRangeChanged over
     * the whole data range.
     */
    public void initSelection(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setSelectedIndex(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyItemRangeChanged(0, getData().size());
    }

}
