/*
 * End-to-end tests for the Schulte, pick-beans and min-to-max games and the exit dialog. Each test
 * runs through GameFlow, with play choosing a hub row and then a level row on the game's home
 * screen. Timed games are checked by the upload filed in api.records and the result screen that
 * follows. tick moves the stopwatch, which runs on its own thread, by idling the looper and
 * sleeping in turn. The Arabic locale test plays two games in one flow, reopening the hub for the
 * second.
 */
package com.dradera.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradera.app.activity.GameMinToMaxActivity;
import com.dradera.app.activity.GamePickBeansActivity;
import com.dradera.app.activity.GameSchulteActivity;
import com.shunxi.juke.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import backend.GameApi;

@RunWith(RobolectricTestRunner.class)
public class GamesTest {

    /** Hub row of the game -> its home -> the level at homeRow, past the 4.1 s intro. */
    private static <T extends Activity> T play(GameFlow flow, int hubRow, int homeRow) throws Exception {
        flow.api.markPaid(Harness.UID, "0");
        Activity home = flow.startFromHub(hubRow);
        // Unlike GamesBTest's play, this one always takes a level from the home screen's list,
        // homeRow being that row's position.
        GameFlow.row(home.findViewById(R.id.rvGameItem), homeRow).performClick();
        T game = flow.harness.next();
        GameFlow.idle(4100);
        return game;
    }

    /** Taps the Schulte cell showing the number. */
    private static void tap(Activity game, int number) {
        RecyclerView board = game.findViewById(R.id.rvGameItem);
        // Every cell is laid out again before it is read; the first cell whose text is the number
        // is tapped, and a number on no cell taps nothing.
        for (int i = 0; i < board.getAdapter().getItemCount(); i++) {
            View cell = GameFlow.row(board, i);
            if (((TextView) cell.findViewById(R.id.tvGameItem)).getText().toString().equals(String.valueOf(number))) {
                cell.performClick();
                return;
            }
        }
    }

    private static List<GameApi.Record> records(GameFlow flow, String key) throws Exception {
        // When the wait runs out the key may still be missing, and get then returns null rather
        // than an empty list.
        Harness.waitFor(() -> flow.api.records.containsKey(key));
        return flow.api.records.get(key);
    }

    @Test
    public void schulteInOrderUploadsTheTimeAndShowsTheResult() throws Exception {
        GameFlow flow = new GameFlow();
        GameSchulteActivity game = play(flow, 0, 0);
        assertEquals("以最快的速度从1选到9", GameFlow.text(game, R.id.mTvGameTips));
        for (int n = 1; n <= 9; n++) {
            tap(game, n);
        }
        List<GameApi.Record> level1 = records(flow, "1/1");
        assertEquals(Harness.UID, level1.get(0).uid);
        Harness.waitFor(() -> game.findViewById(R.id.tvResultTitle) != null);
        assertEquals("本次用时", GameFlow.text(game, R.id.tvResultTitle));
        // A single completed round must appear on the result screen with tvWorldRecord showing 1.
        assertEquals("1", GameFlow.text(game, R.id.tvWorldRecord));
    }

    @Test
    public void schulteWrongTapDoesNotAdvance() throws Exception {
        GameFlow flow = new GameFlow();
        GameSchulteActivity game = play(flow, 0, 0);
        RecyclerView board = game.findViewById(R.id.rvGameItem);
        // Of these four taps, only 1 and 2 are in order; 9 and 3 come too early, and 3 is now the
        // number expected next.
        tap(game, 9);
        tap(game, 1);
        tap(game, 3);
        tap(game, 2);
        // 1 was found before 2: dimmed; the wrong taps counted for nothing
        for (int i = 0; i < 9; i++) {
            View cell = GameFlow.row(board, i);
            String number = ((TextView) cell.findViewById(R.id.tvGameItem)).getText().toString();
            if (number.equals("1")) {
                assertEquals(0.7f, cell.getAlpha(), 0.001);
            }
        }
        // With 3 still not found, 4 to 9 are all out of order and must finish nothing.
        for (int n = 4; n <= 9; n++) {
            tap(game, n);
        }
        // The condition is never true, so this runs all 30 rounds, about 600 ms of real time,
        // giving any wrong upload the chance to arrive.
        Harness.waitFor(() -> false, 30);
        assertNull(flow.api.records.get("1/1"));
        tap(game, 3);
        for (int n = 4; n <= 9; n++) {
            tap(game, n);
        }
        // Tapping 3 and then 4 to 9 completes the board, and exactly one record follows.
        assertEquals(1, records(flow, "1/1").size());
    }

    @Test
    public void pickBeansFindsTheGreenOnesAndUploadsTheTime() throws Exception {
        GameFlow flow = new GameFlow();
        GamePickBeansActivity game = play(flow, 1, 0);
        assertEquals("正确 0/5", GameFlow.text(game, R.id.tvRightNum));
        pickGreen(game);
        assertEquals("正确 5/5", GameFlow.text(game, R.id.tvRightNum));
        assertEquals(1, records(flow, "2/1").size());
        Harness.waitFor(() -> game.findViewById(R.id.tvResultTitle) != null);
        assertEquals("本次用时", GameFlow.text(game, R.id.tvResultTitle));
    }

    private static void pickGreen(GamePickBeansActivity game) {
        for (int i = 0; i < game.beanList.size(); i++) {
            // Beans are matched by identity (==) with beanFiles[0], so only list entries holding
            // that same object are tapped.
            if (game.beanList.get(i) == game.beanFiles[0]) {
                GameFlow.row(game.recyclerView, i).performClick();
            }
        }
    }

    /** Arabic writes the clock in its own digits and its own decimal mark: the time is still read and uploaded. */
    @Test
    @Config(qualifiers = "ar")
    public void timedGamesUploadTheTimeUnderALocaleWithOtherDigits() throws Exception {
        GameFlow flow = new GameFlow();
        GameSchulteActivity schulte = play(flow, 0, 0);
        // A second of stopwatch time means the clock shows a non-zero value in the locale's digits
        // before the board is finished.
        tick(1000);
        for (int n = 1; n <= 9; n++) {
            tap(schulte, n);
        }
        assertEquals(1, records(flow, "1/1").size());
        // The same flow, and so the same Harness and user, goes back through the hub for the
        // second game.
        GamePickBeansActivity beans = play(flow, 1, 0);
        tick(1000);
        pickGreen(beans);
        assertEquals(1, records(flow, "2/1").size());
    }

    @Test
    public void minToMaxScoresRoundsUntilTimeIsUp() throws Exception {
        GameFlow flow = new GameFlow();
        GameMinToMaxActivity game = play(flow, 2, 0);
        tapInOrder(game);
        assertEquals("正确:1", GameFlow.text(game, R.id.tvRightNum));
        // the minute runs out (the clock jumps instead of ticking every 5 ms)
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(60));
        GameFlow.idle(10);
        // One round finished before the jump gives a score of 1.
        assertEquals(1.0, records(flow, "3/0").get(0).score, 0);
        Harness.waitFor(() -> game.findViewById(R.id.tvResultTitle) != null);
        assertEquals("本次答对", GameFlow.text(game, R.id.tvResultTitle));
        assertEquals("1", GameFlow.text(game, R.id.tvResult));
    }

    @Test
    @Config(qualifiers = "w690dp-h830dp")
    public void minToMaxOnAWideScreenPlacesEveryNumber() throws Exception {
        // a wide screen (an unfolded foldable) fits three rows: six cells for the three numbers
        GameFlow flow = new GameFlow();
        GameMinToMaxActivity game = play(flow, 2, 0);
        // On this screen size the board has six cells; tapInOrder skips the empty ones.
        assertEquals(6, game.cells.size());
        tapInOrder(game);
        assertEquals("正确:1", GameFlow.text(game, R.id.tvRightNum));
    }

    /** Taps the min-to-max board's numbers from the smallest up. */
    private static void tapInOrder(GameMinToMaxActivity game) {
        for (Integer target : game.targets) {
            for (int i = 0; i < game.cells.size(); i++) {
                // Cells without a number are null entries, and a cell's number is its first
                // element; this has to match a target before its row is tapped.
                if (game.cells.get(i) != null && game.cells.get(i).get(0).equals(target)) {
                    GameFlow.row(game.recyclerView, i).findViewById(R.id.shadowLayout).performClick();
                    break;
                }
            }
        }
    }

    @Test
    public void exitDialogPausesAndCancelResumesTheClock() throws Exception {
        GameFlow flow = new GameFlow();
        GamePickBeansActivity game = play(flow, 1, 0);
        tick(1000);
        game.onBackPressed();
        // The timer text is read right after the back press; the exit dialog must be showing, and
        // a further second must leave the text unchanged.
        String paused = game.timerText.getText().toString();
        assertTrue(game.findViewById(R.id.tvCancel).isShown());
        tick(1000);
        assertEquals(paused, game.timerText.getText().toString());
        game.findViewById(R.id.tvCancel).performClick();
        tick(1000);
        // Cancelling restarts the clock, so after another tick the reading is larger than the
        // paused one.
        assertTrue(seconds(game.timerText.getText()) > seconds(paused));
    }

    /** Lets the stopwatch (a real-time Timer reading the looper's clock) run for a while. */
    private static void tick(long millis) throws InterruptedException {
        // The looper's clock moves first. The real sleep gives the timer thread time to run
        // against that clock, and the last short idle runs what it posted to the main thread.
        GameFlow.idle(millis);
        Thread.sleep(800);
        GameFlow.idle(10);
    }

    private static double seconds(Object text) {
        // The text is parsed as a decimal with ':' read as the point. For example "00:02" becomes
        // 0.02, which keeps later readings larger for comparison.
        return Double.parseDouble(text.toString().replace(':', '.'));
    }
}
