/*
 * Shows wallpaper categories as tabs above a paged view. On setup, initData wires the title bar,
 * where back closes the screen and the upload icon opens a web page. It then requests the category
 * list with the user's uid and token, and logs an analytics event. When a non-null list arrives,
 * setupPager builds the adapter and the tabs from that same list and links them together. On
 * destroy, the shared WallpaperSetter instance is cleared.
 */
package com.dradera.app.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.angcyo.tablayout.DslTabLayout;
import com.shunxi.juke.R;
import com.dradera.app.model.WallpaperTypeModel;

import app.ui.adapter.WallpaperTypePagerAdapter;
import app.ui.ColorStatusActivity;
import app.features.UserManager;
import app.features.WallpaperSetter;
import app.network.ServerUrls;
import app.game.result.EventTracker;
import app.game.result.ErrorReporter;
import app.game.result.FontManager;
import app.game.result.ObjectUtils;
import app.game.result.ViewHolderHelper;
import app.ui.widget.DebouncedClickListener;
import app.http.HttpCallback;
import app.http.HttpRequest;
import app.http.JsonConverter;
import app.common.base.util.DensityUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WallpaperActivity extends ColorStatusActivity {

    public DslTabLayout tabLayout;
    public ViewPager viewPager;

    @Override
    public void onDestroy() {
        super.onDestroy();
        WallpaperSetter.getInstance().clear();
    }

    @Override
    public String getPageName() {
        return "壁纸页";
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // initViews must run before the request starts, because setupPager in the callback uses
        // the tabLayout and viewPager fields that are assigned there.
        initViews();
        loadWallpaperTypes();
        EventTracker.trackAnalytics("app_functional_penetration", "应用一级功能渗透", "壁纸");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wallpaper;
    }

    /**
     * Builds one centered text tab in the normal typeface, with 10dp horizontal and 13dp vertical
     * padding.
     */
    public final TextView createTab(String title) {
        TextView tv = new TextView(this);
        ViewHolderHelper.setTypeface(tv, FontManager.getNormalTypeface());
        tv.setPadding(DensityUtils.dp2px(10.0F), DensityUtils.dp2px(13.0F), DensityUtils.dp2px(10.0F), DensityUtils.dp2px(13.0F));
        tv.setGravity(android.view.Gravity.CENTER);
        tv.setText(title);
        return tv;
    }

    public final void addTabs(List<WallpaperTypeModel.Data> items) {
        for (int i = 0; i < items.size(); i++) {
            // Tabs are added in list order, the same order as the list handed to the pager
            // adapter.
            TextView tv = createTab(items.get(i).getType_name());
            tabLayout.addView(tv);
            // Layout params are read only after addView, since a freshly created TextView has none
            // until its parent assigns them.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) tv.getLayoutParams();
            // Only the first tab gets a 10dp left margin and only the last a 10dp right margin.
            // With 3 items, tab 0 gets left, tab 2 gets right, and tab 1 gets neither. With 1
            // item, the first branch matches, so that tab gets no right margin.
            if (i == 0) {
                params.leftMargin = DensityUtils.dp2px(10.0F);
            } else if (i == items.size() - 1) {
                params.rightMargin = DensityUtils.dp2px(10.0F);
            }
        }
    }

    public final void initViews() {
        TextView tv_title = findViewById(R.id.tv_title);
        View iv_back = findViewById(R.id.iv_back);
        ImageView iv_more = findViewById(R.id.iv_more);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        tv_title.setText("壁纸");
        iv_back.setVisibility(View.VISIBLE);
        iv_more.setVisibility(View.VISIBLE);
        iv_more.setImageResource(R.drawable.icon_upload2);
        iv_back.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                finish();
            }
        });
        iv_more.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                WebActivity.start(WallpaperActivity.this, ServerUrls.WebUrls.getPaperUpUrl());
            }
        });
    }

    public final void setupPager(List<WallpaperTypeModel.Data> tabList) {
        WallpaperTypePagerAdapter adapter = new WallpaperTypePagerAdapter(getSupportFragmentManager(), tabList);
        viewPager.setAdapter(adapter);
        // The limit equals the category count, so every page is kept once created. With 5
        // categories, all 5 are retained instead of only the neighbours of the current page.
        viewPager.setOffscreenPageLimit(tabList.size());
        addTabs(tabList);
        // Links the pager with the tab layout so selection stays in sync
        com.angcyo.tablayout.delegate.ViewPager1Delegate.Companion.install(viewPager, tabLayout, false);
    }

    public final void loadWallpaperTypes() {
        Map<String, Object> params = new HashMap<>();
        // The uid and token come from the UserManager singleton at request time.
        params.put("uid", UserManager.getInstance().getUid());
        params.put("token", UserManager.getInstance().getToken());
        HttpRequest.create(ServerUrls.ApiUrls.getWallpaperTypesUrl())
                .addParams(params)
                .parseAs(WallpaperTypeModel.class, new JsonConverter<>())
                .execute(new HttpCallback<WallpaperTypeModel>() {
                    @Override
                    public void onSuccess(WallpaperTypeModel result) {
                        // A null response or null data leaves the screen with no tabs or pages. An
                        // empty list still reaches setupPager and simply adds nothing.
                        if (ObjectUtils.isNotNull(result) && ObjectUtils.isNotNull(result.getData())){
                            setupPager(result.getData());
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        // Failures are only reported, so the screen keeps its title bar but shows
                        // no categories.
                        ErrorReporter.report(e);
                    }
                });
    }
}
