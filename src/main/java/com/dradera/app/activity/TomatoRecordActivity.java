/*
 * Lists the user's focus sessions for the type passed to start. initData sets up the list and
 * registers load with the shared RecordRefresher, so a refresh triggered elsewhere reloads this
 * list as well as the first load. onDestroy removes that listener. Each load fetches the whole
 * list and replaces the adapter contents; it does not page.
 */
package com.dradera.app.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.dradera.app.model.TomatoRecordListModel;
import com.shunxi.juke.R;

import java.util.HashMap;
import java.util.Map;

import app.features.UserManager;
import app.http.HttpCallback;
import app.http.HttpRequest;
import app.http.JsonConverter;
import app.network.ServerUrls;
import app.records.RecordRefresher;
import app.ui.ColorStatusActivity;
import app.ui.adapter.TomatoRecordAdapter;

/**
 * 专注记录: the user's focus sessions, newest first; reloads when a new one is uploaded.
 */
public class TomatoRecordActivity extends ColorStatusActivity {
    private final TomatoRecordAdapter adapter = new TomatoRecordAdapter();

    /** type 1: focus-clock records. */
    public static void start(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        ActivityUtils.startActivity(bundle, TomatoRecordActivity.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tomato_list;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tv_title)).setText("专注记录");
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // The singleton holds one listener, so whichever record page registered last is the one
        // refreshed.
        RecordRefresher.getInstance().setListener(this::load);
        load();
    }

    private void load() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", UserManager.getInstance().getUid());
        params.put("token", UserManager.getInstance().getToken());
        // The type defaults to 1 when the extra is missing.
        params.put("type", getIntent().getIntExtra("type", 1));
        HttpRequest.get(ServerUrls.ApiUrls.getTomatoRecordListUrl()).params(params)
                .parse(TomatoRecordListModel.class, new JsonConverter<>())
                .enqueue(new HttpCallback<TomatoRecordListModel>() {
                    @Override
                    public void onSuccess(TomatoRecordListModel model) {
                        // A null reply at any level keeps the list already shown.
                        if (model != null && model.getData() != null && model.getData().getData() != null) {
                            adapter.setList(model.getData().getData());
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Cleared before super so the singleton no longer holds a reference to this page once it
        // is gone.
        RecordRefresher.getInstance().setListener(null);
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        return "番茄钟记录页";
    }
}
