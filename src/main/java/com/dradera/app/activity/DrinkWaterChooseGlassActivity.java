/*
 * Lets the user pick a cup from types loaded from the server, with one ViewPager page and one text
 * tab per cup class. It also shows the water-coin balance, which opens the task center when
 * tapped. loadCupTypes refreshes the balance and fetches the types on start and on each restart.
 * setupTabs builds the pager only the first time a non-empty list arrives. A CoinChangeEvent
 * deducts the spent coins from the stored balance and reports the prop use; registration happens
 * in onStart and ends in onDestroy.
 */
package com.dradera.app.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.angcyo.tablayout.DslTabLayout;
import com.angcyo.tablayout.delegate.ViewPager1Delegate;
import com.blankj.utilcode.util.SizeUtils;
import com.shunxi.juke.R;
import com.dradera.app.model.GlassTypeModel;

import app.constant.PropIds;
import app.event.CoinChangeEvent;
import app.event.RefreshEvent;
import app.features.PropCache;
import app.features.UserManager;
import app.game.result.ErrorReporter;
import app.game.result.FlutterRouter;
import app.game.result.FontManager;
import app.game.result.ObjectUtils;
import app.game.result.ViewHolderHelper;
import app.network.ServerUrls.ApiUrls;
import app.ui.ColorStatusActivity;
import app.ui.adapter.GlassTypePagerAdapter;
import app.http.HttpCallback;
import app.http.HttpRequest;
import app.http.JsonConverter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DrinkWaterChooseGlassActivity extends ColorStatusActivity implements View.OnClickListener {

    private ViewPager viewPager;
    private DslTabLayout tabLayout;
    private TextView waterCountView;

    private GlassTypePagerAdapter tabAdapter;
    /**
     * The balance last shown; refreshCoins reads it from UserManager and onWaterCoinChange
     * recomputes it.
     */
    private int coinCount;

    private List<GlassTypeModel.Data.Type> cupList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_drink_water_choose_glass;
    }

    @Override
    public String getPageName() {
        return "选择水杯页";
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initViews();
        loadCupTypes();
    }

    private void initViews() {
        TextView tvTitle = findViewById(R.id.tv_title);
        ImageView back = findViewById(R.id.iv_back);
        waterCountView = findViewById(R.id.tv_water);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);

        tvTitle.setText("选择水杯");
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        waterCountView.setOnClickListener(this);
    }

    private void setupTabs() {
        // tabAdapter == null limits setup to once, so reloads after onRestart do not add a second
        // set of tabs. A null or empty list leaves the pager empty until a later load succeeds.
        if (tabAdapter == null && ObjectUtils.isNotEmpty(cupList) && cupList.size() > 0) {
            tabAdapter = new GlassTypePagerAdapter(getSupportFragmentManager(), 0, cupList);
            viewPager.setAdapter(tabAdapter);

            addCupTabViews(cupList);
            // With state saving off, the pager saves no instance state for itself.
            viewPager.setSaveEnabled(false);
            viewPager.setOffscreenPageLimit(cupList.size());
            ViewPager1Delegate.Companion.install(viewPager, tabLayout, Boolean.FALSE);
        }
    }

    private void refreshCoins() {
        coinCount = UserManager.getInstance().getWaterCoinCount();
        waterCountView.setText(coinCount + "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_water:
                String jumpUrl = FlutterRouter.buildUrl("task_center", "", "flutter");
                FlutterRouter.getInstance().open(this, jumpUrl, null, "水杯选择页");
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        viewPager.setAdapter(null);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Coming back from another screen, such as the task center, re-reads the balance and cup
        // types. The RefreshEvent is broadcast to any other subscribers.
        loadCupTypes();
        EventBus.getDefault().post(new RefreshEvent());
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe
    public void onWaterCoinChange(CoinChangeEvent event) {
        // 1. 先扣除水资源
        coinCount = UserManager.getInstance().getWaterCoinCount() - event.amount;
        UserManager.getInstance().setWaterCoinCount(coinCount);
        // 2. 再上报道具
        PropCache.getInstance().reportNum(PropIds.WATER, event.amount, false);
        // 3. 显示水资源余数
        if (waterCountView != null) {
            waterCountView.setText(coinCount + "");
        }
    }

    /**==========================================================================================
     *                                        水杯选择
     *===========================================================================================*/

    private TextView createCupTab(String title) {
        // Builds one tab with the normal app typeface, 10dp horizontal and 5dp vertical padding,
        // and centered 17sp text.
        TextView textView = new TextView(this);
        ViewHolderHelper.setTypeface(textView, FontManager.getNormalTypeface());
        textView.setPadding(SizeUtils.dp2px(10.0F), SizeUtils.dp2px(5.0F),
                SizeUtils.dp2px(10.0F), SizeUtils.dp2px(5.0F));
        textView.setGravity(Gravity.CENTER);
        textView.setText(title);
        textView.setTextSize(17.0F);
        return textView;
    }

    /**
     * 从服务器加载水杯类型
     */
    private void loadCupTypes() {
        // The balance is refreshed before the request, so it updates even when the request fails.
        refreshCoins();

        Map<String, Object> params = new HashMap<>();
        params.put("uid", UserManager.getInstance().getUid());
        params.put("token", UserManager.getInstance().getToken());
        HttpRequest.get(ApiUrls.getGlassTypeUrl())
                .params(params)
                .parse(GlassTypeModel.class, new JsonConverter<>())
                .enqueue(new HttpCallback<GlassTypeModel>() {
                    @Override
                    public void onError(Exception e) {
                        ErrorReporter.report(e);
                    }

                    @Override
                    public void onSuccess(GlassTypeModel response) {
                        if (ObjectUtils.isNotEmpty(response) && ObjectUtils.isNotEmpty(response.getData())) {
                            // 水杯的类型
                            cupList = response.getData().getCup_class();
                            // A null class list is ignored; an empty one passes this check, but
                            // setupTabs skips it.
                            if (cupList != null) {
                                setupTabs();
                            }
                        }
                    }
                });
    }

    /**
     * 添加水杯tab
     */
    private void addCupTabViews(List<GlassTypeModel.Data.Type> types) {
        for (int i = 0; i < types.size(); i++) {
            TextView cupView = createCupTab(types.get(i).getCup_class_name());
            tabLayout.addView(cupView);

            // Layout params exist only after addView, so they are read after the tab is added. The
            // first tab gets a 10dp left margin and the last a 10dp right margin; with a single
            // tab, only the left margin is set.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) cupView.getLayoutParams();
            if (i == 0) {
                params.leftMargin = SizeUtils.dp2px(10.0F);
            } else if(i == types.size() - 1) {
                params.rightMargin = SizeUtils.dp2px(10.0F);
            }
        }
    }
}
