/*
 * A RecyclerView is built with a BaseQuickAdapter that implements LoadMoreModule, using the app's
 * CommentLoadMoreView footer and DebouncedItemChildClickListener. The test then checks row
 * binding, a child click and paging. The load-more listener appends one page of ten rows and calls
 * loadMoreEnd, so a second scroll to the end must show the end footer without loading again.
 * ShadowLooper.idleMainLooper runs the posted layout and load-more work between steps.
 */
package app.ui.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.shunxi.juke.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** A paged list as the app builds it: rows bound, a row's button tapped, the next page loaded at the end. */
@RunWith(RobolectricTestRunner.class)
public class LoadMoreListTest {

    /**
     * One generated id serves both as the row view's id and as the registered child-click id.
     */
    static final int BUTTON = View.generateViewId();

    static class RowAdapter extends BaseQuickAdapter<String, BaseViewHolder> implements LoadMoreModule {
        RowAdapter() {
            // Layout id 0 is never inflated because onCreateDefViewHolder builds each row in code.
            super(0);
            // Only views with a registered id send clicks to the item-child listener.
            addChildClickViewIds(BUTTON);
        }

        @Override
        protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
            TextView row = new TextView(parent.getContext());
            // The row itself carries BUTTON, so clicking the row is a child click.
            row.setId(BUTTON);
            // A fixed 100 px height gives rows a measurable size so they lay out in the test
            // window.
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
            return createBaseViewHolder(row);
        }

        @Override
        protected void convert(BaseViewHolder holder, String item) {
            holder.setText(BUTTON, item);
        }
    }

    /**
     * page(0) gives "row 0" to "row 9" and page(10) gives "row 10" to "row 19".
     */
    static List<String> page(int from) {
        List<String> rows = new ArrayList<>();
        for (int i = from; i < from + 10; i++) {
            rows.add("row " + i);
        }
        return rows;
    }

    @Test
    public void rowsBindTapAndLoadTheNextPageAtTheEnd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        RowAdapter adapter = new RowAdapter();
        list.setAdapter(adapter);
        int[] tapped = {-1};
        List<Integer> loads = new ArrayList<>();
        adapter.getLoadMoreModule().setLoadMoreView(new CommentLoadMoreView());
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            // Records how many rows existed when a load fired: 10 for the first page.
            loads.add(adapter.getData().size());
            adapter.addData(page(10));
            // Marking the end stops further loads and switches the footer to its end view.
            adapter.getLoadMoreModule().loadMoreEnd();
        });
        adapter.setOnItemChildClickListener(new DebouncedItemChildClickListener() {
            @Override
            public void onDebouncedItemChildClick(BaseQuickAdapter a, View view, int position) {
                tapped[0] = position;
            }
        });
        adapter.setNewInstance(page(0));
        ShadowLooper.idleMainLooper();

        BaseViewHolder third = (BaseViewHolder) list.findViewHolderForAdapterPosition(2);
        assertEquals("row 2", ((TextView) third.getView(BUTTON)).getText().toString());
        third.getView(BUTTON).performClick();
        assertEquals(2, tapped[0]);

        // The last position is the footer. With 10 rows it is index 10, and binding it fires the
        // load.
        list.scrollToPosition(adapter.getItemCount() - 1);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(10), loads);
        // 20 rows plus the footer make 21.
        assertEquals(21, adapter.getItemCount());

        list.scrollToPosition(adapter.getItemCount() - 1);
        ShadowLooper.idleMainLooper();
        // With 20 data rows, the footer sits at position 20.
        View footer = list.findViewHolderForAdapterPosition(20).itemView;
        assertEquals(View.VISIBLE, footer.findViewById(R.id.load_more_load_end_view).getVisibility());
        assertEquals(View.GONE, footer.findViewById(R.id.load_more_loading_view).getVisibility());
        // A second scroll after loadMoreEnd adds no load.
        assertEquals(List.of(10), loads);
    }
}
