/*
 * Shows one page-by-page list of targets filtered by a status string, with pull-to-refresh,
 * automatic load-more, and per-item actions for deleting, opening a punch diary and getting a
 * certificate. loadData drives the paging: the page field is set to 1 on create or refresh and
 * raised by the load-more listener, and the response callback replaces or appends adapter data
 * depending on that page. A long press opens an anchored popup positioned with offsets taken from
 * OffsetEvent posts. The more button first fetches certificate detail and then opens a bottom edit
 * dialog. Deletion goes through a confirm dialog before the delete request removes the row.
 */
package app.ding;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.shunxi.juke.R;
import com.dradera.app.activity.CertificateEditActivity;
import com.dradera.app.activity.CertificateListActivity;
import com.dradera.app.model.CertificateDetailModel;
import com.dradera.app.model.CertificateEditModel;
import com.dradera.app.model.DingStatusListModel;
import com.dradera.zlhttp.model.BaseModel;

import androidx.recyclerview.widget.SimpleItemAnimator;

import app.features.UserManager;
import app.ui.adapter.DingStatusAdapter;
import app.event.OffsetEvent;
import app.network.ServerUrls;
import app.game.result.DialogUtils;
import app.game.result.ErrorReporter;
import app.game.result.FlutterRouter;
import app.game.result.ObjectUtils;
import app.game.result.ToastUtils;
import app.ui.widget.CommentLoadMoreView;
import app.ui.widget.DebouncedItemChildClickListener;
import app.ui.widget.RefreshHeaderView;
import base.util.JsonUtils;
import app.http.HttpCallback;
import app.http.HttpRequest;
import app.http.JsonConverter;
import com.blankj.utilcode.util.ActivityUtils;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import per.goweii.anylayer.Layer;
import per.goweii.anylayer.dialog.DialogLayer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * One instance serves one status value, and that value is sent as the "status" query parameter on
 * every list request.
 */
public class DingStatusFragment extends BaseFragment {
    /**
     * The refresh layout handles only pull-to-refresh; its own load-more is turned off so that
     * paging is left to the adapter's load-more module.
     */
    public SmartRefreshLayout refresh;
    public RecyclerView recyclerView;
    /**
     * Read from the arguments in initView; it is also compared with "2" to decide whether the
     * certificate button may show.
     */
    public String status;

    public DingStatusAdapter adapter;

    /**
     * One-based page index sent with each list request; 1 means the reply replaces the list, and
     * any higher value means it is appended.
     */
    public int page = 1;

    /**
     * Horizontal and vertical popup offsets, overwritten by each OffsetEvent and read only when a
     * popup is created, so they default to 0 until an event arrives.
     */
    public int popupXOff;

    public int popupYOff;

    /**
     * The status goes into the arguments Bundle rather than a field, so initView can read it back
     * from getArguments.
     */
    public static DingStatusFragment newInstance(String status) {
        DingStatusFragment fragment = new DingStatusFragment();
        Bundle args = new Bundle();
        args.putString("status", status);
        fragment.setArguments(args);
        return fragment;
    }

    @Override public View createContentView() {
        return View.inflate(requireContext(), R.layout.fragment_ding_status, null);
    }

    @Override public void initView(View root, Bundle savedInstanceState) {
        // getArguments is expected to hold the "status" key that newInstance put there.
        this.status = getArguments().getString("status");
        findViews(root);
        initRefreshLayout();
        initRecyclerView();
    }

    /**
     * Receives events only while registered, which is from onResume until onDestroyView.
     */
    @Subscribe public void onOffset(OffsetEvent event) {
        this.popupXOff = event.offsetX;
        this.popupYOff = event.offsetY;
    }

    /**
     * Starts the first page load; loadData uses the adapter and refresh layout, so initView must
     * already have created them.
     */
    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.page = 1;
        loadData();
    }

    public final void initRecyclerView() {
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        ((SimpleItemAnimator) this.recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        this.adapter = new DingStatusAdapter();
        this.recyclerView.setAdapter(this.adapter);
        // Load-more fires on its own when the list nears its end, with a preload count of 2, so
        // the next page is requested before the last row scrolls into view.
        this.adapter.getLoadMoreModule().setLoadMoreView(new CommentLoadMoreView());
        this.adapter.getLoadMoreModule().setAutoLoadMore(true);
        this.adapter.getLoadMoreModule().setPreLoadNumber(2);
        this.adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override public void onLoadMore() {
                // The page is increased before the request; if that request fails, loadData's
                // failure path decreases it again so the next load-more retries the same page.
                DingStatusFragment.this.page++;
                DingStatusFragment.this.loadData();
            }
        });
        this.adapter.setOnItemChildClickListener(new DebouncedItemChildClickListener() {
            @Override public void onDebouncedItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the more icon reacts; a tap on it requests certificate detail, and the edit
                // dialog opens from that request's callback.
                if (view.getId() == R.id.ivMore) {
                    DingStatusListModel.Data.DataDTO model = (DingStatusListModel.Data.DataDTO) adapter.getData().get(position);
                    // is_get_card is read as three cases: 0 means not completed, 2 sets hasCard,
                    // and any other non-zero value counts as completed without a card. hasCard is
                    // passed to loadCertificateDetail, so a value of 2 makes the certificate button
                    // open CertificateListActivity instead of the editor.
                    boolean hasCard = model.getIs_get_card() != 0 && model.getIs_get_card() == 2;
                    boolean isCompleted = model.getIs_get_card() != 0;
                    DingStatusFragment.this.loadCertificateDetail(model, isCompleted, hasCard, position);
                }
            }
        });
        this.adapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                boolean finishedToday;
                DingStatusListModel.Data.DataDTO model = (DingStatusListModel.Data.DataDTO) adapter.getData().get(position);
                String finishTime = model.getFinish_time();
                // finishedToday is true only for a target with status "2" whose finish time
                // equals the current date. showPopup hides tvDel when it is true, so such a target
                // cannot be deleted from the long-press popup. showEditDialog applies the same
                // rule.
                if (TextUtils.equals(model.getStatus(), "2") && TextUtils.equals(UserManager.getInstance().getCurrentDate(), finishTime)) {
                    finishedToday = true;
                } else {
                    finishedToday = false;
                }
                // Returning true consumes the long press so it does not also count as a normal
                // click.
                DingStatusFragment.this.showPopup(position, finishedToday);
                return true;
            }
        });
    }

    public final void initRefreshLayout() {
        // Load-more is handled by the adapter's module in initRecyclerView.
        this.refresh.setEnableLoadMore(false);
        this.refresh.setRefreshHeader(new RefreshHeaderView(requireContext()));
        this.refresh.setHeaderHeight(60.0f);
        this.refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override public void onRefresh(RefreshLayout refreshLayout) {
                // Setting page to 1 makes the success callback call setList, so the whole list is
                // replaced instead of appended.
                DingStatusFragment.this.page = 1;
                DingStatusFragment.this.loadData();
            }
        });
    }

    public final void showPopup(final int position, boolean hideDelete) {
        // Adapter positions count header views but position is a data index, so the header count
        // is added first; after addHeaderSpace that count is 1.
        final View itemView = this.adapter.getViewByPosition(this.adapter.getHeaderLayoutCount() + position, R.id.rlContent);
        final DingStatusListModel.Data.DataDTO model = (DingStatusListModel.Data.DataDTO) this.adapter.getData().get(position);
        Rect rect = new Rect();
        itemView.getLocalVisibleRect(rect);
        int height = itemView.getHeight();
        int top = rect.top;
        // Example: a 300 px tall item gives third = 100, so the popup shows only when the visible
        // rect's top is at most 200 and its bottom at least 100; a top of 250 means no popup.
        int third = height / 3;
        // only pop up while the middle third of the item is on screen
        if (top <= third * 2 && rect.bottom >= third) {
            // The popup is anchored to the item view and shifted by the offsets from the latest
            // OffsetEvent.
            final DialogLayer layer = DialogUtils.createPopupLayer(getContext(), itemView, R.layout.popup_ding_status, this.popupXOff, this.popupYOff);
            layer.onShowListener(new Layer.OnShowListener() {
                @Override
                public void onShowing(Layer visibleLayer) {
                }

                @Override
                public void onShown(Layer visibleLayer) {
                    // The selected state and the refresh-enabled flag are set here and reverted in the
                    // dismiss listener below. If one side changes, the other must change with it.
                    itemView.setSelected(true);
                    DingStatusFragment.this.refresh.setEnableRefresh(false);
                }
            });
            layer.onDismissListener(new Layer.OnDismissListener() {
                @Override
                public void onDismissing(Layer visibleLayer) {
                    itemView.setSelected(false);
                    DingStatusFragment.this.refresh.setEnableRefresh(true);
                }

                @Override
                public void onDismissed(Layer visibleLayer) {
                }
            });
            layer.show();
            // Visibility is changed after show(), because the popup's view holder is read only
            // once the layer has been shown.
            if (hideDelete) {
                layer.getViewHolder().getView(R.id.tvDel).setVisibility(View.GONE);
            }
            // The popup is dismissed right after the confirm dialog is requested, so both the
            // dismiss listener and the confirm dialog run.
            layer.getViewHolder().getView(R.id.tvDel).setOnClickListener(view -> {
                showDeleteConfirmDialog(model, position);
                layer.dismiss();
            });
            layer.getViewHolder().getView(R.id.tvRecord).setOnClickListener(view -> {
                // The route argument is a JSON string built by concatenation, holding the target
                // id and target name; the same route is built in showEditDialog.
                String route = FlutterRouter.buildRoute("punch_diary",
                        "{\"targetId\":\"" + model.getId() + "\",\"targetName\":\"" + model.getTarget_name() + "\"}", "flutter");
                FlutterRouter.getInstance().open(requireContext(), route, null, "");
                layer.dismiss();
            });
        }
    }

    /**
     * Called only from loadCertificateDetail's callbacks; cardTypeKey is empty when the detail
     * request failed or returned no data.
     */
    public final void showEditDialog(final DingStatusListModel.Data.DataDTO model, final int position, final boolean hasCard, boolean isCompleted, final String cardTypeKey) {
        if (ActivityUtils.isActivityAlive(getContext())) {
            final DialogLayer layer = DialogUtils.createBottomDialog(getContext(), R.layout.dialog_bottom_edit_my_ding);
            layer.onClickToDismiss(new Layer.OnClickListener() {
                @Override
                public void onClick(Layer clickedLayer, View view) {
                    int id = view.getId();
                    // The nested checks dispatch on the clicked view: tvDel opens the delete
                    // confirmation, tvGetCertificate opens the certificate list or editor, and
                    // tvRecord opens the punch diary. onClickToDismiss closes the dialog after any
                    // of the three.
                    if (id != R.id.tvDel) {
                        if (id != R.id.tvGetCertificate) {
                            if (id == R.id.tvRecord) {
                                String route = FlutterRouter.buildRoute("punch_diary",
                                        "{\"targetId\":\"" + model.getId() + "\",\"targetName\":\"" + model.getTarget_name() + "\"}", "flutter");
                                FlutterRouter.getInstance().open(DingStatusFragment.this.requireContext(), route, null, "");
                            }
                        } else if (hasCard) {
                            ActivityUtils.startActivity(CertificateListActivity.class);
                        } else {
                            CertificateEditModel editModel = new CertificateEditModel();
                            editModel.targetId = model.getId();
                            editModel.targetName = model.getTarget_name();
                            editModel.cardTypeKey = cardTypeKey;
                            // Items whose itemType is 6 report punch_times as the completed count;
                            // all other items use complete_day, and either number is turned into a
                            // string.
                            editModel.completeDay = String.valueOf(model.getItemType() == 6 ? model.getPunch_times() : model.getComplete_day());
                            CertificateEditActivity.start(DingStatusFragment.this.getContext(), JsonUtils.getInstance().toJson(editModel), -1);
                        }
                    } else {
                        DingStatusFragment.this.showDeleteConfirmDialog(model, position);
                    }
                }
            }, R.id.tvGetCertificate, R.id.tvRecord, R.id.tvDel);
            layer.show();
            boolean hasDeleteRight = true;
            // When finishedToday is true the delete button is hidden. This is the same
            // finished-today rule as the long-press handler.
            boolean finishedToday = TextUtils.equals(model.getStatus(), "2") && TextUtils.equals(UserManager.getInstance().getCurrentDate(), model.getFinish_time());
            if (finishedToday) {
                hasDeleteRight = false;
            }
            // tvDel is visible unless the target is finished today, so the layout's own visibility
            // for it is always replaced here.
            layer.getViewHolder().getView(R.id.tvDel).setVisibility(hasDeleteRight ? View.VISIBLE : View.GONE);
            TextView clickBtn = layer.getViewHolder().getView(R.id.tvGetCertificate);
            boolean showCertificate = false;
            // The certificate button needs both conditions: this fragment lists status "2" and the
            // item's is_get_card is non-zero. Otherwise it stays hidden, whatever hasCard is.
            if (TextUtils.equals(this.status, "2") && isCompleted) {
                showCertificate = true;
            }
            clickBtn.setVisibility(showCertificate ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Only a tap on tvConfirm starts the delete request; tvCancel just dismisses the dialog
     * through onClickToDismiss.
     */
    public final void showDeleteConfirmDialog(final DingStatusListModel.Data.DataDTO model, final int position) {
        final DialogLayer layer = DialogUtils.createDialog(requireContext(), R.layout.dialog_remind);
        layer.onClickToDismiss(new Layer.OnClickListener() {
            @Override
            public void onClick(Layer clickedLayer, View view) {
                if (view.getId() == R.id.tvConfirm) {
                    DingStatusFragment.this.deleteTarget(model, position);
                }
            }
        }, R.id.tvCancel, R.id.tvConfirm);
        layer.show();
        ((TextView) layer.getViewHolder().getView(R.id.tvRemind)).setText("是否永久删除该目标？");
    }

    /**
     * The reply is handled against the current page field, so page must be set before this call:
     * to 1 for a reload, or raised by one for load-more.
     */
    public final void loadData() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", UserManager.getInstance().getUid());
        params.put("token", UserManager.getInstance().getToken());
        params.put("status", this.status);
        params.put("page", Integer.valueOf(this.page));
        // Page size is 10; the success path compares the returned count with this same number to
        // decide whether more pages may exist.
        params.put("limit", 10);
        HttpRequest.get(ServerUrls.ApiUrls.getTargetListUrl()).addParams(params).convert(DingStatusListModel.class, new JsonConverter<>()).execute(new HttpCallback<DingStatusListModel>() {
            @Override
            public void onFailure(Exception e) {
                // A first-page failure only stops the refresh animation and keeps the list as it
                // is; for later pages the page is rolled back and the load-more view shows its
                // fail state.
                if (DingStatusFragment.this.page == 1) {
                    DingStatusFragment.this.refresh.finishRefresh(false);
                }
                if (DingStatusFragment.this.page > 1) {
                    DingStatusFragment.this.page--;
                    DingStatusFragment.this.adapter.getLoadMoreModule().loadMoreFail();
                }
            }

            @Override
            public void onSuccess(DingStatusListModel model) {
                if (ObjectUtils.isNotNull(model) && ObjectUtils.isNotNull(model.getData())) {
                    if (ObjectUtils.isNotNull(model.getData().getData())) {
                        List<DingStatusListModel.Data.DataDTO> data = model.getData().getData();
                        // The 10-pixel spacing header is added only once, when the first non-null
                        // data list arrives, and never for an empty reply.
                        if (DingStatusFragment.this.adapter.getHeaderLayoutCount() < 1) {
                            DingStatusFragment.this.addHeaderSpace();
                        }
                        // Example: on a refresh, page 1 calls setList and replaces old rows; a
                        // load-more for page 3 calls addData and appends after the rows already
                        // shown.
                        if (DingStatusFragment.this.page == 1) {
                            DingStatusFragment.this.refresh.finishRefresh(true);
                            DingStatusFragment.this.adapter.setList(data);
                        } else {
                            DingStatusFragment.this.adapter.addData(data);
                        }
                        // A full page of 10 leaves load-more enabled; for example 7 rows means the
                        // server has no more, so loadMoreEnd stops further requests.
                        if (data.size() >= 10) {
                            DingStatusFragment.this.adapter.getLoadMoreModule().loadMoreComplete();
                        } else {
                            DingStatusFragment.this.adapter.getLoadMoreModule().loadMoreEnd();
                        }
                    } else if (DingStatusFragment.this.page == 1) {
                        DingStatusFragment.this.refresh.finishRefresh(true);
                        DingStatusFragment.this.showEmptyView();
                        DingStatusFragment.this.adapter.setList(new ArrayList<>());
                        DingStatusFragment.this.adapter.getLoadMoreModule().loadMoreEnd(true);
                    } else {
                        DingStatusFragment.this.adapter.getLoadMoreModule().loadMoreEnd();
                    }
                } else if (DingStatusFragment.this.page == 1) {
                    DingStatusFragment.this.refresh.finishRefresh(true);
                    DingStatusFragment.this.showEmptyView();
                    DingStatusFragment.this.adapter.setList(new ArrayList<>());
                    DingStatusFragment.this.adapter.getLoadMoreModule().loadMoreEnd(true);
                } else {
                    DingStatusFragment.this.adapter.getLoadMoreModule().loadMoreEnd();
                }
            }
        });
    }

    public final void showEmptyView() {
        // The empty view is set at most once, and only while the host activity is alive and the
        // adapter exists.
        if (ActivityUtils.isActivityAlive(getContext()) && ObjectUtils.isNotNull(this.adapter) && !this.adapter.hasEmptyView()) {
            this.adapter.setEmptyView(View.inflate(getContext(), R.layout.item_common_empty, null));
        }
    }

    /**
     * position is the data index captured when the popup or dialog was opened, and the same row is
     * removed only after the server replies with success.
     */
    public final void deleteTarget(DingStatusListModel.Data.DataDTO model, final int position) {
        showLoadingDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("uid", UserManager.getInstance().getUid());
        params.put("token", UserManager.getInstance().getToken());
        params.put("target_id", model.getId());
        HttpRequest.post(ServerUrls.ApiUrls.getDeleteTargetUrl()).addParams(params).convert(BaseModel.class, new JsonConverter<>()).execute(new HttpCallback<BaseModel>() {
            @Override
            public void onFailure(Exception e) {
                // On failure the loading dialog is closed and the error reported; the row stays in
                // the list and no toast is shown.
                DingStatusFragment.this.dismissDialog();
                ErrorReporter.report(e);
            }

            @Override
            public void onSuccess(BaseModel model) {
                DingStatusFragment.this.dismissDialog();
                ToastUtils.show(model.getMessage());
                if (ObjectUtils.isNotNull(DingStatusFragment.this.adapter)) {
                    // removeAt updates the adapter's data, so the emptiness check right after it
                    // sees the list without the deleted row.
                    DingStatusFragment.this.adapter.removeAt(position);
                    if (ObjectUtils.isEmpty(DingStatusFragment.this.adapter.getData())) {
                        DingStatusFragment.this.showEmptyView();
                    }
                }
            }
        });
    }

    /**
     * Skipped when the activity is gone; loadData checks the header count before calling this, so
     * repeated successes add no second header.
     */
    public final void addHeaderSpace() {
        if (ActivityUtils.isActivityAlive(getContext())) {
            this.adapter.addHeaderView(View.inflate(getContext(), R.layout.item_space_header_10, null));
        }
    }

    /**
     * Both outcomes open the edit dialog: a failure reports the error and passes an empty card
     * type key, while a success passes the key from the detail data, or empty if that data is
     * null.
     */
    public final void loadCertificateDetail(final DingStatusListModel.Data.DataDTO model, final boolean isCompleted, final boolean hasCard, final int position) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", UserManager.getInstance().getUid());
        params.put("token", UserManager.getInstance().getToken());
        params.put("target_id", model.getId());
        HttpRequest.get(ServerUrls.ApiUrls.getCertificateDetailUrl()).addParams(params).convert(CertificateDetailModel.class, new JsonConverter<>()).execute(new HttpCallback<CertificateDetailModel>() {
            @Override
            public void onFailure(Exception e) {
                ErrorReporter.report(e);
                DingStatusFragment.this.showEditDialog(model, position, hasCard, isCompleted, "");
            }

            @Override
            public void onSuccess(CertificateDetailModel detail) {
                // The empty string is used when either the reply or its data is null, so the
                // editor always gets a non-null cardTypeKey.
                String cardTypeKey = ObjectUtils.isNotNull(detail) && ObjectUtils.isNotNull(detail.getData()) ? detail.getData().getCard_type_key() : "";
                DingStatusFragment.this.showEditDialog(model, position, hasCard, isCompleted, cardTypeKey);
            }
        });
    }

    /**
     * Must run before initRefreshLayout and initRecyclerView, which both use these fields.
     */
    public final void findViews(View view) {
        this.refresh = view.findViewById(R.id.refresh);
        this.recyclerView = view.findViewById(R.id.recyclerView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This setup happens in onResume and is undone in onDestroyView, each step under the
        // opposite result of EventBus.getDefault().isRegistered(this).
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The isRegistered checks keep repeated onResume calls from registering twice and keep
        // unregister from running when no registration exists.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
