/*
 * Wraps one month page of a calendar: it keeps a copy of the page's dates and builds a
 * DingCalendarView from them, passing itself as the view's height callback. Every accessor calls
 * ensureView first, so the view is created on first use. removeView detaches the view and drops
 * it, and the next accessor call rebuilds it from the stored dates.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.dradera.app.model.DingCalendarDateModel;

import app.game.result.ObjectUtils;
import app.ui.widget.DingCalendarView;
import app.ui.widget.dynamicheight.DynamicHeightCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 月日历页面处理帮助类
 */
public class CalendarPageHelper implements DynamicHeightCallback {
    public DingCalendarView view;
    /**
     * Copy of the constructor's list; a null or empty list leaves it empty. updateDates passes new
     * dates only to the view, so a view rebuilt later starts again from this original copy.
     */
    public List<DingCalendarDateModel> dates = new ArrayList<>();
    public WeakReference<Context> context;

    public CalendarPageHelper(Context context, List<DingCalendarDateModel> dates) {
        this.context = new WeakReference<>(context);
        if (ObjectUtils.isNotEmpty(dates)) {
            this.dates.clear();
            this.dates.addAll(dates);
        }
    }

    public final void ensureView() {
        // The weak reference can return null once the Context is gone, and that value is passed to
        // the view constructor as it is.
        if (this.view == null && context != null) {
            this.view = new DingCalendarView(context.get(), dates, this);
        }
    }


    public View getView() {
        ensureView();
        return this.view;
    }

    public void setOnDateClickListener(DingCalendarView.OnDateClickListener li) {
        ensureView();
        this.view.setOnItemClickListener(li);
    }

    public void updateDates(List<DingCalendarDateModel> dates) {
        ensureView();
        this.view.updateDates(dates);
    }

    public void removeView(ViewGroup parent) {
        parent.removeView(this.view);
        this.view = null;
    }

    @Override
    public int getContentHeight() {
        ensureView();
        // The height reported to the dynamic-height pager is the view's own content height, so
        // asking for it also creates the view.
        return view.getOriginContentHeight();
    }

    @Override
    public void onPageScrolled(ViewPager mPager, boolean configurable, int position, float offset) {

    }
}
