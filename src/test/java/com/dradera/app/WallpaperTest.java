/*
 * Tests the wallpaper screens that Dart opens with the nativeRoute call for path "wallpaper": the
 * tab list and its paging, and the detail pager with its save and set actions. It also covers
 * cancelling a save by leaving, and the lock on member-only wallpapers. Each test starts its own
 * Harness. openDetail goes from the list to WallpaperDetailActivity and keeps its controller in
 * detailPage, so a test can drive the detail's lifecycle. The local waitFor advances the main
 * looper 100 ms per step while polling its condition, so layout frames and delayed posts happen
 * during the wait.
 */
package com.dradera.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradera.app.activity.WallpaperActivity;
import com.dradera.app.activity.WallpaperDetailActivity;
import com.shunxi.juke.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.features.UserManager;
import app.game.result.StorageUtils;
import app.ui.adapter.WallpaperAdapter;
import app.ui.adapter.WallpaperTypePagerAdapter;
import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    /** Runs the main looper, its clock included (layout frames, delayed posts), until done. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 200 steps, which is 20 seconds of looper time; the 20 ms real sleep per step
        // gives work on other threads time to run.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // A condition still false after the loop fails the test, so a timeout never passes
        // silently.
        assertTrue(done.getAsBoolean());
    }

    private static RecyclerView currentList(WallpaperActivity screen) {
        WallpaperTypePagerAdapter pages = (WallpaperTypePagerAdapter) screen.viewPager.getAdapter();
        // requireView throws IllegalStateException while the current page's fragment has no view
        // yet.
        return pages.getItem(screen.viewPager.getCurrentItem()).requireView().findViewById(R.id.recyclerView);
    }

    private static WallpaperAdapter adapterOf(RecyclerView list) {
        return (WallpaperAdapter) list.getAdapter();
    }

    private static int pageCalls(Backend backend, String page) {
        // Backend requests are recorded outside the test thread, so counting holds the calls
        // list's lock.
        synchronized (backend.calls) {
            // Counts requests to /api/2022070502 whose page parameter equals page;
            // pageCalls(backend, "2") gives the number of page-2 loads.
            return (int) backend.calls.stream().filter(r -> r.path.equals("/api/2022070502") && page.equals(r.param("page"))).count();
        }
    }

    /** Dart opens the wallpaper screen through its native route. */
    private static WallpaperActivity openScreen(Harness harness) throws Exception {
        Map<String, Object> route = new HashMap<>();
        route.put("path", "wallpaper");
        harness.call("nativeRoute", route);
        // harness.next builds the activity the route started.
        return harness.next();
    }

    /** The detail screen openDetail opened last. */
    private static ActivityController<WallpaperDetailActivity> detailPage;

    /** Opens the wallpaper screen on the 风景 tab (20 wallpapers) and taps the wallpaper at index. */
    private static WallpaperDetailActivity openDetail(Harness harness, int index) throws Exception {
        WallpaperActivity screen = openScreen(harness);
        waitFor(() -> screen.tabLayout.getChildCount() == 3);
        screen.tabLayout.getChildAt(1).performClick();
        // 16 items means the first page of 15 wallpapers plus the full-width row after them.
        waitFor(() -> screen.viewPager.getCurrentItem() == 1 && adapterOf(currentList(screen)).getData().size() == 16);
        RecyclerView list = currentList(screen);
        // the header row comes first
        list.findViewHolderForAdapterPosition(index + 1).itemView.findViewById(R.id.ivPhoto).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        detailPage = Robolectric.buildActivity(WallpaperDetailActivity.class, started).setup();
        WallpaperDetailActivity detail = detailPage.get();
        assertNotNull(detail);
        return detail;
    }

    @Test
    public void wallpaperScreenShowsATabPerTypeAndPagesAThreeColumnList() throws Exception {
        Harness harness = Harness.start();
        WallpaperActivity screen = openScreen(harness);
        waitFor(() -> screen.tabLayout.getChildCount() == 3);
        assertEquals("推荐", ((TextView) screen.tabLayout.getChildAt(0)).getText().toString());
        assertEquals("萌宠", ((TextView) screen.tabLayout.getChildAt(2)).getText().toString());

        screen.tabLayout.getChildAt(1).performClick();
        waitFor(() -> screen.viewPager.getCurrentItem() == 1 && adapterOf(currentList(screen)).getData().size() == 16);
        RecyclerView list = currentList(screen);
        // The list lays out three columns per row.
        assertEquals(3, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        // a full page of 15 and the full-width row after it
        assertEquals("2001", adapterOf(list).getData().get(0).getPaper_id());

        // scrolling to the end asks for page 2: its 5 wallpapers, topped up with 10 from the start
        list.scrollToPosition(adapterOf(list).getItemCount() - 1);
        // 16 items plus page 2's 5 wallpapers and the 10 topped up from the start gives 31.
        waitFor(() -> adapterOf(list).getData().size() == 31);
        // Page 2 must be requested exactly once, not again for each scroll.
        assertEquals(1, pageCalls(harness.backend, "2"));
        // Indices 0–14 are 2001–2015 and index 15 is the full-width row, so page 2's five land at
        // 16–20 and index 20 is 2020.
        assertEquals("2020", adapterOf(list).getData().get(20).getPaper_id());
    }

    @Test
    public void detailSwipesFromTheTappedOneSavesToTheAlbumAndSetsTheLockScreen() throws Exception {
        Harness harness = Harness.start();
        WallpaperDetailActivity detail = openDetail(harness, 1);
        // The pager opens on the tapped wallpaper.
        assertEquals(1, detail.wallpaperPager.getCurrentItem());
        detail.wallpaperPager.setCurrentItem(2);
        assertEquals("小橙", detail.nameView.getText().toString());
        // a tap shows the download and set actions
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart make a tap rather than a swipe.
        detail.wallpaperPager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        detail.wallpaperPager.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        waitFor(() -> detail.actionLayer.getVisibility() == View.VISIBLE);

        detail.downloadView.performClick();
        waitFor(() -> "保存成功,请到相册查看!".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one file in the album folder means one save, with no duplicate.
        assertEquals(1, new File(StorageUtils.getAlbumDir()).list().length);

        detail.setView.performClick();
        // the dialog offers home, lock and both
        waitFor(() -> detail.findViewById(R.id.tvLock) != null);
        detail.findViewById(R.id.tvLock).performClick();
        WallpaperManager manager = WallpaperManager.getInstance(RuntimeEnvironment.getApplication());
        waitFor(() -> shadowOf(manager).getBitmap(WallpaperManager.FLAG_LOCK) != null);
        // Choosing lock sets only the lock-screen wallpaper and leaves the home one empty.
        assertNull(shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    @Test
    public void leavingTheDetailRightAfterSaveIsTappedSavesNothing() throws Exception {
        Harness harness = Harness.start();
        WallpaperDetailActivity detail = openDetail(harness, 1);
        detail.downloadView.performClick();
        // back within the half second before the image is fetched
        detail.onBackPressed();
        detailPage.pause().stop().destroy();
        // A full second of looper time covers the half-second delay, so a save that was still
        // pending would have shown its toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(detail.isDestroyed());
        // With no toast at all, nothing was saved after the screen closed.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void vipWallpaperStaysLockedForANonMember() throws Exception {
        Harness harness = Harness.start();
        // every fourth wallpaper is for members only: index 3 is wallpaper 2004
        WallpaperDetailActivity detail = openDetail(harness, 3);
        detail.setView.performClick();
        waitFor(() -> detail.findViewById(R.id.tvRemind) != null);
        assertEquals("该壁纸为星橙会员专属", ((TextView) detail.findViewById(R.id.tvRemind)).getText().toString());
        // A non-member gets the member notice instead of the set dialog, so no lock option exists.
        assertNull(detail.findViewById(R.id.tvLock));
        // 成为会员 opens the Flutter member page
        detail.findViewById(R.id.tvConfirm).performClick();
        // The started activity carries extra "path" = "vip".
        assertEquals("vip", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("path"));

        // a member (set by this test's own appData call) gets the set dialog instead
        Map<String, Object> user = new HashMap<>();
        user.put("uid", Harness.UID);
        user.put("token", "token-" + Harness.UID);
        // is_vip 1 in appData's userInfo makes UserManager report the user as a member.
        user.put("is_vip", 1);
        Map<String, Object> data = new HashMap<>();
        data.put("host", harness.backend.url());
        data.put("userInfo", user);
        Map<String, Object> args = new HashMap<>();
        args.put("data", data);
        harness.call("appData", args);
        assertTrue(UserManager.getInstance().isVip());
        Thread.sleep(600); // past the 500 ms double-tap guard
        detail.setView.performClick();
        // For a member, the set dialog with its lock option appears.
        waitFor(() -> detail.findViewById(R.id.tvLock) != null);
    }
}
