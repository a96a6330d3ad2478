/*
 * Shows the summary of a finished focus session: the session arrives as JSON in the launch intent,
 * is parsed into a TomatoCacheModel and is rendered into the page's text views. start() packs the
 * session, medal and popup strings into a bundle, and onCreate reads them back under the same
 * keys. onCreate finishes the page at once if no session could be parsed; otherwise it binds
 * views, schedules the toolbar margin fix, fills the data and then resets ClockManager. A
 * non-empty medal string notifies AppStateManager, and a non-empty popup string is parsed and
 * shown as a dialog over the page.
 */
package com.dradera.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.shunxi.juke.R;
import com.dradera.app.model.PopupDataModel;
import com.dradera.app.model.TomatoCacheModel;

import app.features.AppStateManager;
import app.features.ClockManager;
import app.game.result.ObjectUtils;
import app.game.result.StringUtils;
import app.ui.BaseActivity;
import app.ui.widget.DebouncedClickListener;
import app.main.core.dialog.PopupDialogUtils;
import base.util.JsonUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.gyf.immersionbar.ImmersionBar;

public class TomatoResultActivity extends BaseActivity {

    public TextView tvTitle;
    public TextView tvTarget;
    public TextView tvDuration;
    public TextView tvPauseTime;
    public TextView tvStartTimeMin;
    public TextView tvStartTimeDay;
    public TextView tvEndTimeMin;
    public TextView tvEndTimeDay;
    public TextView tvConfirm;
    public View mToolbar;
    public ImageView iv_back;
    /**
     * Parsed session; it stays null when jsonData is missing or cannot be parsed, and onCreate
     * then finishes before any view is bound.
     */
    public TomatoCacheModel tomatoCacheModel;


    /**
     * The bundle keys must match the ones onCreate reads; a null or empty medal or popup string
     * only skips that step on the result page.
     */
    public static void start(String jsonData,String medal,String popup) {
        Bundle bundle = new Bundle();
        bundle.putString("jsonData", jsonData);
        bundle.putString("jsonMedal", medal);
        bundle.putString("jsonPopup", popup);
        ActivityUtils.startActivity(bundle, TomatoResultActivity.class);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch on this page is reported to ClockManager before normal dispatch, and the
        // superclass result is returned so touch handling itself is unchanged.
        ClockManager.getInstance().onUserTouch();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean useScrimLayout() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tomato_result);
        ClockManager.getInstance().setListener(null);
        ImmersionBar.with(this).transparentStatusBar().statusBarColor(R.color.color_F1F3EC).statusBarDarkFont(true).init();
        String jsonString = getIntent().getStringExtra("jsonData");
        String jsonMedal = getIntent().getStringExtra("jsonMedal");
        String jsonPopup = getIntent().getStringExtra("jsonPopup");
        if (ObjectUtils.isNotEmpty(jsonString)) {
            tomatoCacheModel = JsonUtils.getInstance().fromJson(jsonString, TomatoCacheModel.class);
        }
        // This covers both an absent jsonData and a parse that produced nothing; returning here
        // keeps the view fields null and skips ClockManager.reset().
        if (ObjectUtils.isEmpty(tomatoCacheModel)) {
            finish();
            return;
        }
        // initViews must run first because adjustToolbarMargin and fillData both use the view
        // fields it assigns.
        initViews();
        adjustToolbarMargin();
        fillData();
        // The reset comes after fillData, which renders from the intent's model rather than from
        // ClockManager.
        ClockManager.getInstance().reset();
        if (ObjectUtils.isNotEmpty(jsonMedal)) {
                AppStateManager.getInstance().onMedalReceived();
        }
        // The popup JSON is parsed only when non-empty, after the AppStateManager listener has
        // been set to null.
        if (StringUtils.isNotEmpty(jsonPopup)) {
                AppStateManager.getInstance().setListener(null);
                PopupDataModel dataModel = JsonUtils.getInstance().fromJson(jsonPopup,PopupDataModel.class);
                PopupDialogUtils.show(this, dataModel, false);
        }
    }

    @Override
    public String getPageName() {
        return "番茄钟结束页";
    }

    public final void fillData() {
        tvTitle.setText(tomatoCacheModel.isComplete() ? "太棒啦！你又完成了一次专注" : "此次专注未完成，下次继续加油噢!");
        tvTarget.setText(tomatoCacheModel.targetName);
        tvDuration.setText(tomatoCacheModel.getCompleteTime() + "");
        long startTimeMillis = TimeUtils.string2Millis(tomatoCacheModel.startTime);
        long endTimeMillis;
        // A session with no end time is shown as ending now, so its end time and pause time depend
        // on when the page opens.
        if (ObjectUtils.isNotEmpty(tomatoCacheModel.endTime)) {
            endTimeMillis = TimeUtils.string2Millis(tomatoCacheModel.endTime);
        } else {
            endTimeMillis = System.currentTimeMillis();
        }
        // Pause is the wall-clock span minus the completed focus time; e.g. start 10:00, end 10:40
        // and 1,500,000 ms completed gives 2,400,000 - 1,500,000 = 900,000 ms, shown as 15.
        long pauseTimeMillis = (endTimeMillis - startTimeMillis - tomatoCacheModel.getCompleteTimeMillis());
        // Integer division truncates to whole minutes, so 90 seconds of pause shows as 1.
        long pauseTime = pauseTimeMillis / (1000 * 60);
        // A negative result, when the completed time exceeds the start-to-end span, is shown as 0.
        pauseTime = pauseTime < 0 ? 0 : pauseTime;
        tvPauseTime.setText(String.valueOf(pauseTime));
        String startTimeMin = TimeUtils.millis2String(startTimeMillis, "HH:mm");
        tvStartTimeMin.setText(startTimeMin);
        tvStartTimeDay.setText(TimeUtils.millis2String(startTimeMillis, "yyyy-MM-dd"));
        String endTimeMin = TimeUtils.millis2String(endTimeMillis, "HH:mm");
        tvEndTimeMin.setText(endTimeMin);
        tvEndTimeDay.setText(TimeUtils.millis2String(endTimeMillis, "yyyy-MM-dd"));
    }

    public final void initViews() {
        mToolbar = findViewById(R.id.layout_toolbar);
        iv_back = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tvTitle);
        tvTarget = findViewById(R.id.tvTarget);
        tvDuration = findViewById(R.id.tvDuration);
        tvPauseTime = findViewById(R.id.tvPauseTime);
        tvStartTimeMin = findViewById(R.id.tvStartTimeMin);
        tvStartTimeDay = findViewById(R.id.tvStartTimeDay);
        tvEndTimeMin = findViewById(R.id.tvEndTimeMin);
        tvEndTimeDay = findViewById(R.id.tvEndTimeDay);
        tvConfirm = findViewById(R.id.tvConfirm);

        iv_back.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                finish();
            }
        });
        // Confirm opens the record page without finishing this one, while back only finishes.
        tvConfirm.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                TomatoRecordActivity.start(1);
            }
        });
    }

    /**
     * 重新设置 toolbar 的 topMargin
     */
    public final void adjustToolbarMargin() {
        // Runs once after the first layout pass: the listener removes itself, then the toolbar is
        // pushed down by the status bar height because the status bar was made transparent in
        // onCreate; the cast requires the toolbar's parent to give it margin layout params.
        mToolbar.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // 移除监听，避免多次回调
                        mToolbar.getViewTreeObserver()
                                .removeOnGlobalLayoutListener(this);

                        // 修改 topMargin
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mToolbar.getLayoutParams();
                        layoutParams.topMargin = ImmersionBar.getStatusBarHeight(TomatoResultActivity.this);
                        mToolbar.setLayoutParams(layoutParams);
                    }
                });
    }
}
