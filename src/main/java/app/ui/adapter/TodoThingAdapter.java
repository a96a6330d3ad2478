package app.ui.adapter;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.shunxi.juke.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.dradera.app.model.TodoThingBaseModel;

import androidx.core.content.ContextCompat;
import com.blankj.utilcode.util.ActivityUtils;

public class TodoThingAdapter extends BaseQuickAdapter<TodoThingBaseModel.Data, BaseViewHolder> {

    /**
     * Holds the holder passed to the first convert call; later calls leave it unchanged.
     */
    public BaseViewHolder firstHolder;
    /**
     * Only success, farther, not_date, today and tomorrow bind a row; other values leave the views
     * as they were, and null throws in the switch.
     */
    public String status;

    public TodoThingAdapter(String status) {
        super(R.layout.item_todo_thing);
        this.status = status;
        // Lets the host's child click listener fire when the check icon is tapped.
        addChildClickViewIds(R.id.ivCheck);
    }

    @Override
    public void convert(BaseViewHolder holder, TodoThingBaseModel.Data item) {
        //记录第一个holder
        if (null == firstHolder) {
            firstHolder = holder;
        }
        View viewById = holder.getView(R.id.todoItem);
        // Clearing first means a recycled view drops a highlight that selectItem set for another
        // position.
        viewById.setSelected(false);

        //按逻辑分类渲染数据
        switch (this.status) {
            case "success":
                bindSuccess(holder, item);
                break;

            case "farther":
                bindFarther(holder, item);
                break;

            case "not_date":
                bindNotDate(holder, item);
                break;

            case "today":
                bindToday(holder, item);
                break;

            case "tomorrow":
                bindTomorrow(holder, item);
                break;
        }

    }

    /**
     * 绑定数据-日程状态：明天
     */
    public final void bindTomorrow(BaseViewHolder holder, TodoThingBaseModel.Data item) {
        ((ImageView) holder.getView(R.id.ivCheck)).setImageResource(R.drawable.icon_todo_uncheck);
        ((TextView) holder.getView(R.id.tvTitle)).setText(shortenTitle(item.getTitle()));
        // The today, tomorrow and not_date rows hide the date, because a recycled view may have
        // shown one.
        holder.setGone(R.id.tvDate, true);
    }

    /**
     * 绑定数据-日程状态：今天
     */
    public final void bindToday(BaseViewHolder holder, TodoThingBaseModel.Data item) {
        ((ImageView) holder.getView(R.id.ivCheck)).setImageResource(R.drawable.icon_todo_uncheck);
        ((TextView) holder.getView(R.id.tvTitle)).setText(shortenTitle(item.getTitle()));
        holder.setGone(R.id.tvDate, true);
    }

    /**
     * 绑定数据-日程状态：未排期
     */
    public final void bindNotDate(BaseViewHolder holder, TodoThingBaseModel.Data item) {
        ((ImageView) holder.getView(R.id.ivCheck)).setImageResource(R.drawable.icon_todo_uncheck);
        ((TextView) holder.getView(R.id.tvTitle)).setText(shortenTitle(item.getTitle()));
        holder.setGone(R.id.tvDate, true);
    }

    /**
     * 绑定数据-日程状态：以后
     */
    public final void bindFarther(BaseViewHolder holder, TodoThingBaseModel.Data item) {
        ((ImageView) holder.getView(R.id.ivCheck)).setImageResource(R.drawable.icon_todo_uncheck);
        TextView tvTitle = holder.getView(R.id.tvTitle);
        tvTitle.setText(shortenTitle(item.getTitle()));
        // The title color is set only while the top activity is alive; otherwise the title keeps
        // its current color.
        if (ActivityUtils.isActivityAlive(ActivityUtils.getTopActivity())) {
            tvTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.color_333333));
        }
        ((TextView) holder.getView(R.id.tvDate)).setText(formatDate(item.getDatetime()));
        // A value whose parts after the first and last dash are 07 and 09 is shown as 7月9日.
        holder.setGone(R.id.tvDate, false);
    }

    /**
     * 绑定数据-日程状态：已完成
     */
    public final void bindSuccess(BaseViewHolder holder, TodoThingBaseModel.Data item) {
        ((ImageView) holder.getView(R.id.ivCheck)).setImageResource(R.drawable.icon_todo_check);

        TextView tvTitle = holder.getView(R.id.tvTitle);
        tvTitle.setText(shortenTitle(item.getTitle()));
        if (ActivityUtils.isActivityAlive(ActivityUtils.getTopActivity())) {
            tvTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.color_999999));
        }
        // Strike-through is added to the paint's flags, keeping the others (anti-aliasing).
        tvTitle.getPaint().setFlags(tvTitle.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        ((TextView) holder.getView(R.id.tvDate)).setText(formatDate(item.getDatetime()));
        holder.setGone(R.id.tvDate, false);
    }

    //格式化日期
    public final String formatDate(String sDate) {
        // Null, empty or dashless input gives "", so the date view shows nothing.
        if (TextUtils.isEmpty(sDate) || !sDate.contains("-")) {
            return "";
        }
        // Month is the two characters after the first dash and day the two after the last. With a
        // single dash both read the same pair, and fewer than two characters after a dash throws
        // StringIndexOutOfBoundsException.
        String indexMonth = sDate.substring(sDate.indexOf("-") + 1, sDate.indexOf("-") + 3);
        String indexDay = sDate.substring(sDate.lastIndexOf("-") + 1, sDate.lastIndexOf("-") + 3);
        // Only one leading zero is dropped: 07 becomes 7, while 10 stays 10.
        if (indexMonth.startsWith("0")) {
            indexMonth = indexMonth.substring(1);
        }
        if (indexDay.startsWith("0")) {
            indexDay = indexDay.substring(1);
        }
        return indexMonth + "月" + indexDay + "日";
    }

    //标题截断
    public final String shortenTitle(String title) {
        String shortTitle = title;
        // Titles longer than 12 characters keep the first 12 plus an ellipsis, so 15 characters
        // become 13. A null title throws on length().
        if (shortTitle.length() > 12) {
            shortTitle = shortTitle.substring(0, 12) + "…";
        }
        return shortTitle;
    }

    public void selectItem(SwipeRecyclerView recyclerView, int position) {
        // If no view is found for the position, nothing is selected.
        View itemViewOffset = getViewByPosition(position, R.id.todoItem);
        if (null != itemViewOffset)
            itemViewOffset.setSelected(true);
    }
}
