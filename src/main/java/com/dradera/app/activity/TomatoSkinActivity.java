/*
 * Lists clock skins in a two-column grid and lets the user switch to one they own. load fetches
 * the list with the user's uid and token; a tap on a cell's child view calls use for that skin.
 * Unowned skins are refused locally. For owned ones, a POST with skin_id must succeed before
 * ClockManager is given the skin and the list is fetched again.
 */
package com.dradera.app.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradera.app.model.TomatoSkinModel;
import com.dradera.zlhttp.model.BaseModel;
import com.shunxi.juke.R;

import java.util.HashMap;
import java.util.Map;

import app.features.ClockManager;
import app.features.UserManager;
import app.game.result.ToastUtils;
import app.http.HttpCallback;
import app.http.HttpRequest;
import app.http.JsonConverter;
import app.network.ServerUrls;
import app.ui.ColorStatusActivity;
import app.ui.adapter.TomatoSkinAdapter;

/**
 * 时钟皮肤: the skins, two a row; an owned skin's "使用" puts it on the clock page.
 */
public class TomatoSkinActivity extends ColorStatusActivity {
    private final TomatoSkinAdapter adapter = new TomatoSkinAdapter();

    @Override
    public int getLayoutId() {
        return R.layout.activity_tomato_list;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tv_title)).setText("时钟皮肤");
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(adapter);
        // Any child view click in a cell is taken as a request to use that cell's skin.
        adapter.setOnItemChildClickListener((a, view, position) -> use(adapter.getData().get(position)));
        load();
    }

    private Map<String, Object> userParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", UserManager.getInstance().getUid());
        params.put("token", UserManager.getInstance().getToken());
        return params;
    }

    private void load() {
        HttpRequest.get(ServerUrls.ApiUrls.getTomatoSkinListUrl()).params(userParams())
                .parse(TomatoSkinModel.ListModel.class, new JsonConverter<>())
                .enqueue(new HttpCallback<TomatoSkinModel.ListModel>() {
                    @Override
                    public void onSuccess(TomatoSkinModel.ListModel model) {
                        // A null reply or a null data list keeps the current grid.
                        if (model != null && model.data != null) {
                            adapter.setList(model.data);
                        }
                    }
                });
    }

    private void use(final TomatoSkinModel skin) {
        // has_buy must be exactly 1; any other value is refused without a request.
        if (skin.getHas_buy() != 1) {
            ToastUtils.show("暂未拥有该皮肤");
            return;
        }
        Map<String, Object> params = userParams();
        params.put("skin_id", skin.getSkin_id());
        HttpRequest.post(ServerUrls.ApiUrls.getUseTomatoSkinUrl()).params(params)
                .parse(BaseModel.class, new JsonConverter<>())
                .enqueue(new HttpCallback<BaseModel>() {
                    @Override
                    public void onSuccess(BaseModel model) {
                        // On a null or non-200 reply the clock keeps its skin, and only a message
                        // is shown.
                        if (model == null || model.code != 200) {
                            ToastUtils.show(model == null ? "数据错误" : model.getMessage());
                            return;
                        }
                        // The skin is applied only after the server accepts it, then the list is
                        // fetched again from the server.
                        ClockManager.getInstance().setSkin(skin);
                        load();
                    }
                });
    }

    @Override
    public String getPageName() {
        return "番茄钟皮肤页";
    }
}
