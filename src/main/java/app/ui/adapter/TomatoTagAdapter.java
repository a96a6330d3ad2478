/*
 * Lists tag rows whose check mark, delete icon and edit button depend on mode and selectedIndex.
 * Every setter of those fields except initSelection calls notifyDataSetChanged, so all rows
 * rebind. Taps on ivDel and tvEdit reach the host as child clicks.
 */
package app.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dradera.app.model.TomatoLinkTargetModel;
import com.shunxi.juke.R;

/**
 * 番茄钟-我的标签. Mode 0 picks a tag (the selected one checked); mode 1 edits them, each row
 * showing its delete and edit buttons.
 */
public class TomatoTagAdapter extends BaseQuickAdapter<TomatoLinkTargetModel.Data, BaseViewHolder> {
    private int selectedIndex = -1;
    private int mode;

    public TomatoTagAdapter() {
        super(R.layout.item_tomato_tag);
        addChildClickViewIds(R.id.ivDel, R.id.tvEdit);
    }

    @Override
    public void convert(BaseViewHolder holder, TomatoLinkTargetModel.Data item) {
        holder.setText(R.id.tvTitle, item.getTag_name());
        // indexOf matches by equals and returns the first hit, so an item equal to an earlier one
        // never shows as checked. A selectedIndex of -1 checks no row.
        holder.getView(R.id.ivCheck).setSelected(selectedIndex == getData().indexOf(item));
        // Mode 1 hides the check mark and shows delete and edit. Any other mode, including the
        // default 0, does the reverse.
        holder.setGone(R.id.ivCheck, mode == 1);
        holder.setGone(R.id.ivDel, mode != 1);
        holder.setGone(R.id.tvEdit, mode != 1);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /** Selects without a refresh (the list is set next). */
    public void initSelection(int index) {
        selectedIndex = index;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        notifyDataSetChanged();
    }

    public void clearSelection() {
        setSelectedIndex(-1);
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
        notifyDataSetChanged();
    }
}
