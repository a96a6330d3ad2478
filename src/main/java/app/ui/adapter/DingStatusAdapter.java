/*
 * Renders a paged list of DingStatusListModel items with a title, target period, target days,
 * punch count, consecutive days and a status badge. Status codes "2", "3" and "4" each set
 * tvStatus's stroke background, text and text color, and the color goes through setStatusColor.
 * For any other status value, convert leaves the badge untouched. ivMore is registered so its
 * clicks reach the screen's child-click listener.
 */
package app.ui.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.shunxi.juke.R;
import com.dradera.app.model.DingStatusListModel;

import com.blankj.utilcode.util.ActivityUtils;
import com.chad.library.adapter.base.module.LoadMoreModule;

public class DingStatusAdapter extends BaseQuickAdapter<DingStatusListModel.Data.DataDTO, BaseViewHolder> implements LoadMoreModule {


    public DingStatusAdapter() {
        super(R.layout.item_ding_status_list);


        // Clicks on ivMore reach the adapter's child-click listener instead of the row click.
        addChildClickViewIds(R.id.ivMore);
    }

    @Override
    public void convert(BaseViewHolder holder, DingStatusListModel.Data.DataDTO item) {
        holder.setText(R.id.tvTitle, item.getTarget_name());
        // Item type 6 hides the period and target-day rows. Their text is still set below.
        // Other types show them, as a reused row may come from a type-6 item.
        holder.setGone(R.id.tvRang, false);
        holder.setGone(R.id.tvAllDays, false);
        if (item.getItemType() == 6) {
            holder.setGone(R.id.tvRang, true);
            holder.setGone(R.id.tvAllDays, true);
        }
        holder.setText(R.id.tvRang, "目标周期：" + item.getStart_time() + "至" + item.getExpire_time());
        holder.setText(R.id.tvAllDays, "目标天数：" + item.getComplete_day() + "天");
        holder.setText(R.id.tvSignDays, item.getPunch_times() + "天");
        holder.setText(R.id.tvContinuousDays, item.getContinuousdays() + "天");
        // Status is compared as a string, so a null status matches none of the branches.
        if (TextUtils.equals(item.getStatus(), "2")) {
            holder.getView(R.id.tvStatus).setBackgroundResource(R.drawable.shape_67b39f_9dp_stroke1);
            holder.setText(R.id.tvStatus, "已完成");
            setStatusColor(holder, R.color.color_67B39F);
        } else if (TextUtils.equals(item.getStatus(), "3")) {
            holder.getView(R.id.tvStatus).setBackgroundResource(R.drawable.shape_c9c9c9_9dp_stroke1);
            holder.setText(R.id.tvStatus, "放弃");
            setStatusColor(holder, R.color.color_C9C9C9);
        } else if (TextUtils.equals(item.getStatus(), "4")) {
            holder.getView(R.id.tvStatus).setBackgroundResource(R.drawable.shape_c9c9c9_9dp_stroke1);
            holder.setText(R.id.tvStatus, "失败");
            setStatusColor(holder, R.color.color_C9C9C9);
        }
    }

    /**
     * Resolves the color id through the top activity's resources, so it relies on ActivityUtils
     * finding a foreground activity when rows bind.
     */
    public final void setStatusColor(BaseViewHolder helper, int id) {
        helper.setTextColor(R.id.tvStatus, ActivityUtils.getTopActivity().getResources().getColor(id));
    }
}
