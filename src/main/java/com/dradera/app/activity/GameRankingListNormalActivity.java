/*
 * Shows one game's ranking list and the current user's own result. initData reads the game id and
 * sign, binds the views, sets up the list and requests the ranking once. The response fills the
 * adapter and the user's panel, and an empty or failed response shows an empty-state view instead
 * of rows. getPageName maps the sign to a page name.
 */
package com.dradera.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.shunxi.juke.R;
import com.dradera.app.model.GameRankingListAllModel;

import app.ui.CountdownActivity;
import app.ui.adapter.RankingListAdapter;
import app.features.UserManager;
import app.game.result.ErrorReporter;
import app.game.result.ObjectUtils;
import app.game.result.ToastUtils;
import app.network.ServerUrls;
import app.ui.widget.decoration.GridSpaceDecoration;
import com.blankj.utilcode.util.SizeUtils;
import app.http.HttpCallback;
import app.http.HttpRequest;
import app.http.JsonConverter;
import imageloader.ImageLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * 游戏排行榜
 */
public class GameRankingListNormalActivity extends CountdownActivity {

    private String gameId;
    private String gameSign;
    private ImageView avatarImage;
    private TextView nicknameText;
    private TextView resultText;
    private TextView overUserText;
    private RecyclerView recyclerView;
    private RankingListAdapter rankAdapter;


    public static Intent createIntent(Context context, String gameId, String gameSign) {
        Intent intent = new Intent(context, GameRankingListNormalActivity.class);
        intent.putExtra("gameId", gameId);
        intent.putExtra("gameSign", gameSign);
        return intent;
    }

    @Override
    public boolean useScrimLayout() {
        return false;
    }

    @Override
    public String getPageName() {
        // Five known signs map to page names, and any other sign gives null.
        switch (this.gameSign) {
            case "flowers_in_fog":
                return "专注游戏排行榜_雾里看花";
            case "refer_deer_as_horse":
                return "专注游戏排行榜_指鹿为马";
            case "never_forget":
                return "专注游戏排行榜_过目不忘";
            case "categorized":
                return "专注游戏排行榜_分门别类";
            case "small_to_large":
                return "专注游戏排行榜_从小到大";
            default:
                return null;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ranking_list_normal;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            gameId = intent.getStringExtra("gameId");
            gameSign = intent.getStringExtra("gameSign");
        }

        // An empty id only shows a toast. Setup and the request below still run.
        if (TextUtils.isEmpty(gameId)) {
            ToastUtils.show("数据错误");
        }
        // Order matters here. initViews must set recyclerView before setupRecyclerView uses it,
        // and the adapter must exist before loadRanking, whose callbacks use it.
        setupToolbar();
        initViews();
        setupRecyclerView();
        loadRanking();
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            // Only the back button id is handled here; other ids get only the superclass handling.
            case R.id.iv_back: finish(); break;
        }
    }

    private void setupRecyclerView() {
        rankAdapter = new RankingListAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        GridSpaceDecoration decoration = new GridSpaceDecoration(SizeUtils.dp2px(10.0F));
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(rankAdapter);
    }

    private void initViews() {
        recyclerView = findViewById(R.id.rvRecord);
        avatarImage = findViewById(R.id.ivAvatar);
        nicknameText = findViewById(R.id.tvNickname);
        resultText = findViewById(R.id.tvResult);
        overUserText = findViewById(R.id.tvOverUser);
    }

    private void setupToolbar() {
        ImageView backView = findViewById(R.id.iv_back);
        TextView titleView = findViewById(R.id.tv_title);
        titleView.setText("排行榜");
        backView.setOnClickListener(clickListener);
    }

    private void loadRanking() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", UserManager.getInstance().getUid());
        params.put("token", UserManager.getInstance().getToken());
        params.put("game_id", gameId);
        // This is a fixed query for up to 10 entries with hard_level 0, sent with the user's uid
        // and token.
        params.put("limit", 10);
        params.put("hard_level", 0);
        HttpRequest.create(ServerUrls.ApiUrls.getGameRankingUrl()).params(params)
                .parse(GameRankingListAllModel.class, new JsonConverter<>())
                .execute(new HttpCallback<GameRankingListAllModel>() {
            @Override
            public void onError(Exception e) {
                // A failed request shows the empty view and reports the error. showUserResult is
                // not called, so the user panel keeps its layout state.
                showEmptyList();
                ErrorReporter.report(e);
            }

            @Override
            public void onSuccess(GameRankingListAllModel response) {
                // Rows are shown only when the response, its data and its leaderboard are all
                // non-empty. The footer is then added after the rows.
                if (ObjectUtils.isNotEmpty(response) && ObjectUtils.isNotEmpty(response.getData()) && ObjectUtils.isNotEmpty(response.getData().getLeaderboard())) {
                    rankAdapter.setList(response.getData().getLeaderboard());
                    showEmptyFooter();
                } else {
                    showEmptyList();
                }
                // Runs on every success, even with a null response, which showUserResult treats as
                // no record.
                showUserResult(response);
            }
        });
    }

    private void showEmptyList() {
        // The hasEmptyView check keeps the empty view from being inflated and set again on
        // repeated calls.
        if (ObjectUtils.isNotEmpty(rankAdapter) && !rankAdapter.hasEmptyView()) {
            final View emptyView = View.inflate(this, R.layout.item_game_rank_list_empty, null);
            TextView  messageView = emptyView.findViewById(R.id.tvEmpty);
            messageView.setText("暂无排行数据");
            rankAdapter.setEmptyView(emptyView);
        }
    }

    private void showEmptyFooter() {
        // Adds the footer only if the adapter has none yet.
        if (ObjectUtils.isNotEmpty(rankAdapter) && rankAdapter.getFooterLayoutCount() < 1) {
            final View emptyView = View.inflate(this, R.layout.item_footview_empty, null);
            rankAdapter.addFooterView(emptyView);
        }
    }

    private void showUserResult(GameRankingListAllModel model) {
        String avatar = "";
        String score = "";
        String  overOfUsers = "";
        // There is no record when the model, its data or its person is missing, or when the score
        // is empty.
        boolean noRecord = ObjectUtils.isEmpty(model) || model.getData() == null || model.getData().getPerson() == null || TextUtils.isEmpty(model.getData().getScore());
        // The fields default to empty strings, so a missing model or data leaves them empty. The
        // avatar is still read when person is null.
        if(ObjectUtils.isNotEmpty(model) && ObjectUtils.isNotEmpty(model.getData())) {
             avatar = model.getData().getAvatar();
             score = model.getData().getScore();
             overOfUsers = model.getData().geOverOfUsers();
        }
        if(!TextUtils.isEmpty(avatar)) {
            ImageLoader.getInstance().load(avatar, avatarImage, null);
        }
        resultText.setVisibility(noRecord?View.GONE:View.VISIBLE);
        overUserText.setBackground(noRecord?null:ContextCompat.getDrawable(this, R.drawable.white_corners5dp_gradient));
        overUserText.setTextColor(ContextCompat.getColor(this, noRecord?R.color.color_999999:R.color.color_D88300));
        // With no record, the placeholder text goes into overUserText and resultText is hidden.
        // Otherwise resultText shows the score; a score of 12 gives 答对12.
        TextView currentUserView = noRecord?overUserText:resultText;
        currentUserView.setText(noRecord?"暂无记录":"答对"+score);
        if (!noRecord) {
            // For example, an overOfUsers value of 80% gives 超过全球80%的用户.
            overUserText.setText("超过全球"+overOfUsers+"的用户");
        }
    }

}
