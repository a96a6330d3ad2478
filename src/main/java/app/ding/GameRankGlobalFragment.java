/*
 * Shows the global leaderboard for one game and difficulty level, plus a bar with the current
 * user's avatar, score and percentile. loadRankList fetches up to 10 entries when the view is
 * created and on every pull-to-refresh. A reply replaces the adapter's list, then adds a single
 * footer or empty view, and is passed to bindPersonBar. Each success shows the person bar; each
 * error hides it.
 */
package app.ding;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.shunxi.juke.R;
import com.dradera.app.model.GameRankingGlobalModel;

import app.ui.adapter.RankingGlobalAdapter;
import app.features.UserManager;
import app.game.result.ErrorReporter;
import app.game.result.ObjectUtils;
import app.network.ServerUrls;
import app.ui.widget.RefreshHeaderView;
import app.ui.widget.decoration.GridSpaceDecoration;
import app.http.HttpCallback;
import app.http.HttpRequest;
import app.http.JsonConverter;
import imageloader.ImageLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * 游戏排行 全球排行榜
 */


public class GameRankGlobalFragment extends BaseFragment {

    public RecyclerView recyclerView;
    public TextView nicknameView, resultView, overUserView;
    public ImageView avatarView;
    public RelativeLayout personBar;
    public String gameId;
    //难度等级
    public int gameLevel;
    public int page = 1;
    public RankingGlobalAdapter adapter;
    public SmartRefreshLayout refreshLayout;


    /**
     * Stores the level and game id under "level" and "gameId", which initView reads back.
     */
    public static GameRankGlobalFragment newInstance(Integer level, String gameId) {
        GameRankGlobalFragment fragment = new GameRankGlobalFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("level", level);
        bundle.putString("gameId", gameId);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public View createContentView() {
        return View.inflate(getContext(), R.layout.fragment_game_rank_global, null);
    }


    @Override
    public void initView(View contentView, Bundle bundle) {
        Bundle data = getArguments();
        gameLevel = data.getInt("level", 1);
        gameId = data.getString("gameId");

        // Views must be bound before setupAdapter and setupRefresh use them.
        bindViews(contentView);
        setupAdapter();
        setupRefresh();
    }

    @Override
    public void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
        // First load once the view exists.
        page = 1;
        loadRankList();

    }

    /**
     * 空布局
     */
    public final void showEmptyView() {
        // The empty view is set at most once and only while the activity is still alive.
        if (ObjectUtils.isNotEmpty(adapter) && !adapter.hasEmptyView() && ActivityUtils.isActivityAlive(getActivity())) {
            View view = View.inflate(getActivity(), R.layout.item_game_rank_list_empty, null);
            TextView tvEmpty = view.findViewById(R.id.tvEmpty);
            tvEmpty.setText("暂无排行数据");
            adapter.setEmptyView(view);
        }
    }

    public final void showFooterEmpty() {
        // The footer count check keeps the footer to one across refreshes.
        if (ObjectUtils.isNotEmpty(adapter) && adapter.getFooterLayoutCount() < 1 && ActivityUtils.isActivityAlive(getActivity())) {
            View view = View.inflate(getActivity(), R.layout.item_footview_empty, null);
            adapter.addFooterView(view);
        }
    }

    /**
     *  人物栏目绑定
     */
    public final void bindPersonBar(GameRankingGlobalModel model) {
        if(getActivity() == null) {
            return;
        }
        // No-data is true when the model, data or person is missing or the score is empty; then
        // the score view is hidden and a grey placeholder replaces the percentile text.
        boolean bNoData = (ObjectUtils.isEmpty(model) || model.getData() == null || model.getData().getPerson() == null || TextUtils.isEmpty(model.getData().getScore()));
        String avatar ="";
        String score = "";
        String overOfUsers = "";
        // Avatar, score and percentile are read whenever data exists, even in the no-data case; an
        // empty avatar leaves the previous image in place.
        if (ObjectUtils.isNotEmpty(model) && ObjectUtils.isNotEmpty(model.getData())) {
            avatar = model.getData().getAvatar();
            score = model.getData().getScore();
            overOfUsers = model.getData().geOverOfUsers();
        }
        if (!TextUtils.isEmpty(avatar)) {
            ImageLoader.getInstance().load(avatar, avatarView, null);
        }
        resultView.setVisibility(bNoData ? View.GONE : View.VISIBLE);

        // Background and colour are reset on every bind, so a refresh that loses data switches the
        // colour back to grey.
        overUserView.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.white_corners5dp_gradient));
        overUserView.setTextColor(ContextCompat.getColor(getActivity(), bNoData ? R.color.color_999999 : R.color.color_D88300));
        if(bNoData) {
            overUserView.setText("暂无记录");
        } else {
            overUserView.setText("超过全球"+ overOfUsers +"的用户");
            // The score is shown followed by a double-quote character.
            resultView.setText(score + "\"");
        }
    }

    public final void setupAdapter() {
        adapter = new RankingGlobalAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // 10dp gaps between rows.
        GridSpaceDecoration groupVerticalSpace = new GridSpaceDecoration(SizeUtils.dp2px(10));
        recyclerView.addItemDecoration(groupVerticalSpace);
        recyclerView.setAdapter(adapter);
    }

    public final void setupRefresh() {
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setRefreshHeader(new RefreshHeaderView(getContext()));
        refreshLayout.setHeaderHeight(60f);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                loadRankList();
            }
        });
    }

    public final void bindViews(View root) {
        recyclerView = root.findViewById(R.id.recyclerView);
        avatarView = root.findViewById(R.id.ivAvatar);
        nicknameView = root.findViewById(R.id.tvNickname);
        resultView = root.findViewById(R.id.tvResult);
        overUserView = root.findViewById(R.id.tvOverUser);
        personBar = root.findViewById(R.id.mRlPersonBar);
        refreshLayout = root.findViewById(R.id.refresh);
    }

    /**
     * 加载排行列表
     */
    public final void loadRankList() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", UserManager.getInstance().getUid());
        params.put("token", UserManager.getInstance().getToken());
        params.put("game_id", gameId);
        params.put("limit", 10);
        params.put("hard_level", gameLevel);

        HttpRequest.get(ServerUrls.ApiUrls.getApi2022042653Url())
                .params(params)
                .parse(GameRankingGlobalModel.class, new JsonConverter<>())
                .enqueue(new HttpCallback<GameRankingGlobalModel>() {
                    @Override
                    public void onError(Exception error) {
                        // On error the bar is hidden and the empty view shown, yet the refresh is
                        // still finished as successful.
                        personBar.setVisibility(View.GONE);
                        showEmptyView();
                        ErrorReporter.report(error);
                        refreshLayout.finishRefresh(true);
                    }

                    @Override
                    public void onSuccess(GameRankingGlobalModel model) {
                        // The bar is shown even when the reply has no data; bindPersonBar then
                        // fills in the placeholder.
                        personBar.setVisibility(View.VISIBLE);
                        if (ObjectUtils.isNotEmpty(model) && ObjectUtils.isNotEmpty(model.getData())  && ObjectUtils.isNotEmpty(model.getData().getLeaderboard())) {
                            // setList replaces the whole list; passing null below clears it.
                            adapter.setList(model.getData().getLeaderboard());
                            showFooterEmpty();
                        }  else {
                            adapter.setList(null);
                            showEmptyView();
                        }
                        bindPersonBar(model);
                        refreshLayout.finishRefresh(true);
                    }
                });
    }


}
