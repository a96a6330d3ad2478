/*
 * Hosts three tab pages titled "2", "3" and "4", built by ListTabPagerAdapter and linked to a
 * DslTabLayout, under a fixed title and a back button. Before normal dispatch, every touch on the
 * screen is broadcast as an OffsetEvent carrying its raw screen coordinates.
 */
package com.dradera.app.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.angcyo.tablayout.DslTabLayout;
import com.angcyo.tablayout.delegate.ViewPager1Delegate;
import com.shunxi.juke.R;

import app.event.OffsetEvent;
import app.ui.ColorStatusActivity;
import app.ui.adapter.ListTabPagerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的目标页面
 */
public class DingStatusActivity extends ColorStatusActivity {

    private ViewPager viewPager;
    private DslTabLayout tabLayout ;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 获取手指触摸的坐标，并通过事件发送出去。
        EventBus.getDefault().post(new OffsetEvent((int) ev.getRawX(), (int) ev.getRawY()));
        // The event is posted for every MotionEvent, moves included, and dispatch then continues
        // unchanged.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ding_status;
    }

    @Override
    public String getPageName() {
        return "我的目标页";
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initViews();
        initTabs() ;
    }

    private void initViews() {
        TextView tvTitle = findViewById(R.id.tv_title);
        View back = findViewById(R.id.iv_back);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);

        tvTitle.setText("我的目标");
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(v -> onBackClick(v));
    }

    private void initTabs() {
        List<String> titles = new ArrayList<>(Arrays.asList("2", "3", "4"));
        ListTabPagerAdapter adapter = new ListTabPagerAdapter(getSupportFragmentManager(), titles);
        viewPager.setAdapter(adapter);
        // The offscreen limit equals the tab count, so all three pages stay created once the pager
        // is laid out.
        viewPager.setOffscreenPageLimit(titles.size());
        ViewPager1Delegate.Companion.install(viewPager, tabLayout, Boolean.FALSE);
    }

    private void onBackClick(View v) {
        finish();
    }

}
