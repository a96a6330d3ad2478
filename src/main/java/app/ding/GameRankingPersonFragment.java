/*
 * Shows one game's personal ranking list, fetched from the server, in a vertical RecyclerView.
 * onCreateView runs initViews, initAdapter and loadRankingData in that order. initViews reads
 * gameId and gameName from the arguments and finds the list. initAdapter attaches a fresh
 * GameRankingAdapter with spacing between rows. loadRankingData requests the rankings with
 * is_person set to 1; the response either fills the adapter and appends a footer placeholder or
 * installs an empty-state view with a fixed message, and request errors are also passed to
 * ErrorReporter.
 */
package app.ding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.shunxi.juke.R;
import com.dradera.app.model.GameRankingPersonModel;

import app.features.UserManager;
import app.game.result.ErrorReporter;
import app.game.result.ObjectUtils;
import app.network.ServerUrls;
import app.ui.adapter.GameRankingAdapter;
import app.ui.widget.decoration.GridSpaceDecoration;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SizeUtils;
import app.http.HttpCallback;
import app.http.HttpRequest;
import app.http.JsonConverter;

import java.util.HashMap;
import java.util.Map;

public class GameRankingPersonFragment extends BasicFragment implements View.OnClickListener {
    public String gameId;
    public String gameName;
    public RecyclerView recyclerView;
    public GameRankingAdapter adapter;

    /**
     * The argument keys must match the ones initViews reads back, or gameId and gameName come out
     * null.
     */
    public static GameRankingPersonFragment newInstance(String gameId, String gameName) {
        GameRankingPersonFragment fragment = new GameRankingPersonFragment();
        Bundle args = new Bundle();
        args.putString("gameId", gameId);
        args.putString("gameName", gameName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_game_rank_person, container, false);
        // initViews must run first, because initAdapter uses recyclerView and loadRankingData
        // sends gameId, and both are set there.
        initViews(view);
        initAdapter();
        loadRankingData();
        return view;
    }

    @Override
    public void onClick(View v) {

    }

    public final void addEmptyView() {
        // The HTTP callback can run after the activity has finished, so this returns before
        // anything is inflated against it.
        if (!ActivityUtils.isActivityAlive(getActivity())) {
            return;
        }
        // The empty view is added only when the adapter exists and has no empty view yet, and only
        // after the activity check above passes.
        if (ObjectUtils.isNotEmpty(adapter) && !adapter.hasEmptyView()) {
            View emptyView = View.inflate(getActivity(), R.layout.item_game_rank_list_empty, null);
            TextView tvEmpty = emptyView.findViewById(R.id.tvEmpty);
            tvEmpty.setText("暂无排行数据");
            adapter.setEmptyView(emptyView);
        }
    }

    public final void addFooterEmptyView() {
        // The footer placeholder is added only while getFooterLayoutCount() is below 1 and
        // getActivity() is non-null, since inflating needs it.
        if (ObjectUtils.isNotEmpty(adapter) && adapter.getFooterLayoutCount() < 1){
            if (getActivity()!=null){
                View emptyView = View.inflate(getActivity(), R.layout.item_footview_empty, null);
                adapter.addFooterView(emptyView);
            }
        }
    }

    public final void initAdapter() {
        adapter = new GameRankingAdapter();
        // The list is vertical and not reversed; the decoration adds 10dp of spacing, converted to
        // pixels for the current screen density.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        GridSpaceDecoration decoration = new GridSpaceDecoration(SizeUtils.dp2px(10));
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(adapter);
    }

    public final void initViews(View view) {
        Bundle bundle = getArguments();
        // Assumes the fragment was built by newInstance; without arguments getArguments() returns
        // null and this line throws.
        gameName = bundle.getString("gameName");
        gameId = bundle.getString("gameId");
        recyclerView = view.findViewById(R.id.recyclerView);
    }

    public final void loadRankingData() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", UserManager.getInstance().getUid());
        params.put("token", UserManager.getInstance().getToken());
        params.put("game_id", gameId);
        params.put("is_person", 1);
        HttpRequest.get(ServerUrls.getGameRankingUrl())
                .params(params)
                .convert(GameRankingPersonModel.class, new JsonConverter<>())
                .execute(new HttpCallback<GameRankingPersonModel>() {
                    @Override
                    public void onError(Exception e) {
                        // On failure, any rows already in the adapter stay in place; only the
                        // empty view is added.
                        addEmptyView();
                        ErrorReporter.report(e);
                    }
                    @Override
                    public void onSuccess(GameRankingPersonModel gameRankingPersonModel) {
                        // Three outcomes are possible: data is handed to setList followed by the
                        // footer, while a null model or empty data shows the empty view.
                        if (ObjectUtils.isNotEmpty(gameRankingPersonModel)) {
                            if (ObjectUtils.isNotEmpty(gameRankingPersonModel.getData())) {
                                adapter.setList(gameRankingPersonModel.getData());
                                addFooterEmptyView();
                            } else {
                                addEmptyView();
                            }
                        } else {
                            addEmptyView();
                        }
                    }
                });
    }
}
