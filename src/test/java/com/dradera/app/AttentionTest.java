/*
 * Tests of the attention-game hub. GameFlow opens AttentionAdvanceActivity. Tapping start on an
 * unlocked game downloads and unzips its resource before opening GameSchulteHomeActivity. A locked
 * game opens AttentionUnlockActivity, which asks Dart to pay. Paid state lives in flow.api and
 * changes only through markPaid. flutterPayResult calls play the payment side's answer back to the
 * app.
 */
package com.dradera.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dradera.app.activity.AttentionAdvanceActivity;
import com.dradera.app.activity.AttentionUnlockActivity;
import com.dradera.app.activity.GameSchulteHomeActivity;
import com.shunxi.juke.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;
import java.util.List;

import app.game.result.StorageUtils;
import app.game.result.download.DownloadManager;
import io.flutter.plugin.common.MethodCall;

@RunWith(RobolectricTestRunner.class)
public class AttentionTest {

    @Test
    public void hubDownloadsTheResourceThenOpensTheGame() throws Exception {
        GameFlow flow = new GameFlow();
        // Game "1" is marked paid so that row 0 starts without the unlock page.
        flow.api.markPaid(Harness.UID, "1");
        AttentionAdvanceActivity hub = flow.openHub();
        assertEquals(7, hub.mAdapter.getData().size());
        View schulte = GameFlow.row(hub.mRvGame, 0);
        assertEquals("舒尔特方格", ((android.widget.TextView) schulte.findViewById(R.id.tvGameName)).getText().toString());
        // The paid game hides its VIP icon, and the locked one in row 1 shows it.
        assertEquals(View.GONE, schulte.findViewById(R.id.ivVipIcon).getVisibility());
        assertEquals(View.VISIBLE, GameFlow.row(hub.mRvGame, 1).findViewById(R.id.ivVipIcon).getVisibility());

        schulte.findViewById(R.id.lvStart).performClick();
        // the zip is still downloading: the game waits behind the loading dialog
        String url = flow.harness.backend.url() + "/game/res/schulte_cube.zip";
        assertTrue(DownloadManager.getInstance().isDownloading(url));
        // No game activity starts while the zip is still downloading.
        assertNull(flow.harness.next());
        Harness.waitFor(() -> hub.downloadDone);
        assertNotNullView(hub.findViewById(R.id.progressBar));
        // After the download the loading bar stays up and no game has started, because the unzip
        // must finish first.
        assertNull(flow.harness.next());
        assertTrue(new File(StorageUtils.getResourceDir(url), "bg.png").isFile());

        // Two seconds of looper time let the delayed game launch run.
        GameFlow.idle(2000);
        GameSchulteHomeActivity home = flow.harness.next();
        assertEquals("schulte_cube", home.getIntent().getStringExtra("gameSign"));
        assertFalse(home.isFinishing());
        RecyclerView levels = home.findViewById(R.id.rvGameItem);
        assertEquals(6, levels.getAdapter().getItemCount());
    }

    @Test
    public void leavingTheHubWhileTheResourceUnzipsStillOpensTheGame() throws Exception {
        GameFlow flow = new GameFlow();
        flow.api.markPaid(Harness.UID, "1");
        ActivityController<AttentionAdvanceActivity> page = Robolectric.buildActivity(AttentionAdvanceActivity.class).setup();
        AttentionAdvanceActivity hub = page.get();
        Harness.waitFor(() -> !hub.mAdapter.getData().isEmpty());
        GameFlow.row(hub.mRvGame, 0).findViewById(R.id.lvStart).performClick();
        // the user leaves; the download ends while away, and the user is back before the unzip is
        String url = flow.harness.backend.url() + "/game/res/schulte_cube.zip";
        // The hub is paused and stopped before the download ends.
        page.pause().stop();
        // Each of at most 1000 rounds sleeps 5 ms, about 5 s in all, and runs one main-looper
        // task, so download callbacks arrive while the hub is stopped.
        for (int i = 0; i < 1000 && DownloadManager.getInstance().isDownloading(url); i++) {
            Thread.sleep(5);
            ShadowLooper.runMainLooperOneTask();
        }
        page.restart().resume();
        Harness.waitFor(() -> hub.downloadDone);
        GameFlow.idle(2000);
        GameSchulteHomeActivity home = flow.harness.next();
        assertEquals("schulte_cube", home.getIntent().getStringExtra("gameSign"));
    }

    @Test
    public void lockedGameOpensUnlockWhichStaysLockedUntilPaid() throws Exception {
        GameFlow flow = new GameFlow();
        AttentionAdvanceActivity hub = flow.openHub();
        GameFlow.row(hub.mRvGame, 1).findViewById(R.id.lvStart).performClick();
        AttentionUnlockActivity unlock = flow.harness.next();
        assertEquals("¥6", GameFlow.text(unlock, R.id.tvMoneySingleGame));
        assertEquals("¥18", GameFlow.text(unlock, R.id.tvMoneyAllGame));

        unlock.findViewById(R.id.tvPaySingleGame).performClick();
        // The Dart executor records the calls sent to Dart; the last one is the pay request.
        List<MethodCall> sent = flow.harness.main.getFlutterEngine().getDartExecutor().sentToDart;
        MethodCall pay = sent.get(sent.size() - 1);
        assertEquals("pay", pay.method);
        // The id is "2", the second game's id.
        assertEquals("2", ((java.util.Map<?, ?>) pay.arguments).get("id"));
        // the payment side answers unpaid: the page stays and the game stays locked
        flow.harness.call("flutterPayResult", Collections.singletonMap("status", "fail"));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertFalse(unlock.isFinishing());

        // only a test's own call marks it paid
        flow.api.markPaid(Harness.UID, "2");
        // After markPaid, a "success" answer closes the page. The hub's refresh is polled until
        // row 1 reports is_unlock "1".
        unlock.findViewById(R.id.rvUnlockSingle).performClick();
        flow.harness.call("flutterPayResult", Collections.singletonMap("status", "success"));
        assertTrue(unlock.isFinishing());
        Harness.waitFor(() -> "1".equals(hub.mAdapter.getData().get(1).getIs_unlock()));
        assertEquals(View.GONE, GameFlow.row(hub.mRvGame, 1).findViewById(R.id.ivVipIcon).getVisibility());
    }

    private static void assertNotNullView(View view) {
        // Passes only for a view that exists and is shown.
        assertTrue(view != null && view.isShown());
    }
}
