/*
 * End-to-end tests for the direction, shape-comparison and classify games, each reached through
 * GameFlow from a hub row, played through the real screen, then ended by jumping the system clock
 * a minute ahead. play opens the game, answer and swipe feed it input, and timeUp waits for the
 * upload that GameApi records under the game's key. Each test builds its own GameFlow, which
 * starts a new Harness, so no state carries between tests.
 */
package com.dradera.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dradera.app.activity.GameBaseCompareLastActivity;
import com.dradera.app.activity.GameChooseDirectionActivity;
import com.dradera.app.activity.GameClassifyActivity;
import com.shunxi.juke.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.time.Duration;
import java.util.List;

import app.features.DirectionGame;
import app.features.ScrollTracker;
import app.ui.adapter.FileImageAdapter;
import backend.GameApi;

@RunWith(RobolectricTestRunner.class)
public class GamesBTest {

    /** Hub row of the game -> its home -> the start button, past the 4.1 s intro. */
    private static <T extends Activity> T play(GameFlow flow, int hubRow) throws Exception {
        // The paid mark is set before startFromHub opens the hub, so it is already in place when
        // the hub loads.
        flow.api.markPaid(Harness.UID, "0");
        Activity home = flow.startFromHub(hubRow);
        View start = home.findViewById(R.id.tvStart);
        // Home screens with a single start button use it; the others show a level list, and the
        // first level is taken.
        if (start != null) {
            start.performClick();
        } else {
            GameFlow.row(home.findViewById(R.id.rvGameItem), 0).performClick();
        }
        // next() reads the intent the tap just produced and builds that screen, so it must come
        // right after the click.
        T game = flow.harness.next();
        GameFlow.idle(4100);
        return game;
    }

    /** The minute runs out: the clock jumps instead of ticking every 5 ms. */
    private static GameApi.Record timeUp(GameFlow flow, String key) throws Exception {
        // Sixty seconds in one step takes the round straight to its end; idle(10) then lets the
        // game's pending check run and see the new time.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(60));
        GameFlow.idle(10);
        Harness.waitFor(() -> flow.api.records.containsKey(key));
        List<GameApi.Record> list = flow.api.records.get(key);
        // Exactly one record is required: a second upload for the same round fails the test here.
        assertEquals(1, list.size());
        return list.get(0);
    }

    private static void assertResult(Activity game, String count) throws Exception {
        Harness.waitFor(() -> game.findViewById(R.id.tvResultTitle) != null);
        assertEquals("本次答对", GameFlow.text(game, R.id.tvResultTitle));
        assertEquals(count, GameFlow.text(game, R.id.tvResult));
    }

    private static int background(View view) {
        // getCreatedFromResId gives the drawable resource the background was inflated from, so
        // colours are compared as drawable ids.
        return Shadows.shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void directionOppositeFrameCountsAndTheCountIsUploaded() throws Exception {
        GameFlow flow = new GameFlow();
        GameChooseDirectionActivity game = play(flow, 4);
        // the answer to the word shown, read from the game: Robolectric's SDK 35 TextSwitcher shows an empty child every other word
        int[] frames = {R.id.fvTop, R.id.fvBottom, R.id.fvLeft, R.id.fvRight};
        String shown = DirectionGame.getInstance().getOppositeDirection();
        // The shown word's index in the four-word string picks the frame at the same index in
        // frames, so both must stay in the same order.
        int opposite = frames["上下左右".indexOf(shown)];
        game.findViewById(opposite).performClick();
        assertEquals("正确:1", GameFlow.text(game, R.id.tvRightNum));
        assertEquals(R.drawable.shape_9cbf41_40dp, background(game.findViewById(opposite)));
        // any other frame is wrong: red, no count
        shown = DirectionGame.getInstance().getOppositeDirection();
        View wrong = null;
        // The loop skips the frame just tapped and the frame that answers the new word; with four
        // frames at least two remain, so wrong is never null, and the last one left is used.
        for (int frame : frames) {
            if (frame != opposite && frame != frames["上下左右".indexOf(shown)]) {
                wrong = game.findViewById(frame);
            }
        }
        wrong.performClick();
        assertEquals(R.drawable.shape_d95200_40dp, background(wrong));
        assertEquals("正确:1", GameFlow.text(game, R.id.tvRightNum));
        GameFlow.idle(200);
        // 200 ms later the wrong frame has a third background, not the red one.
        assertEquals(R.drawable.shape_ffb400_40dp, background(wrong));

        assertEquals(1.0, timeUp(flow, "5/0").score, 0);
        assertResult(game, "1");
    }

    /** Waits for the strip to stop and the choice buttons to show; the shape in view is at scrollPosition. */
    private static void awaitChoice(GameBaseCompareLastActivity game) {
        // Polls at most 10 times at 500 ms, up to 5 s of looper time, stopping early once the
        // buttons show and the strip has stopped; only visibility is asserted afterwards.
        for (int i = 0; i < 10 && !(game.chooseLayout.getVisibility() == View.VISIBLE
                && game.recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE); i++) {
            GameFlow.idle(500);
        }
        assertEquals(View.VISIBLE, game.chooseLayout.getVisibility());
    }

    /** Answers "same"/"different" against the shape `back` items before; right or wrong as asked. */
    private static void answer(GameBaseCompareLastActivity game, int back, boolean right) throws Exception {
        // Moving the looper 550 ms first means the poll sees the state after the previous tap
        // instead of the buttons that tap left showing.
        GameFlow.idle(550);
        awaitChoice(game);
        int at = ScrollTracker.getInstance().scrollPosition;
        // The right answer is "same" when the shapes at at and at - back match. For example, back
        // 2 at position 5 compares positions 5 and 3. Tapping confirm when the shapes are the
        // same, or cancel when they differ, answers right; right false swaps the buttons.
        boolean same = game.adapter.getPos(at) == game.adapter.getPos(at - back);
        // The 550 ms leaves a 50 ms margin over the 500 ms window.
        Thread.sleep(550); // the buttons ignore a second tap within 500 ms
        ScrollTracker tr = ScrollTracker.getInstance();
        game.findViewById(same == right ? R.id.tvConfirm : R.id.tvCancel).performClick();
    }

    /**
     * hubRow picks the game, back is how many shapes back it compares, key is where its upload is
     * filed in api.records, and sign is the gameSign the ranking screen must receive.
     */
    private static void compare(int hubRow, int back, String key, String sign) throws Exception {
        GameFlow flow = new GameFlow();
        GameBaseCompareLastActivity game = play(flow, hubRow);
        awaitChoice(game);
        // the first question comes once `back` shapes have gone by
        assertEquals(back, ScrollTracker.getInstance().scrollPosition);
        answer(game, back, true);
        assertEquals("正确:1", GameFlow.text(game, R.id.tvRightNum));
        // A wrong answer must leave the counter at 1, and the third, right answer takes it to 2;
        // the upload and the result screen must then both show 2.
        answer(game, back, false);
        assertEquals("正确:1", GameFlow.text(game, R.id.tvRightNum));
        answer(game, back, true);
        assertEquals("正确:2", GameFlow.text(game, R.id.tvRightNum));

        assertEquals(2.0, timeUp(flow, key).score, 0);
        assertResult(game, "2");
        // the board opens the ranking of this game
        game.findViewById(R.id.tvBoard).performClick();
        // The ranking screen is read from the started intent rather than built, so only its
        // gameSign extra is checked.
        assertEquals(sign, Shadows.shadowOf(game.getApplication()).getNextStartedActivity().getStringExtra("gameSign"));
    }

    @Test
    public void neverForgetComparesWithTheShapeOneBack() throws Exception {
        compare(6, 1, "7/0", "never_forget");
    }

    @Test
    public void flowersInFogComparesWithTheShapeTwoBack() throws Exception {
        compare(5, 2, "6/0", "flowers_in_fog");
    }

    @Test
    public void compareRebuiltDuringThePreviewPlaysOnlyTheNewRound() throws Exception {
        GameFlow flow = new GameFlow();
        flow.api.markPaid(Harness.UID, "0");
        // The game screen is built by hand below instead of through play, so that the test holds
        // its controller and can recreate it.
        flow.startFromHub(6).findViewById(R.id.tvStart).performClick();
        Intent open = Shadows.shadowOf(flow.hub.getApplication()).getNextStartedActivity();
        ActivityController<GameBaseCompareLastActivity> game = Robolectric.buildActivity(GameBaseCompareLastActivity.class, open).setup();
        // rotated 2 s into the preview; the new screen's preview runs its full 4.1 s
        GameFlow.idle(2000);
        game.recreate();
        GameFlow.idle(4100);
        // a minute after the first preview would have ended: the closed screen plays no round of its own
        ShadowSystemClock.advanceBy(Duration.ofSeconds(59));
        GameFlow.idle(10);
        // Up to 30 rounds, about 600 ms of real time, for any upload to arrive; the old screen's
        // round would be due by now, so a record here means it still played.
        Harness.waitFor(() -> flow.api.records.containsKey("7/0"), 30);
        assertFalse(flow.api.records.containsKey("7/0"));
        // The new round started 6.1 s in (2 s plus its 4.1 s preview), so 59 s later it is one
        // second short of its minute. timeUp's jump ends it, giving one record with no answers and
        // a score of 0.
        assertEquals(0.0, timeUp(flow, "7/0").score, 0);
    }

    private static List<File> deck(GameClassifyActivity game) {
        // The adapter's files list is the deck itself; position 0 is the card on top.
        return ((FileImageAdapter) ((RecyclerView) game.findViewById(R.id.rvGameItem)).getAdapter()).files;
    }

    /** Drags the top card of the deck to one side and lets go. */
    private static void swipe(GameClassifyActivity game, boolean left) {
        GameFlow.idle(100);
        // The top card is the adapter's position 0; findViewHolderForAdapterPosition needs the
        // list laid out, which the 100 ms of idling before it allows.
        View top = ((RecyclerView) game.findViewById(R.id.rvGameItem)).findViewHolderForAdapterPosition(0).itemView;
        long t = SystemClock.uptimeMillis();
        // The drag starts at x 400 and ends at 100 or 700, 300 px to either side, on one
        // horizontal line.
        float x = left ? 100 : 700;
        top.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 400, 0));
        top.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, 400, 0));
        top.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, 400, 0));
        // the result as it is first shown: no animation frame (each moves the clock on) yet
        ShadowChoreographer.setPaused(true);
        ShadowLooper.idleMainLooper();
        ShadowChoreographer.setPaused(false);
    }

    @Test
    public void classifyRightSideScoresWrongSideShakes() throws Exception {
        GameFlow flow = new GameFlow();
        GameClassifyActivity game = play(flow, 3);
        // The screen's intent names which image file is the cloth; every other card in the deck
        // counts as stone.
        File cloth = (File) game.getIntent().getSerializableExtra("clothFile");
        int cards = deck(game).size();
        for (int i = 1; i <= 4; i++) {
            // cloth goes left, stone right
            swipe(game, deck(game).get(0).equals(cloth));
            assertEquals("正确： " + i, GameFlow.text(game, R.id.tvRightNum));
        }
        // a card comes in for each one swiped away
        assertEquals(cards, deck(game).size());
        // the wrong side: the card shakes on that side and nothing is counted
        boolean clothOnTop = deck(game).get(0).equals(cloth);
        swipe(game, !clothOnTop);
        // A cloth card swiped right shakes on the cloth-right image, and a stone card swiped left
        // shakes on the stone-left one.
        View shaking = game.findViewById(clothOnTop ? R.id.mIvGameClothRight : R.id.mIvGameStoneLeft);
        assertEquals(View.VISIBLE, shaking.getVisibility());
        assertNotNull(shaking.getAnimation());
        assertEquals("正确： 4", GameFlow.text(game, R.id.tvRightNum));
        GameFlow.idle(500);
        // After 500 ms of looper time the shaking image is hidden again.
        assertTrue(shaking.getVisibility() != View.VISIBLE);

        assertEquals(4.0, timeUp(flow, "4/0").score, 0);
        assertResult(game, "4");
    }
}
