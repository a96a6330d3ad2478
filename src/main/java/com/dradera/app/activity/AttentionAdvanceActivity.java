/*
 * Shows a two-column grid of attention games loaded from the server. A start click on an unlocked
 * game makes sure its resource zip is downloaded and unzipped, then opens that game's home screen.
 * A click on a locked game opens the unlock page, and another click on an unlocked item opens a
 * ranking list. The download callback, the IO unzip task, Handler message 1 and the lifecycle
 * methods share mSelectedGameBean, the dialog fields, downloadDone and stopped. The bar fills
 * during the download and is topped up after unzipping, then message 1 closes the dialog and
 * launches the game, while a posted RefreshEvent, such as the unlock page's, reloads the list.
 */
package com.dradera.app.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.shunxi.juke.R;
import com.dradera.app.model.AttentionAdvanceModel;
import com.dradera.app.model.GameZipResourceModel;

import com.google.gson.reflect.TypeToken;

import app.ui.ColorStatusActivity;
import app.ui.adapter.AttentionAdvanceAdapter;
import app.features.UserManager;
import app.event.RefreshEvent;
import app.menu.OmcConfigHelper;
import app.network.ServerUrls.ApiUrls;
import app.game.result.DialogUtils;
import app.game.result.download.DownloadCallback;
import app.game.result.download.DownloadManager;
import app.game.result.GameResourceLoader;
import app.game.result.ObjectUtils;
import app.game.result.ErrorReporter;
import app.game.result.StorageUtils;
import app.game.result.PermissionHelper;
import app.game.result.EventTracker;
import app.game.result.ResourceExtractor;
import app.game.result.ToastUtils;
import app.ui.widget.DebouncedItemChildClickListener;
import app.ui.widget.WeakTaskHandler;
import app.ui.widget.decoration.GridSpaceDecoration;
import base.util.JsonUtils;
import app.http.HttpCallback;
import app.http.HttpClient;
import app.http.JsonConverter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import per.goweii.anylayer.dialog.DialogLayer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AttentionAdvanceActivity extends ColorStatusActivity {
    /**
     * Set after an unzip finishes while the loading views exist, and cleared by launchGame when it
     * starts a game and by onDestroy; onResume reads it together with stopped to resend a launch
     * that onStop dropped.
     */
    public boolean downloadDone;
    public AttentionAdvanceAdapter mAdapter;
    public DialogLayer mLoadingDialogLayer;
    public RecyclerView mRvGame;
    /**
     * The item last clicked in the grid. The permission callback, the download path and message 1
     * all launch whatever this holds when they run, so a new click before they finish changes
     * which game opens.
     */
    public AttentionAdvanceModel.Data.GameListBean mSelectedGameBean;
    public boolean mStartDownload;
    public ProgressBar mTrainTimeProgressBar;
    // true while the activity is stopped
    public boolean stopped;
    /**
     * Zip resources parsed from the GAME_RESOURCE config once in initData; a game is matched to
     * its resource by sign.
     */
    public List<GameZipResourceModel> mResourceModels;
    /**
     * Wall-clock start of the current download in milliseconds, used to hold the dialog for at
     * least 1.5 s; dismissLoadingAndLaunch resets it to 0.
     */
    public long mDownloadStartTime = 0;
    public WeakTaskHandler mEventTaskHandler = new WeakTaskHandler();

    @SuppressLint({"HandlerLeak"})
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1 && !AttentionAdvanceActivity.this.isFinishing()) {
                AttentionAdvanceActivity.this.dismissLoadingAndLaunch();
            }
        }
    };
    /**
     * Posted on the UI thread after unzipping, either at once or after the rest of the 1.5 s
     * minimum has passed.
     */
    public Runnable hideProgressTask = new Runnable() {
        @Override
        public void run() {
            AttentionAdvanceActivity.this.completeProgressBar();
        }
    };

    /**
     * The full bar stays on screen for 200 ms before message 1 closes the dialog and launches the
     * game.
     */
    public final void completeProgressBar() {
        this.mTrainTimeProgressBar.setProgress(this.mTrainTimeProgressBar.getMax());
        this.mHandler.sendEmptyMessageDelayed(1, 200);
    }

    /**
     * Guards the bar updates made from the download progress callback and from the unzip
     * completion, which may run after the dialog was dropped.
     */
    public final boolean hasLoadingViews() {
        return (this.mLoadingDialogLayer == null || this.mTrainTimeProgressBar == null) ? false : true;
    }

    /**
     * Pending messages are removed first, so a second queued message 1 cannot launch the game
     * again; then the dialog is dropped, the start time reset and mSelectedGameBean launched.
     */
    public final void dismissLoadingAndLaunch() {
        this.mHandler.removeCallbacksAndMessages(null);
        if (this.mLoadingDialogLayer != null) {
            this.mLoadingDialogLayer.dismiss();
            this.mLoadingDialogLayer = null;
        }
        this.mDownloadStartTime = 0;
        launchGame(this.mSelectedGameBean);
    }

    /**
     * Saves the zip into the resource dir under the name taken from the URL. It returns without
     * downloading when that name is empty or the zip is already on disk, and on success hands the
     * zip to extractResource.
     */
    public void downloadResource(String url) {
        final String fileName = StorageUtils.getFileName(url);
        final String zipPath = StorageUtils.getResourceDir() + File.separator + fileName;
        if (TextUtils.isEmpty(fileName) || FileUtils.isFileExists(zipPath)) {
            return;
        }
        // Recorded before the task starts, so the unzip step measures the whole wait from the
        // first byte requested.
        this.mDownloadStartTime = System.currentTimeMillis();
        DownloadManager.getInstance().addTask(url, StorageUtils.getResourceDir(), fileName, new DownloadCallback() {
            @Override
            public void onSuccess() {
                AttentionAdvanceActivity.this.extractResource(url, zipPath, fileName);
            }

            @Override
            public void onProgress(long currentBytes, float percent) {
                // showLoadingDialog returns early while the dialog is shown, so calling it on
                // every tick builds the dialog on the first tick and again only after it was
                // dismissed, for example by onResume.
                AttentionAdvanceActivity.this.showLoadingDialog();
                // percent is scaled as a 0 to 1 fraction: 0.456 gives 45.6, truncated to 45, and
                // at 0.95 the value 95 is skipped, so the bar keeps its last value below 92.
                int progress = (int) (percent * 100.0f);
                // the last part of the bar is filled once unzipping is done
                if (AttentionAdvanceActivity.this.hasLoadingViews() && progress < 92) {
                    AttentionAdvanceActivity.this.mTrainTimeProgressBar.setProgress(progress);
                }
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onPause() {
            }
        });
        // The task is added first and then started by URL, the same key that isDownloading checks.
        DownloadManager.getInstance().start(url);
    }

    /**
     * Launches at once when the file name is empty, when the same URL is already downloading, or
     * when the zip is already on disk; otherwise it starts a download, and the launch then follows
     * the unzip.
     */
    public final void checkResourceAndDownload(String resourceUrl) {
        String fileName = StorageUtils.getFileName(resourceUrl);
        String zipPath = StorageUtils.getResourceDir() + File.separator + fileName;
        if (TextUtils.isEmpty(fileName) || DownloadManager.getInstance().isDownloading(resourceUrl) || FileUtils.isFileExists(zipPath)) {
            launchGame(this.mSelectedGameBean);
        } else {
            downloadResource(resourceUrl);
        }
    }

    /**
     * A null config value yields a new empty list, so the lookup loop in prepareResourceAndLaunch
     * finds no match instead of iterating nothing.
     */
    public final List<GameZipResourceModel> loadResourceList() {
        String json = OmcConfigHelper.getOmcParam("GAME_RESOURCE");
        if (json != null) {
            return JsonUtils.getInstance().fromJson(json, new TypeToken<ArrayList<GameZipResourceModel>>() {
            }.getType());
        }
        return new ArrayList<>();
    }

    /**
     * Does nothing when mAdapter is missing or already has an empty view, so repeated failures do
     * not inflate a second one.
     */
    public final void showEmptyView() {
        if (!ObjectUtils.isNotEmpty(this.mAdapter) || this.mAdapter.hasEmptyView()) {
            return;
        }
        View view = View.inflate(this, R.layout.item_common_empty, null);
        ((TextView) view.findViewById(R.id.tvEmpty)).setText("没有发现内容");
        this.mAdapter.setEmptyView(view);
    }

    /**
     * The layout manager arguments 2 and 1 give two columns laid out vertically, not reversed.
     * Change animations are off, so changed items rebind without a cross-fade.
     */
    public final void initRecyclerView() {
        this.mAdapter = new AttentionAdvanceAdapter(this);
        ((SimpleItemAnimator) this.mRvGame.getItemAnimator()).setSupportsChangeAnimations(false);
        this.mRvGame.setLayoutManager(new GridLayoutManager(this, 2, 1, false));
        this.mRvGame.setAdapter(this.mAdapter);
        GridSpaceDecoration itemDecoration = new GridSpaceDecoration(2, SizeUtils.dp2px(15.0f));
        this.mRvGame.addItemDecoration(itemDecoration);
        // The lvStart child counts as a start click and any other registered child as a ranking
        // click; the bean is stored first because later callbacks read it from the field.
        this.mAdapter.setOnItemChildClickListener(new DebouncedItemChildClickListener() {
            @Override
            public void onDebouncedItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                AttentionAdvanceActivity.this.mSelectedGameBean = (AttentionAdvanceModel.Data.GameListBean) adapter.getData().get(position);
                AttentionAdvanceActivity.this.handleGameClick(view.getId() == R.id.lvStart, AttentionAdvanceActivity.this.mSelectedGameBean);
            }
        });
    }

    public final void initTitleBar() {
        ImageView ivBack = findViewById(R.id.iv_back);
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText("专注力提升");
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(this.clickListener);
    }

    public final void findViews() {
        this.mRvGame = findViewById(R.id.rvGame);
    }

    /**
     * Only an is_unlock value of exactly "1" counts as unlocked; a null bean counts as locked.
     */
    public final boolean isGameUnlocked(AttentionAdvanceModel.Data.GameListBean gameBean) {
        return gameBean != null && TextUtils.equals(gameBean.getIs_unlock(), "1");
    }

    /**
     * Unlocked: start goes to resource preparation, other views to the ranking list. Locked: opens
     * the unlock page with the game id and price, and a null bean only shows an error toast.
     */
    public final void handleGameClick(boolean isStartClick, AttentionAdvanceModel.Data.GameListBean gameBean) {
        if (isGameUnlocked(gameBean)) {
            if (isStartClick) {
                prepareResourceAndLaunch();
                return;
            } else {
                openRankingList(gameBean);
                return;
            }
        }
        if (gameBean != null) {
            AttentionUnlockActivity.startUnlockPage(gameBean.getGame_id(), gameBean.getPrice());
        } else {
            ToastUtils.show("数据错误");
        }
    }

    /**
     * Sends uid and token. A failure, or an empty response, data or game list, shows the empty
     * view; otherwise the adapter's data is replaced with the game list.
     */
    public final void requestGameList() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", UserManager.getInstance().getUid());
        params.put("token", UserManager.getInstance().getToken());
        HttpClient.newRequest(ApiUrls.getAttentionGameListUrl()).params(params).parse(AttentionAdvanceModel.class, new JsonConverter<>()).enqueue(new HttpCallback<AttentionAdvanceModel>() {
            @Override
            public void onFailure(Exception e) {
                ErrorReporter.report(e);
                AttentionAdvanceActivity.this.showEmptyView();
            }

            @Override
            public void onSuccess(AttentionAdvanceModel rs) {
                if (ObjectUtils.isNotEmpty(rs) && ObjectUtils.isNotEmpty(rs.getData()) && ObjectUtils.isNotEmpty(rs.getData().getGame_list())) {
                    AttentionAdvanceActivity.this.mAdapter.setNewInstance(rs.getData().getGame_list());
                } else {
                    AttentionAdvanceActivity.this.showEmptyView();
                }
            }
        });
    }

    /**
     * Loads only while the activity is alive, since Glide refuses to start a load for a destroyed
     * activity.
     */
    public final void loadImage(Object model, ImageView targetView) {
        if (!ActivityUtils.isActivityAlive(this)) {
            return;
        }
        // Both listener methods return false, so Glide still puts the GIF, or its error handling,
        // on the target itself.
        Glide.with(this).asGif().load(model).listener(new RequestListener<GifDrawable>() {
            @Override
            public boolean onResourceReady(GifDrawable resource, Object model2, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onLoadFailed(GlideException e, Object model2, Target<GifDrawable> target, boolean isFirstResource) {
                return false;
            }
        }).into(targetView);
    }

    /**
     * Only URLs that StorageUtils treats as zips are unzipped, on an IO thread; any other URL just
     * calls dismissLoading, and nothing is launched from here.
     */
    public final void extractResource(final String url, final String zipPath, final String fileName) {
        if (StorageUtils.isZipUrl(url)) {
            ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Object>() {
                @Override
                public Object doInBackground() {
                    ResourceExtractor.unzip(zipPath, fileName);
                    return null;
                }

                @Override
                public void onSuccess(Object result) {
                    AttentionAdvanceActivity.this.dismissLoading();
                    // A resume during the unzip dropped the loading dialog. It is shown again, as
                    // onProgress does, so the bar is completed and the game launched.
                    AttentionAdvanceActivity.this.showLoadingDialog();
                    if (AttentionAdvanceActivity.this.hasLoadingViews()) {
                        // keep the loading dialog visible for at least 1.5 seconds
                        long cost = System.currentTimeMillis() - AttentionAdvanceActivity.this.mDownloadStartTime;
                        // Set before the bar is completed, so if the activity stops during the
                        // remaining delay, onResume can still resend the launch.
                        AttentionAdvanceActivity.this.downloadDone = true;
                        // A download started 600 ms earlier posts the task after 900 ms, while one
                        // started 2000 ms earlier runs it at once.
                        if (cost >= 1500) {
                            ThreadUtils.runOnUiThread(AttentionAdvanceActivity.this.hideProgressTask);
                        } else {
                            ThreadUtils.runOnUiThreadDelayed(AttentionAdvanceActivity.this.hideProgressTask, 1500 - cost);
                        }
                    }
                }
            });
            return;
        }
        dismissLoading();
    }

    /**
     * Asks for permission first. Once it is granted, it needs a selected bean with a sign and
     * picks the resource whose sign matches it; when several match, each is saved and the last
     * one's URL is used.
     */
    public final void prepareResourceAndLaunch() {
        PermissionHelper.requestPermission(new PermissionHelper.PermissionCallback() {
            @Override
            public void onDenied() {
                super.onDenied();
                PermissionHelper.showDeniedTip(PermissionHelper.getDeniedTip());
            }

            @Override
            public void success() {
                super.success();
                if (AttentionAdvanceActivity.this.mSelectedGameBean == null || TextUtils.isEmpty(AttentionAdvanceActivity.this.mSelectedGameBean.getSign())) {
                    return;
                }
                AttentionAdvanceActivity.this.mSelectedGameBean.getGame_id();
                String resourceUrl = null;
                for (GameZipResourceModel zip : AttentionAdvanceActivity.this.mResourceModels) {
                    if (AttentionAdvanceActivity.this.mSelectedGameBean.getSign().equals(zip.sign)) {
                        resourceUrl = zip.resource_url;
                        GameResourceLoader.saveResourceModel(zip);
                    }
                }
                AttentionAdvanceActivity.this.mStartDownload = true;
                AttentionAdvanceActivity.this.checkResourceAndDownload(resourceUrl);
            }
        });
    }

    /**
     * Reuses a dialog that is already showing. Otherwise both fields are dropped and rebuilt, so
     * the bar always belongs to the current dialog. Back cannot cancel it, and the bar's range of
     * 0 to 100 matches the values from onProgress.
     */
    public final void showLoadingDialog() {
        if (this.mLoadingDialogLayer != null) {
            if (this.mLoadingDialogLayer.isShown()) {
                return;
            }
            this.mLoadingDialogLayer = null;
        }
        if (this.mTrainTimeProgressBar != null) {
            this.mTrainTimeProgressBar = null;
        }
        this.mLoadingDialogLayer = DialogUtils.createDialog(this, R.layout.dialog_game_loading);
        this.mLoadingDialogLayer.show();
        this.mLoadingDialogLayer.cancelableOnClickKeyBack(false);
        ImageView loading = this.mLoadingDialogLayer.getViewHolder().getView(R.id.ivLoadingView);
        this.mTrainTimeProgressBar = this.mLoadingDialogLayer.getViewHolder().getView(R.id.progressBar);
        this.mTrainTimeProgressBar.setMax(100);
        loadImage(R.drawable.icon_loading_game, loading);
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    /**
     * Unregisters from EventBus, lets the adapter release its activity and clears both flags.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (this.mAdapter != null) {
            this.mAdapter.releaseActivity();
        }
        this.downloadDone = false;
        this.stopped = false;
    }

    /**
     * Reloads the list when a RefreshEvent arrives while the activity is still alive.
     */
    @Subscribe
    public void onRefresh(RefreshEvent event) {
        if (!ActivityUtils.isActivityAlive(this)) {
            return;
        }
        requestGameList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unzipping finished while the activity was stopped, and onStop dropped the delayed
        // launch, so it is resent here. stopped is cleared below before the message is handled,
        // which lets launchGame pass its stopped check.
        if (this.downloadDone && this.stopped) {
            this.mHandler.removeCallbacksAndMessages(null);
            if (this.mTrainTimeProgressBar != null) {
                this.mTrainTimeProgressBar.setProgress(this.mTrainTimeProgressBar.getMax());
            }
            this.mHandler.sendEmptyMessage(1);
        }
        // Any leftover dialog is closed on resume; a download still running shows it again on its
        // next progress tick.
        if (this.mLoadingDialogLayer != null) {
            this.mLoadingDialogLayer.dismiss();
            this.mLoadingDialogLayer = null;
        }
        if (this.stopped) {
            this.stopped = false;
        }
    }

    @Override
    public void onStart() {
        // Registered in onStart and unregistered only in onDestroy, so refresh events still arrive
        // while the activity is stopped.
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        // Drops a pending message 1, so no game opens in the background; stopped also makes
        // launchGame return without starting anything.
        super.onStop();
        this.mHandler.removeCallbacksAndMessages(null);
        this.stopped = true;
    }

    @Override
    public String getPageName() {
        return "专注力训练首页";
    }

    /**
     * The order is config resources, an analytics event, views, title bar, grid, then the request,
     * whose callback writes to mAdapter, so the adapter must exist first.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        this.mResourceModels = loadResourceList();
        EventTracker.trackUmeng("app_functional_penetration", "应用一级功能渗透", "专注力训练");
        findViews();
        initTitleBar();
        initRecyclerView();
        requestGameList();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_attention_advance;
    }

    /**
     * Maps the sign to the game's home activity, some by static factory and some by class name
     * with gameId and gameSign extras, and an unknown sign opens nothing. While stopped nothing
     * starts; otherwise downloadDone is cleared so onResume does not launch again.
     */
    public final void launchGame(AttentionAdvanceModel.Data.GameListBean gameBean) {
        Intent intent = null;
        if (gameBean == null) {
            return;
        }
        String gameId = gameBean.getGame_id();
        String sign = gameBean.getSign();
        switch (sign) {
            case "schulte_cube":
                intent = GameSchulteHomeActivity.newIntent(this, gameId, gameBean.getSign());
                break;
            case "flowers_in_fog":
            case "refer_deer_as_horse":
            case "never_forget":
                intent = new Intent().setClassName(this, "com.dradera.app.activity.GameCountHomeActivity").putExtra("gameId", gameId).putExtra("gameSign", gameBean.getSign());
                break;
            case "one_of_ten_thousand":
                intent = GamePickBeansHomeActivity.createIntent(this, gameId, gameBean.getSign());
                break;
            case "categorized":
                intent = new Intent().setClassName(this, "com.dradera.app.activity.GameClassifyHomeActivity").putExtra("gameId", gameId).putExtra("gameSign", gameBean.getSign());
                break;
            case "small_to_large":
                intent = GameMinToMaxHomeActivity.createIntent(this, gameId, gameBean.getSign());
                break;
            default:
                break;
        }
        if (intent == null || this.stopped) {
            return;
        }
        this.downloadDone = false;
        ActivityUtils.startActivity(intent);
    }

    /**
     * schulte_cube and one_of_ten_thousand go to GameRankingActivity with the sign under gameName;
     * every other sign goes to the normal list with the sign under gameSign.
     */
    public final void openRankingList(AttentionAdvanceModel.Data.GameListBean gameBean) {
        Intent intent;
        if (gameBean == null) {
            return;
        }
        if ("schulte_cube".equals(gameBean.getSign()) || "one_of_ten_thousand".equals(gameBean.getSign())) {
            intent = new Intent().setClassName(this, "com.dradera.app.activity.GameRankingActivity").putExtra("gameId", gameBean.getGame_id()).putExtra("gameName", gameBean.getSign());
        } else {
            intent = new Intent().setClassName(this, "com.dradera.app.activity.GameRankingListNormalActivity").putExtra("gameId", gameBean.getGame_id()).putExtra("gameSign", gameBean.getSign());
        }
        ActivityUtils.startActivity(intent);
    }
}
