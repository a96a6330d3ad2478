/*
 * Shows the user's certificates in tabs, one page per certificate type. The types are fetched once
 * in onCreate, and only a successful response builds the tabs and the pager adapter. If the
 * request fails, the failure is only reported and the pager stays empty.
 */
package com.dradera.app.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.angcyo.tablayout.DslTabLayout;
import com.angcyo.tablayout.delegate.ViewPager1Delegate;
import com.blankj.utilcode.util.SizeUtils;
import com.dradera.app.model.CertificateTypeModel;
import com.shunxi.juke.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.features.UserManager;
import app.game.result.ErrorReporter;
import app.http.HttpCallback;
import app.http.HttpRequest;
import app.http.JsonConverter;
import app.network.ServerUrls;
import app.ui.BaseActivity;
import app.ui.adapter.PagerFragmentAdapter;

/**
 * 我的证书：每种证书一页（CertificateTabFragment），种类从服务端取
 */
public class CertificateListActivity extends BaseActivity {

    private ViewPager viewPager;
    private DslTabLayout tabLayout;

    @Override
    public String getPageName() {
        return "我的证书页";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certificate_list);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_title)).setText("我的证书");
        viewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.tabLayout);
        // Called once; the types are not reloaded on resume.
        loadTypes();
    }

    private void loadTypes() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", UserManager.getInstance().getUid());
        params.put("token", UserManager.getInstance().getToken());
        HttpRequest.get(ServerUrls.ApiUrls.getApi2022052603Url())
                .params(params)
                .convert(CertificateTypeModel.class, new JsonConverter<>())
                .enqueue(new HttpCallback<CertificateTypeModel>() {
                    @Override
                    public void onFail(Exception e) {
                        ErrorReporter.report(e);
                    }

                    @Override
                    public void onSuccess(CertificateTypeModel model) {
                        // A finishing screen or missing data skips building the tabs and pages.
                        if (isFinishing() || model == null || model.getData() == null) {
                            return;
                        }
                        List<String> types = new ArrayList<>();
                        // Each tab and its page key are added in the same loop, so tab i always
                        // matches page i.
                        for (CertificateTypeModel.Data type : model.getData()) {
                            types.add(type.getCard_type());
                            tabLayout.addView(createTab(type.getName()));
                        }
                        // The pager adapter receives the card_type values as its page keys.
                        viewPager.setAdapter(new PagerFragmentAdapter(getSupportFragmentManager(), types));
                        // Runs only after both the tabs and the adapter exist, so the tab bar and
                        // the pager are linked with matching counts.
                        ViewPager1Delegate.Companion.install(viewPager, tabLayout, false);
                    }
                });
    }

    private TextView createTab(String name) {
        TextView tab = new TextView(this);
        tab.setText(name);
        tab.setGravity(Gravity.CENTER);
        // 10dp left and right and 13dp top and bottom, converted to pixels.
        tab.setPadding(SizeUtils.dp2px(10), SizeUtils.dp2px(13), SizeUtils.dp2px(10), SizeUtils.dp2px(13));
        return tab;
    }
}
