/*
 * Shows one diary entry with its photos and a paged comment list, and lets the viewer like it and
 * comment on it. If the entry is their own, they can also switch it between public and private,
 * pin it, or delete it. initData reads the init JSON for the id and comment count, builds a header
 * view for the entry body, then starts loadMoment and loadComments side by side. The moment field
 * stays null until loadMoment succeeds, so actions that need it are gated on it. Every write goes
 * through post, whose success callback updates local state, rebinds the header and posts an event
 * so other pages stay in step.
 */
package com.dradera.app.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dradera.app.model.AiRecModel;
import com.dradera.app.model.CommentBottomInitModel;
import com.dradera.app.model.CommentListModel;
import com.dradera.app.model.MomentDetailModel;
import com.dradera.app.model.MomentModel;
import com.dradera.app.view.ExpandTagTextView;
import com.dradera.zlhttp.model.BaseModel;
import com.shunxi.juke.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.event.CommentNumEvent;
import app.event.MomentDeleteEvent;
import app.event.MomentPublicEvent;
import app.event.MomentTopEvent;
import app.features.AppStateManager;
import app.features.ImagePreviewHelper;
import app.features.UserManager;
import app.game.result.DateUtil;
import app.game.result.DialogUtils;
import app.game.result.ErrorReporter;
import app.game.result.ObjectUtils;
import app.game.result.ToastUtils;
import app.http.HttpCallback;
import app.http.HttpRequest;
import app.http.JsonConverter;
import app.network.ServerUrls.ApiUrls;
import app.ui.ColorStatusActivity;
import app.ui.adapter.CommentAdapter;
import app.ui.adapter.DiaryPhotoAdapter;
import app.ui.widget.MomentCommentLoadMoreView;
import app.ui.widget.DebouncedItemChildClickListener;
import base.util.JsonUtils;
import dialog.PhotoSaveDialog;
import per.goweii.anylayer.dialog.DialogLayer;

/**
 * 日志详情页。initJson 是 CommentBottomInitModel（日志与评论数），from 是来源页。
 * 点赞、评论、公开/私密、置顶、删除都发事件，source 是本页的页面名
 */
public class MomentDetailActivity extends ColorStatusActivity {

    /**
     * Server id of the entry, read from the init JSON; params() sends it as moment_id on every
     * request.
     */
    private String momentId;
    /**
     * Null until loadMoment succeeds; the like button and the more menu ignore taps until then.
     */
    private MomentModel moment;
    /**
     * Seeded from the init model so a count shows before the detail arrives. It is then replaced
     * by the server value and raised by one locally after each sent comment.
     */
    private int commentNum;
    /**
     * One-shot flag: the first comment page to arrive scrolls the list to the comments and clears
     * it, so later pages and reloads don't jump.
     */
    private boolean scrollToComment;
    /**
     * 1-based comment page last requested. Load-more raises it, a failed load-more steps it back,
     * and sending a comment resets it to 1.
     */
    private int page = 1;

    private RecyclerView recyclerView;
    private RecyclerView rvPhoto;
    private EditText etComment;
    private View header;
    private CommentAdapter adapter;
    private DiaryPhotoAdapter photoAdapter;

    /**
     * initJson must be the JSON of a CommentBottomInitModel, because initData reads id, commentNum
     * and uid from it; aiRec is stored as JSON under "aiRec".
     */
    public static void start(String initJson, AiRecModel aiRec, String from, boolean scrollToComment) {
        Bundle extras = new Bundle();
        extras.putString("data", initJson);
        extras.putString("aiRec", JsonUtils.getInstance().toJson(aiRec));
        extras.putString("from", from);
        extras.putBoolean("scrollToComment", scrollToComment);
        ActivityUtils.startActivity(extras, MomentDetailActivity.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_moment_detail;
    }

    @Override
    public String getPageName() {
        return "日志详情页";
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Parsed before anything else so momentId and commentNum are set before the first request
        // is built.
        CommentBottomInitModel init = JsonUtils.getInstance().fromJson(getIntent().getStringExtra("data"), CommentBottomInitModel.class);
        momentId = init.id;
        commentNum = init.commentNum;
        scrollToComment = getIntent().getBooleanExtra("scrollToComment", false);

        recyclerView = findViewById(R.id.recyclerView);
        etComment = findViewById(R.id.etComment);
        findViewById(R.id.iv_back).setOnClickListener(clickListener);
        findViewById(R.id.tvSend).setOnClickListener(clickListener);
        View more = findViewById(R.id.ivMore);
        // The more menu (public/private, pin, delete) appears only when the entry's uid is the
        // signed-in user.
        more.setVisibility(UserManager.getInstance().isCurrentUser(init.uid) ? View.VISIBLE : View.GONE);
        more.setOnClickListener(clickListener);

        // The header is inflated without a parent and handed to the adapter, so it scrolls above
        // the comments as position 0.
        header = View.inflate(this, R.layout.header_moment_detail, null);
        header.findViewById(R.id.lvLike).setOnClickListener(clickListener);
        rvPhoto = header.findViewById(R.id.rvPhoto);
        rvPhoto.setLayoutManager(new GridLayoutManager(this, 3));
        photoAdapter = new DiaryPhotoAdapter();
        rvPhoto.setAdapter(photoAdapter);
        photoAdapter.setOnItemChildClickListener(new DebouncedItemChildClickListener() {
            @Override
            public void onDebouncedItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The photo grid is filled only in bindMoment, so a photo tap always has moment
                // set; the preview gets the whole list, the tapped index and the watermark.
                ImagePreviewHelper.getInstance().previewFromRecycler(rvPhoto, position, R.id.ivPhoto, moment.getImg_list(), moment.getWatermark());
            }
        });
        // A long press opens the save dialog for that one photo; returning true marks the press as
        // handled.
        photoAdapter.setOnItemChildLongClickListener((photos, view, position) -> {
            PhotoSaveDialog.getInstance().show(moment.getImg_list().get(position), moment.getWatermark());
            return true;
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommentAdapter();
        recyclerView.setAdapter(adapter);
        adapter.addHeaderView(header);
        adapter.getLoadMoreModule().setLoadMoreView(new MomentCommentLoadMoreView());
        // Page is raised before the request; on failure loadComments rolls it back, so the same
        // page is asked for on retry.
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            page++;
            loadComments();
        });
        // At this point moment is null, so only the comment count from the init model is drawn.
        bindCounts();
        // Both requests run side by side; they write to different views, so the order of their
        // replies doesn't matter.
        loadMoment();
        loadComments();
    }

    @Override
    public void onViewClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tvSend) {
            sendComment();
        } else if (id == R.id.lvLike && moment != null) {
            toggleLike();
        } else if (id == R.id.ivMore && moment != null) {
            showMoreMenu();
        }
    }

    /**
     * Builds a fresh map each call, so callers can add their own keys without affecting other
     * requests.
     */
    private Map<String, Object> params() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", UserManager.getInstance().getUid());
        params.put("token", UserManager.getInstance().getToken());
        params.put("moment_id", momentId);
        return params;
    }

    /**
     * POSTs the params; onDone runs once the server accepts them, a refusal shows its message.
     */
    private void post(String url, Map<String, Object> params, Runnable onDone) {
        HttpRequest.post(url)
                .params(params)
                .parse(BaseModel.class, new JsonConverter<>())
                .enqueue(new HttpCallback<BaseModel>() {
                    @Override
                    public void onSuccess(BaseModel response) {
                        // A null response neither runs onDone nor shows a message; only a non-200
                        // body shows the server's message.
                        if (response != null && response.code == 200) {
                            onDone.run();
                        } else if (response != null) {
                            ToastUtils.show(response.getMessage());
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        // On a network or parse failure the error is only reported; onDone never
                        // runs, so local state stays as it was.
                        ErrorReporter.report(e);
                    }
                });
    }

    private void loadMoment() {
        HttpRequest.get(ApiUrls.getMomentDetailUrl())
                .params(params())
                .parse(MomentDetailModel.class, new JsonConverter<>())
                .enqueue(new HttpCallback<MomentDetailModel>() {
                    @Override
                    public void onSuccess(MomentDetailModel response) {
                        // On an empty reply moment stays null, so the header keeps the init count
                        // and the gated actions stay off.
                        if (ObjectUtils.isEmpty(response) || ObjectUtils.isEmpty(response.getData())) {
                            ToastUtils.show(response == null ? "数据错误!" : response.getMessage());
                            return;
                        }
                        moment = response.getData();
                        // The server's count replaces the one from the init JSON.
                        commentNum = moment.getCommentNum();
                        bindMoment();
                    }

                    @Override
                    public void onError(Exception e) {
                        ErrorReporter.report(e);
                    }
                });
    }

    private void bindMoment() {
        ((TextView) header.findViewById(R.id.tvTime)).setText(DateUtil.formatTime(moment.getUpdated_at(), moment.getDefTime()));
        ExpandTagTextView tvContent = header.findViewById(R.id.tvContent);
        tvContent.setAtColor(ContextCompat.getColor(this, R.color.color_67B39F));
        // Falls back to ex_content when content is empty; the @-mentions from moment_ait_info are
        // drawn in the color set just above.
        tvContent.setTextWithAt(ObjectUtils.isNotEmpty(moment.getContent()) ? moment.getContent() : moment.getEx_content(), moment.getMoment_ait_info(), null);
        photoAdapter.setList(moment.getImg_list());
        bindCounts();
    }

    private void bindCounts() {
        // Also called before the entry loads, so the like part is skipped while moment is null.
        if (moment != null) {
            // The selected state and the label both follow is_like == 1; for example, a liked
            // entry with 5 likes reads "已赞 5".
            header.findViewById(R.id.lvLike).setSelected(moment.getIs_like() == 1);
            ((TextView) header.findViewById(R.id.tvLike)).setText((moment.getIs_like() == 1 ? "已赞 " : "赞 ") + moment.getLikeNum());
        }
        ((TextView) header.findViewById(R.id.tvCommentNum)).setText("评论 " + commentNum);
    }

    /**
     * One page of comments, newest first. Page 1 replaces the list; a full page of 10 lets loading go on.
     */
    private void loadComments() {
        Map<String, Object> params = params();
        params.put("page", page);
        params.put("limit", 10);
        HttpRequest.get(ApiUrls.getMomentCommentListUrl())
                .params(params)
                .parse(CommentListModel.class, new JsonConverter<>())
                .enqueue(new HttpCallback<CommentListModel>() {
                    @Override
                    public void onSuccess(CommentListModel response) {
                        // A null at any level counts as an empty page, which also ends loading.
                        List<CommentListModel.Comment> data = response != null && response.getData() != null && response.getData().getData() != null
                                ? response.getData().getData() : new ArrayList<>();
                        if (page == 1) {
                            adapter.setList(data);
                        } else {
                            adapter.addData(data);
                        }
                        // For example, a page of 7 comments calls loadMoreEnd, so no further page
                        // is requested.
                        if (data.size() >= 10) {
                            adapter.getLoadMoreModule().loadMoreComplete();
                        } else {
                            adapter.getLoadMoreModule().loadMoreEnd();
                        }
                        if (scrollToComment) {
                            scrollToComment = false;
                            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(adapter.getHeaderLayoutCount(), 0);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        ErrorReporter.report(e);
                        // The same page is asked for again on the next load-more.
                        if (page > 1) {
                            // Page 1 is never rolled back, so page can't fall to 0.
                            page--;
                            adapter.getLoadMoreModule().loadMoreFail();
                        }
                    }
                });
    }

    private void sendComment() {
        String content = etComment.getText().toString().trim();
        // The text is trimmed first, so input that is only spaces is refused without a request.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show("评论内容不能为空");
            return;
        }
        Map<String, Object> params = params();
        params.put("content", content);
        post(ApiUrls.getMomentCommentUrl(), params, () -> {
            etComment.setText("");
            KeyboardUtils.hideSoftInput(this);
            // The count is raised locally instead of being fetched again; CommentNumEvent carries
            // the new total, with this page's name as the source.
            commentNum++;
            bindCounts();
            EventBus.getDefault().post(new CommentNumEvent(getPageName(), momentId, commentNum));
            // Reloads from page 1 so the list is replaced and load-more starts over.
            page = 1;
            loadComments();
        });
    }

    /**
     * Sends the opposite of the current like state; the count moves by one once the server accepts it.
     */
    private void toggleLike() {
        // For example, a liked entry with likeNum 5 sends like=0; on success is_like becomes 0 and
        // likeNum becomes 4.
        int newLike = moment.getIs_like() == 1 ? 0 : 1;
        Map<String, Object> params = params();
        params.put("like", newLike);
        post(ApiUrls.getMomentLikeUrl(), params, () -> {
            moment.setIs_like(newLike);
            moment.setLikeNum(moment.getLikeNum() + (newLike == 1 ? 1 : -1));
            bindCounts();
            // Shared state gets the new count and like flag for this momentId, with this page's
            // name as the source.
            AppStateManager.getInstance().updateLikeStatus(getPageName(), momentId, moment.getLikeNum(), newLike);
        });
    }

    private void showMoreMenu() {
        DialogLayer layer = DialogUtils.createBottomDialog(this, R.layout.dialog_moment_more);
        // Each of the three items closes the sheet. The toggles read the current flags, so each
        // tap flips whatever the server last accepted.
        layer.onClickToDismiss((clickedLayer, view) -> {
            int id = view.getId();
            if (id == R.id.tvOpen) {
                setOpen(moment.getIs_open() == 1 ? 0 : 1);
            } else if (id == R.id.tvTop) {
                setTop(moment.getIs_top() == 1 ? 0 : 1);
            } else if (id == R.id.tvDel) {
                showDeleteConfirmDialog();
            }
        }, R.id.tvOpen, R.id.tvTop, R.id.tvDel);
        layer.show();
        ((TextView) layer.getViewHolder().getView(R.id.tvOpen)).setText(moment.getIs_open() == 1 ? "设为私密" : "设为公开");
        ((TextView) layer.getViewHolder().getView(R.id.tvTop)).setText(moment.getIs_top() == 1 ? "取消置顶" : "置顶");
    }

    private void setOpen(int isOpen) {
        Map<String, Object> params = params();
        params.put("is_open", isOpen);
        post(ApiUrls.getMomentOpenUrl(), params, () -> {
            // The local flag changes only after the server accepts, so the next menu label matches
            // the server.
            moment.setIs_open(isOpen);
            ToastUtils.show(isOpen == 1 ? "已公开" : "已设为私密");
            // Other pages learn the entry id and its new open state through MomentPublicEvent.
            EventBus.getDefault().post(new MomentPublicEvent(momentId, isOpen));
        });
    }

    private void setTop(int isTop) {
        Map<String, Object> params = params();
        params.put("is_top", isTop);
        post(ApiUrls.getMomentTopUrl(), params, () -> {
            moment.setIs_top(isTop);
            ToastUtils.show(isTop == 1 ? "已置顶" : "已取消置顶");
            // MomentTopEvent carries no id or state; listeners get only the signal.
            EventBus.getDefault().post(new MomentTopEvent());
        });
    }

    private void showDeleteConfirmDialog() {
        DialogLayer layer = DialogUtils.createDialog(this, R.layout.dialog_remind);
        layer.onClickToDismiss((clickedLayer, view) -> {
            if (view.getId() == R.id.tvConfirm) {
                // Only the confirm button sends the request; cancel just closes the dialog. The
                // delete event is posted before finish so lists elsewhere can drop the entry.
                post(ApiUrls.getMomentDeleteUrl(), params(), () -> {
                    EventBus.getDefault().post(new MomentDeleteEvent(getPageName(), momentId));
                    finish();
                });
            }
        }, R.id.tvCancel, R.id.tvConfirm);
        layer.show();
        ((TextView) layer.getViewHolder().getView(R.id.tvRemind)).setText("是否删除这条日志？");
    }
}
