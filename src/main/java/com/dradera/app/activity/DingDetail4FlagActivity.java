/*
 * Shows one check-in target's detail page, using the intent's targetId. A GET request fills a
 * header, a split "不能/能" percentage bar with three auto-scrolling avatar rows, and a paged
 * calendar of check-in days split into 28-cell pages. loadDetail is the single refresh path: its
 * success callback calls bindDetail and then bindCalendar. Checking in, cancelling, making up
 * yesterday and any DingDiaryEvent all end by calling it again. Calendar pages are built on the
 * first successful load and only updated in place afterwards, while detailData holds the latest
 * response for the cell click handler. EventBus registration is added in onStart and removed in
 * onDestroy, where the row adapters also release their context.
 */
package com.dradera.app.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.PagerAdapter;

import com.blankj.utilcode.util.ThreadUtils;
import com.shunxi.juke.R;
import com.dradera.app.model.DingCalendarDateModel;
import com.dradera.app.model.DingDetailModel;
import com.dradera.app.model.DingDiaryModel;
import com.dradera.app.model.DingSimpleBaseModel;
import com.dradera.app.model.MomentExtraModel;
import com.dradera.app.view.AutoPollRecyclerView;
import com.dradera.app.view.dynamicViewPager.DynamicHeightViewPager;
import com.dradera.app.view.tablayout.MagicIndicator;
import com.dradera.zlhttp.model.BaseModel;

import app.common.base.util.DensityUtils;
import com.blankj.utilcode.util.ScreenUtils;
import app.lib.common.util.StringResUtils;
import app.lib.common.util.TimeUtils;
import app.ui.adapter.GuideAvatarAdapter;
import app.ui.adapter.CalendarDateAdapter;
import app.ui.adapter.CalendarPageHelper;
import app.ui.ColorStatusActivity;
import app.event.DingDiaryEvent;
import app.event.GuideTargetEvent;
import dialog.DingGiftDialog;
import dialog.MedalDialog;
import app.features.AppStateManager;
import app.features.CalendarReminder;
import app.main.module.manager.DingCacheManager;
import app.features.UserManager;
import app.network.ServerUrls.ApiUrls;
import app.game.result.DialogUtils;
import app.game.result.DrinkRefreshHelper;
import app.game.result.ErrorReporter;
import app.game.result.FlutterRouter;
import app.game.result.ObjectUtils;
import app.main.module.util.ShareLinkHelper;
import app.game.result.ToastUtils;
import app.ui.widget.DebouncedClickListener;
import app.ui.widget.DingCalendarView;
import app.main.module.widget.decoration.SpaceItemDecoration;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;
import app.main.module.store.cache.LocalCache;
import app.main.foundation.helper.DingDateHelper;
import base.util.JsonUtils;
import base.util.Logger;
import app.http.HttpRequest;
import app.http.HttpCallback;
import app.http.JsonConverter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import per.goweii.anylayer.Layer;
import per.goweii.anylayer.dialog.DialogLayer;

public class DingDetail4FlagActivity extends ColorStatusActivity {
    /**
     * targetId comes from the intent and is sent with every request. targetName is filled from
     * each successful load and used for the title and the edit route, so it stays null until the
     * first response.
     */
    public String targetId, targetName;
    /**
     * -1 marks that no load has succeeded yet; loadDetail uses it to push the server's check
     * status to AppStateManager only once.
     */
    public int checkStatus = -1;
    public LinearLayout flagParentLinear;
    public ImageView progressMarkView;
    public TextView leftBarTextView, endBarTextView;
    public RelativeLayout progressLayout, flagParentLayout;
    public ProgressBar progressBar;
    /**
     * Three horizontal marquee rows, each fed by one of the flag's message lists; they are
     * stopped, hidden and restarted on reloads.
     */
    public AutoPollRecyclerView autoPollView1, autoPollView2, autoPollView3;
    public View calendarView;
    public DynamicHeightViewPager calendarPager;
    public MagicIndicator tabIndicator;
    /**
     * One helper per 28-cell calendar page, filled once by fillCalendarPages and afterwards only
     * updated. The pager adapter, the tab navigator and calcCurrentPage all read this same list.
     */
    public List<CalendarPageHelper> calendarPages = new ArrayList<>();
    /**
     * Read from the extras, then overwritten by each load's target_type.
     */
    public int targetType;
    public TextView finishView, dingCountView, flagTitleView;
    /**
     * Created lazily on the first tap of the more button and reused afterwards, so its anchor is
     * the view passed that first time.
     */
    public DialogLayer popupLayer;
    public ImageView moreButton;
    /**
     * Built only when a response carries act_flag_info; while it is null, sharing does nothing and
     * the share button is hidden.
     */
    public MomentExtraModel shareExtra;
    // The latest load's data, read by the calendar cells, which are built on the first load only.
    public DingDetailModel.Data detailData;
    @Override
    public int getLayoutId() {
        return R.layout.activity_ding_detail4_flag;
    }

    /**
     * Without a targetId there is nothing to load, so the page shows an error toast and closes
     * before any view lookup or request happens.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        // Extras may be absent; then targetId stays null and the check below closes the page.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            targetId = extras.getString("targetId");
            targetType = extras.getInt("targetType");
        }
        if (ObjectUtils.isEmpty(targetId)) {
            ToastUtils.show(StringResUtils.getString(R.string.load_data_error));
            finish();
            return;
        }
        // Views must be looked up before loadDetail, because the response callback binds into
        // these fields.
        initViews();
        loadDetail();
    }

    /**
     * Only back and share get listeners here; the more button's listener is set in bindDetail,
     * once there is data to hand to the popup.
     */
    public final void initViews() {
        findViewById(R.id.ivBack).setOnClickListener(this::onViewClick);
        findViewById(R.id.tvShare).setOnClickListener(this::onViewClick);
        flagTitleView = findViewById(R.id.tvFlagTitle);
        dingCountView = findViewById(R.id.tvDingCount);
        leftBarTextView = findViewById(R.id.tvLeftBarTxt);
        progressMarkView = findViewById(R.id.ivProBarMark);
        endBarTextView = findViewById(R.id.tvEndBarTxt);
        progressBar = findViewById(R.id.progressBar);
        flagParentLinear = findViewById(R.id.llFlagParent);
        progressLayout = findViewById(R.id.rlProgress);
        flagParentLayout = findViewById(R.id.rlFlagParent);
        autoPollView1 = findViewById(R.id.rvAutoPoll1);
        autoPollView2 = findViewById(R.id.rvAutoPoll2);
        autoPollView3 = findViewById(R.id.rvAutoPoll3);
        calendarView = findViewById(R.id.lvCalendar);
        calendarPager = findViewById(R.id.viewPager);
        tabIndicator = findViewById(R.id.tabLayout);
        finishView = findViewById(R.id.tvFinish);
        moreButton = findViewById(R.id.ivMore);
        // Different speeds make the three rows drift at different rates; the unit of the argument
        // is defined by AutoPollRecyclerView.
        autoPollView1.setSpeed(6);
        autoPollView2.setSpeed(5);
        autoPollView3.setSpeed(4);
    }

    /**
     * Back closes the page; share runs the same path as the popup's share entry.
     */
    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        int id = v.getId();
        if (id == R.id.ivBack) {
            finish();
        } else if (id == R.id.tvShare) {
            shareFlag();
        }
    }

    /**
     * Each row's adapter is cast to GuideAvatarAdapter, the type bindDetail sets on them. Any
     * exception during release is swallowed so the EventBus unregister below still runs.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (autoPollView1 != null && ObjectUtils.isNotEmpty(autoPollView1.getAdapter())) {
                ((GuideAvatarAdapter) autoPollView1.getAdapter()).releaseContext();
            }
            if (autoPollView2 != null && ObjectUtils.isNotEmpty(autoPollView2.getAdapter())) {
                ((GuideAvatarAdapter) autoPollView2.getAdapter()).releaseContext();
            }
            if (autoPollView3 != null && ObjectUtils.isNotEmpty(autoPollView3.getAdapter())) {
                ((GuideAvatarAdapter) autoPollView3.getAdapter()).releaseContext();
            }
        } catch (Exception e) {

        }
        // Registration is undone only here, not on stop, so the page keeps receiving events in the
        // background. A DingDiaryEvent posted from another screen therefore reloads it before the
        // user returns.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public String getPageName() {
        return "flag详情页";
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs on every return to the foreground, and EventBus throws if the same
        // subscriber registers twice, so the isRegistered check is required.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Toggles the "more" popup. Empty data leaves it untouched, and a visible popup is dismissed.
     * Otherwise the popup is shown with its entries trimmed to the target's state.
     */
    public final void showEditPopup(View anchor, DingDetailModel.Data data) {
        if (ObjectUtils.isEmpty(data)) {
            return;
        }
        // The click handler is attached only once, at creation. onClickToDismiss closes the popup
        // after tvEdit, tvReport or tvShare is tapped and forwards that view to onPopupItemClick.
        if (ObjectUtils.isEmpty(popupLayer)) {
            popupLayer = DialogUtils.createPopupLayer(this, anchor, R.layout.popup_ding_detail, 0, 0);
            popupLayer.onClickToDismiss((layer, v) -> {
                onPopupItemClick(layer, v);
            }, R.id.tvEdit, R.id.tvReport, R.id.tvShare);
        }
        if (popupLayer.isShown()) {
            popupLayer.dismiss();
        } else {
            // Entries are hidden after show(), through the holder of the layer now displayed. A
            // finished target loses the edit and delete entries and both separators; otherwise
            // only the delete entry and the first separator go.
            popupLayer.show();
            if (data.isFinish()) {
                popupLayer.getViewHolder().getView(R.id.tvEdit).setVisibility(View.GONE);
                popupLayer.getViewHolder().getView(R.id.tvDel).setVisibility(View.GONE);
                popupLayer.getViewHolder().getView(R.id.vLinear1).setVisibility(View.GONE);
                popupLayer.getViewHolder().getView(R.id.vLinear2).setVisibility(View.GONE);
            } else {
                popupLayer.getViewHolder().getView(R.id.tvDel).setVisibility(View.GONE);
                popupLayer.getViewHolder().getView(R.id.vLinear1).setVisibility(View.GONE);
            }
        }
    }

    /**
     * tvEdit opens the edit screen through FlutterRouter, with targetId and targetName serialized
     * as JSON. tvReport runs deleteDing, and tvShare runs the same share as the top button.
     */
    private void onPopupItemClick(Layer layer, View view) {
        view.setClickable(false);
        int id = view.getId();
        if (id == R.id.tvEdit) {
            Map<String, String> params = new HashMap<>();
            params.put("targetId", targetId);
            params.put("targetName", targetName);
            String route = FlutterRouter.buildRoute("punch_edit", JsonUtils.getInstance().toJson(params), "flutter");
            FlutterRouter.getInstance().open(this, route, "", "打卡Flag详情页");
        } else if (id == R.id.tvReport) {
            deleteDing();
        } else if (id == R.id.tvShare) {
            shareFlag();
        }
    }

    /**
     * Shares the link built in bindDetail through the system share sheet. Without one, nothing
     * happens.
     */
    public final void shareFlag() {
        if (ObjectUtils.isEmpty(shareExtra)) {
            return;
        }
        // The subject is the title, and the body is the title, a newline, then the url, so targets
        // that ignore the subject still get both.
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, shareExtra.title);
        intent.putExtra(Intent.EXTRA_TEXT, shareExtra.title + "\n" + shareExtra.url);
        startActivity(Intent.createChooser(intent, "分享"));
    }

    /**
     * Maps the server status code to a word: "2" 完成, "3" 放弃, "4" 失败. Any other code gives an empty
     * string, so the banner reads "目标!". A null status throws NullPointerException, since a String
     * switch calls hashCode.
     */
    public final String statusText(String status) {
        String text = "";
        switch (status) {
            case "2":
                text = "完成";
                break;
            case "3":
                text = "放弃";
                break;
            case "4":
                text = "失败";
                break;
        }
        return text;
    }

    /**
     * Fills the header and, when act_flag_info is present, the percentage bar, the share payload
     * and the three marquee rows. It runs on every successful load, just before bindCalendar.
     */
    public final void bindDetail(DingDetailModel.Data data) {
        // 是否结束，放弃 or 失败
        if (data.isFinish()) {
            finishView.setVisibility(View.VISIBLE);
            finishView.setText("目标" + statusText(data.getStatus()) + "!");
        } else {
            finishView.setVisibility(View.INVISIBLE);
        }
        flagTitleView.setText(targetName);
        // A missing color, or one not starting with "#", is replaced in the model itself with a
        // fixed default, so Color.parseColor below sees a hex form. A malformed value after "#"
        // would still make parseColor throw IllegalArgumentException.
        if (ObjectUtils.isEmpty(data.getTarget_color()) || !data.getTarget_color().startsWith("#")) {
            data.setTarget_color("#FFA820");
        }
        findViewById(R.id.ivDot).setBackgroundColor(Color.parseColor(data.getTarget_color()));
        // Without act_flag_info the whole flag block is hidden. shareExtra keeps whatever value it
        // had, and the marquee rows are not touched.
        if (data.getAct_flag_info() == null) {
            flagParentLayout.setVisibility(View.GONE);
        } else {
            flagParentLayout.setVisibility(View.VISIBLE);
            // A fresh share payload per load: its id is the flag id, the title gets a fixed
            // prefix, and the url comes from ShareLinkHelper with goto_url and today's string.
            shareExtra = new MomentExtraModel();
            shareExtra.id = String.valueOf(data.getAct_flag_info().getAct_flag().getFlag_id());
            shareExtra.title = "【好柿发生】" + data.getAct_flag_info().getTitle();
            shareExtra.description = data.getAct_flag_info().getDescription();
            shareExtra.url = ShareLinkHelper.getInstance().buildShareUrl(data.getAct_flag_info().getGoto_url(),"", UserManager.getInstance().getTodayString());
            // not_can_per arrives as text; it is trimmed, parsed as a double and truncated, so
            // "37.9" becomes 37. Values above 100 wrap by modulo, so 130 becomes 30, while exactly
            // 100 stays 100 and leaves canPer at 0. A non-numeric string throws
            // NumberFormatException out of this method.
            int per = (int) Double.parseDouble(data.getAct_flag_info().getNot_can_per().trim());
            if (per > 100) {
                per = per % 100;
            }
            // canPer is the "能" share, always 100 - per. Each label is hidden when its own share is
            // below 20.
            int canPer = 100 - per;
            if (per < 20) {
                leftBarTextView.setVisibility(View.GONE);
            }
            if (canPer < 20) {
                endBarTextView.setVisibility(View.GONE);
            }
            // The mark is placed through its left margin, so its layout params must be
            // MarginLayoutParams.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) progressMarkView.getLayoutParams();
            // The usable bar width is the screen width minus 40dp of side space; the mark's offset
            // scales over this width.
            int width = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(40.0F);
            int position;
            // The bar and the mark are clamped to 5..95, but the labels below print the unclamped
            // value. For example, per 2 draws the bar at 5 yet reads "不能 2%".
            if (per <= 5) {
                progressBar.setProgress(5);
                position = width * 5;
            } else if (per >= 95) {
                progressBar.setProgress(95);
                position = width * 95;
            } else {
                progressBar.setProgress(per);
                position = width * per;
            }

            // position already holds width times percent, so the single division here loses less
            // than a pixel. For width 1000 and per 37: 37000 / 100 = 370px, plus 10dp.
            layoutParams.leftMargin = DensityUtils.dp2px(10.0F) + (position / 100);
            leftBarTextView.setText("不能 " + per + "%");
            endBarTextView.setText(canPer + "% 能");
            // Each row gets its own adapter tagged with its row number 1, 2 or 3. The same numbers
            // select the row that onDanmukuEvent restarts.
            if (data.getAct_flag_info().getAct_flag_msg1() != null && data.getAct_flag_info().getAct_flag_msg1().size() > 0) {
                GuideAvatarAdapter adapter = new GuideAvatarAdapter(getActivity(),
                        data.getAct_flag_info().getAct_flag_msg1(), R.layout.item_guide_new_year_danmaku2, true, 1);
                // A single horizontal line of items.
                autoPollView1.setLayoutManager(new StaggeredGridLayoutManager(1, RecyclerView.HORIZONTAL));
                ((SimpleItemAnimator) autoPollView1.getItemAnimator()).setSupportsChangeAnimations(false);
                // The decoration is added only when the view has none, so reloads that run this
                // block again do not stack decorations.
                SpaceItemDecoration decoration = new SpaceItemDecoration(1, ScreenUtils.getScreenWidth() / 2);
                if (autoPollView1.getItemDecorationCount() == 0) {
                    autoPollView1.addItemDecoration(decoration);
                }
                // Setting a new adapter on each load swaps in that response's message list.
                autoPollView1.setAdapter(adapter);
                // The row becomes visible and starts scrolling only after a delay; loadDetail
                // hides it as INVISIBLE when a reload interrupts a running row. Delays are 1000,
                // 800 and 600 ms for rows 1, 2 and 3, so row 3 starts first and row 1 last.
                ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        autoPollView1.setVisibility(View.VISIBLE);
                        autoPollView1.start();
                    }
                }, 1000L);
            } else {
                autoPollView1.setVisibility(View.GONE);
            }
            // Same setup as the first row, with its own message list and an 800 ms start delay.
            if (data.getAct_flag_info().getAct_flag_msg2() != null && data.getAct_flag_info().getAct_flag_msg2().size() > 0) {
                GuideAvatarAdapter adapter = new GuideAvatarAdapter(getActivity(),
                        data.getAct_flag_info().getAct_flag_msg2(), R.layout.item_guide_new_year_danmaku2, true, 2);
                ((SimpleItemAnimator) autoPollView2.getItemAnimator()).setSupportsChangeAnimations(false);
                autoPollView2.setLayoutManager(new StaggeredGridLayoutManager(1, RecyclerView.HORIZONTAL));
                SpaceItemDecoration decoration = new SpaceItemDecoration(1, ScreenUtils.getScreenWidth() / 2);
                if (autoPollView2.getItemDecorationCount() == 0) {
                    autoPollView2.addItemDecoration(decoration);
                }
                autoPollView2.setAdapter(adapter);
                ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        autoPollView2.setVisibility(View.VISIBLE);
                        autoPollView2.start();
                    }
                }, 800L);

            } else {
                autoPollView2.setVisibility(View.GONE);
            }
            // Third row, same setup, started after 600 ms.
            if (data.getAct_flag_info().getAct_flag_msg3() != null && data.getAct_flag_info().getAct_flag_msg3().size() > 0) {
                GuideAvatarAdapter adapter = new GuideAvatarAdapter(getActivity(),
                        data.getAct_flag_info().getAct_flag_msg3(), R.layout.item_guide_new_year_danmaku2, true, 3);
                autoPollView3.setLayoutManager(new StaggeredGridLayoutManager(1, RecyclerView.HORIZONTAL));
                ((SimpleItemAnimator) autoPollView3.getItemAnimator()).setSupportsChangeAnimations(false);
                SpaceItemDecoration decoration = new SpaceItemDecoration(1, ScreenUtils.getScreenWidth() / 2);
                if (autoPollView3.getItemDecorationCount() == 0) {
                    autoPollView3.addItemDecoration(decoration);
                }

                autoPollView3.setAdapter(adapter);
                ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        autoPollView3.setVisibility(View.VISIBLE);
                        autoPollView3.start();
                    }
                }, 600L);

            } else {
                autoPollView3.setVisibility(View.GONE);
            }
        }
        // INVISIBLE rather than GONE keeps the share button's space in the layout.
        if (ObjectUtils.isEmpty(shareExtra)) {
            findViewById(R.id.tvShare).setVisibility(View.INVISIBLE);
        }
        // Concatenation with "" turns the count into text for setText.
        dingCountView.setText(data.getPunch_times() + "");
        if (data.isFinish()) {
            finishView.setVisibility(View.VISIBLE);
            finishView.setText("目标" + statusText(data.getStatus()) + "!");
        } else {
            finishView.setVisibility(View.INVISIBLE);
        }
        // The listener is replaced on each load, and it captures this call's data, so the popup
        // reflects the newest response; DebouncedClickListener filters rapid repeated taps.
        moreButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                showEditPopup(moreButton, data);
            }
        });
    }

    /**
     * Restarts one marquee row: type 1, 2 or 3 picks the row, which stops now and, one second
     * later, scrolls back to its first item and starts again. Any other type, or a row that has no
     * adapter yet, is ignored.
     */
    @Subscribe
    public void onDanmukuEvent(GuideTargetEvent event) {
        Runnable runnable;
        if (event.type == 3 && autoPollView3.getAdapter() != null) {
            autoPollView3.stop();
            runnable = new Runnable() {
                @Override
                public void run() {
                    autoPollView3.scrollToPosition(0);
                    autoPollView3.start();
                }
            };
        } else if (event.type == 1 && autoPollView1 != null && autoPollView1.getAdapter() != null) {
            autoPollView1.stop();
            runnable = new Runnable() {
                @Override
                public void run() {
                    autoPollView1.scrollToPosition(0);
                    autoPollView1.start();
                }
            };
        } else if (event.type == 2 && autoPollView2.getAdapter() != null) {
            autoPollView2.stop();
            runnable = new Runnable() {
                @Override
                public void run() {
                    autoPollView2.scrollToPosition(0);
                    autoPollView2.start();
                }
            };
        } else {
            return;
        }
        // ThreadUtils runs the delayed restart on the main thread, where RecyclerView calls
        // belong.
        ThreadUtils.runOnUiThreadDelayed(runnable, 1000L);
    }

    /**
     * Any DingDiaryEvent reloads the page, so the count and calendar pick up changes made on other
     * screens.
     */
    @Subscribe
    public void onDingDiary(DingDiaryEvent event) {
        loadDetail();
    }

    /**
     * Fetches the target's detail with uid, token and target_id. On a non-empty response it
     * updates targetName, targetType and checkStatus, then binds the header and calendar. Failures
     * are only logged and reported, leaving the page as it was.
     */
    public final void loadDetail() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", UserManager.getInstance().getUid());
        params.put("token", UserManager.getInstance().getToken());
        params.put("target_id", targetId);
        // JsonConverter turns the response body into DingDetailModel before the callback sees it.
        HttpRequest.get(ApiUrls.getApi2021113003Url())
                .params(params).convert(DingDetailModel.class, new JsonConverter<>())
                .enqueue(new HttpCallback<DingDetailModel>() {
                    @Override
                    public void onError(Exception exception) {
                        Logger.log("test_", "flag-error:" + exception);
                        ErrorReporter.report(exception);
                    }

                    @Override
                    public void onSuccess(DingDetailModel model) {
                        // A null model or missing data is ignored, so the page keeps its last
                        // content.
                        if (ObjectUtils.isNotEmpty(model) && ObjectUtils.isNotEmpty(model.getData())) {
                            targetName = model.getData().getTarget_name();
                            targetType = model.getData().getTarget_type();
                            // Only the first successful load hands the server's check status to
                            // AppStateManager. clockIn, cancelling and the make-up later reset
                            // that state to null, and their reloads skip this block.
                            if (checkStatus == -1) {
                                Map<String, Object> params = new HashMap<>();
                                params.put("targetId", targetId);
                                params.put("checkStatus", model.getData().getCheck_status());
                                AppStateManager.getInstance().setTargetCheckState(params);
                            }
                            checkStatus = model.getData().getCheck_status();
                            // A reload while row 1 is moving stops all three rows and hides them
                            // INVISIBLE; bindDetail's delayed runnables show and start them again.
                            if (autoPollView1 != null && autoPollView1.isRunning()) {
                                autoPollView1.stop();
                                autoPollView2.stop();
                                autoPollView3.stop();
                                autoPollView1.setVisibility(View.INVISIBLE);
                                autoPollView2.setVisibility(View.INVISIBLE);
                                autoPollView3.setVisibility(View.INVISIBLE);
                            }
                            // Header first, then calendar; bindCalendar stores detailData, which
                            // the calendar cell handler reads.
                            bindDetail(model.getData());
                            bindCalendar(model.getData());
                        }
                    }
                });
    }

    /**
     * 解析日历数据
     */
    public final List<String> collectSignDates(DingDetailModel.Data data) {
        // Lists, as ascending "yyyy-MM-dd" strings, each day from start_time through the current
        // date that is signed, equals DingDateHelper's extra date, or is the current date itself.
        // Unsigned past days are left out. Example: a start three days before today with a sign on
        // the first day only yields the first day and today.
        List<String> dateSources = new ArrayList<>();
        // A parse failure or a null sign list ends the scan and returns the days collected so far,
        // possibly none.
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Date startDate = TimeUtils.parseWithFormat(data.getStart_time(), format);
            Date today = TimeUtils.parseWithFormat(DrinkRefreshHelper.getCurrentDate(), format);
            Calendar startCalendar = Calendar.getInstance();
            startCalendar.setTime(startDate);
            Calendar todayCalendar = Calendar.getInstance();
            todayCalendar.setTime(today);
            // Both calendars come from dates parsed with the same pattern, so both sit at midnight
            // and equals matches on the last day. A start after today yields an empty list.
            while (startCalendar.before(todayCalendar) || startCalendar.equals(todayCalendar)) {
                String startDateStr = format.format(startCalendar.getTime());
                DingDiaryModel diaryModel = new DingDiaryModel();
                diaryModel.setClock_in_date(startDateStr);
                // Membership uses List.indexOf, so it depends on DingDiaryModel's equals for a
                // model holding only clock_in_date.
                if (data.getSign().indexOf(diaryModel) > -1 || TextUtils.equals(startDateStr, DingDateHelper.getExtraDate()) || TextUtils.equals(startDateStr,
                        DrinkRefreshHelper.getCurrentDate())) {
                    dateSources.add(startDateStr);
                }
                // DAY_OF_YEAR addition rolls over month and year ends.
                startCalendar.add(Calendar.DAY_OF_YEAR, 1);
            }
        } catch (Exception e) {
        }
        return dateSources;
    }

    /**
     * 构建日历对象
     */
    public final List<DingCalendarDateModel> buildCalendarDates(DingDetailModel.Data data, List<String> dateSources) {
        // Turns day strings into calendar cells. When today is in the list at a position above 0,
        // earlier days get status 1 if signed and 2 otherwise, while today and later get 1 only if
        // signed. When today is missing or first, no cell gets 2. Example: [A, B, today] with only
        // A signed gives A=1, B=2, today left at its default.
        List<DingCalendarDateModel> dates = new ArrayList<>();
        // Today here is UserManager's today string, while collectSignDates added
        // DrinkRefreshHelper's current date; the split below relies on both naming the same day.
        int index = dateSources.indexOf(UserManager.getInstance().getTodayString());
        if (index > 0) {
            for (int i = 0; i < index; i++) {
                DingCalendarDateModel dateModel = new DingCalendarDateModel();
                dateModel.date = dateSources.get(i);
                DingDiaryModel diaryModel = new DingDiaryModel();
                diaryModel.setClock_in_date(dateSources.get(i));
                if (data.getSign().indexOf(diaryModel) > -1) {
                    dateModel.status = 1;
                } else {
                    dateModel.status = 2;
                }
                dates.add(dateModel);
            }
            for (int i = index; i < dateSources.size(); i++) {
                DingCalendarDateModel dateModel = new DingCalendarDateModel();
                dateModel.date = dateSources.get(i);
                DingDiaryModel diaryModel = new DingDiaryModel();
                diaryModel.setClock_in_date(dateSources.get(i));
                if (data.getSign().indexOf(diaryModel) > -1) {
                    dateModel.status = 1;
                }
                dates.add(dateModel);
            }
        } else {
            for (int i = 0; i < dateSources.size(); i++) {
                DingCalendarDateModel dateModel = new DingCalendarDateModel();
                dateModel.date = dateSources.get(i);
                DingDiaryModel diaryModel = new DingDiaryModel();
                diaryModel.setClock_in_date(dateSources.get(i));
                if (data.getSign().indexOf(diaryModel) > -1) {
                    dateModel.status = 1;
                }
                dates.add(dateModel);
            }
        }
        return dates;
    }

    /**
     * 找到今天所在的页
     */
    public final int calcCurrentPage(List<String> dateSources) {
        // Today's position becomes 1-based, so a missing today (-1) turns into 0 and falls to page
        // 0.
        int index = dateSources.indexOf(UserManager.getInstance().getTodayString());
        int pageIndex = 0;
        index += 1;
        if (index <= 0) {
            //没有今天signs
            return pageIndex;
        }
        //有今天
        for (int i = 1; i < calendarPages.size(); i++) {
            // Page i-1 covers 1-based positions up to i*28. Example: today at position 30 fails 30
            // <= 28 for i = 1 and passes 30 <= 56 for i = 2, giving page 1.
            if (index <= i * 28) {
                return i - 1;
            }
        }
        // With one page the loop never runs and this returns 0; otherwise a position past every
        // checked bound lands on the last page.
        return calendarPages.size() - 1;
    }

    /**
     * 获取日历页面
     */
    public final CalendarPageHelper buildCalendarPage(DingDetailModel.Data data, List<DingCalendarDateModel> datas) {
        // The listener reads detailData rather than the data argument, so cells built on the first
        // load act on the latest response.
        CalendarPageHelper calendarPageHelper = new CalendarPageHelper(this, datas);
        calendarPageHelper.setOnDateClickListener(new DingCalendarView.OnDateClickListener() {
            @Override
            public void onDateClick(CalendarDateAdapter adapter, int position, DingCalendarDateModel dateModel) {
                // A finished target accepts no date taps and only reports its status text.
                if (detailData.isFinish()) {
                    ToastUtils.show("该目标" + detailData.getStatus_text() + "!");
                    return;
                }
                Date today = UserManager.getInstance().getTodayDate();
                String todayStr = UserManager.getInstance().getTodayString();
                Date dateData = TimeUtils.parseDate(dateModel.date, "yyyy-MM-dd");
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(dateData);
                // sDate is the tapped day plus one; when it equals today, the tapped cell is
                // yesterday.
                calendar.add(Calendar.DAY_OF_YEAR, 1);
                String sDate = TimeUtils.formatDate(calendar.getTime(), "yyyy-MM-dd");
                // Branches in order: today unsigned (status 0) checks in. Today signed either
                // shows the abandon text, when isNotAbandonDing holds, or asks to cancel.
                // Yesterday missed (status 2) offers the member page or the make-up dialog, and
                // yesterday already signed shows a toast.
                if (TextUtils.equals(dateModel.date, todayStr) && dateModel.status == 0) {
                    clockIn();
                } else if (TextUtils.equals(dateModel.date, todayStr) && dateModel.status == 1) {
                    if (detailData.isNotAbandonDing()) {
                        //非放弃目标，不能取消打卡
                        ToastUtils.show(detailData.getAbandon_text());
                    } else {
                        //是否取消打卡
                        buildCancelPunchDialog();
                    }
                } else if (TextUtils.equals(sDate, todayStr) && dateModel.status == 2) {
                    //是否补签
                    if (!UserManager.getInstance().isMember()) {
                        //不是会员，弹框提示会员权益
                        buildMemberDialog();
                    } else {
                        //是会员，弹框是否补签
                        buildComplementDialog();
                    }
                } else if (TextUtils.equals(sDate, todayStr) && dateModel.status == 1) {
                    //补签过
                    ToastUtils.showRes(R.string.complement_has);
                } else if (calendar.getTime().getTime() < today.getTime() && dateModel.status == 2) {
                    // A missed day whose following day is still before today is older than
                    // yesterday, and only yesterday can be made up; other taps, including future
                    // days, do nothing.
                    ToastUtils.show("呀，忘记了，只可补签昨日。");
                }
            }
        });
        return calendarPageHelper;
    }

    /**
     * Rebuilds calendarPages from scratch, slicing cells into pages of 28 with the count rounded
     * up. For example, 60 cells give three pages of 28, 28 and 4, and exactly 56 give two. Null or
     * empty input leaves no pages.
     */
    public final void fillCalendarPages(DingDetailModel.Data data, List<DingCalendarDateModel> datas) {
        calendarPages.clear();
        if (datas != null && datas.size() > 0) {
            // Only the first cell of the whole range is flagged isNewYear; updateCalendarPages
            // does not set this flag.
            datas.get(0).isNewYear = true;
            if (datas.size() <= 28) {
                calendarPages.add(buildCalendarPage(data, datas));
            } else {
                int pageCount = datas.size() % 28 == 0 ? datas.size() / 28 : datas.size() / 28 + 1;
                for (int i = 0; i < pageCount; i++) {
                    List<DingCalendarDateModel> subDatas;
                    if (i < pageCount - 1) {
                        // subList returns views over datas, so every page shares its cell objects
                        // with the list built in buildCalendarDates.
                        subDatas = datas.subList(i * 28, (i + 1) * 28);
                    } else {
                        subDatas = datas.subList(i * 28, datas.size());
                    }
                    calendarPages.add(buildCalendarPage(data, subDatas));
                }
            }
        }
    }

    /**
     * Pushes new cells into the pages built on the first load, slicing the same way as
     * fillCalendarPages so that page i receives slice i. No page is added or removed here, so the
     * slice count has to fit the existing pages. Null or empty input changes nothing.
     */
    public final void updateCalendarPages(List<DingCalendarDateModel> datas) {
        if (datas != null && datas.size() > 0) {
            List<DingCalendarDateModel> subDatas;
            if (datas.size() <= 28) {
                calendarPages.get(0).updateDates(datas);
            } else {
                int pageCount = datas.size() % 28 == 0 ? datas.size() / 28 : datas.size() / 28 + 1;
                for (int i = 0; i < pageCount; i++) {
                    if (i < pageCount - 1) {
                        subDatas = datas.subList(i * 28, (i + 1) * 28);
                    } else {
                        subDatas = datas.subList(i * 28, datas.size());
                    }
                    calendarPages.get(i).updateDates(subDatas);
                }
            }
        }
    }

    /**
     * 绑定日历
     */
    public final void bindCalendar(DingDetailModel.Data data) {
        // Stored before the early return below, so the cell click handler sees this response even
        // when only an update runs.
        detailData = data;
        List<String> dateSources = collectSignDates(data);
        List<DingCalendarDateModel> dates = buildCalendarDates(data, dateSources);
        // Once pages exist, later loads only refresh their cells; the adapter, the tab strip and
        // the page chosen on the first load stay as they were.
        if (ObjectUtils.isNotEmpty(calendarPages)) {
            updateCalendarPages(dates);
            return;
        }
        fillCalendarPages(data, dates);
        // The tab strip appears only with two or more pages.
        if (calendarPages.size() > 1) {
            initIndicator();
        } else {
            tabIndicator.setVisibility(View.GONE);
        }
        // The helpers in calendarPages outlive the pager's add and remove calls, so the adapter
        // only attaches and detaches their views.
        calendarPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return calendarPages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The page's own view is returned as the key object, which is why isViewFromObject
                // compares identity.
                CalendarPageHelper pageHelper = calendarPages.get(position);
                container.addView(pageHelper.getView());
                return pageHelper.getView();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                CalendarPageHelper pageHelper = calendarPages.get(position);
                pageHelper.removeView(container);
            }
        });
        // The pager receives the helpers and opens on the page holding today, as computed by
        // calcCurrentPage.
        calendarPager.setPages(calendarPages, calcCurrentPage(dateSources));
        // The calendar block stays hidden until the first bind has set up pages and adapter;
        // showing it is posted through ThreadUtils.runOnUiThread.
        ThreadUtils.runOnUiThread(() -> showCalendarView());
    }

    private void showCalendarView() {
        calendarView.setVisibility(View.VISIBLE);
    }

    /**
     * Builds a tab strip with one plain bar per calendar page and no sliding indicator. The
     * selected tab switches its bar to the selected drawable, and deselected tabs switch back.
     */
    public final void initIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // With adjust mode off, tabs keep their own width instead of splitting the strip evenly.
        commonNavigator.setAdjustMode(false);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return calendarPages.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                // Inflating with a null parent drops the layout root's params;
                // CommonPagerTitleView takes the view as its content.
                View contentView = LayoutInflater.from(context).inflate(R.layout.item_widget_edit_tabs, null);
                View tabView = contentView.findViewById(R.id.vTabs);
                commonPagerTitleView.setContentView(contentView);
                commonPagerTitleView.setPadding(DensityUtils.dp2px(3.0F), 0, DensityUtils.dp2px(3.0F), 0);
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onDeselected(int index, int totalCount) {
                        tabView.setBackground(ContextCompat.getDrawable(DingDetail4FlagActivity.this, R.drawable.shape_dddddd_1_5dp));
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                    }

                    @Override
                    public void onSelected(int index, int totalCount) {
                        tabView.setBackground(ContextCompat.getDrawable(DingDetail4FlagActivity.this, R.drawable.shape_67b39f_1_5dp));
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                    }
                });
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Returning null leaves the strip without an indicator line.
                return null;
            }
        });
        tabIndicator.setNavigator(commonNavigator);
        // ViewPagerHelper.bind forwards the pager's scroll and selection events to the tab strip.
        ViewPagerHelper.bind(tabIndicator, calendarPager);
    }

    /**
     * Posts today's check-in. A response with data refreshes DingCacheManager and the punch state,
     * clears LocalCache and resets the stored check state to null. It then shows the reward gift,
     * or the medal when there is no reward, and reloads. A response without data only shows its
     * message.
     */
    public final void clockIn() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", UserManager.getInstance().getUid());
        params.put("token", UserManager.getInstance().getToken());
        params.put("target_id", targetId);
        HttpRequest.post(ApiUrls.getApi2021113005Url())
                .params(params).convert(DingSimpleBaseModel.class, new JsonConverter<>())
                .enqueue(new HttpCallback<DingSimpleBaseModel>() {
                    @Override
                    public void onError(Exception exception) {
                        ErrorReporter.report(exception);
                    }

                    @Override
                    public void onSuccess(DingSimpleBaseModel model) {
                        if (ObjectUtils.isNotEmpty(model) && ObjectUtils.isNotEmpty(model.getData())) {
                            DingCacheManager.getInstance().refresh();
                            ToastUtils.show(model.getMessage());
                            AppStateManager.getInstance().refreshPunchState();
                            LocalCache.getInstance().clear();
                            AppStateManager.getInstance().setTargetCheckState(null);
                            // Reward and medal are exclusive here: with both present, only the
                            // gift dialog appears.
                            if (ObjectUtils.isNotEmpty(model.getData().getClock_in_reward())) {
                                DingGiftDialog.getInstance().showGift(model.getData());
                            } else if (ObjectUtils.isNotEmpty(model.getData().getMedal())) {
                                MedalDialog.getInstance().show(model.getData().getMedal().toMedal());
                            }
                            // The reload lets the count and calendar pick up the new sign.
                            loadDetail();
                        } else if (ObjectUtils.isNotEmpty(model)) {
                            ToastUtils.show(model.getMessage());
                        }
                    }
                });
    }

    /**
     * Confirmation before cancelling today's check-in: both buttons dismiss the dialog, and only
     * tvConfirm calls performCancelPunch. Texts are set after show(), because the three dialog
     * builders share the dialog_remind3 layout and each fills its views with its own wording.
     */
    public final void buildCancelPunchDialog() {
        DialogLayer dialog = DialogUtils.createDialog(this, R.layout.dialog_remind3);
        dialog.onClickToDismiss(new Layer.OnClickListener() {
            @Override
            public void onClick(Layer layer, View v) {
                int id = v.getId();
                if (id == R.id.tvConfirm) {
                    //取消打卡
                    performCancelPunch();
                }
            }
        }, R.id.tvCancel, R.id.tvConfirm);
        dialog.show();
        TextView tvRemind = dialog.getViewHolder().getView(R.id.tvRemind);
        TextView tvCancel = dialog.getViewHolder().getView(R.id.tvCancel);
        TextView tvConfirm = dialog.getViewHolder().getView(R.id.tvConfirm);
        tvCancel.setText("我再想想");
        tvConfirm.setText("取消打卡");
        tvRemind.setText("是否确认取消今日打卡");
    }

    /**
     * Same layout, telling a non-member that making up yesterday needs membership; confirm opens
     * the member page through WebActivity.
     */
    public final void buildMemberDialog() {
        DialogLayer dialog = DialogUtils.createDialog(this, R.layout.dialog_remind3);
        dialog.onClickToDismiss(new Layer.OnClickListener() {
            @Override
            public void onClick(Layer layer, View v) {
                int id = v.getId();
                if (id == R.id.tvConfirm) {
                    //会员
                    WebActivity.openMemberPage(getActivity());
                }
            }
        }, R.id.tvCancel, R.id.tvConfirm);

        dialog.show();
        TextView tvRemind = dialog.getViewHolder().getView(R.id.tvRemind);
        TextView tvCancel = dialog.getViewHolder().getView(R.id.tvCancel);
        TextView tvConfirm = dialog.getViewHolder().getView(R.id.tvConfirm);
        tvCancel.setText("取消");
        tvConfirm.setText("会员权益");
        tvRemind.setText("成为会员可补签昨日");
    }

    /**
     * Same layout, asking whether to make up yesterday; confirm calls complement.
     */
    public final void buildComplementDialog() {
        DialogLayer dialog = DialogUtils.createDialog(this, R.layout.dialog_remind3);
        dialog.onClickToDismiss(new Layer.OnClickListener() {
            @Override
            public void onClick(Layer layer, View v) {
                int id = v.getId();
                if (id == R.id.tvConfirm) {
                    // 补签
                    complement();
                }
            }
        }, R.id.tvCancel, R.id.tvConfirm);
        dialog.show();
        TextView tvRemind = dialog.getViewHolder().getView(R.id.tvRemind);
        TextView tvCancel = dialog.getViewHolder().getView(R.id.tvCancel);
        TextView tvConfirm = dialog.getViewHolder().getView(R.id.tvConfirm);
        tvCancel.setText("我再想想");
        tvConfirm.setText("补签");
        tvRemind.setText("是否补签昨天");
    }

    /**
     * 取消打卡
     */
    public final void performCancelPunch() {
        // Cancels today's check-in for this target, then clears LocalCache, resets the stored
        // check state and reloads; failures are only reported.
        Map<String, Object> params = new HashMap<>();
        params.put("uid", UserManager.getInstance().getUid());
        params.put("token", UserManager.getInstance().getToken());
        params.put("target_id", targetId);
        HttpRequest.post(ApiUrls.getApi2022041971Url())
                .params(params).convert(BaseModel.class, new JsonConverter<>())
                .enqueue(new HttpCallback<BaseModel>() {
                    @Override
                    public void onError(Exception exception) {
                        ErrorReporter.report(exception);
                    }

                    @Override
                    public void onSuccess(BaseModel model) {
                        ToastUtils.show(model.getMessage());
                        LocalCache.getInstance().clear();
                        AppStateManager.getInstance().setTargetCheckState(null);
                        loadDetail();
                    }
                });
    }

    /**
     * 补签
     */
    public final void complement() {
        // Membership is checked again here, so a non-member reaching complement is sent to the
        // member page instead of the request going out.
        if (!UserManager.getInstance().isMember()) {
            WebActivity.openMemberPage(getActivity());
            return;
        }
        // Same request shape as clockIn, posted to the make-up endpoint. The success path mirrors
        // clockIn, including the gift-or-medal choice and the reload.
        Map<String, Object> params = new HashMap<>();
        params.put("uid", UserManager.getInstance().getUid());
        params.put("token", UserManager.getInstance().getToken());
        params.put("target_id", targetId);
        HttpRequest.post(ApiUrls.getApi2021113006Url())
                .params(params).convert(DingSimpleBaseModel.class, new JsonConverter<>())
                .enqueue(new HttpCallback<DingSimpleBaseModel>() {
                    @Override
                    public void onError(Exception exception) {
                        ErrorReporter.report(exception);
                    }

                    @Override
                    public void onSuccess(DingSimpleBaseModel model) {
                        if (ObjectUtils.isNotEmpty(model) && ObjectUtils.isNotEmpty(model.getData())) {
                            DingCacheManager.getInstance().refresh();
                            ToastUtils.show(model.getMessage());
                            AppStateManager.getInstance().refreshPunchState();
                            LocalCache.getInstance().clear();
                            AppStateManager.getInstance().setTargetCheckState(null);
                            if (ObjectUtils.isNotEmpty(model.getData().getClock_in_reward())) {
                                DingGiftDialog.getInstance().showGift(model.getData());
                            } else if (ObjectUtils.isNotEmpty(model.getData().getMedal())) {
                                MedalDialog.getInstance().show(model.getData().getMedal().toMedal());
                            }
                            loadDetail();
                        } else if (ObjectUtils.isNotEmpty(model)) {
                            ToastUtils.show(model.getMessage());
                        }
                    }
                });
    }

    /**
     * 删除目标
     */
    public final void deleteDing() {
        // Deletes the target on the server. On success it clears the local cache, cancels this
        // target's reminder, resets the stored check state and closes the page. Failures are only
        // reported, and the page stays open.
        Map<String, Object> params = new HashMap<>();
        params.put("uid", UserManager.getInstance().getUid());
        params.put("token", UserManager.getInstance().getToken());
        params.put("target_id", targetId);
        HttpRequest.post(ApiUrls.getApi2022052501Url())
                .params(params).convert(BaseModel.class, new JsonConverter<>())
                .enqueue(new HttpCallback<BaseModel>() {
                    @Override
                    public void onError(Exception exception) {
                        ErrorReporter.report(exception);
                    }

                    @Override
                    public void onSuccess(BaseModel model) {
                        ToastUtils.show(model.getMessage());
                        LocalCache.getInstance().clear();
                        CalendarReminder.getInstance().cancelReminder(targetId);
                        AppStateManager.getInstance().setTargetCheckState(null);
                        finish();
                    }
                });
    }
}
