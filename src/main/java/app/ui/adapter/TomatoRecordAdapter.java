/*
 * Binds pomodoro session records with paging: title, start time, minutes and status text. The
 * status view is selected when status is 1.
 */
package app.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.shunxi.juke.R;
import com.dradera.app.model.TomatoRecordListModel;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.module.LoadMoreModule;

/**
 * des:番茄钟记录列表适配器
 */
public class TomatoRecordAdapter extends BaseQuickAdapter<TomatoRecordListModel.Data.DataDTO, BaseViewHolder> implements LoadMoreModule {
    public TomatoRecordAdapter() {
        super(R.layout.item_tomato_record);
    }

    @Override
    public void convert(BaseViewHolder holder, TomatoRecordListModel.Data.DataDTO item) {
        holder.setText(R.id.tvTitle, item.getTitle());
        // The start_time string is parsed with TimeUtils' default pattern, then reformatted to
        // minutes precision without seconds.
        long startTime=TimeUtils.string2Millis(item.getStart_time());
        String strTime=TimeUtils.millis2String(startTime, "yyyy-MM-dd HH:mm");
        holder.setText(R.id.tvStartTime,"开始时间："+strTime);
        // Type 1 shows target_time and every other type shows duration, both followed by a
        // "minutes" unit.
        holder.setText(R.id.tvDuration,(item.getType() == 1 ? item.getTarget_time() : item.getDuration())+"分钟");
        holder.setText(R.id.tvStatus,item.getStatus_text());

        // Selection lets the layout style status 1 differently from every other status.
        holder.getView(R.id.tvStatus).setSelected(item.getStatus()==1);
    }
}
