/*
 * Shows a two-column grid of certificates of one card type, fetched from the server ten at a time
 * with the user's uid and token. newInstance puts the type in the arguments; initView reads it and
 * wires the views, pull-to-refresh and the adapter, and the onViewCreated hook loads page 1.
 * Pull-to-refresh sets page to 1 and auto load-more increments it, both ending in
 * loadCertificates, whose callback updates the list, refresh header, load-more footer and empty
 * view. Tapping an item fetches its detail and, when data comes back, shows it in the certificate
 * dialog.
 */
package app.ding;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.shunxi.juke.R;
import com.dradera.app.model.CertificateDetailDialogModel;
import com.dradera.app.model.CertificateDetailModel;
import com.dradera.app.model.CertificateListModel;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import dialog.CertificateDialog;
import app.features.UserManager;
import app.game.result.ErrorReporter;
import app.game.result.ObjectUtils;
import app.ui.widget.decoration.GridSpaceDecoration;
import app.http.HttpCallback;
import app.http.HttpRequest;
import app.http.JsonConverter;
import app.network.ServerUrls;
import app.ui.adapter.CertificateAdapter;
import app.ui.widget.CommentLoadMoreView;
import app.ui.widget.DebouncedItemClickListener;
import app.ui.widget.RefreshHeaderView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CertificateTabFragment extends BaseFragment {
    /**
     * Keeping the type in the arguments bundle lets the framework restore it when it recreates the
     * fragment.
     */
    public static CertificateTabFragment newInstance(String cardType) {
        CertificateTabFragment fragment = new CertificateTabFragment();
        Bundle bundle = new Bundle();
        bundle.putString("cardType", cardType);
        fragment.setArguments(bundle);
        return fragment;
    }

    private String cardType;
    @Override
    public View createContentView() {
        return View.inflate(getContext(), R.layout.fragment_certificate_tab, null);
    }

    /**
     * bindViews must run before initRefresh and initRecycler, because both use the view fields it
     * sets.
     */
    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        cardType = bundle.getString("cardType");
        bindViews(rootView);
        initRefresh();
        initRecycler();
    }

    /**
     * Each call restarts at page 1, so the reply replaces the whole list instead of appending.
     */
    @Override
    public void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
        page = 1;
        loadCertificates();
    }

    private CertificateAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private View emptyView;
    private TextView emptyText;
    /**
     * One-based page of the latest request; load-more raises it before requesting and a failed
     * load-more lowers it again.
     */
    private int page = 1;

    /**
     * Sends the tapped item's target_id; the dialog model takes hasBuy from the detail reply but
     * the count and image from the list item.
     */
    private void loadCertificateDetail(CertificateListModel.Data data) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", UserManager.getInstance().getUid());
        map.put("token", UserManager.getInstance().getToken());
        map.put("target_id", data.getTarget_id());
        HttpRequest.create(ServerUrls.ApiUrls.getApi2022052604Url()).params(map).convert(CertificateDetailModel.class, new JsonConverter<>()).enqueue(new HttpCallback<CertificateDetailModel>() {
            @Override
            public void onFail(Exception e) {
                ErrorReporter.report(e);
            }

            @Override
            public void onSuccess(CertificateDetailModel detail) {
                if(ObjectUtils.isNotEmpty(detail) && ObjectUtils.isNotEmpty(detail.getData())) {
                    CertificateDetailDialogModel detailDialogModel = new CertificateDetailDialogModel();
                    detailDialogModel.targetId = String.valueOf(data.getTarget_id());
                    detailDialogModel.hasBuy = detail.getData().hasBuy();
                    detailDialogModel.num = data.getCard_num();
                    detailDialogModel.iconUrl = data.getCard_img();
                    CertificateDialog
                            .getInstance()
                            .showDetail(detailDialogModel);
                }
            }
        });
    }

    /**
     * Needs bindViews and initRecycler to have run, since the callback uses refreshLayout, adapter
     * and emptyView.
     */
    private void loadCertificates() {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", UserManager.getInstance().getUid());
        map.put("token", UserManager.getInstance().getToken());
        map.put("card_type", cardType);
        map.put("page", page);
        map.put("limit", 10);
        // A reply for a page other than the one now wanted (a refresh came meanwhile) is dropped.
        final int requestPage = page;
        HttpRequest.create(ServerUrls.ApiUrls.getApi2022052605Url()).params(map).convert(CertificateListModel.class, new JsonConverter<>()).enqueue(new HttpCallback<CertificateListModel>() {
            @Override
            public void onFail(Exception e) {
                if(requestPage != page) return;
                ErrorReporter.report(e);
                // A failed first page ends the refresh as unsuccessful; a failed later page rolls
                // the counter back, e.g. page 3 failing leaves page 2, so the next load-more asks
                // for page 3 again.
                if(page == 1) {
                    refreshLayout.finishRefresh(false);
                }

                if(page > 1) {
                    page--;
                    adapter.getLoadMoreModule().loadMoreFail();
                }
            }

            @Override
            public void onSuccess(CertificateListModel data) {
                if(requestPage != page) return;
                if(ObjectUtils.isNotEmpty(data) && ObjectUtils.isNotEmpty(data.getData())) {
                    // Page 1 replaces the list, which is how a refresh clears old items; later
                    // pages append.
                    if(page == 1) {
                        refreshLayout.finishRefresh(true);
                        adapter.setList(data.getData());
                    } else {
                        adapter.addData(data.getData());
                    }
                    // A page shorter than the limit of 10 means the server has nothing more, e.g.
                    // 7 items end loading while 10 items let auto load-more request the next page.
                    if(data.getData().size() < 10) {
                        adapter.getLoadMoreModule().loadMoreEnd();
                    } else {
                        adapter.getLoadMoreModule().loadMoreComplete();
                    }
                    emptyView.setVisibility(View.INVISIBLE);
                } else {
                    // An empty first page clears the list, shows the empty view and ends loading
                    // with true, which in this adapter library hides the end footer; an empty
                    // later page only ends loading and keeps the page counter.
                    if(page == 1) {
                        refreshLayout.finishRefresh(true);
                        showEmptyView();
                        adapter.setList(new ArrayList<CertificateListModel.Data>());
                        adapter.getLoadMoreModule().loadMoreEnd(true);
                    } else {
                        adapter.getLoadMoreModule().loadMoreEnd();
                    }
                }
            }
        });
    }

    private void showEmptyView() {
        emptyText.setText("暂无证书");
        emptyView.setVisibility(View.VISIBLE);
    }

    private void initRecycler() {
        if(getContext() == null) return;
        GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(manager);

        // Two columns with spacings of 13 and 20 dp converted to pixels.
        recyclerView.addItemDecoration(new GridSpaceDecoration(2, SizeUtils.dp2px(13.0F), SizeUtils.dp2px(20.0F)));
        adapter = new CertificateAdapter();
        adapter.getLoadMoreModule().setLoadMoreView(new CommentLoadMoreView());
        // Auto load-more fires on its own as the footer scrolls into view, so no manual trigger is
        // needed.
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                page++;
                loadCertificates();
            }
        });
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new DebouncedItemClickListener() {
            @Override
            public void onDebouncedItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Position i indexes the adapter's data list, which is of
                // CertificateListModel.Data items.
                CertificateListModel.Data data = (CertificateListModel.Data) baseQuickAdapter.getData().get(i);
                loadCertificateDetail(data);
            }
        });
    }

    /**
     * SmartRefreshLayout's own load-more is turned off because paging goes through the adapter's
     * load-more module; the header height is given in dp.
     */
    private void initRefresh() {
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setRefreshHeader(new RefreshHeaderView(getContext()));
        refreshLayout.setHeaderHeight(60.0F);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                loadCertificates();
            }
        });
    }

    /**
     * Looks up the refresh layout, grid, empty view and its text by id in the inflated layout.
     */
    private void bindViews(View rootView) {
        refreshLayout = rootView.findViewById(R.id.refresh);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        emptyView = rootView.findViewById(R.id.lvEmpty);
        emptyText = rootView.findViewById(R.id.tvEmpty);
    }
}
