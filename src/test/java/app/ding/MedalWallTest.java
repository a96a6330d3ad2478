/*
 * Robolectric tests drive the medal wall against the harness backend. open() starts the harness,
 * builds MedalActivity, finds its wall fragment and waits for the list to fill. Each test then
 * reads rows through row() and text() and taps the wear button through tapAdorn(). Wearing is
 * checked both on screen and in MedalApi.instance.worn, the backend's worn medal id per user,
 * where null means nothing is worn. stop() shuts the backend after every test so the next test
 * starts from a fresh one.
 */
package app.ding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dradera.app.Harness;
import com.dradera.app.activity.MedalActivity;
import com.dradera.app.model.MedalModel;
import com.shunxi.juke.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.MedalApi;
import base.util.JsonUtils;
import dialog.MedalDialog;

/** The medal wall as the user sees it: owned and unowned medals, a medal's levels, wearing and taking off. */
@RunWith(RobolectricTestRunner.class)
public class MedalWallTest {

    Harness harness;
    MedalActivity activity;
    MedalAchievementFragment wall;

    @Before
    public void open() throws Exception {
        harness = Harness.start();
        activity = Robolectric.buildActivity(MedalActivity.class).setup().get();
        // The fragment is found by scanning the activity's fragments. If several match, the last
        // one wins; if none matches, wall stays null and row() throws.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MedalAchievementFragment) {
                wall = (MedalAchievementFragment) f;
            }
        }
        // Row 2 is the last row the tests read, so the list must be laid out that far first. row()
        // returns null until then, which this poll relies on.
        Harness.waitFor(() -> row(2) != null);
    }

    @After
    public void stop() {
        harness.backend.stop();
    }

    View row(int position) {
        // Positions that are not laid out give null, and text() on a null row throws.
        RecyclerView.ViewHolder holder = wall.medalList.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    String text(View parent, int id) {
        // The id must name a TextView inside parent; an absent id throws a NullPointerException
        // and any other view type throws a ClassCastException.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    View onScreen(int id) {
        // Searching the whole window also reaches views of dialogs shown over the activity. Null
        // means the view is not on screen, which the last test polls for.
        return activity.getWindow().getDecorView().findViewById(id);
    }

    void tapAdorn(int position) throws InterruptedException {
        Thread.sleep(550); // taps on one button closer than 500 ms count once
        row(position).findViewById(R.id.tvAdorn).performClick();
    }

    @Test
    public void wallShowsLevelsAndWearsAndTakesOffAMedal() throws Exception {
        // Row 0 is an owned medal at level 2 offering to be worn; row 2 is unowned, shown as
        // locked with an empty button.
        assertEquals("喝水达人", text(row(0), R.id.tvTitle));
        assertEquals("Lv.2", text(row(0), R.id.tvLevel));
        assertEquals("佩戴", text(row(0), R.id.tvAdorn));
        assertEquals("未解锁", text(row(2), R.id.tvDes));
        assertEquals("", text(row(2), R.id.tvAdorn));

        row(0).performClick();
        // The dialog root is taken as the banner's parent so that tvTitle and tvDes are read from
        // the dialog, not from list rows using the same ids.
        View dialog = (View) onScreen(R.id.banner).getParent();
        assertEquals("喝水达人Lv.2", text(dialog, R.id.tvTitle));
        assertEquals("累计喝水7天可获得", text(dialog, R.id.tvDes));
        // The count "2/3" agrees with the three levels the banner lists on the next line.
        assertEquals("已解锁2/3枚勋章", text(dialog, R.id.tvNum));
        assertEquals(3, ((RecyclerView) onScreen(R.id.banner)).getAdapter().getItemCount());
        // Share is only tapped here; the test requires no more than that it does not throw.
        onScreen(R.id.tvShare).performClick();

        tapAdorn(0);
        Harness.waitFor(() -> "取消佩戴".equals(text(row(0), R.id.tvAdorn)));
        assertEquals("1", MedalApi.instance.worn.get(Harness.UID));

        tapAdorn(0);
        // Taking a medal off asks first; the backend still holds "1" until the confirm tap.
        assertEquals("是否取消佩戴【喝水达人】勋章", ((TextView) onScreen(R.id.tvRemind)).getText().toString());
        onScreen(R.id.tvConfirm).performClick();
        Harness.waitFor(() -> "佩戴".equals(text(row(0), R.id.tvAdorn)));
        assertNull(MedalApi.instance.worn.get(Harness.UID));
    }

    @Test
    public void anUnownedMedalCannotBeWorn() throws Exception {
        tapAdorn(0);
        Harness.waitFor(() -> "取消佩戴".equals(text(row(0), R.id.tvAdorn)));
        // The replacement prompt names the medal the activity believes is worn, so the activity's
        // own record must catch up before tapping row 2.
        Harness.waitFor(() -> "1".equals(activity.getWearingMedalId()));

        tapAdorn(2);
        assertEquals("您正在佩戴【喝水达人】勋章，是否替换成【打卡先锋】勋章", ((TextView) onScreen(R.id.tvRemind)).getText().toString());
        onScreen(R.id.tvConfirm).performClick();
        Harness.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        // The backend refuses the unowned medal, so both the stored worn id and both buttons stay
        // as they were.
        assertEquals("还没有获得这枚勋章，不能佩戴", ShadowToast.getTextOfLatestToast());
        assertEquals("1", MedalApi.instance.worn.get(Harness.UID));
        assertEquals("取消佩戴", text(row(0), R.id.tvAdorn));
        assertEquals("", text(row(2), R.id.tvAdorn));
    }

    @Test
    public void anEarnedMedalIsShownInItsDialog() throws Exception {
        Object earned = MedalApi.instance.award(Harness.UID, "2", 3);
        // The award reply is serialized with the backend's Gson and parsed with the app's
        // JsonUtils, giving the dialog a MedalModel exactly as the app would read it.
        MedalModel medal = JsonUtils.getInstance().fromJson(Backend.GSON.toJson(earned), MedalModel.class);

        MedalDialog.getInstance().show(medal);
        View dialog = onScreen(R.id.vBg);
        assertEquals("专注之星Lv.1", text(dialog, R.id.tvTitle));
        assertEquals("累计专注5次可获得", text(dialog, R.id.tvDes));
        onScreen(R.id.vBg).performClick();
        // Dismissal after the background tap is polled, not assumed to be immediate.
        Harness.waitFor(() -> onScreen(R.id.vBg) == null);
        assertNull(onScreen(R.id.vBg));
    }
}
