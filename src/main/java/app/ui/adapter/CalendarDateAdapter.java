/*
 * Binds calendar date rows, each showing a date label, a year header when the year advances, and a
 * status icon. convert parses the item's date into a TimeModel and compares its year with
 * currentYear, which is shared across calls and holds the year of the row bound just before. The
 * headers therefore come out right only when rows are bound in list order.
 */
package app.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.shunxi.juke.R;
import com.dradera.app.model.DingCalendarDateModel;
import com.dradera.app.model.TimeModel;

/**
 * 日期 适配器
 */
public class CalendarDateAdapter extends BaseQuickAdapter<DingCalendarDateModel, BaseViewHolder> {

    /**
     * Year of the most recently bound row. A value of 0 means nothing has been bound yet, so the
     * first row adopts its own year and shows no header unless it is flagged isNewYear.
     */
    public int currentYear=0;

    public CalendarDateAdapter() {
        super(R.layout.item_ding_calendar_date);
    }

    @Override
    public void convert(BaseViewHolder helper, DingCalendarDateModel item) {
        TimeModel timeModel=new TimeModel(item.date).analyzing();

        int year= timeModel.year;

        //第一次显示列表
        if (currentYear==0){
            currentYear= year;
        }

        if (timeModel.isValid()){
            // Today's row shows a fixed "today" label. Every other valid date shows month and day
            // joined by a dash.
            String date = timeModel.isToday()?"今天":timeModel.getFullMonth()+"-"+timeModel.getFullDay();
            helper.setText(R.id.tvDate,date);
        }

        // Hidden unless this item starts a year: a reused row may still show another item's year.
        helper.setGone(R.id.vSpan,true);
        helper.setGone(R.id.tvDateYear,true);
        //与上一条记录的年份不同，显示
        if (year>currentYear || item.isNewYear){
            helper.setText(R.id.tvDateYear,timeModel.year+"");
            helper.setVisible(R.id.vSpan,true);
            helper.setVisible(R.id.tvDateYear,true);
        }

        currentYear=timeModel.year;


        ImageView ivStatus = helper.getView(R.id.ivStatus);
        // Status 1 and status 2 pick their own icons; any other value keeps this default icon.
        int statusDrawable = R.drawable.icon_ding_nosign;
        switch (item.status){
            case 1:
                statusDrawable = R.drawable.icon_ding_sign;
                break;
            case 2:
                statusDrawable = R.drawable.icon_ding_overtime;
                break;
        }

        ivStatus.setImageResource(statusDrawable);
    }
}
