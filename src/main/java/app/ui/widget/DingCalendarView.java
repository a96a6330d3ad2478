/*
 * A frame that shows calendar dates in a seven-column grid and fixes its own height from how many
 * dates it was built with. The constructor copies the dates. initView then inflates the layout,
 * computes the height in pixels and calls setupRecyclerView, which creates the adapter, routes
 * debounced item clicks to the OnDateClickListener and hands over the dates. updateDates replaces
 * only the adapter contents; the height stays as computed at construction.
 */
package app.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.shunxi.juke.R;
import com.dradera.app.model.DingCalendarDateModel;
import com.dradera.app.view.MaxHeightRecyclerView;

import app.game.result.ObjectUtils;
import app.ui.adapter.CalendarDateAdapter;
import app.ui.widget.decoration.GridSpaceDecoration;
import app.ui.widget.dynamicheight.DynamicHeightCallback;
import app.ui.widget.dynamicheight.DynamicHeightItem;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.blankj.utilcode.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;

public class DingCalendarView extends FrameLayout implements DynamicHeightItem {
    public FrameLayout container;
    public Context context;
    public DynamicHeightCallback dynamicHeightItem;
    public MaxHeightRecyclerView recyclerView;
    public CalendarDateAdapter adapter;
    public int contentHeight;
    public OnDateClickListener clickListener;
    /**
     * Filled by the constructor before initView reads its size.
     */
    public List<DingCalendarDateModel> dates = new ArrayList<>();

    public interface OnDateClickListener {
        void onDateClick(CalendarDateAdapter adapter, int position, DingCalendarDateModel model);
    }

    public final void initView() {
        int itemHeight;
        int itemSpace;
        View rootView = View.inflate(this.context, R.layout.item_ding_calendar, null);
        this.container = rootView.findViewById(R.id.fvContainer);
        this.recyclerView = rootView.findViewById(R.id.recyclerView);
        int dateSize = SizeUtils.dp2px(50.0f);
        int lineSize = SizeUtils.dp2px(26.0f);
        // Height depends on how many week rows (7 dates each) are shown
        if (this.dates.size() > 21) {
            // 22 or more dates give four rows and three gaps: 4 × 50dp + 3 × 26dp = 278dp.
            itemHeight = dateSize * 4;
            itemSpace = lineSize * 3;
        } else if (this.dates.size() <= 14 || this.dates.size() >= 22) {
            if (this.dates.size() > 7 && this.dates.size() < 15) {
                // 8 to 14 dates give 2 × 50dp + 26dp = 126dp.
                itemHeight = dateSize * 2;
                itemSpace = lineSize * 1;
            } else {
                // Zero to seven dates, including an empty list, give one row plus a spacing of
                // 20dp.
                itemHeight = dateSize + 0;
                itemSpace = SizeUtils.dp2px(20.0f);
            }
        } else {
            // 15 to 21 dates give 3 × 50dp + 2 × 26dp = 202dp.
            itemHeight = dateSize * 3;
            itemSpace = lineSize * 2;
        }
        int mCellHeight = itemSpace + itemHeight;
        // Stored in pixels for getOriginContentHeight and not recomputed when the dates change
        // later.
        this.contentHeight = mCellHeight;
        // Full width; the height is the computed row total.
        LayoutParams clp = new LayoutParams(LayoutParams.MATCH_PARENT, mCellHeight);
        addView(rootView, clp);
        // This must run before the next line, because setupRecyclerView creates the adapter that
        // notifyDataSetChanged is called on.
        setupRecyclerView();
        this.adapter.notifyDataSetChanged();
    }

    public final void setupRecyclerView() {
        this.recyclerView.setLayoutManager(new GridLayoutManager(this.context, 7));
        ((SimpleItemAnimator) this.recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        this.recyclerView.addItemDecoration(new GridSpaceDecoration(7, SizeUtils.dp2px(4.0f), SizeUtils.dp2px(4.0f)));
        this.adapter = new CalendarDateAdapter();
        this.recyclerView.setAdapter(this.adapter);
        this.adapter.setOnItemClickListener(new DebouncedItemClickListener() {
            @Override 
            public void onDebouncedItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // The model is read from the adapter's current data, which after updateDates is
                // the new list.
                DingCalendarDateModel item = (DingCalendarDateModel) baseQuickAdapter.getData().get(i);
                if (DingCalendarView.this.clickListener != null) {
                    DingCalendarView.this.clickListener.onDateClick(DingCalendarView.this.adapter, i, item);
                }
            }
        });
        this.adapter.setList(this.dates);
    }

    public DingCalendarView(Context context, List<DingCalendarDateModel> list, DynamicHeightCallback dynamicHeightCallback) {
        super(context);
        this.context = context;
        this.dynamicHeightItem = dynamicHeightCallback;
        if (ObjectUtils.isNotEmpty(list)) {
            this.dates.clear();
            this.dates.addAll(list);
        }
        initView();
    }

    /**
     * Swaps the shown dates without touching the dates field or the height fixed in initView.
     */
    public void updateDates(List<DingCalendarDateModel> list) {
        BaseQuickAdapter adapter = this.adapter;
        if (adapter != null) {
            adapter.setList(list);
        }
    }

    public void setOnItemClickListener(OnDateClickListener onDateClickListener) {
        this.clickListener = onDateClickListener;
    }

    @Override
    public DynamicHeightCallback getDynamicHeightViewPagerItemInterface() {
        return this.dynamicHeightItem;
    }

    public int getOriginContentHeight() {
        return this.contentHeight;
    }

    public View getResizeView() {
        return this.container;
    }
}
