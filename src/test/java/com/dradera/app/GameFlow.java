/*
 * Drives the app from a started Harness to a game screen. The constructor sends the game resource
 * and unlock configuration built by the GameApi. openHub then shows the hub and waits for its
 * list, and startFromHub taps a row's start and returns the screen the app opens next. The static
 * helpers lay out a list so a row can be tapped, move the main looper on, and read a TextView.
 * openHub and startFromHub depend on the parameters the constructor sends, and the hub field keeps
 * the last hub opened for later reads.
 */
package com.dradera.app;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradera.app.activity.AttentionAdvanceActivity;
import com.google.gson.Gson;
import com.shunxi.juke.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import backend.GameApi;

/** The attention hub as a user reaches it: cloud parameters from Dart, then the hub's game list. */
public class GameFlow {

    public final Harness harness;
    public final GameApi api;
    public AttentionAdvanceActivity hub;

    public GameFlow() throws Exception {
        harness = Harness.start();
        api = GameApi.of(harness.backend);
        Map<String, String> params = new HashMap<>();
        params.put("GAME_RESOURCE", api.resourceConfig());
        params.put("ATTENTION_ADVANCE_UNLOCK", api.unlockConfig());
        // Both configurations go in one JSON object keyed by parameter name, sent through the same
        // channel call Dart uses; Harness.call idles the looper, so the app has handled them
        // before the constructor returns.
        harness.call("sendOnlineParam", new Gson().toJson(params));
    }

    /** The hub as its route opens it, with the game list loaded. */
    public AttentionAdvanceActivity openHub() throws Exception {
        hub = Robolectric.buildActivity(AttentionAdvanceActivity.class).setup().get();
        // waitFor gives up quietly after 200 rounds, so an empty list here surfaces later as a
        // missing row rather than as a failure at this line.
        Harness.waitFor(() -> !hub.mAdapter.getData().isEmpty());
        return hub;
    }

    /** Taps start on the hub row of a game, waits for its resource and returns its home screen. */
    public <T extends Activity> T startFromHub(int row) throws Exception {
        openHub();
        row(hub.mRvGame, row).findViewById(R.id.lvStart).performClick();
        // The game's home screen is only started once the resource download is done; the extra two
        // seconds of looper time let that start happen before next() reads it.
        Harness.waitFor(() -> hub.downloadDone);
        idle(2000);
        return harness.next();
    }

    public static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /** Lays the list out and returns the row view at a position. */
    public static View row(RecyclerView list, int position) {
        // A fixed, exact 1080 by 6000 size makes the list measure, lay out and bind its rows
        // without a window; a position that falls outside that area has no view holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
