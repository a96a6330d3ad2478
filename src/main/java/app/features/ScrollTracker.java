/*
 * Drives a list-based memory round. A RecyclerView is scrolled one item at a time, and checkHit
 * compares the item at the current position with the item a mode-dependent distance back. start
 * resets the state, stores the layout manager, view and mode, and posts one delayed scroll to
 * position 1. scrollNext then advances one item per call. Hits are counted in hitCount, and
 * markDone sets scrollDone once the position has reached that distance.
 */
package app.features;

import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ThreadUtils;
import com.dradera.app.view.ScrollLinearLayoutManager;

import app.ui.adapter.ShapeCompareAdapter;

/**
 * 列表滚动与命中记录
 */
public class ScrollTracker {

    public static volatile ScrollTracker instance;

    /**
     * The adapter position the list was last sent to; it starts at 0 and grows by one per scroll.
     */
    public int scrollPosition = 0;
    public boolean scrollDone = false;
    public boolean paused = false;
    public int hitCount = 0;

    public ScrollLinearLayoutManager layoutManager;
    public RecyclerView recyclerView;

    /**
     * Selects the comparison distance in getRequiredCount; an empty mode makes scrollNext do
     * nothing.
     */
    public String mode;

    public static ScrollTracker getInstance() {
        if (instance == null) {
            synchronized (ScrollTracker.class) {
                if (instance == null) {
                    instance = new ScrollTracker();
                }
            }
        }
        return instance;
    }

    public void scrollNext() {
        // Does nothing until start has stored a layout manager, a view and a non-empty mode. Each
        // call passes a fresh RecyclerView.State.
        if (layoutManager == null || recyclerView == null || TextUtils.isEmpty(this.mode))
            return;

        scrollPosition++;
        layoutManager.smoothScrollToPosition(recyclerView, new RecyclerView.State(), scrollPosition);
    }

    public int getRequiredCount() {
        // Example: in NOT_FORGET_AFTER_SEE mode, position 5 is compared with 4; in any other mode,
        // it is compared with 3.
        return TextUtils.equals(mode, "NOT_FORGET_AFTER_SEE") ? 1 : 2;
    }

    public int getHitCount() {
        return hitCount;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isScrollDone() {
        return scrollDone;
    }

    public boolean checkHit(boolean exactMatch) {
        boolean match = false;
        // Returns false without counting until scrollPosition has reached the required distance.
        // With exactMatch true, equal getPos values count as a hit; with false, differing values
        // do. The cast requires the view's adapter to be a ShapeCompareAdapter.
        if (recyclerView != null && scrollPosition >= getRequiredCount()) {
            ShapeCompareAdapter shapeCompareAdapter = (ShapeCompareAdapter) recyclerView.getAdapter();
            if (shapeCompareAdapter != null) {
                // Example: with 10 items, positions up to 7 call rebuildDisplay before the lookup,
                // and positions 8 and 9 do not.
                if (scrollPosition < (shapeCompareAdapter.getDataSize() - 2)) {
                    shapeCompareAdapter.rebuildDisplay();
                }
                int currentPos = shapeCompareAdapter.getPos(scrollPosition);
                int targetPos = shapeCompareAdapter.getPos(scrollPosition - getRequiredCount());
                if ((exactMatch && currentPos == targetPos) || (!exactMatch && currentPos != targetPos))
                    match = true;
            }
            if (match) {
                hitCount++;
            }
        }
        return match;
    }

    public void reset() {
        // A scrollTask that is already posted is not cancelled, but it checks recyclerView for
        // null when it runs and so does nothing after a reset.
        layoutManager = null;
        recyclerView = null;
        mode = "";
        scrollPosition = 0;
        hitCount = 0;
        scrollDone = false;
        paused = false;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void markDone() {
        if (scrollPosition >= getRequiredCount())
            this.scrollDone = true;
    }

    public void start(ScrollLinearLayoutManager layoutManager, RecyclerView recyclerView, String mode) {
        // reset runs before the argument check, so a call with a null argument or an empty mode
        // still leaves the tracker cleared.
        reset();
        if (layoutManager == null || recyclerView == null || TextUtils.isEmpty(mode))
            return;

        if (this.layoutManager != null) {
            this.layoutManager = null;
        }

        this.layoutManager = layoutManager;
        this.recyclerView = recyclerView;
        this.mode = mode;

        scheduleScroll();
    }

    public void scheduleScroll() {
        if (layoutManager != null && recyclerView != null) {
            // Moves only while below the required distance. From a fresh start, it raises
            // scrollPosition to 1 and posts scrollTask to the UI thread after 1000 ms.
            if (scrollPosition < getRequiredCount()) {
                scrollPosition++;
                ThreadUtils.runOnUiThreadDelayed(scrollTask, 1000L);
            }
        }
    }

    /**
     * Reads scrollPosition when it runs, not when it is posted, so a scrollNext during the delay
     * changes its target.
     */
    public Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            if (recyclerView != null && scrollPosition >= 0) {
                layoutManager.smoothScrollToPosition(recyclerView, new RecyclerView.State(), scrollPosition);
            }
        }
    };
}
