/*
 * Shows drink-water reminder times, each with a switch and a delete label reported through child
 * clicks. Binding sets the time and the switch from is_remind, then styles the row from two flags:
 * editing while not locked grays the row out, neither flag restores the normal look, and any other
 * combination keeps whatever styling the holder already has. Both setters rebind every row through
 * notifyDataSetChanged so the new state shows at once.
 */
package app.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.kyleduo.switchbutton.SwitchButton;
import com.shunxi.juke.R;
import com.dradera.app.model.WaterCalenderDateModel;

import app.game.result.FontManager;
import app.game.result.ViewHolderHelper;

public class WaterCalendarAdapter extends BaseQuickAdapter<WaterCalenderDateModel, BaseViewHolder> {
    /**
     * Boxed flags, both false at start; change them through the setters so rows are refreshed.
     */
    public Boolean editMode = false, remindLocked = false;

    public WaterCalendarAdapter() {
        super(R.layout.item_drink_water_ring);
        addChildClickViewIds(R.id.tvDelete, R.id.switchDate);
    }

    @Override
    public void convert(BaseViewHolder holder, WaterCalenderDateModel item) {

        holder.setText(R.id.tvtime, item.getRemind_time());
        ((SwitchButton) holder.getView(R.id.switchDate)).setChecked(item.getIs_remind() == 0 ? false : true);
        ViewHolderHelper.setTypeface(holder.getView(R.id.tvtime), FontManager.getMediumTypeface());
        // Binding changes the model: is_remind becomes 0 in the editing state.
        this.updateSwitchState(holder, item);
    }


    //编辑情况下 switch 置灰
    public void updateSwitchState(final BaseViewHolder holder, WaterCalenderDateModel item) {
        //如果在编辑情况下  isRemind 必须为 0 开关置灰  不在编辑下 正常
        if (editMode && !remindLocked) {
            // In this state the switch is shown checked while the model is written as off, and
            // both the switch and the delete label stop accepting taps.
            final SwitchButton switchButton = holder.getView(R.id.switchDate);
            switchButton.setChecked(true);
            item.setIs_remind(0);
            switchButton.setClickable(false);
            switchButton.setThumbDrawable(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.water_switch_trumb_select));
            switchButton.setBackDrawable(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.water_switch_track_select));
            holder.getView(R.id.tvclock).setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.icon_drink_water_clock_gray));
            holder.getView(R.id.relaLayoutGray).setVisibility(View.VISIBLE);
            ((TextView) (holder.getView(R.id.tvtime))).setTextColor(holder.itemView.getContext().getResources().getColor(R.color.color_DDDDDD));
            holder.getView(R.id.tvDelete).setClickable(false);
            ((TextView) (holder.getView(R.id.tvDelete))).setTextColor(holder.itemView.getContext().getResources().getColor(R.color.color_DDDDDD));
        } else if (editMode || remindLocked) {
            //保持当前状态
        } else {
            // Clickability, drawables, overlay and colors are all reset here because a reused
            // holder may carry the grayed look from an edit-mode bind.
            final SwitchButton switchButton = holder.getView(R.id.switchDate);
            switchButton.setClickable(true);
            switchButton.setThumbDrawable(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.todo_switch_trumb_select));
            switchButton.setBackDrawable(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.todo_switch_track_select));
            holder.getView(R.id.tvclock).setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.icon_drink_water_clock));
            holder.getView(R.id.relaLayoutGray).setVisibility(View.GONE);
            ((TextView) (holder.getView(R.id.tvtime))).setTextColor(holder.itemView.getContext().getResources().getColor(R.color.color_3C3C3C));
            holder.getView(R.id.tvDelete).setClickable(true);
            ((TextView) (holder.getView(R.id.tvDelete))).setTextColor(holder.itemView.getContext().getResources().getColor(R.color.color_999999));
        }
    }

    public void setRemindLocked(Boolean remindLocked) {
        this.remindLocked = remindLocked;
        // The full refresh reruns convert on the visible rows, which also rewrites their is_remind
        // when editing starts.
        notifyDataSetChanged();
    }

    public void setEditMode(Boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

}
