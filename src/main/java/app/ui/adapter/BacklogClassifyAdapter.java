package app.ui.adapter;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.blankj.utilcode.util.ActivityUtils;
import com.shunxi.juke.R;
import com.dradera.app.model.TodoTypeModel;

import app.game.result.ObjectUtils;

/**
 * 待办分类
 */
public class BacklogClassifyAdapter extends BaseQuickAdapter<TodoTypeModel.Data, BaseViewHolder> {

    /**
     * -1 means no explicit choice; callers change it through setSelectedIndex.
     */
    public int selectedIndex = -1;
    public boolean selectAllByDefault = true;

    public BacklogClassifyAdapter() {
        super(R.layout.item_backlog_classify);
    }

    @Override
    public void convert(BaseViewHolder holder, TodoTypeModel.Data item) {
        updateTitleVisibility(holder, item.isValid());
        // The position is looked up from the item rather than passed in, then used for
        // highlighting.
        int position = getItemPosition(item);
        holder.setText(R.id.tvTitle, item.getClass_name());
        updateItemState(holder, position);
    }

    public final void updateItemState(BaseViewHolder holder, int position) {
        View item = holder.getView(R.id.item_todo);
        // With no selection, only row 0 is marked and colored. Other rows get the plain color, as
        // a reused holder may have shown row 0.
        if (selectedIndex < 0) {
            item.setSelected(position == 0);
            if (position == 0)
                holder.setTextColor(R.id.tvTitle, ContextCompat.getColor(ActivityUtils.getTopActivity(), R.color.color_67B39F));
            else
                holder.setTextColor(R.id.tvTitle, ContextCompat.getColor(ActivityUtils.getTopActivity(), R.color.color_999999));
            return;
        }
        item.setSelected(selectedIndex == position);
        holder.setTextColor(R.id.tvTitle, selectedIndex == position ? ContextCompat.getColor(ActivityUtils.getTopActivity(), R.color.color_67B39F) : ContextCompat.getColor(ActivityUtils.getTopActivity(), R.color.color_999999));
    }

    public final void updateTitleVisibility(BaseViewHolder holder, boolean valid) {
        holder.setGone(R.id.tvTitle, !valid);
    }

    public String getSelectedClassId() {
        if (ObjectUtils.isEmpty(getData())) {
            return "";
        }

        // With no selection the first row's id is returned, e.g. items A and B with selectedIndex
        // -1 give A's class id.
        TodoTypeModel.Data data = getItem(selectedIndex < 0 ? 0 : selectedIndex);
        if (data == null) {
            return "";
        }
        return data.getClass_id();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        // Only stores the index; rows keep their old highlight until the caller asks the adapter
        // to refresh.
        this.selectedIndex = selectedIndex;
    }
}
