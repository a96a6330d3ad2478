/*
 * Covers screens reached only by tapping through the app, plus pagers that no activity hosts, with
 * all data coming from the fake backend that Harness.start() brings up. Pagers without a screen
 * are mounted by pager(), which sets a ViewPager as an empty FragmentActivity's content, so their
 * fragments build views and load. Rows are read through GameFlow.row and text(). The local waitFor
 * advances the main looper between polls, because fragment loads finish through posted work.
 * Adapters whose rows follow field rules are fed JSON parsed with the backend's Gson, so fields
 * left out of the JSON keep their defaults.
 */
package com.dradera.app;

import static com.dradera.app.GameFlow.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dradera.app.activity.MedalActivity;
import com.dradera.app.model.FollowStatusModel;
import com.dradera.app.model.MedalHonorModel;
import com.dradera.app.model.MomentBgTypeModel;
import com.dradera.app.model.TomatoSkinTypeModel;
import com.shunxi.juke.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.ding.MomentBgFragment;
import app.ding.RecordFragment;
import app.ding.SkinClassFragment;
import app.ding.TodoListFragment;
import app.ding.TodoThingFragment;
import app.ui.adapter.ColorChooseAdapter;
import app.ui.adapter.FollowAdapter;
import app.ui.adapter.HomePagerAdapter;
import app.ui.adapter.MedalHonorWearAdapter;
import app.ui.adapter.MomentBgTypePagerAdapter;
import app.ui.adapter.SkinTypePagerAdapter;
import app.ui.adapter.TodoPagerAdapter;
import app.ui.adapter.TwoTabPagerAdapter;
import backend.Backend;

/** The todo tab of the medal page, the pages of the pagers no screen hosts, and the rows with rules. */
@RunWith(RobolectricTestRunner.class)
public class RemainingTest {

    /**
     * Up to 200 rounds of a 20 ms real sleep and 100 ms of main-looper time, about 4 s of
     * wall-clock time and 20 s of looper time. The final assert turns a timeout into a test
     * failure instead of a silent pass.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * requireView throws if the fragment has no view yet, so it is called only after waitFor has
     * seen the adapter data arrive.
     */
    private static RecyclerView list(Fragment page) {
        return page.requireView().findViewById(R.id.recyclerView);
    }

    /**
     * The pager gets a generated id and is attached as content before the adapter is set, because
     * a fragment pager adapter places its fragments into the container identified by that id.
     */
    private static ViewPager pager(PagerAdapter adapter, FragmentActivity host) {
        ViewPager pager = new ViewPager(host);
        pager.setId(View.generateViewId());
        host.setContentView(pager);
        pager.setAdapter(adapter);
        return pager;
    }

    private static <T> T json(String json, Class<T> type) {
        return Backend.GSON.fromJson(json, type);
    }

    /**
     * Returns null rather than throwing while the adapter, the page fragment or its view is still
     * missing, so waitFor can poll this from the moment the tab is opened.
     */
    private static LinearLayout groups(TodoThingFragment todo, int page) {
        TodoPagerAdapter adapter = (TodoPagerAdapter) todo.viewPager.getAdapter();
        TodoListFragment list = adapter == null ? null : adapter.fragments.get(page);
        return list == null || list.getView() == null ? null : list.getView().findViewById(R.id.llGroups);
    }

    @Test
    public void todoTabOfTheMedalPageShowsEachClassTodosByWhenTheyAreDue() throws Exception {
        Harness.start();
        MedalActivity medal = Robolectric.buildActivity(MedalActivity.class).setup().get();
        ViewPager tabs = medal.findViewById(R.id.viewPager);
        tabs.setCurrentItem(1);
        TodoThingFragment todo = (TodoThingFragment) ((HomePagerAdapter) tabs.getAdapter()).getItem(1);
        // Eight children on the first page are headings and lists in turns: headings at 0, 2, 4
        // and 6 and row lists at 1, 3, 5 and 7.
        waitFor(() -> groups(todo, 0) != null && groups(todo, 0).getChildCount() == 8);
        View work = row(todo.getView().findViewById(R.id.rvClassify), 0);
        assertEquals("工作", text(work, R.id.tvTitle));
        assertTrue(work.isSelected());

        // today, tomorrow, later (with its date) and done, each under its heading
        LinearLayout g = groups(todo, 0);
        assertEquals("今天", ((TextView) g.getChildAt(0)).getText().toString());
        assertEquals("写周报", text(row((RecyclerView) g.getChildAt(1), 0), R.id.tvTitle));
        // The long title is cut after twelve characters and ends in an ellipsis.
        assertEquals("提交季度预算和全年工作计…", text(row((RecyclerView) g.getChildAt(3), 0), R.id.tvTitle));
        View later = row((RecyclerView) g.getChildAt(5), 0);
        LocalDate due = LocalDate.now().plusDays(5);
        assertEquals(due.getMonthValue() + "月" + due.getDayOfMonth() + "日", text(later, R.id.tvDate));
        assertEquals(View.VISIBLE, later.findViewById(R.id.tvDate).getVisibility());
        assertEquals("已完成", ((TextView) g.getChildAt(6)).getText().toString());
        TextView done = row((RecyclerView) g.getChildAt(7), 0).findViewById(R.id.tvTitle);
        assertTrue((done.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);

        // a tap on 生活 turns to its page: one todo without a date
        row(todo.getView().findViewById(R.id.rvClassify), 1).performClick();
        // The 生活 page has one heading and one list, so two children.
        waitFor(() -> groups(todo, 1) != null && groups(todo, 1).getChildCount() == 2);
        assertEquals(1, todo.viewPager.getCurrentItem());
        assertEquals(1, todo.classifyAdapter.getSelectedIndex());
        assertEquals("未排期", ((TextView) groups(todo, 1).getChildAt(0)).getText().toString());
        TodoPagerAdapter pages = (TodoPagerAdapter) todo.viewPager.getAdapter();
        // The fragment at page index 1 must also be found under the key "2", so lookup by class id
        // and by position return the same instance.
        assertSame(pages.fragments.get(1), pages.getFragment("2"));
    }

    @Test
    public void pagesOfTheBillSkinAndBackgroundPagersComeFromTheBackend() throws Exception {
        Harness.start();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Page 0 lists water-drop bills and page 1 shell bills; both fragments load as soon as the
        // pager creates them.
        TwoTabPagerAdapter bills = new TwoTabPagerAdapter(host.getSupportFragmentManager());
        pager(bills, host);
        RecordFragment water = (RecordFragment) bills.getItem(0);
        RecordFragment shells = (RecordFragment) bills.getItem(1);
        // Both counts are checked together because the two pages load independently.
        waitFor(() -> water.adapter != null && water.adapter.getData().size() == 2
                && shells.adapter != null && shells.adapter.getData().size() == 1);
        // water drops newest first; the other user's shell bill is not listed
        assertEquals("购买背景", text(row(list(water), 0), R.id.tvTitle));
        assertEquals("-30", text(row(list(water), 0), R.id.tvCostWaterCoin));
        TextView income = row(list(shells), 0).findViewById(R.id.tvAmount);
        assertEquals("+12", income.getText().toString());
        // The "+12" income is drawn in color_67B39F.
        assertEquals(ContextCompat.getColor(host, R.color.color_67B39F), income.getCurrentTextColor());

        FragmentActivity skinHost = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SkinTypePagerAdapter skins = new SkinTypePagerAdapter(skinHost.getSupportFragmentManager(),
                Arrays.asList(json("{\"skin_class_id\":\"2\"}", TomatoSkinTypeModel.Data.SkinClassDTO.class)));
        pager(skins, skinHost);
        SkinClassFragment festival = (SkinClassFragment) skins.getItem(0);
        waitFor(() -> festival.adapter.getData().size() == 1);
        assertEquals("春节", text(row(list(festival), 0), R.id.tvSkin));

        // backgrounds: free, 30 drops (locked), members' (not a member: no price, no lock), event
        FragmentActivity bgHost = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the shown page is resumed, and page 0 is
        // the one shown here.
        MomentBgTypePagerAdapter types = new MomentBgTypePagerAdapter(bgHost.getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT,
                Arrays.asList(json("{\"type_id\":\"1\"}", MomentBgTypeModel.Data.Type.class)));
        pager(types, bgHost);
        MomentBgFragment bg = (MomentBgFragment) types.getItem(0);
        waitFor(() -> bg.adapter.getData().size() == 4);
        RecyclerView grid = list(bg);
        assertEquals("免费", text(row(grid, 0), R.id.tvPrice));
        assertEquals(View.GONE, row(grid, 0).findViewById(R.id.ivLock).getVisibility());
        assertEquals("30水滴", text(row(grid, 1), R.id.tvPrice));
        assertEquals(View.VISIBLE, row(grid, 1).findViewById(R.id.ivLock).getVisibility());
        assertEquals(View.VISIBLE, row(grid, 2).findViewById(R.id.ivVipTag).getVisibility());
        assertEquals(View.GONE, row(grid, 2).findViewById(R.id.tvPrice).getVisibility());
        // The members' background stays unbought, which is why it shows the member tag with
        // neither price nor lock.
        assertEquals(0, bg.adapter.getData().get(2).getHas_buy());
        assertEquals("活动限定", text(row(grid, 3), R.id.tvPrice));
        // a tap selects that one background only
        row(grid, 1).performClick();
        assertEquals(View.VISIBLE, row(grid, 1).findViewById(R.id.ivTag).getVisibility());
        assertEquals(View.INVISIBLE, row(grid, 0).findViewById(R.id.ivTag).getVisibility());
    }

    @Test
    public void rowsFollowTheirFieldsAndReportTaps() throws Exception {
        Harness.start();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecyclerView rv = new RecyclerView(activity);
        activity.setContentView(rv);
        rv.setLayoutManager(new LinearLayoutManager(rv.getContext()));

        FollowAdapter follow = new FollowAdapter();
        rv.setAdapter(follow);
        // Each entry leaves out any flag it does not set, so the four rows cover both flags set,
        // only is_follow, only is_followed and neither.
        follow.setList(Arrays.asList(
                json("{\"is_follow\":1,\"is_followed\":1}", FollowStatusModel.Data.class),
                json("{\"is_follow\":1}", FollowStatusModel.Data.class),
                json("{\"is_followed\":1}", FollowStatusModel.Data.class),
                json("{}", FollowStatusModel.Data.class)));
        String[] states = {"互相关注", "已关注", "回关", "关注"};
        for (int i = 0; i < 4; i++) {
            assertEquals(states[i], text(row(rv, i), R.id.tvFollowStatus));
            // Only rows where is_follow is set, indices 0 and 1, are drawn as selected.
            assertEquals(i < 2, row(rv, i).findViewById(R.id.tvFollowStatus).isSelected());
        }
        List<Integer> tapped = new ArrayList<>();
        // Taps on the status button are reported through the child-click listener with the row
        // position; only row 2 is tapped, so the list must be [2].
        follow.setOnItemChildClickListener((a, v, position) -> tapped.add(position));
        row(rv, 2).findViewById(R.id.tvFollowStatus).performClick();
        assertEquals(Arrays.asList(2), tapped);

        // honours: the one worn offers taking it off; the current user's name is marked
        MedalHonorWearAdapter honours = new MedalHonorWearAdapter();
        rv.setAdapter(honours);
        honours.setList(Arrays.asList(
                json("{\"is_show\":1,\"uid\":\"" + Harness.UID + "\",\"created_at\":\"2024-05-01 08:00:00\"}", MedalHonorModel.class),
                json("{\"uid\":\"10002\"}", MedalHonorModel.class)));
        // The entry with is_show 1 offers 取消佩戴, and the other offers 佩戴.
        assertEquals("取消佩戴", text(row(rv, 0), R.id.tvAdorn));
        // Only the date part of created_at follows the 授予日期 label; the time of day is dropped.
        assertEquals("授予日期：2024-05-01", text(row(rv, 0), R.id.tvTime));
        // The entry whose uid matches Harness.UID is selected; the other uid's entry is not.
        assertTrue(row(rv, 0).findViewById(R.id.tvDes).isSelected());
        assertEquals("佩戴", text(row(rv, 1), R.id.tvAdorn));
        assertFalse(row(rv, 1).findViewById(R.id.tvDes).isSelected());

        // colours: plain or "start_end" gradient; the stroke marks the chosen one
        ColorChooseAdapter colors = new ColorChooseAdapter();
        rv.setAdapter(colors);
        // A value with an underscore is split into start and end colours and drawn as a
        // GradientDrawable; a single colour gives a ColorDrawable. The stroke is VISIBLE only at
        // the selected position, 1, and INVISIBLE at position 0.
        colors.setList(Arrays.asList("#67B39F", "#FFFFFF_#67B39F"));
        colors.setSelectedPosition(1);
        assertTrue(row(rv, 0).findViewById(R.id.vColor).getBackground() instanceof ColorDrawable);
        assertTrue(row(rv, 1).findViewById(R.id.vColor).getBackground() instanceof GradientDrawable);
        assertEquals(View.INVISIBLE, row(rv, 0).findViewById(R.id.slStroke).getVisibility());
        assertEquals(View.VISIBLE, row(rv, 1).findViewById(R.id.slStroke).getVisibility());
    }
}
