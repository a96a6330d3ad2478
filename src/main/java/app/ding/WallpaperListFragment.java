/*
 * Shows a three-column, endlessly paged grid of wallpapers of one type, fetched 15 at a time with
 * an optional recommend scene. Each full page gets one extra full-width row, an ad row or a filler
 * row, and when the server returns a short page the list tops itself up and then keeps appending
 * copies of items already loaded instead of asking for more. initView reads the arguments and
 * wires refresh, grid and item listeners in that order, and the onViewCreated hook loads page 1.
 * The adapter's attach and detach events plus scroll events track which items become at least 60%
 * visible.
 */
package app.ding;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.shunxi.juke.R;
import com.dradera.app.activity.WallpaperDetailActivity;
import com.dradera.app.model.AdThirdModel;
import com.dradera.app.model.ExpItem;
import com.dradera.app.model.WallpaperListModel;
import com.dradera.basead.bean.ZlAdSize;
import com.dradera.menuwrap.bean.MenuRequestResult;
import com.dradera.menuwrap.bean.MenuWrap;

import androidx.recyclerview.widget.SimpleItemAnimator;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import app.features.UserManager;
import app.features.WallpaperSetter;
import menumodel.check.MenuModelValidator;
import menusdk.manager.MenuManager;
import menuad.core.MenuRequest;
import com.blankj.utilcode.util.CollectionUtils;
import app.http.HttpCallback;
import app.http.HttpRequest;
import app.http.JsonConverter;
import app.network.ServerUrls;
import app.game.result.ObjectUtils;
import app.ui.adapter.WallpaperAdapter;
import app.ui.widget.CommentLoadMoreView;
import app.ui.widget.DebouncedItemChildClickListener;
import app.ui.widget.RefreshHeaderView;
import app.ui.widget.decoration.ItemSpacingDecoration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WallpaperListFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private WallpaperAdapter adapter;
    /**
     * Start index in the adapter's data for the next copied block once cacheLoaded is set.
     */
    private int cacheOffset = 0;

    /**
     * Receives menu ad results on the main thread and redraws the whole list so ad rows can bind
     * what arrived; errors and completion are ignored.
     */
    private class ReqMenuAd implements io.reactivex.Observer<MenuRequestResult> {
        @Override
        public void onSubscribe(io.reactivex.disposables.Disposable d) {

        }

        @Override
        public void onNext(MenuRequestResult menuRequestResult) {
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onComplete() {

        }
    }

    /**
     * Type and scene are kept in the arguments so they survive recreation of the fragment.
     */
    public static WallpaperListFragment newInstance(String typeId, String scene, int position) {
        WallpaperListFragment fragment = new WallpaperListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("typeId", typeId);
        bundle.putString("scene", scene);
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    private String typeId;
    private String scene;
    private int position;
    private int page = 1;
    /**
     * True after a short last page while the list has more than 15 items; load-more then appends
     * copies instead of making requests.
     */
    private boolean cacheLoaded;
    /**
     * Size of the short page that switched on copying; cacheOffset wraps to 0 at or past it.
     */
    private int lastSize;
    /**
     * Only when this list is non-empty can a full page get an ad row instead of a filler row.
     */
    private List<AdThirdModel> adModels = new ArrayList<>();

    @Override
    public View createContentView() {
        return View.inflate(getContext(), R.layout.fragment_wallpaper, null);
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        typeId = bundle.getString("typeId");
        scene = bundle.getString("scene");
        position = bundle.getInt("position");
        bindViews(rootView);
        initRefresh();
        initRecycler();
        bindItemListeners();
    }

    /**
     * Each call restarts at page 1, so the reply replaces the list.
     */
    @Override
    public void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
        onLoadEmpty();

        page = 1;
        loadWallpapers();
    }

    /**
     * Sets the empty view only when the activity is alive, the adapter exists and has no empty view yet.
     */
    private void showEmptyView() {
        if(ActivityUtils.isActivityAlive(getActivity()) && ObjectUtils.isNotEmpty(adapter) && !adapter.hasEmptyView()) {
            View emptyView = View.inflate(getActivity(), R.layout.item_common_empty, null);
            ((TextView) emptyView.findViewById(R.id.tvEmpty)).setText("暂无壁纸");
            adapter.setEmptyView(emptyView);
        }
    }

    private void onLoadEmpty() {
    }

    private void initRefresh() {
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setRefreshHeader(new RefreshHeaderView(getContext()));
        refreshLayout.setHeaderHeight(60.0F);
        refreshLayout.setOnRefreshListener(new com.scwang.smart.refresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                page = 1;
                loadWallpapers();
            }
        });
    }

    /**
     * Change animations are switched off so that notifyDataSetChanged from ad results and item
     * updates redraw rows without a cross-fade.
     */
    private void initRecycler() {
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(manager);
        SimpleItemAnimator item = (SimpleItemAnimator) recyclerView.getItemAnimator();
        item.setSupportsChangeAnimations(false);

        ItemSpacingDecoration decoration = new ItemSpacingDecoration();
        recyclerView.addItemDecoration(decoration);
        adapter = new WallpaperAdapter();
        recyclerView.setAdapter(adapter);

        // The spacer is a header, so it sits outside getData and the item positions the span
        // lookup and click handlers use.
        adapter.addHeaderView(View.inflate(getContext(), R.layout.header_space_10, null));
        adapter.getLoadMoreModule().setLoadMoreView(new CommentLoadMoreView());
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        // Load-more fires when the list is scrolled to within 2 items of its end.
        adapter.getLoadMoreModule().setPreLoadNumber(2);
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                page++;
                loadWallpapers();
            }
        });

        adapter.setOnItemChildClickListener(new DebouncedItemChildClickListener() {
            @Override
            public void onDebouncedItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // The whole data list and the tapped index go to the shared WallpaperSetter, and
                // the detail activity is started with no extras.
                WallpaperSetter.getInstance().setItems(adapter.getData(), i);
                ActivityUtils.startActivity(WallpaperDetailActivity.class);
            }
        });
        // Ad rows (type 1) and filler rows (type 2) span all 3 columns and wallpapers take one, so
        // a full page of 15 fills 5 rows and its extra row takes a sixth.
        adapter.setGridSpanSizeLookup((manager1, fixPos, itemPos) -> {
            if (adapter.getData().get(itemPos).getItemType() == 1 || adapter.getData().get(itemPos).getItemType() == 2) {
                return 3;
            } else {
                return 1;
            }
        });
    }

    /**
     * Offsets at or past lastSize go back to 0; with lastSize 6, both the first call with 6 and
     * each later call with 15 give 0.
     */
    private void updateCacheOffsetTo(int newOffset) {
        cacheOffset = newOffset >= lastSize ? 0 : newOffset;
    }

    private void loadWallpapers() {
        // 数据已到底时，分页改为循环追加已加载的数据
        if(cacheLoaded && page > 1) {
            // The sublist is a view of the adapter's own list, which addData is about to grow, so
            // it is copied first; the block is 15 items from cacheOffset.
            adapter.addData(new ArrayList<>(adapter.getData().subList(cacheOffset, cacheOffset + 15)));
            updateCacheOffsetTo(cacheOffset + 15);
            adapter.getLoadMoreModule().loadMoreComplete();
            return;
        }

        // Any real request ends copy mode; a refresh sets page 1, skips the copy branch above and
        // lands here.
        cacheLoaded = false;
        Map<String, Object> map = new HashMap<>();
        map.put("uid", UserManager.getInstance().getUid());
        map.put("token", UserManager.getInstance().getToken());
        map.put("page", page);
        map.put("limit", 15);
        map.put("paper_type_id", typeId);
        // The scene is sent only when it is non-empty.
        if(ObjectUtils.isNotEmpty(scene)) {
            map.put("recommend_scene", scene);
        }
        // A reply for a page other than the one now wanted (a refresh came meanwhile) is dropped.
        final int requestPage = page;
        HttpRequest.create(ServerUrls.ApiUrls.getApi2022070502Url()).params(map).convert(WallpaperListModel.class, new JsonConverter<>()).enqueue(new HttpCallback<WallpaperListModel>() {
            @Override
            public void onFail(Exception e) {
                if(requestPage != page) return;
                if(page == 1) {
                    refreshLayout.finishRefresh(false);
                }
                if(page > 1) {
                    page--;
                    adapter.getLoadMoreModule().loadMoreFail();
                }
            }

            @Override
            public void onSuccess(WallpaperListModel data) {
                if(requestPage != page) return;
                if(ObjectUtils.isNotEmpty(data) && ObjectUtils.isNotEmpty(data.getData())) {
                    List<WallpaperListModel.Data> dataList = data.getData();
                    // Only full pages of 15 get an extra row: an ad row of type 1 with an ad
                    // request when ad models exist and the activity is alive, otherwise the filler
                    // of type 2 below.
                    if(dataList.size() == 15 && ObjectUtils.isNotEmpty(adModels) && ActivityUtils.isActivityAlive(getActivity())) { // 小于15条数据不加广告
                        WallpaperListModel.Data wallpaperModel = new WallpaperListModel.Data();
                        int s = adModels.size();
                        int pos = (page - 1) % s;
                        AdThirdModel thirdModel = adModels.get(pos);
                        AdThirdModel wallpaperWrap = new AdThirdModel();
                        wallpaperWrap.menuWrap = null;
                        wallpaperModel.setAdThirdModel(wallpaperWrap);
                        wallpaperModel.setItemType(1);
                        dataList.add(wallpaperModel);
                        loadMenuAdsFor(getContext(), Arrays.asList(wallpaperWrap.menuWrap));
                    } else if(dataList.size() == 15) { // 满15条时追加一个占位项
                        WallpaperListModel.Data wallpaperModel = new WallpaperListModel.Data();
                        wallpaperModel.setItemType(2);
                        dataList.add(wallpaperModel);
                    }

                    // Page 1 replaces the list, clearing any earlier pages and copies; later pages
                    // append.
                    if(page == 1) {
                        refreshLayout.finishRefresh(true);
                        adapter.setList(dataList);
                    } else {
                        adapter.addData(dataList);
                    }

                    // With its extra row a full page holds 16 items, so reaching 15 means more may
                    // follow.
                    if(dataList.size() >= 15) {
                        adapter.getLoadMoreModule().loadMoreComplete();
                    } else {
                        // A short page after earlier pages is topped up to 15 with copies from the
                        // start of the list, e.g. 6 items give keepCnt 9 and copy items 0 to 8;
                        // copy mode then starts and loading continues. A short page with 15 or
                        // fewer items loaded in all just ends loading.
                        if (adapter.getData().size() > 15) {
                            int keepCnt = 15 - dataList.size();
                            List<WallpaperListModel.Data> cacheData = new ArrayList<>(adapter.getData().subList(0, keepCnt));
                            lastSize = dataList.size();
                            adapter.addData(cacheData);
                            updateCacheOffsetTo(dataList.size());
                            cacheLoaded = true;
                            adapter.getLoadMoreModule().loadMoreComplete();
                        } else {
                            adapter.getLoadMoreModule().loadMoreEnd();
                        }
                    }
                } else {
                    // An empty first page clears the list and adds the empty view; an empty later
                    // page ends loading and keeps the page counter.
                    if(page == 1) {
                        refreshLayout.finishRefresh(true);
                        showEmptyView();
                        adapter.setList(new ArrayList<WallpaperListModel.Data>());
                    } else {
                        adapter.getLoadMoreModule().loadMoreEnd();
                    }
                }
            }
        });
    }

    /**
     * Requests menu ads for the given wraps. It does nothing if the context's activity is gone or the list
     * is empty. Each wrap with an invalid model, or one MenuManager reports unavailable, is
     * skipped.
     */
    private void loadMenuAdsFor(Context context, List<MenuWrap> menuWraps) {
        if (!ActivityUtils.isActivityAlive(context)) return;
        if (CollectionUtils.isEmpty(menuWraps)) return;
        List<MenuRequest> requests = new ArrayList<>();
        for (MenuWrap menuWrap : menuWraps) {
            if (!MenuModelValidator.isValid(menuWrap.newMenuModel)) continue;
            if (MenuManager.getInstance().isAvailable(menuWrap)) {
                MenuRequest.MenuRequestBuilder builder = new MenuRequest.MenuRequestBuilder(menuWrap, context);
                // The ad is as wide as the app screen less 40 dp with a 250 dp holder, and passing
                // true makes buildAdSize give 0 as its real height.
                builder.setAdSize(buildAdSize(ScreenUtils.getAppScreenWidth() - SizeUtils.dp2px(40.0F),
                        SizeUtils.dp2px(250.0F), true));

                MenuRequest request = builder.build();
                requests.add(request);
            }
        }
        if (CollectionUtils.isNotEmpty(requests)) {
            // The request runs on the io scheduler and is observed on the main thread, because
            // ReqMenuAd touches the adapter.
            MenuManager.getInstance().requestMenus(requests)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ReqMenuAd());
        }
    }

    /**
     * When like is true the real height is 0, otherwise it is height, and the holder always gets
     * width by height; e.g. 1000, 700, true gives (MATCH_PARENT, WRAP_CONTENT, 1000, 0, 1000,
     * 700).
     */
    private ZlAdSize buildAdSize(int width, int height, boolean like) {
        int realHeight;
        if (like) {
            realHeight = 0;
        } else {
            realHeight = height;
        }

        int adHolderWidth = width;
        int adholderHeight = height;
        return new ZlAdSize(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, width, realHeight, adHolderWidth, adholderHeight);
    }

    /**
     * Looks up the refresh layout and grid by id in the inflated layout.
     */
    private void bindViews(View rootView) {
        refreshLayout = rootView.findViewById(R.id.refresh);
        recyclerView = rootView.findViewById(R.id.recyclerView);
    }

    /**
     * Items attached but not yet seen at 60% visibility; entries leave on detach or once they
     * become visible while scrolling.
     */
    private List<ExpItem> exposureItems = new ArrayList<>();
    /**
     * Paper ids collected during one scroll pass and emptied at its end.
     */
    private List<String> pendingPaperIds = new ArrayList<>();

    /**
     * Must run after initRecycler, since it uses both the adapter and the recycler view.
     */
    private void bindItemListeners() {
        adapter.setListener(new WallpaperAdapter.ExpressListener() {
            @Override
            public void onExpressAttaching(ExpItem expItem) {
                refreshItemData(expItem);
                exposureItems.add(expItem);
            }

            @Override
            public void onExpressAttached(ExpItem expItem) {
                // Items already 60% visible on attach get their start time here; others get it in
                // onScrolled.
                if(isItemVisibleIn(expItem)) {
                    expItem.startTime = TimeUtils.getNowMills();
                }
            }

            @Override
            public void onExpressDetached(ExpItem expItem) {
                // An entry is dropped only when both its position and its view match, and removal
                // goes through the iterator to avoid ConcurrentModificationException.
                if(expItem != null && expItem.itemView != null) {
                    Iterator<ExpItem> iterator = exposureItems.iterator();
                    while (iterator.hasNext()) {
                        ExpItem item = iterator.next();
                        if(item.postion == expItem.postion && item.itemView == expItem.itemView) {
                            iterator.remove();
                        }
                    }
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Each tracked item that is now visible gets a start time if it has none, adds its
                // paper id to the pending list and stops being tracked, so each attach is counted
                // at most once.
                Iterator<ExpItem> iterator = exposureItems.iterator();
                while (iterator.hasNext()) {
                    ExpItem item = iterator.next();
                    if(isItemVisibleIn(item)) {
                        if(item.startTime == 0L) {
                            item.startTime = TimeUtils.getNowMills();
                        }
                        if(ObjectUtils.isNotEmpty(item.dataWallPaper) && ObjectUtils.isNotEmpty(item.dataWallPaper.getPaper_id())) {
                            pendingPaperIds.add(item.dataWallPaper.getPaper_id());
                        }
                        iterator.remove();
                    }
                }
                if(pendingPaperIds.size() > 0) {
                    pendingPaperIds.clear();
                }
            }
        });
    }

    /**
     * Share of an item's measured height that must be on screen for it to count as seen.
     */
    private float visibleRatio = .6f;
    /**
     * E.g. a 300 px tall item counts as visible once at least 180 px of it is on screen.
     */
    private boolean isItemVisibleIn(ExpItem expItem) {
        if(expItem == null || expItem.itemView == null) return false;
        Rect r = new Rect();
        // getGlobalVisibleRect returns false when no part of the view is visible, which leaves the
        // rectangle unused.
        if(expItem.itemView.getGlobalVisibleRect(r)) {
            if(r.height() >= expItem.itemView.getMeasuredHeight() * visibleRatio) {
                return true;
            }
        }
        return false;
    }


    /**
     * Positions outside the adapter data, or an item without a view, get an empty Data object
     * instead of a wallpaper, so dataWallPaper is not null afterwards.
     */
    private void refreshItemData(ExpItem expItem) {
        if (expItem == null) expItem = new ExpItem();
        if (expItem.itemView != null && expItem.postion > -1
                && expItem.postion < adapter.getData().size()) {
            expItem.dataWallPaper = adapter.getItem(expItem.postion);

        } else {
            expItem.dataWallPaper = new WallpaperListModel.Data();
        }
    }
}
