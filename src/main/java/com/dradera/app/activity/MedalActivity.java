/*
 * Hosts two pages, medals and to-dos, under a tab bar, and tracks the id and title of the medal
 * currently worn. It reloads the medal list on create and each time a MedalRefreshEvent is posted
 * while it is registered, between onCreate and onDestroy. The getters return the latest values,
 * which stay empty until the first load succeeds.
 */
package com.dradera.app.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.angcyo.tablayout.DslTabLayout;
import com.angcyo.tablayout.delegate.ViewPager1Delegate;
import com.dradera.app.model.MedalBaseModel;
import com.dradera.app.model.MedalModel;
import com.shunxi.juke.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import app.event.MedalRefreshEvent;
import app.features.UserManager;
import app.game.result.ErrorReporter;
import app.http.HttpCallback;
import app.http.HttpRequest;
import app.http.JsonConverter;
import app.network.ServerUrls;
import app.ui.BaseActivity;
import app.ui.adapter.HomePagerAdapter;

/**
 * 勋章页：勋章墙与待办两页。记着正在佩戴的勋章，佩戴变了（MedalRefreshEvent）就重新取。
 */
public class MedalActivity extends BaseActivity {

    /**
     * Both fields start as empty strings rather than null.
     */
    private String wearingMedalId = "";
    private String wearingMedalTitle = "";

    @Override
    public String getPageName() {
        return "勋章页";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medal);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_title)).setText("我的勋章");
        ViewPager viewPager = findViewById(R.id.viewPager);
        DslTabLayout tabLayout = findViewById(R.id.tabLayout);
        // The page titles are fixed; HomePagerAdapter decides what each page holds.
        viewPager.setAdapter(new HomePagerAdapter(getSupportFragmentManager(), Arrays.asList("勋章", "待办")));
        ViewPager1Delegate.Companion.install(viewPager, tabLayout, false);
        EventBus.getDefault().register(this);
        loadWearingMedal();
    }

    @Override
    protected void onDestroy() {
        // Unregistering here balances the register in onCreate, so a finished screen no longer
        // receives events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * A default subscription, so it runs on whichever thread posts the event.
     */
    @Subscribe
    public void onMedalRefresh(MedalRefreshEvent event) {
        loadWearingMedal();
    }

    /** 正在佩戴的勋章 id，没有时为空 */
    public String getWearingMedalId() {
        return wearingMedalId;
    }

    /**
     * The title of the worn medal; it is empty when no medal is worn or before the first load.
     */
    public String getWearingMedalTitle() {
        return wearingMedalTitle;
    }

    private void loadWearingMedal() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", UserManager.getInstance().getUid());
        params.put("token", UserManager.getInstance().getToken());
        HttpRequest.get(ServerUrls.getMedalListUrl())
                .params(params)
                .convert(MedalBaseModel.class, new JsonConverter<>())
                .execute(new HttpCallback<MedalBaseModel>() {
                    @Override
                    public void onError(Exception e) {
                        ErrorReporter.report(e);
                    }

                    @Override
                    public void onSuccess(MedalBaseModel model) {
                        // A failed or empty response keeps the previous values.
                        if (model == null || model.getData() == null) {
                            return;
                        }
                        // The fields are reset before the scan, so with no medal worn both end up
                        // empty.
                        wearingMedalId = "";
                        wearingMedalTitle = "";
                        for (MedalModel medal : model.getData()) {
                            // If several medals have is_show 1, the last one in the list wins.
                            if (medal.getUser_medal() != null && medal.getUser_medal().getIs_show() == 1) {
                                wearingMedalId = medal.getMedal_id();
                                wearingMedalTitle = medal.getTitle();
                            }
                        }
                    }
                });
    }
}
