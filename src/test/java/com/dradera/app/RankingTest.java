/*
 * Checks the game ranking screens against scores held by the fake backend. Other players' results
 * are posted straight to the upload endpoint over HTTP, while the user's own result goes through
 * GameResourceLoader.uploadGameRecord from the game hub. The finish dialog's board button then
 * opens the ranking screen that matches the sign string: "small_to_large" leads to the plain list
 * and "schulte_cube" to the tabbed ranking. The tests cover count ordering, the empty state, the
 * tab fragments surviving an activity recreate, and the per-level and personal tabs of the schulte
 * ranking.
 */
package com.dradera.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.angcyo.tablayout.DslTabLayout;
import com.dradera.app.activity.GameRankingActivity;
import com.dradera.app.activity.GameRankingListNormalActivity;
import com.shunxi.juke.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import app.ding.GameRankGlobalFragment;
import app.ding.GameRankingPersonFragment;
import app.ding.GameRankingTabFragment;
import app.game.result.GameResourceLoader;
import app.ui.adapter.GameRankPagerAdapter;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
public class RankingTest {

    /** Another player's game uploads a result. */
    private static void otherPlays(GameFlow flow, String uid, String gameId, int level, double score) throws Exception {
        // flow.api.markPaid is called for each uploader before its score is posted.
        flow.api.markPaid(uid, "0");
        FormBody form = new FormBody.Builder().add("uid", uid).add("token", "t").add("game_id", gameId)
                .add("hard_level", String.valueOf(level)).add("score", String.valueOf(score)).build();
        // The form carries uid, token, game_id, hard_level and score; String.valueOf turns the
        // double 9 into "9.0" and keeps 7.25 as "7.25". The response is closed at once, since only
        // the stored record matters.
        new OkHttpClient().newCall(new Request.Builder().url(flow.harness.backend.url() + "/api/2022042652").post(form).build()).execute().close();
    }

    /** The user's game uploads its result the way the games do; the finish dialog's board button opens the ranking. */
    private static <T extends Activity> T playAndOpenBoard(GameFlow flow, String gameId, int level, double score, String sign) throws Exception {
        // The user's own result comes from the hub activity, so the hub must be open before the
        // upload; the wait for tvBoard covers the finish dialog appearing asynchronously.
        flow.api.markPaid(Harness.UID, "0");
        Activity game = flow.openHub();
        GameResourceLoader.uploadGameRecord(game, score, gameId, level, sign);
        Harness.waitFor(() -> game.findViewById(R.id.tvBoard) != null);
        game.findViewById(R.id.tvBoard).performClick();
        // The activity started by the board button is returned with the type the caller expects; a
        // mismatch fails with ClassCastException.
        return flow.harness.next();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void countGameRecordTakesItsPlaceInTheList() throws Exception {
        GameFlow flow = new GameFlow();
        otherPlays(flow, "20001", "3", 0, 9);
        otherPlays(flow, "20002", "3", 0, 3);
        otherPlays(flow, "20002", "3", 0, 2);
        // Player 20002 posts both 3 and 2, but only the 3 is listed: each player keeps a single
        // row with the higher count, ranked 9, 5, 3.
        GameRankingListNormalActivity list = playAndOpenBoard(flow, "3", 0, 5, "small_to_large");
        RecyclerView rows = list.findViewById(R.id.rvRecord);
        Harness.waitFor(() -> rows.getAdapter().getItemCount() > 1);
        // each player once, with the best count first
        String[][] expected = {{"1", "用户20001", "答对9"}, {"2", "用户" + Harness.UID, "答对5"}, {"3", "用户20002", "答对3"}};
        for (int i = 0; i < expected.length; i++) {
            View row = GameFlow.row(rows, i);
            assertEquals(expected[i][0], text(row, R.id.tvRanking));
            assertEquals(expected[i][1], text(row, R.id.tvNickname));
            assertEquals(expected[i][2], text(row, R.id.tvResult));
        }
        assertEquals("答对5", text(list.findViewById(R.id.mRlPersonBar), R.id.tvResult));
        // With three players, the user's 5 beats one of the two others, which matches the 50%
        // text.
        assertEquals("超过全球50%的用户", GameFlow.text(list, R.id.tvOverUser));
    }

    @Test
    public void gameWithoutRecordsShowsTheEmptyList() throws Exception {
        GameFlow flow = new GameFlow();
        flow.api.markPaid(Harness.UID, "0");
        flow.openHub();
        // Row 3 of the hub's game list is a game without any posted records, so its record icon
        // leads to the empty list.
        GameFlow.row(flow.hub.mRvGame, 3).findViewById(R.id.ivRecord).performClick();
        GameRankingListNormalActivity list = flow.harness.next();
        Harness.waitFor(() -> list.findViewById(R.id.tvEmpty) != null);
        assertEquals("暂无排行数据", GameFlow.text(list, R.id.tvEmpty));
        assertEquals("暂无记录", GameFlow.text(list, R.id.tvOverUser));
        // Without a record of its own, the personal bar hides its result view rather than showing
        // an empty value.
        assertEquals(View.GONE, list.findViewById(R.id.mRlPersonBar).findViewById(R.id.tvResult).getVisibility());
    }

    @Test
    public void rankingTabsStillSwitchAfterTheScreenIsRebuilt() throws Exception {
        GameFlow flow = new GameFlow();
        flow.openHub();
        GameFlow.row(flow.hub.mRvGame, 0).findViewById(R.id.ivRecord).performClick();
        Intent open = Shadows.shadowOf(flow.hub.getApplication()).getNextStartedActivity();
        // rotated while the global ranking is shown
        GameRankingActivity ranking = Robolectric.buildActivity(GameRankingActivity.class, open).setup().recreate().get();
        ranking.findViewById(R.id.mTvPerson).performClick();
        GameFlow.idle(10);
        assertFalse(ranking.getSupportFragmentManager().findFragmentByTag("GameRankingPersonFragment").isHidden());
        assertTrue(ranking.getSupportFragmentManager().findFragmentByTag("GameRankingGlobalFragment").isHidden());
    }

    @Test
    public void schulteRankingHasLevelTabsAndTheUsersOwnTab() throws Exception {
        GameFlow flow = new GameFlow();
        otherPlays(flow, "20001", "1", 1, 8.0);
        otherPlays(flow, "20001", "1", 1, 4.5);
        otherPlays(flow, "20002", "1", 1, 7.25);
        // Schulte times rank lower first: 20001's best of 8.0 and 4.5 is 4.5, so the order is 4.5,
        // the user's 6.2, then 20002's 7.25, which puts the user in row 1. hard_level 1 is shown
        // on the first tab, 3*3.
        GameRankingActivity ranking = playAndOpenBoard(flow, "1", 1, 6.2, "schulte_cube");
        GameRankingTabFragment tabs = (GameRankingTabFragment) ranking.getSupportFragmentManager().findFragmentByTag("GameRankingGlobalFragment");
        GameRankingPersonFragment person = (GameRankingPersonFragment) ranking.getSupportFragmentManager().findFragmentByTag("GameRankingPersonFragment");
        assertTrue(tabs.isVisible());
        assertTrue(person.isHidden());
        DslTabLayout tabLayout = tabs.tabLayout;
        // Six level tabs run from 3*3 to 8*8, the last at child index 5.
        assertEquals(6, tabLayout.getChildCount());
        assertEquals("8*8", ((TextView) tabLayout.getChildAt(5)).getText().toString());

        // 3*3: fastest first, each player's best time
        GameRankGlobalFragment page = (GameRankGlobalFragment) ((GameRankPagerAdapter) tabs.viewPager.getAdapter()).getItem(0);
        // getItem(0) is expected to return the page already shown by the pager, so its adapter
        // fills from the backend.
        Harness.waitFor(() -> page.adapter.getData().size() == 3);
        assertEquals("4.5\"", text(GameFlow.row(page.recyclerView, 0), R.id.tvResult));
        assertEquals("用户" + Harness.UID, text(GameFlow.row(page.recyclerView, 1), R.id.tvNickname));
        assertEquals("6.2\"", page.resultView.getText().toString());
        assertEquals("超过全球50%的用户", page.overUserView.getText().toString());

        // 4*4 has no records yet
        tabLayout.getChildAt(1).performClick();
        GameRankGlobalFragment empty = (GameRankGlobalFragment) ((GameRankPagerAdapter) tabs.viewPager.getAdapter()).getItem(1);
        Harness.waitFor(() -> empty.rootView.findViewById(R.id.tvEmpty) != null);
        assertEquals("暂无记录", empty.overUserView.getText().toString());

        // the user's own tab: the best time on each level
        ranking.findViewById(R.id.mTvPerson).performClick();
        GameFlow.idle(10);
        assertTrue(tabs.isHidden());
        assertFalse(person.isHidden());
        // The personal tab lists one row per level, six in all: level 3*3 shows the user's 6.2,
        // and 4*4 in row 1 has no record.
        Harness.waitFor(() -> person.adapter.getData().size() == 6);
        assertEquals("6.2\"", text(GameFlow.row(person.recyclerView, 0), R.id.tvResult));
        assertEquals("4*4", text(GameFlow.row(person.recyclerView, 1), R.id.mTvGameName));
        assertEquals("暂无记录", text(GameFlow.row(person.recyclerView, 1), R.id.tvResult));
    }
}
