/*
 * Shows a paged list of diary moments for the target passed in the Intent ("targetId",
 * "targetName"), ten per request. Pull-to-refresh resets to page 1 and the adapter's load-more
 * module advances the page. fetchMoments is the single loader, and the shared page field decides
 * whether a response replaces the list, is appended, or is rolled back on failure. Likes are sent
 * to the server first and only then written into the row. EventBus subscribers, registered in
 * onStart and removed in onDestroy, patch rows for likes, comments, visibility and deletions, or
 * reload from page 1.
 */
package com.dradera.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.shunxi.juke.R;
import com.dradera.app.model.AiRecModel;
import com.dradera.app.model.CommentBottomInitModel;
import com.dradera.app.model.MomentListModel;
import com.dradera.app.model.MomentModel;
import com.dradera.app.model.ShareConfigMenuModel;
import com.dradera.zlhttp.model.BaseModel;

import app.event.CommentNumEvent;
import app.event.DingDiaryEvent;
import app.event.LikeStatusEvent;
import app.event.MomentDeleteEvent;
import app.event.MomentPublicEvent;
import app.event.MomentTopEvent;
import app.features.AiRecReporter;
import app.features.AppStateManager;
import app.features.TagClickHandler;
import app.features.UserManager;
import app.game.result.ErrorReporter;
import app.game.result.ObjectUtils;
import app.menu.ShareMenuProvider;
import app.network.ServerUrls.ApiUrls;
import app.ui.ColorStatusActivity;
import app.ui.adapter.MomentAdapter;
import app.ui.widget.CommentLoadMoreView;
import app.ui.widget.DebouncedClickListener;
import app.ui.widget.DebouncedItemClickListener;
import app.ui.widget.DebouncedItemChildClickListener;
import app.ui.widget.RefreshHeaderView;
import base.util.JsonUtils;

import androidx.recyclerview.widget.SimpleItemAnimator;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import app.http.HttpCallback;
import app.http.HttpRequest;
import app.http.JsonConverter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DingDiaryActivity extends ColorStatusActivity {

    /**
     * Per-instance tag set in initData. It is passed to updateLikeStatus as the source, and events
     * whose source equals it are skipped by the delete, like and comment handlers.
     */
    private String sessionId = "";
    private String targetId;
    private String targetName;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private TextView createButton;

    private MomentAdapter adapter;
    /**
     * 1-based page number for fetchMoments. Refresh and the reload events set it to 1, load-more
     * increments it, and a failed load-more decrements it again.
     */
    private int page = 1;
    private ShareMenuProvider shareConfigHelper;
    /**
     * Stays null unless loadShareConfig finds a share menu entry whose tag is "shareDiary".
     */
    private ShareConfigMenuModel shareConfigMenu;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ding_diary;
    }

    @Override
    public String getPageName() {
        return "打卡日记页";
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Timestamp text that serves as this page's source tag for like-status updates and for
        // filtering incoming events.
        sessionId = String.valueOf(System.currentTimeMillis());
        Intent intent = getIntent();
        targetId = intent.getStringExtra("targetId");
        targetName = intent.getStringExtra("targetName");
        // Views must be bound before the adapter and refresh layout are set up. All of them must
        // exist before fetchMoments, because its callbacks touch refreshLayout, adapter and
        // createButton.
        initViews();
        initRecyclerView();
        initRefreshLayout();
        loadShareConfig();
        fetchMoments();
    }

    private void initViews() {
        ImageView back = findViewById(R.id.iv_back);
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refresh);
        createButton = findViewById(R.id.tvCreate);

        back.setOnClickListener(v -> onBackClick(v));
        createButton.setOnClickListener(new DebouncedClickListener() {
                                            @Override
                                            public void onDebouncedClick(View v) {
                                                // Empty first argument plus this page's target id
                                                // and name; the empty view's add button makes the
                                                // same call.
                                                MomentCreateActivity.start("",  targetId, targetName);
                                            }
                                        }

        );
    }

    private void initRecyclerView() {
        // Change animations are switched off just below, so the notifyItemChanged calls from likes
        // and events redraw a row without the default cross-fade.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter = new MomentAdapter();
        recyclerView.setAdapter(adapter);

        // Spacer header above the moments; because of it, adapter positions run one header ahead
        // of data indexes.
        adapter.addHeaderView(View.inflate(this, R.layout.header_space_20, null));
        adapter.getLoadMoreModule().setLoadMoreView(new CommentLoadMoreView());
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        // Auto load-more fires once the list scrolls within 2 items of its end, so the next page
        // is requested before the last row shows.
        adapter.getLoadMoreModule().setPreLoadNumber(2);
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Incremented before the request. If that page fails, fetchMoments' onError
                // decrements it: for example, a failed page 3 returns to 2, and the retry asks for
                // 3 again.
                page++;
                fetchMoments();
            }
        });

        adapter.setOnItemClickListener(new DebouncedItemClickListener() {
            @Override
            public void onDebouncedItemClick(BaseQuickAdapter adapter, View view, int position) {
                MomentModel momentModel = (MomentModel) adapter.getData().get(position);
                showMomentDetail(momentModel);
            }
        });
        adapter.setOnItemChildClickListener(new DebouncedItemChildClickListener() {
            @Override
            public void onDebouncedItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position is the clicked item's index in getData(). The notify calls below add
                // getHeaderLayoutCount() to it.
                MomentModel momentModel = (MomentModel) adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.lvLike:
                        toggleLike(momentModel, position);
                        // toggleLike changes is_like only in its success callback, so here is_like
                        // still holds the value from before the tap. A value other than 1
                        // therefore means this tap is a like.
                        if(momentModel.getIs_like() != 1){
                            // 点赞才上报
                            AiRecModel aiRecModel = new AiRecModel(momentModel);
                            AiRecReporter.getInstance().reportLike(aiRecModel);
                        }
                        break;
                    case R.id.ivBg:
                    case R.id.tvContent:
                        showMomentDetail(momentModel);
                        break;
                    case R.id.tvTag:
                        // Both the tags object and its tag id must be non-empty before the handler
                        // runs; otherwise the tap does nothing.
                        if (ObjectUtils.isNotEmpty(momentModel.getTags()) && ObjectUtils.isNotEmpty(momentModel.getTags().getTag_id())) {
                            TagClickHandler.getInstance().handle(momentModel.getTags().getTag_id(), false);
                        }
                        break;
                }
            }
        });
    }

    private void initRefreshLayout() {
        // The refresh layout handles only pull-to-refresh; paging comes from the adapter's
        // load-more module set up in initRecyclerView.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setRefreshHeader(new RefreshHeaderView(this));
        refreshLayout.setHeaderHeight(60.0F);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Restarting at page 1 makes the success path replace the list instead of
                // appending to it.
                page = 1;
                fetchMoments();
            }
        });
    }

    private void loadShareConfig() {
        // The lookup runs once per activity; a second call finds shareConfigHelper already set and
        // does nothing.
        if (ObjectUtils.isEmpty(shareConfigHelper)) {
            shareConfigHelper = new ShareMenuProvider(this);
            List<ShareConfigMenuModel> shareConfigMenuModels = shareConfigHelper.getShareMenuItems();
            if (ObjectUtils.isNotEmpty(shareConfigMenuModels)) {
                ShareConfigMenuModel checkModel = new ShareConfigMenuModel();
                checkModel.tag = "shareDiary";
                // indexOf compares with equals, so the match depends on how
                // ShareConfigMenuModel.equals treats a probe with only tag set. A result of -1
                // leaves shareConfigMenu null.
                int index = shareConfigMenuModels.indexOf(checkModel);
                if (index > -1) {
                    shareConfigMenu = shareConfigMenuModels.get(index);
                }
            }
        }
    }

    private void fetchMoments() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", UserManager.getInstance().getUid());
        params.put("token", UserManager.getInstance().getToken());
        // target_uid carries the signed-in user's own uid, and target_id carries the id from the
        // launch Intent.
        params.put("target_uid", UserManager.getInstance().getUid());
        params.put("target_id", targetId);
        params.put("page", page);
        // Page size 10; onSuccess compares the returned count against it to decide whether more
        // pages may exist.
        params.put("limit", 10);

        HttpRequest.get(ApiUrls.getMomentListUrl())
                .params(params)
                .parse(MomentListModel.class, new JsonConverter<>())
                .enqueue(new HttpCallback<MomentListModel>() {
                    @Override
                    public void onError(Exception error) {
                        // A failed first page stops the refresh spinner as unsuccessful and keeps
                        // the current list. A failed later page undoes the page increment and
                        // marks load-more as failed so it can be retried.
                        if (page == 1) {
                            refreshLayout.finishRefresh(false);
                        }
                        if (page > 1) {
                            page--;
                            adapter.getLoadMoreModule().loadMoreFail();
                        }
                    }

                    @Override
                    public void onSuccess(MomentListModel response) {
                        // A response counts as non-empty only when the response, its data wrapper
                        // and the inner list are all non-empty; anything else takes the empty
                        // branch.
                        if (ObjectUtils.isNotEmpty(response) && ObjectUtils.isNotEmpty(response.getData()) && ObjectUtils.isNotEmpty(response.getData().getData())) {
                            // Shown whenever a page has entries; showEmptyView hides it again.
                            createButton.setVisibility(View.VISIBLE);

                            List<MomentModel> data = response.getData().getData();
                            if (page == 1) {
                                refreshLayout.finishRefresh(true);
                                adapter.setList(data);
                            } else {
                                adapter.addData(data);
                            }
                            // A full page of 10 keeps load-more armed, while fewer, such as 7,
                            // ends paging. If the final page holds exactly 10, one more request
                            // follows; it comes back empty and ends paging in the else branch.
                            if (data.size() >= 10) {
                                adapter.getLoadMoreModule().loadMoreComplete();
                            } else {
                                adapter.getLoadMoreModule().loadMoreEnd();
                            }
                        } else {
                            // An empty first page installs the empty view and clears the list. An
                            // empty later page only ends paging and keeps what is already loaded.
                            if (page == 1) {
                                refreshLayout.finishRefresh(true);
                                showEmptyView();
                                adapter.setList(new ArrayList<>());
                            } else {
                                adapter.getLoadMoreModule().loadMoreEnd();
                            }
                        }
                    }
                });
    }

    /**
     * Sends the flipped like value for one moment. Only on success does it update the model's flag
     * and count and redraw the row; on error the row is left unchanged and the error is reported.
     */
    private void toggleLike(MomentModel input, int position) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", UserManager.getInstance().getUid());
        params.put("token", UserManager.getInstance().getToken());
        params.put("moment_id", input.getId());
        params.put("like", input.getIs_like() == 1 ? 0 : 1);
        // The flipped value is kept for the callback, because input.getIs_like() still returns the
        // old value until onSuccess sets it.
        int newLike = input.getIs_like() == 1 ? 0 : 1;
        HttpRequest.post(ApiUrls.getMomentLikeUrl())
                .params(params)
                .parse(BaseModel.class, new JsonConverter<>())
                .enqueue(new HttpCallback<BaseModel>() {
                    @Override
                    public void onSuccess(BaseModel response) {
                        input.setIs_like(newLike);
                        int likeNum = input.getLikeNum();

                        // The count moves by one in the new direction: with 12 likes, a like gives
                        // 13 and an unlike gives 11.
                        if (newLike == 1) {
                            likeNum += 1;
                        } else {
                            likeNum -= 1;
                        }
                        input.setLikeNum(likeNum);
                        adapter.notifyItemChanged(position + adapter.getHeaderLayoutCount());

                        // Passes sessionId as the source, which is the value onLikeStatus compares
                        // against to skip events from this page.
                        AppStateManager.getInstance().updateLikeStatus(sessionId, input.getId(), likeNum, newLike);
                    }

                    @Override
                    public void onError(Exception ae) {
                        ErrorReporter.report(ae);
                    }
                });
    }

    /**
     * Hides the create button and installs the empty layout only once. Its add button opens the
     * same creation screen as createButton.
     */
    private void showEmptyView() {
        createButton.setVisibility(View.INVISIBLE);
        // The empty view is only built when hasEmptyView() is false, so repeated calls do not
        // inflate it again.
        if (ObjectUtils.isNotEmpty(adapter) && !adapter.hasEmptyView()) {
            View emptyView = View.inflate(this, R.layout.item_diary_empty, null);
            View add = emptyView.findViewById(R.id.tvAdd);
            add.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    MomentCreateActivity.start("",  targetId, targetName);
                }
            });
            adapter.setEmptyView(emptyView);
        }
    }

    /**
     * Opens the detail screen with the author uid, moment id and comment count packed as JSON,
     * plus a recommendation model. It then reports the click with a separate AiRecModel built from
     * the same moment.
     */
    private void showMomentDetail(MomentModel momentModel) {
        AiRecModel aiRecModel = new AiRecModel(momentModel);
        CommentBottomInitModel scrollBottomModel = new CommentBottomInitModel(momentModel.getUid(), momentModel.getId(), momentModel.getCommentNum());
        MomentDetailActivity.start(JsonUtils.getInstance().toJson(scrollBottomModel), aiRecModel, "日志列表",false);
        AiRecReporter.getInstance().reportClick(new AiRecModel(momentModel));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onDestroy undoes the register made in onStart, and only does so when isRegistered
        // reports it is in place.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs again each time the activity returns to the foreground. The isRegistered
        // check keeps register from being called twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void onBackClick(View v) {
        finish();
    }

    @Subscribe
    public void onDelEvent(MomentDeleteEvent event) {
        // 不处理自己的日志删除
        if (TextUtils.equals(event.source, sessionId)) return;

        // Removes rows whose id matches the deleted moment, then checks below whether the list is
        // now empty.
        if (ObjectUtils.isNotEmpty(adapter) && ObjectUtils.isNotEmpty(adapter.getData())) {
            for (int i = 0; i < adapter.getData().size(); i++) {
                MomentModel model = (MomentModel) adapter.getData().get(i);
                if (TextUtils.equals(event.momentId, model.getId())) {
                    adapter.removeAt(i);
                }
            }
        }

        // Whether the deletion emptied the list or it was already empty, the empty view is
        // installed and the list is reset.
        if (ObjectUtils.isNotEmpty(adapter) && ObjectUtils.isEmpty(adapter.getData())) {
            showEmptyView();
            adapter.setList(new ArrayList<>());
        }
    }

    @Subscribe
    public void onDingDiary(DingDiaryEvent event) {
        // Resets to page 1 and reloads, so the success path replaces all loaded pages.
        page = 1;
        fetchMoments();
    }

    @Subscribe
    public void onLikeStatus(LikeStatusEvent event) {
        // 不处理自己的日志点赞
        if (TextUtils.equals(event.source, sessionId)) return;
        // Copies the event's count and flag into each row with the same moment id and redraws that
        // row.
        if (ObjectUtils.isNotEmpty(adapter) && ObjectUtils.isNotEmpty(adapter.getData())) {
            for (int i = 0; i < adapter.getData().size(); i++) {
                MomentModel model = (MomentModel) adapter.getData().get(i);
                if (TextUtils.equals(event.momentId, model.getId())) {
                    model.setLikeNum(event.likeNum);
                    model.setIs_like(event.isLike);
                    adapter.notifyItemChanged(adapter.getHeaderLayoutCount() + i);
                }
            }
        }
    }

    @Subscribe
    public void onCommentNum(CommentNumEvent event) {
        // 不处理自己的日志评论
        if (TextUtils.equals(event.source, sessionId)) return;
        if (ObjectUtils.isNotEmpty(adapter) && ObjectUtils.isNotEmpty(adapter.getData())) {
            for (int i = 0; i < adapter.getData().size(); i++) {
                MomentModel model = (MomentModel) adapter.getData().get(i);
                if (TextUtils.equals(event.momentId, model.getId())) {
                    model.setCommentNum(event.commentNum);
                    adapter.notifyItemChanged(adapter.getHeaderLayoutCount() + i);
                }
            }
        }
    }

    @Subscribe
    public void onMomentPublic(MomentPublicEvent event) {
        // There is no source check here, so visibility changes are applied whichever page sent
        // them.
        if (ObjectUtils.isNotEmpty(adapter) && ObjectUtils.isNotEmpty(adapter.getData())) {
            for (int i = 0; i < adapter.getData().size(); i++) {
                MomentModel model = (MomentModel) adapter.getData().get(i);
                if (TextUtils.equals(event.momentId, model.getId())) {
                    model.setIs_open(event.isOpen);
                    adapter.notifyItemChanged(adapter.getHeaderLayoutCount() + i);
                }
            }
        }
    }

    @Subscribe
    public void onMomentTop(MomentTopEvent event) {
        // Like onDingDiary, this resets to page 1 and reloads the whole list instead of patching a
        // single row.
        page = 1;
        fetchMoments();
    }
}
