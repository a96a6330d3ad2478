/*
 * Shows one class of drinking cups as a two-column grid, loaded ten per page, with pull-to-refresh
 * and automatic load-more, and lets the user redeem a cup with water coins or switch the cup in
 * use. loadGlassList fills the adapter and glassList. The field `page` is shared by the refresh
 * listener, the load-more listener, the RefreshEvent handler and onRefreshGlassStateEvent. A tap
 * goes through handleGlassClick, which opens another page, shows a confirm or shortfall dialog, or
 * calls useGlass; a successful exchangeGlass chains into useGlass. useGlass posts a
 * GlassStateEvent tagged with this instance's requestTag, so other instances update their in-use
 * mark through onRefreshGlassStateEvent while the sender skips its own event.
 */
package app.ding;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.shunxi.juke.R;
import com.dradera.app.activity.WebActivity;
import com.dradera.app.model.GlassItemModel;
import com.dradera.app.model.GlassListModel;
import com.dradera.app.model.GlassListNewModel;
import com.dradera.app.model.GlassTypeModel;
import com.dradera.app.model.WaterRingModel;

import app.ui.adapter.GlassItemAdapter;
import app.event.CoinChangeEvent;
import app.event.GlassChangeEvent;
import app.event.GlassStateEvent;
import app.event.RefreshEvent;
import app.features.UserManager;
import app.game.result.DialogUtils;
import app.game.result.ErrorReporter;
import app.game.result.FlutterRouter;
import app.game.result.ObjectUtils;
import app.game.result.ToastUtils;
import app.network.ServerUrls.ApiUrls;
import app.ui.widget.CommentLoadMoreView;
import app.ui.widget.DebouncedItemChildClickListener;
import app.ui.widget.RefreshHeaderView;
import app.ui.widget.decoration.GridSpaceDecoration;
import app.http.HttpCallback;
import app.http.HttpRequest;
import app.http.JsonConverter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import per.goweii.anylayer.dialog.DialogLayer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 喝水杯子
 */

public class DrinkWaterGlassFragment extends BaseFragment {
    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;
    public GlassItemAdapter adapter;
    /**
     * Rows loaded so far: cleared on a page-1 reply and appended on every non-empty reply; kept
     * apart from the list the adapter holds.
     */
    public List<GlassItemModel.Data> glassList = new ArrayList<>();
    /**
     * Read from the "cup_class_id" argument and sent as cup_class_id with every list request.
     */
    public int cupClassId = 0;
    /**
     * Tab position from the "position" argument; 0 picks the first empty-view text and makes a
     * state event that matches no row reload the list.
     */
    public int listType = 0;
    /**
     * One-based page for the next or current list request; set to 1 by every refresh path and
     * raised by load-more.
     */
    public int page = 1;
    /**
     * Set in initView to the class name plus the current time in milliseconds; tags this
     * instance's GlassStateEvent so its own handler ignores it.
     */
    public String requestTag = "";
    /**
     * Cup id this list last marked as in use, or null; onRefreshGlassStateEvent clears that row's
     * mark when another cup is chosen.
     */
    public String selectedCupId;

    /**
     * Packs the type's cup_class_id and the tab position into the arguments; initView reads them
     * back into cupClassId and listType.
     */
    public static DrinkWaterGlassFragment newInstance(GlassTypeModel.Data.Type type, int position) {
        DrinkWaterGlassFragment fragment = new DrinkWaterGlassFragment();
        Bundle args = new Bundle();
        args.putInt("cup_class_id", type.getCup_class_id());
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Registration happens in onResume, so the check keeps this from unregistering a
        // subscriber that was never registered.
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     *  请求水环状态 状态一致处理
     */
    @Subscribe
    public void  onRefreshGlassStateEvent(GlassStateEvent event) {
        // Events this instance posted are skipped, since useGlass has already updated its own
        // rows.
        if(TextUtils.equals(requestTag, event.tag)) {
            return;
        }
        // Nothing to sync when no rows are loaded yet.
        if(adapter == null || !ObjectUtils.isNotEmpty(adapter.getData())) {
            return;
        }
        boolean isMatchGlass = false;
        // Data index i maps to adapter position headerCount + i; for example, with one header the
        // row at index 3 is redrawn at position 4.
        for (int i = 0; i < adapter.getData().size(); i ++) {
            // selectedCupId becomes null as soon as its row is reset, so only the first row with
            // that id is cleared; `continue` keeps that row from also being tested against the
            // event's cup in this pass.
            if(ObjectUtils.isNotEmpty(selectedCupId) && TextUtils.equals(adapter.getData().get(i).getCup_id(), selectedCupId)) {
                selectedCupId = null;
                adapter.getData().get(i).setUse_ing(0);
                adapter.notifyItemChanged(adapter.getHeaderLayoutCount() + i);
                continue;
            }
            if(TextUtils.equals(adapter.getData().get(i).getCup_id(), event.glass.getCup_id())) {
                isMatchGlass = true;
                adapter.getData().get(i).setUse_ing(1);
                adapter.notifyItemChanged(adapter.getHeaderLayoutCount() + i);
            }
        }
        // Remembering the new cup lets the next event clear this row.
        if(isMatchGlass) {
            selectedCupId = event.glass.getCup_id();
        }
        // On tab 0, when the event's cup is not among the loaded rows, the list is reloaded from
        // page 1 so that cup can appear.
        if(listType == 0 && !isMatchGlass) {
            page = 1;
            loadGlassList();
        }
    }

    /**
     * 未购买的 3、2、4 类水杯跳转页面，否则兑换或使用
     */
    public final void handleGlassClick(GlassItemModel.Data item, int position) {
        // An unbought type-3 cup opens its special_url, or "vip" when that is empty, which
        // openPage routes to WebActivity.
        if (item.getCup_type() == 3 && item.getHas_buy() == 0) {
            openPage(ObjectUtils.isNotEmpty(item.getSpecial_url()) ? item.getSpecial_url() : "vip");
        } else if ((item.getCup_type() == 4 || item.getCup_type() == 2) && item.getHas_buy() == 0) {
            openPage(item.getSpecial_url());
        } else {
            // Other unbought cups compare the coin balance with cup_coin parsed as an int: balance
            // 50 with cup_coin "30" shows the exchange dialog, with "80" the shortfall dialog. A
            // bought cup not in use is switched to; a bought cup already in use does nothing.
            if (item.getHas_buy() == 0) { //兑换
                if(UserManager.getInstance().getWaterCoinCount() >= Integer.valueOf(item.getCup_coin()) ) {
                    showExchangeDialog(item, position);
                } else {
                    showInsufficientDialog();
                }
            } else if (item.getHas_buy() == 1 && item.getUse_ing() == 0) { //使用
                useGlass(item, position);
            }

        }
    }

    /**
     * Both buttons dismiss the dialog; only confirm calls exchangeGlass. The title is hidden and
     * the texts are filled after show().
     */
    public final void showExchangeDialog(final GlassItemModel.Data item, int position) {
        DialogLayer dialog = DialogUtils.createDialog(getActivity(), R.layout.dialog_remind);
        dialog.onClickToDismiss((layer, v) -> {
            if (v.getId() == R.id.tvConfirm) {//确认
                exchangeGlass(item, position);
            }
        }, R.id.tvCancel, R.id.tvConfirm);
        dialog.show();
        dialog.getViewHolder().getView(R.id.tvTitle).setVisibility(View.GONE);
        ((TextView) dialog.getViewHolder().getView(R.id.tvRemind)).setText("兑换该水杯需要" + item.getCup_coin() + "水滴,确定兑换吗？");
        ((TextView) dialog.getViewHolder().getView(R.id.tvCancel)).setText("取消");
        ((TextView) dialog.getViewHolder().getView(R.id.tvConfirm)).setText("确定");
    }

    /**
     * Confirm opens the task_center Flutter page, where more coins can be earned; cancel just
     * dismisses.
     */
    public final void showInsufficientDialog() {
        DialogLayer dialog = DialogUtils.createDialog(getActivity(), R.layout.dialog_remind);
        dialog.onClickToDismiss((layer, v) -> {
            if (v.getId() == R.id.tvConfirm) {//确认
                FlutterRouter.getInstance().open(getContext(), FlutterRouter.buildUrl("task_center", "", "flutter"), null, "水杯选择页");
            }
        }, R.id.tvCancel, R.id.tvConfirm);
        dialog.show();
        dialog.getViewHolder().getView(R.id.tvTitle).setVisibility(View.GONE);
        ((TextView) dialog.getViewHolder().getView(R.id.tvRemind)).setText("当前水滴余额不足，需先获取更多水滴再兑换");
        ((TextView) dialog.getViewHolder().getView(R.id.tvCancel)).setText("取消");
        ((TextView) dialog.getViewHolder().getView(R.id.tvConfirm)).setText("去获取");
    }

    /**
     * Only "vip" goes to WebActivity; any other value, including an empty or null special_url, is
     * handed to FlutterRouter as the route.
     */
    public final void openPage(String pageId) {
        if (TextUtils.equals(pageId, "vip")) {
            WebActivity.start(getActivity(), "会员入口");
        } else {
            FlutterRouter.getInstance().open(getActivity(), pageId, null, "水杯选择页");
        }
    }

    /**
     * 使用水环请求
     */
    public final void useGlass(GlassItemModel.Data model, int position) {
        // Sends uid, token and cup_id; a failure is only reported, and the rows stay unchanged.
        Map<String, Object> params = new HashMap<>();
        params.put("uid", UserManager.getInstance().getUid());
        params.put("token", UserManager.getInstance().getToken());
        params.put("cup_id", model.getCup_id());
        HttpRequest.post(ApiUrls.getApi2022033005Url())
                .params(params)
                .parse(WaterRingModel.class, new JsonConverter<>())
                .enqueue(new HttpCallback<WaterRingModel>() {
                    @Override
                    public void onError(Exception error) {
                        ErrorReporter.report(error);
                    }

                    @Override
                    public void onSuccess(WaterRingModel ringModel) {
                        //取消原来使用的水杯
                        for (int i = 0; i < adapter.getData().size(); i++) {
                            if (adapter.getData().get(i).getUse_ing() == 1) {
                                adapter.getData().get(i).setUse_ing(0);
                                adapter.notifyItemChanged(i);
                                break;
                            }
                        }
                        //刷新list
                        model.setUse_ing(1);
                        model.setHas_buy(1);
                        selectedCupId = model.getCup_id();
                        adapter.notifyItemChanged(position);
                        //刷新水杯 eventbus
                        EventBus.getDefault().post(new GlassChangeEvent(model));
                        EventBus.getDefault().post(new GlassStateEvent(model, requestTag));

                    }
                });
    }

    /**
     * 兑换水环
     */
    public final void exchangeGlass(GlassItemModel.Data model, int position) {
        // A reply with non-empty data posts a CoinChangeEvent with the cup's price and calls
        // useGlass, so a redeemed cup also becomes the one in use; a reply with empty data changes
        // nothing and shows no toast.
        Map<String, Object> params = new HashMap<>();
        params.put("uid", UserManager.getInstance().getUid());
        params.put("token", UserManager.getInstance().getToken());
        params.put("cup_id", model.getCup_id());
        HttpRequest.post(ApiUrls.getApi2022033004Url())
                .params(params)
                .parse(GlassListModel.class, new JsonConverter<>())
                .enqueue(new HttpCallback<GlassListModel>() {
                    @Override
                    public void onError(Exception error) {
                        ErrorReporter.report(error);
                        ToastUtils.show("兑换失败，请重试");
                    }

                    @Override
                    public void onSuccess(GlassListModel glass) {
                        if (ObjectUtils.isNotEmpty(glass.getData())) {
                            //发送钱币刷新
                            EventBus.getDefault().post(new CoinChangeEvent(Integer.valueOf(model.getCup_coin())));
                            //使用
                            useGlass(model, position);
                            ToastUtils.show("兑换成功，去喝水看看");
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with the unregister in onDestroyView; the check avoids registering twice across
        // repeated resumes.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View createContentView() {
        return View.inflate(getActivity(), R.layout.fragment_drink_glass_rv, null);
    }

    @Override
    public void initView(View contentView, Bundle savedInstanceState) {
        // The timestamp gives each view creation a distinct tag.
        requestTag = "DrinkWaterGlassFragment"+String.valueOf(System.currentTimeMillis());
        bindViews(contentView);
        if (getActivity() == null)
            return;

        // Arguments come from newInstance, which always sets both keys.
        Bundle bundle = getArguments();
        cupClassId = bundle.getInt("cup_class_id");
        listType = bundle.getInt("position");
        setupRefresh();
        setupList();
    }

    @Override
    public void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
        if (getActivity() == null)
            return;
        // First load once the view exists; it starts from page 1.
        page = 1;
        loadGlassList();


    }


    /**
     * 刷新列表
     */
    @Subscribe
    public void refresh(RefreshEvent refreshEvent) {
        // A RefreshEvent reloads from page 1, the same as a pull-to-refresh.
        page = 1;
        loadGlassList();
    }

    /**
     * 加载杯子信息
     */
    public final void loadGlassList() {
        // Requests 10 rows per page, the same size onSuccess uses to tell whether more pages
        // remain.
        Map<String, Object> params = new HashMap<>();
        params.put("uid", UserManager.getInstance().getUid());
        params.put("token", UserManager.getInstance().getToken());
        params.put("cup_class_id", cupClassId);
        params.put("page", page);
        params.put("limit", 10);
        // A reply for a page other than the one now wanted (a refresh came meanwhile) is dropped.
        final int requestPage = page;
        HttpRequest.get(ApiUrls.getApi2022121302Url())
                .params(params)
                .parse(GlassListNewModel.class, new JsonConverter<>())
                .enqueue(new HttpCallback<GlassListNewModel>() {
                    @Override
                    public void onError(Exception error) {
                        // A page-1 failure shows the empty view and ends the refresh as failed. A
                        // later page steps `page` back so the next load-more asks for it again:
                        // page 3 fails, page becomes 2, and onLoadMore raises it to 3 again.
                        if (requestPage != page) return;
                        if (page == 1) {
                            inflateEmptyView();
                            refreshLayout.finishRefresh(false);
                        }
                        if (page > 1) {
                            page--;
                            adapter.getLoadMoreModule().loadMoreFail();
                        }
                        ErrorReporter.report(error);
                    }

                    @Override
                    public void onSuccess(GlassListNewModel model) {
                        if (requestPage != page) return;
                        if (ObjectUtils.isNotEmpty(model)  && ObjectUtils.isNotEmpty(model.getData())) {
                            if (page == 1) {
                                // Only the first row is checked, so selectedCupId is set only when
                                // the in-use cup comes first on page 1.
                                if(model.getData().get(0).getUse_ing() == 1) {
                                    selectedCupId = model.getData().get(0).getCup_id();
                                }
                                // Page 1 replaces earlier rows: glassList is cleared here and
                                // refilled by the addAll below.
                                glassList.clear();
                                adapter.setNewInstance(model.getData());
                                refreshLayout.finishRefresh(true);
                            } else {
                                adapter.addData(model.getData());
                            }
                            glassList.addAll(model.getData());
                            // A full page keeps load-more open, while a shorter one ends it: 10
                            // rows call loadMoreComplete, 7 call loadMoreEnd. When the last page
                            // has exactly 10 rows, one more request returns nothing and ends it in
                            // the branch below.
                            if (model.getData().size() >= 10) {
                                adapter.getLoadMoreModule().loadMoreComplete();
                            } else {
                                adapter.getLoadMoreModule().loadMoreEnd(true);
                            }
                        } else {
                            // An empty page 1 clears both lists and shows the empty view; an empty
                            // later page just ends load-more.
                            if (page == 1) {
                                refreshLayout.finishRefresh(true);
                                glassList.clear();
                                adapter.setNewInstance(null);
                                inflateEmptyView();
                            } else {
                                adapter.getLoadMoreModule().loadMoreEnd(true);
                            }
                        }
                    }
                });
    }

    /**
     * The empty view is inflated at most once per adapter; its text depends on listType.
     */
    public final void inflateEmptyView() {
        if (ObjectUtils.isNotEmpty(adapter)  && !adapter.hasEmptyView()) {
            View view = View.inflate(getActivity(), R.layout.empty_moment_list, null);
            TextView tvEmpty = view.findViewById(R.id.tvEmpty);
            tvEmpty.setText(listType == 0 ? "暂时空空的~\n右滑去挑挑喜欢的水杯吧！" : "暂无可换水杯");
            adapter.setEmptyView(view);
        }
    }

    public final void setupList() {
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        SimpleItemAnimator itemAnimator =  (SimpleItemAnimator)recyclerView.getItemAnimator();
        // Change animations are off, so notifyItemChanged for an in-use toggle redraws without a
        // crossfade.
        itemAnimator.setSupportsChangeAnimations(false);

        // 15dp gaps for the two-column grid.
        GridSpaceDecoration groupVerticalSpace = new GridSpaceDecoration(2, SizeUtils.dp2px(15));
        recyclerView.addItemDecoration(groupVerticalSpace);
        adapter = new GlassItemAdapter();
        recyclerView.setAdapter(adapter);
        adapter.getLoadMoreModule().setLoadMoreView(new CommentLoadMoreView());
        // Auto load-more fires when the list is scrolled to within 2 items of its end.
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        adapter.getLoadMoreModule().setPreLoadNumber(2);
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() { //上拉加载
                // Raised before the request; onError lowers it again on failure.
                page++;
                loadGlassList();
            }
        });
        adapter.setOnItemChildClickListener(new DebouncedItemChildClickListener() {
            @Override
            public void onDebouncedItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only taps on the tvSelect child act; the row's data goes to handleGlassClick
                // with the same position.
                if (view.getId() == R.id.tvSelect) {//切换水环
                    GlassItemModel.Data model = (GlassItemModel.Data)adapter.getData().get(position);
                    handleGlassClick(model, position);
                }
            }
        });
    }

    public final void setupRefresh() {
        // The layout's own load-more is off because paging is driven by the adapter's load-more
        // module.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setRefreshHeader(new RefreshHeaderView(getActivity()));
        refreshLayout.setHeaderHeight(60f);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                loadGlassList();
            }
        });
    }

    /**
     * Must run before setupRefresh and setupList, which use both views.
     */
    public final void bindViews(final View root) {
        recyclerView = root.findViewById(R.id.recyclerView);
        refreshLayout = root.findViewById(R.id.refresh);
    }
}
