/*
 * Drives the target calendar, the my-targets list, the certificate screens and the diary under
 * Robolectric, each opened through the harness's nativeRoute call and checked on both the page and
 * the fake server's targets and moments. Views are looked up by id or by exact visible text, so
 * the window must be measured and laid out by layout() before a lookup can see new rows. Waits
 * poll a condition through Harness.waitFor, which does not fail on its own when time runs out
 * (idle() waits on a condition that never holds), so each wait is followed by an assertion of the
 * same condition.
 */
package com.dradera.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dradera.app.Harness;
import com.dradera.app.model.CertificateListModel;
import com.dradera.app.model.MomentModel;
import com.shunxi.juke.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.time.Duration;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

import app.ui.adapter.CertificateMouldAdapter;
import backend.Backend;
import backend.MomentApi;
import backend.TargetApi;
import net.mikaelzero.mojito.ui.ImageMojitoActivity;

/**
 * The target screens as a user meets them: a target's calendar, my targets by status, the diary.
 * They are opened as Dart opens them, by a native route.
 */
@RunWith(RobolectricTestRunner.class)
public class DingTest {
    /**
     * Started afresh in every test; gives the fake backend, the started-activity queue and the
     * calls that feed Dart messages to the app.
     */
    private Harness harness;
    /**
     * The fake target server's shared instance; tests seed and read its targets and moments maps
     * directly instead of going through the app.
     */
    private TargetApi server;

    @Before
    public void start() throws Exception {
        harness = Harness.start();
        // Read after Harness.start() so each test sees the instance the new harness serves from.
        server = TargetApi.instance;
    }

    @Test
    public void clockInTodayShowsTheRewardThenCancelIt() throws Exception {
        // The bundle is a JSON string, as Dart would send it; t1 is a target the fake server
        // already holds.
        Activity detail = open("punch_flag_detail", "{\"targetId\":\"t1\"}");
        tapDay(detail, "今天");
        // The clock-in goes over the network, so the server's sign list is polled until today's
        // date is in it.
        Harness.waitFor(() -> server.targets.get("t1").signs.contains(today()));
        assertTrue(server.targets.get("t1").signs.contains(today()));
        // a third day in a row earns the reward, shown over the page
        Harness.waitFor(() -> find(detail, "连续打卡奖励") != null);
        assertNotNull(find(detail, "连续打卡奖励"));
        // ivCancel closes the reward overlay; the medal is only looked for after this and an idle.
        find(detail, R.id.ivCancel).performClick();
        idle();
        // the fifth clock-in also earned a medal, shown once the reward closes
        assertNotNull(find(detail, "坚持不懈Lv.1"));

        // Today is now signed, so the same tap offers a cancel confirmation instead of a clock-in;
        // tapDay waits past the debounce first.
        tapDay(detail, "今天");
        assertNotNull(find(detail, "是否确认取消今日打卡"));
        find(detail, R.id.tvConfirm).performClick();
        Harness.waitFor(() -> !server.targets.get("t1").signs.contains(today()));
        assertFalse(server.targets.get("t1").signs.contains(today()));
    }

    @Test
    public void makingUpYesterdayIsForMembersOnly() throws Exception {
        harness.call("sendOnlineParam", "{\"VIP_ROUTE\":\"vip\"}");
        Activity detail = open("punch_flag_detail", "{\"targetId\":\"t2\"}");
        tapDay(detail, yesterdayCell());
        assertNotNull(find(detail, "成为会员可补签昨日"));
        find(detail, R.id.tvConfirm).performClick();
        idle();
        // the member page (a Flutter page, through MainActivity) is offered; nothing is made up
        Intent vip = Shadows.shadowOf(detail).getNextStartedActivity();
        assertEquals("vip", vip.getStringExtra("path"));
        assertFalse(server.targets.get("t2").signs.contains(day(1)));

        // Marks the user as a member through appData, then the page is opened anew so it starts
        // from the member's user info.
        member();
        detail = open("punch_flag_detail", "{\"targetId\":\"t2\"}");
        tapDay(detail, yesterdayCell());
        assertNotNull(find(detail, "是否补签昨天"));
        find(detail, R.id.tvConfirm).performClick();
        Harness.waitFor(() -> server.targets.get("t2").signs.contains(day(1)));
        assertTrue(server.targets.get("t2").signs.contains(day(1)));
    }

    @Test
    public void aChallengeTargetKeepsTodaysClockIn() throws Exception {
        // Seeded on the server before the page loads, so the page opens with today already signed
        // on the challenge target t2.
        server.targets.get("t2").signs.add(today());
        Activity detail = open("punch_flag_detail", "{\"targetId\":\"t2\"}");
        tapDay(detail, "今天");
        // No cancel dialog appears and the sign stays, because the target is still a challenge.
        assertNull(find(detail, "是否确认取消今日打卡"));
        assertTrue(server.targets.get("t2").signs.contains(today()));
    }

    @Test
    public void aTargetNoLongerAChallengeWhenReloadedCanCancelTodaysClockIn() throws Exception {
        Activity detail = open("punch_flag_detail", "{\"targetId\":\"t2\"}");
        // the challenge ends on the server; today's clock-in reloads the page
        server.targets.get("t2").notAbandon = 0;
        tapDay(detail, "今天");
        Harness.waitFor(() -> server.targets.get("t2").signs.contains(today()));
        // Lets the reload land before the second tap, which now finds a target that is no longer a
        // challenge.
        idle();
        tapDay(detail, "今天");
        assertNotNull(find(detail, "是否确认取消今日打卡"));
    }

    @Test
    public void deleteTheTargetFromItsPage() throws Exception {
        Activity detail = open("punch_flag_detail", "{\"targetId\":\"t1\"}");
        find(detail, R.id.ivMore).performClick();
        idle();
        // In the menu ivMore opens, tvReport is the entry that deletes the target and finishes the
        // page.
        find(detail, R.id.tvReport).performClick();
        Harness.waitFor(detail::isFinishing);
        assertFalse(server.targets.containsKey("t1"));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void myTargetsByStatusDeleteAndOpenTheDiary() throws Exception {
        Activity status = open("punch_target", "{}");
        Harness.waitFor(() -> find(status, "读完一本书") != null);
        assertNotNull(find(status, "读完一本书"));

        View more = ((View) find(status, "读完一本书").getParent().getParent()).findViewById(R.id.ivMore);
        more.performClick();
        Harness.waitFor(() -> find(status, R.id.tvRecord) != null);
        find(status, R.id.tvRecord).performClick();
        idle();
        Intent diary = Shadows.shadowOf(status).getNextStartedActivity();
        assertEquals(DingDiaryActivity.class.getName(), diary.getComponent().getClassName());
        // t3 is the server id of the target titled 读完一本书.
        assertEquals("t3", diary.getStringExtra("targetId"));

        // The second tap on the same ivMore would be swallowed by the debounce without this.
        advance();
        more.performClick();
        Harness.waitFor(() -> find(status, R.id.tvDel) != null);
        find(status, R.id.tvDel).performClick();
        idle();
        // Deleting asks first; the row only goes once tvConfirm is tapped and the server drops t3.
        assertNotNull(find(status, "是否永久删除该目标？"));
        find(status, R.id.tvConfirm).performClick();
        Harness.waitFor(() -> find(status, "读完一本书") == null);
        assertFalse(server.targets.containsKey("t3"));
        assertNull(find(status, "读完一本书"));
    }

    @Test
    public void aCertificateGotFromMyTargetsIsThenListedThere() throws Exception {
        Activity status = open("punch_target", "{}");
        getCertificate(status).performClick();
        idle();
        // harness.next() gives the next started activity, typed by the variable it is assigned to.
        CertificateEditActivity editor = harness.next();
        RecyclerView moulds = editor.findViewById(R.id.recyclerView);
        // Saving needs a mould to choose, so the moulds must have loaded first.
        Harness.waitFor(() -> moulds.getAdapter() != null && moulds.getAdapter().getItemCount() > 0);
        ((EditText) editor.findViewById(R.id.etName)).setText("小明");
        editor.findViewById(R.id.tvSave).performClick();
        // lvBtn only appears once the save has come back.
        Harness.waitFor(() -> find(editor, R.id.lvBtn) != null);
        assertNotNull(find(editor, R.id.lvBtn));

        // my targets again: the same menu now opens my certificates, where it is listed
        getCertificate(open("punch_target", "{}")).performClick();
        idle();
        CertificateListActivity list = harness.next();
        ViewGroup pager = list.findViewById(R.id.viewPager);
        // layout() always returns true, so chaining it lays the list out again on each poll until
        // the pager's first page has rows bound.
        Harness.waitFor(() -> layout(list) && pager.getChildCount() > 0
                && ((RecyclerView) find(pager.getChildAt(0), R.id.recyclerView)).getChildCount() > 0);
        ((RecyclerView) find(pager.getChildAt(0), R.id.recyclerView)).getChildAt(0).performClick();
        Harness.waitFor(() -> find(list, R.id.tvDesc) != null);
        assertEquals("证书唯一编号：NO.000001", ((TextView) find(list, R.id.tvDesc)).getText().toString());
    }

    @Test
    public void aReusedRowShowsOnlyItsOwnItem() throws Exception {
        // the calendar's first day carries the year; another day bound to its row does not
        Activity detail = open("punch_flag_detail", "{\"targetId\":\"t1\"}");
        // tvDateYear is only shown on the calendar's first day, so its parent is the first row.
        View first = (View) find(detail, R.id.tvDateYear).getParent();
        // Binding position 1 into the first row must hide the year again, so the holder has to
        // reset what position 0 showed.
        rebind(first, 1);
        assertEquals(View.GONE, first.findViewById(R.id.tvDateYear).getVisibility());

        // 背单词 counts clock-ins (type 6, no period); 戒糖, failed too, bound to its row has one
        server.targets.get("t4").status = "4";
        Activity status = open("punch_target", "{}");
        View counted = (View) find(status, "背单词").getParent().getParent();
        // Position 0 is header space, so 1 is the first target row; binding it into 背单词's row must
        // still show tvRang.
        rebind(counted, 1); // after the list's header space
        assertEquals(View.VISIBLE, counted.findViewById(R.id.tvRang).getVisibility());

        // a mould row rebound before its image came keeps the image of the mould it shows
        getCertificate(status).performClick();
        idle();
        CertificateEditActivity editor = harness.next();
        RecyclerView moulds = editor.findViewById(R.id.recyclerView);
        // Waits until the first mould's image has loaded, so its size is the one the row keeps.
        Harness.waitFor(() -> moulds.getChildCount() > 0 && ((ImageView) moulds.getChildAt(0).findViewById(R.id.ivCertificate)).getDrawable() != null);
        // A 40 by 20 image, wider than it is tall, for the extra mould added below.
        harness.backend.file("/medal/wide.png", Backend.png(40, 20, Color.BLACK));
        ((CertificateMouldAdapter) moulds.getAdapter()).getData().add(Backend.GSON.fromJson(
                "{\"card_floor_img\":\"" + harness.backend.url() + "/medal/wide.png\"}", CertificateListModel.Data.class));
        View mould = moulds.getChildAt(0);
        // Bound to the new wide mould and straight back to mould 0, so the wide image's load is
        // still under way when the row changes.
        rebind(mould, moulds.getAdapter().getItemCount() - 1);
        rebind(mould, 0);
        // The condition never holds, so this only lets 100 of the harness's wait bound pass for a
        // late image to land.
        Harness.waitFor(() -> false, 100);
        ViewGroup.LayoutParams size = mould.findViewById(R.id.ivCertificate).getLayoutParams();
        // Had the 40 by 20 image resized the row, width would exceed height; height above width
        // shows the row kept mould 0's shape.
        assertTrue(size.height > size.width);
    }

    /** The row's holder bound to the item at position, as the list does when it reuses a row. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void rebind(View row, int position) {
        // row must be a direct child of the RecyclerView; onBindViewHolder is called through the
        // raw Adapter type so any holder type fits.
        RecyclerView list = (RecyclerView) row.getParent();
        ((RecyclerView.Adapter) list.getAdapter()).onBindViewHolder(list.getChildViewHolder(row), position);
    }

    /** 领取证书 in the more menu of the finished target 读完一本书 in my targets. */
    private static View getCertificate(Activity status) throws InterruptedException {
        // Waits for the finished target's row, opens its more menu, then waits for the certificate
        // entry before returning it.
        Harness.waitFor(() -> find(status, "读完一本书") != null);
        ((View) find(status, "读完一本书").getParent().getParent()).findViewById(R.id.ivMore).performClick();
        Harness.waitFor(() -> find(status, R.id.tvGetCertificate) != null);
        return find(status, R.id.tvGetCertificate);
    }

    @Test
    public void diaryPagesLikesOpensAndWrites() throws Exception {
        // Eleven moments for t1 with ids n0 to n10, the last added last, so the server's last
        // moment is n10.
        for (int i = 0; i < 11; i++) {
            TargetApi.Moment m = new TargetApi.Moment();
            m.id = "n" + i;
            m.uid = Harness.UID;
            m.targetId = "t1";
            m.content = "日志" + i;
            m.updatedAt = today() + " 09:00:00";
            server.moments.add(m);
        }
        Activity diary = open("punch_diary", "{\"targetId\":\"t1\",\"targetName\":\"每天跑步\"}");
        RecyclerView list = diary.findViewById(R.id.recyclerView);
        // pages of 10: the second comes when the list reaches its end
        Harness.waitFor(() -> layout(diary) && ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 13);
        assertEquals(13, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
        // The last backend call asked for page 2, so the second page came from scrolling, not from
        // one large request.
        assertEquals("2", harness.backend.calls.get(harness.backend.calls.size() - 1).param("page"));
        layout(diary);
        // The content's parent is the moment's row, which holds lvLike.
        View row = (View) find(diary, "日志10").getParent();
        View like = row.findViewById(R.id.lvLike);
        like.performClick();
        Harness.waitFor(() -> layout(diary) && likeOf(diary, "日志10").isSelected());
        // n10 is the server's last moment, so its likes now hold this user.
        assertTrue(server.moments.get(server.moments.size() - 1).likes.contains(Harness.UID));
        assertTrue(likeOf(diary, "日志10").isSelected());

        // The like view is tapped a second time, so the debounce must pass first.
        advance();
        likeOf(diary, "日志10").performClick();
        Harness.waitFor(() -> layout(diary) && !likeOf(diary, "日志10").isSelected());
        assertTrue(server.moments.get(server.moments.size() - 1).likes.isEmpty());

        ((View) find(diary, "日志10").getParent()).performClick();
        Intent detail = Shadows.shadowOf(diary).getNextStartedActivity();
        assertEquals(MomentDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail gets the moment as serialized data, which carries its id.
        assertTrue(detail.getStringExtra("data").contains("n10"));

        find(diary, R.id.tvCreate).performClick();
        Intent create = Shadows.shadowOf(diary).getNextStartedActivity();
        assertEquals(MomentCreateActivity.class.getName(), create.getComponent().getClassName());
        assertEquals("t1", create.getStringExtra("targetId"));
    }

    @Test
    public void aMomentsDetailLikesCommentsAndChangesTheDiary() throws Exception {
        // The two moments the fake server holds already: m1 is 第一天，跑了三公里 and m2 is 下雨，在家跳绳, as the
        // likes check below shows.
        TargetApi.Moment m1 = server.moments.get(0);
        TargetApi.Moment m2 = server.moments.get(1);
        Activity diary = open("punch_diary", "{\"targetId\":\"t1\",\"targetName\":\"每天跑步\"}");
        Activity detail = detail(diary, "下雨，在家跳绳");
        find(detail, R.id.lvLike).performClick();
        Harness.waitFor(() -> find(detail, "已赞 1") != null);
        assertNotNull(find(detail, "已赞 1"));
        assertTrue(m2.likes.contains(Harness.UID));

        find(detail, R.id.tvSend).performClick();
        // An empty comment is refused at once with a toast, before any request.
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) find(detail, R.id.etComment)).setText("今天也跑了");
        // The second tap on tvSend would fall within the debounce without this.
        advance();
        find(detail, R.id.tvSend).performClick();
        // Waits for the count label, then lays out until the new comment row is shown.
        Harness.waitFor(() -> find(detail, "评论 1") != null && layout(detail) && find(detail, "今天也跑了") != null);
        assertNotNull(find(detail, "今天也跑了"));
        assertEquals(1, m2.commentNum);

        find(detail, R.id.ivMore).performClick();
        idle();
        find(detail, "设为私密").performClick();
        Harness.waitFor(() -> "已设为私密".equals(ShadowToast.getTextOfLatestToast()));
        // The server moment is now private, with isOpen 0.
        assertEquals(0, m2.isOpen);
        find(detail, R.id.iv_back).performClick();
        assertTrue(detail.isFinishing());
        // back on the diary: liked, private, one comment more
        layout(diary);
        View row = (View) find(diary, "下雨，在家跳绳").getParent();
        assertTrue(row.findViewById(R.id.lvLike).isSelected());
        // ivPublicMark is the mark shown on a private moment's row.
        assertTrue(row.findViewById(R.id.ivPublicMark).isShown());
        RecyclerView list = diary.findViewById(R.id.recyclerView);
        // The list's first item is m2, the newer moment, whose comment count the diary now shows
        // as 1.
        assertEquals(1, firstMoment(list).getCommentNum());

        // the older moment pinned comes first; the other deleted after a confirmation is gone
        Activity older = detail(diary, "第一天，跑了三公里");
        find(older, R.id.ivMore).performClick();
        idle();
        find(older, "置顶").performClick();
        // Pinning reorders the diary behind the detail page, so its first item becomes m1.
        Harness.waitFor(() -> "m1".equals(firstMoment(list).getId()));
        assertEquals(1, m1.isTop);
        assertEquals("m1", firstMoment(list).getId());
        find(older, R.id.iv_back).performClick();
        Activity newer = detail(diary, "下雨，在家跳绳");
        find(newer, R.id.ivMore).performClick();
        idle();
        find(newer, "删除").performClick();
        idle();
        assertNotNull(find(newer, "是否删除这条日志？"));
        find(newer, R.id.tvConfirm).performClick();
        Harness.waitFor(newer::isFinishing);
        // The server no longer holds m2, and the diary drops its row after layout.
        assertFalse(server.moments.contains(m2));
        layout(diary);
        assertNull(find(diary, "下雨，在家跳绳"));
        assertNotNull(find(diary, "第一天，跑了三公里"));
    }

    @Test
    public void aMomentsPhotosOpenTheViewerOrTheSaveSheetAndItsCommentsComeInPages() throws Exception {
        TargetApi.Moment m1 = server.moments.get(0);
        // Two 40 by 30 images served and added to m1, so its detail shows two photos.
        for (int i = 1; i <= 2; i++) {
            harness.backend.file("/moment/" + i + ".png", Backend.png(40, 30, Color.BLACK));
            m1.imgList.add(harness.backend.url() + "/moment/" + i + ".png");
        }
        // m2 gets a single photo, which the diary row shows in ivPhotoOne.
        server.moments.get(1).imgList.add(harness.backend.url() + "/moment/1.png");
        for (int i = 0; i < 10; i++) {
            // Ten comments on m1 from another user; with the two m1 already has, the list reaches
            // twelve.
            MomentApi.instance.add("m1", "20003", "评论" + i, today() + " 10:00:00");
        }
        Activity diary = open("punch_diary", "{\"targetId\":\"t1\",\"targetName\":\"每天跑步\"}");
        // a moment with one photo shows it in the diary
        Harness.waitFor(() -> layout(diary) && ((ImageView) find(diary, R.id.ivPhotoOne)).getDrawable() != null);
        assertNotNull(((ImageView) find(diary, R.id.ivPhotoOne)).getDrawable());
        Activity detail = detail(diary, "第一天，跑了三公里");
        // ten, then the last two when the list reaches its end
        RecyclerView comments = detail.findViewById(R.id.recyclerView);
        Harness.waitFor(() -> layout(detail) && ((BaseQuickAdapter<?, ?>) comments.getAdapter()).getData().size() == 12);
        assertEquals(12, ((BaseQuickAdapter<?, ?>) comments.getAdapter()).getData().size());

        RecyclerView photos = detail.findViewById(R.id.rvPhoto);
        assertEquals(2, photos.getAdapter().getItemCount());
        // Tapping the second photo opens the viewer at index 1, the photo that was tapped.
        photos.getChildAt(1).findViewById(R.id.ivPhoto).performClick();
        ImageMojitoActivity viewer = harness.next();
        assertEquals(1, viewer.viewPager.getCurrentItem());
        // A long press on a photo opens a sheet with tvConfirm, not the viewer.
        photos.getChildAt(0).findViewById(R.id.ivPhoto).performLongClick();
        idle();
        Activity sheet = harness.next();
        assertNotNull(sheet.findViewById(R.id.tvConfirm));
    }

    private static MomentModel firstMoment(RecyclerView list) {
        // Reads the adapter's data rather than the rows, so it reflects the list's order even off
        // screen.
        return (MomentModel) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().get(0);
    }

    /** A diary row tapped: the moment's detail, loaded. */
    private Activity detail(Activity diary, String content) throws Exception {
        // The same row may be tapped again after a detail closes, so the debounce is waited out
        // first.
        advance();
        layout(diary);
        ((View) find(diary, content).getParent()).performClick();
        Activity detail = harness.next();
        // Returns only once the detail page shows the moment's content.
        Harness.waitFor(() -> layout(detail) && find(detail, content) != null);
        idle();
        return detail;
    }

    private static View likeOf(Activity diary, String content) {
        return ((View) find(diary, content).getParent()).findViewById(R.id.lvLike);
    }

    private static String today() {
        // LocalDate.toString gives yyyy-MM-dd, the form the server's sign lists and timestamps
        // use.
        return LocalDate.now().toString();
    }

    private static String day(int daysAgo) {
        return LocalDate.now().minusDays(daysAgo).toString();
    }

    private static String yesterdayCell() {
        // Drops the five characters "yyyy-", leaving the MM-dd label a calendar cell shows for a
        // day other than today, which reads 今天.
        return day(1).substring(5);
    }

    /** Dart's appData again, now for a member. */
    private void member() {
        // is_vip 1 is what makes this user a member; uid and token are the same test user as
        // before.
        Map<String, Object> user = new HashMap<>();
        user.put("uid", Harness.UID);
        user.put("token", "token-" + Harness.UID);
        user.put("is_vip", 1);
        Map<String, Object> data = new HashMap<>();
        data.put("appId", "1");
        // Both hosts point at the fake backend so every request stays inside the test.
        data.put("host", harness.backend.url());
        data.put("omcHost", harness.backend.url());
        data.put("userInfo", user);
        Map<String, Object> args = new HashMap<>();
        args.put("data", data);
        harness.call("appData", args);
    }

    /** The screen as Dart opens it: a native route with its bundle. */
    private Activity open(String path, String bundle) throws Exception {
        Map<String, Object> route = new HashMap<>();
        route.put("path", path);
        route.put("bundle", bundle);
        // The route is a map of path and bundle, the bundle kept as a JSON string.
        harness.call("nativeRoute", route);
        Activity activity = harness.next();
        // Waits until some backend call has been made and lays the page out on each poll.
        Harness.waitFor(() -> harness.backend.calls.size() > 0 && layout(activity));
        Harness.waitFor(() -> false, 10);
        // One more layout after the idle so rows bound from the replies can be found.
        layout(activity);
        return activity;
    }

    private void tapDay(Activity activity, String label) throws InterruptedException {
        advance();
        layout(activity);
        ((View) find(activity, label).getParent()).performClick();
        idle();
    }

    /** Past the debounce of a second tap on the same view (real time), and past running animations. */
    private static void advance() throws InterruptedException {
        // Real time, because the debounce reads the clock and not the looper; then one simulated
        // second for animations.
        Thread.sleep(600);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
    }

    private static void idle() throws InterruptedException {
        // The condition never holds, so this only waits out the bound of 10 to let posted work and
        // replies land.
        Harness.waitFor(() -> false, 10);
    }

    private static boolean layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Exact 1080 by 4000, tall enough that lists lay out many rows; it returns true so it can
        // be chained with && inside waitFor conditions.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        return true;
    }

    private static View find(Activity activity, int id) {
        return find(activity.getWindow().getDecorView(), id);
    }

    private static View find(View view, int id) {
        // isShown needs the view and every ancestor visible and attached, so views hidden or under
        // a GONE parent are never returned.
        if (view.getId() == id && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are searched last to first, so of two matches the one drawn on top, such as
            // a dialog over its page, wins.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = find(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static TextView find(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    private static TextView find(View view, String text) {
        // The whole text must match exactly, so "已赞 1" does not match a view reading "已赞 10".
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
