/*
 * Shows widgets by size as tabs over a ViewPager. There is a single tab for a given size, or the
 * tabs little and middle with the requested one selected. A WidgetLinkEvent can replace size and
 * appWidgetId and rebuild the tabs. A WidgetRefreshEvent only sets needRefresh, and onResume acts
 * on it.
 */
package app.ui;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.angcyo.tablayout.DslTabLayout;
import com.angcyo.tablayout.delegate.ViewPager1Delegate;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.JsonUtils;
import com.shunxi.juke.R;

import app.ui.adapter.StringTabPagerAdapter;
import app.event.WidgetLinkEvent;
import app.event.WidgetRefreshEvent;
import app.game.result.NavigationUtils;
import app.appwidget.WidgetHelper;
import app.appwidget.WidgetInstaller;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我的组件
 * APP端传入参数空，或者APP端传入了具体某一个组件
 */
public class MyWidgetActivity extends ColorStatusActivity {

    /**
     * Only selectSize is passed, so the screen opens with both size tabs and that one selected.
     */
    public static void start(String selectSize) {
        Bundle bundle = new Bundle();
        bundle.putString("selectSize", selectSize);
        ActivityUtils.startActivity(bundle, MyWidgetActivity.class);
    }

    public String getPageName() {
        return "我的组件页";
    }

    public String size;
    public String selectSize;

    public int appWidgetId = -1;

    public int getAppWidgetId() {
        return appWidgetId;
    }

    public ViewPager viewPager;
    public DslTabLayout tabLayout;


    public int getLayoutId() {
        return R.layout.activity_my_widget;
    }

    public void initData(Bundle savedInstanceState) {
        // When true, BaseActivity re-runs notifyVisible 500 ms after each resume.
        reloadOnResume = NavigationUtils.checkLaunchable("AppWidgetSchemeActivity");
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            size = bundle.getString("size");
            selectSize = bundle.getString("selectSize");
            appWidgetId = bundle.getInt("appWidgetId", -1);
        }
        // The views must be found before initTabs uses tabLayout and viewPager.
        initViews();
        initTabs();
        //处理完需要reset
        NavigationUtils.reset();
    }

    public final void initTabs() {
        List<String> sizes = new ArrayList<>();
        int index = 0;
        // A fixed size shows one page and hides the tab bar, and index stays 0.
        if (!TextUtils.isEmpty(size)) {
            sizes.add(size);
            tabLayout.setVisibility(View.GONE);
        } else {
            sizes.addAll(Arrays.asList("little", "middle"));
            // "middle" gives index 1, while null or an unknown value gets -1 from indexOf and
            // falls back to 0.
            int i = sizes.indexOf(selectSize);
            index = i >= 0 ? i : 0;
        }
        StringTabPagerAdapter adapter = new StringTabPagerAdapter(getSupportFragmentManager(), sizes);
        viewPager.setAdapter(adapter);
        // The limit equals the tab count, so every page is kept alive.
        viewPager.setOffscreenPageLimit(sizes.size());
        tabLayout.setTabDefaultIndex(index);
        viewPager.setCurrentItem(index);
        //tabLayout与viewPager绑定
        ViewPager1Delegate.Companion.install(viewPager, tabLayout, Boolean.FALSE);
    }

    public final void initViews() {
        ImageView ivBack = findViewById(R.id.iv_back);
        TextView tvTitle = findViewById(R.id.tv_title);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);

        ivBack.setVisibility(View.VISIBLE);
        tvTitle.setText("我的组件");

        ivBack.setOnClickListener(clickListener);
    }

    @Override
    public void onViewClick(View view) {
        super.onViewClick(view);
        if (view.getId() == R.id.iv_back) {
            finish();
        }
    }

    public long pauseTime;

    public boolean needRefresh = false;

    /**
     * 收到刷新组件的事件，标记需要刷新
     */
    @Subscribe
    public void onAppWidgetRequest(WidgetRefreshEvent event) {
        needRefresh = true;
    }

    /**
     * 接收小组件跳转link的事件，从link的extra中取出size与appWidgetId
     */
    @Subscribe
    public void onAppWidgetRequest(WidgetLinkEvent event) {
        String link = event.link;
        if (TextUtils.isEmpty(link)) {
            return;
        }
        Uri uri = Uri.parse(link);
        try {
            // The extra query parameter is read as JSON; any exception is swallowed, which keeps
            // whatever fields were already assigned.
            String extra = uri.getQueryParameter("extra");
            size = JsonUtils.getString(extra, "size");
            appWidgetId = JsonUtils.getInt(extra, "appWidgetId");
            // The tabs are rebuilt only for a positive widget id, otherwise size may change while
            // the pages stay as they were.
            if (appWidgetId > 0) {
                initTabs();
            }
        } catch (Exception e) {
            //ignore
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check matters because registration happens in onStart, which may not have registered
        // this instance.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (needRefresh) {
            //记录暂停时间
            pauseTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needRefresh) {
            needRefresh = false;
            // The widgets are refreshed only for a quick pause and resume: paused at t and resumed
            // at t + 60 ms refreshes and installs, while a 300 ms gap only clears the flag.
            long time = System.currentTimeMillis() - pauseTime;
            if (time < 100) {
                WidgetHelper.refreshWidgets();
                WidgetInstaller.getInstance().install(getActivity());
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs on every return to the screen, but the registration lasts until onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            //注册EventBus
            EventBus.getDefault().register(this);
        }
    }
}
