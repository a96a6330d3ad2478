/*
 * Shows the user's medal list and lets the user open a per-medal level dialog or wear, replace and
 * take off a medal through the server. initView wires the list and its adapter, and onViewCreated
 * then fetches the medals with loadMedals, which either fills the adapter or reveals the empty
 * view. A tap on a row's child view refreshes the wearing state through loadWearingState and then
 * picks one of three paths, each of which can end in wearMedal. wearMedal flips the is_show flags
 * of the affected rows and posts EventBus events. The fragment is registered with EventBus from
 * onStart, so a type-1 MedalShowEvent clears every shown flag, and selectedLevel is shared between
 * the level dialog's page listener and the two methods that draw it.
 */
package app.ding;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.leochuan.CenterSnapHelper;
import com.leochuan.ScaleLayoutManager;
import com.leochuan.ViewPagerLayoutManager;
import com.shunxi.juke.R;
import com.dradera.app.activity.MedalActivity;
import com.dradera.app.model.MedalBaseModel;
import com.dradera.app.model.MedalModel;
import com.dradera.app.view.NodeProgressBar;
import com.dradera.zlhttp.model.BaseModel;

import androidx.recyclerview.widget.SimpleItemAnimator;

import app.event.MedalRefreshEvent;
import app.event.MedalShowEvent;
import app.features.UserManager;
import app.game.result.DialogUtils;
import app.game.result.ErrorReporter;
import app.game.result.MathUtils;
import app.game.result.ObjectUtils;
import app.network.ServerUrls;
import app.ui.adapter.MedalAdapter;
import app.ui.adapter.MedalLevelAdapter;
import app.ui.widget.DebouncedClickListener;
import app.ui.widget.DebouncedItemClickListener;
import app.ui.widget.DebouncedItemChildClickListener;
import app.ui.widget.RecyclerTouchHelper;
import app.game.result.ToastUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SizeUtils;
import app.http.HttpCallback;
import app.http.HttpRequest;
import app.http.JsonConverter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import per.goweii.anylayer.Layer;
import per.goweii.anylayer.dialog.DialogLayer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MedalAchievementFragment extends BaseFragment {

    public RecyclerView medalList;
    public View emptyView;
    public MedalAdapter adapter;
    /**
     * Read from MedalActivity in loadWearingState. A non-empty value makes a row tap open the
     * replace dialog instead of wearing the medal directly, and wearingMedalTitle supplies the
     * name shown in that dialog's prompt.
     */
    public String wearingMedalId;
    //佩戴中的勋章index
    public int wearingIndex = -1;
    /**
     * Index into the getLevels() list of the medal whose dialog is open. It is set by
     * openMedalDialog and by the page listener, and read by bindLevelInfo and updateNodeProgress.
     */
    public int selectedLevel;
    public String wearingMedalTitle;

    public static MedalAchievementFragment newInstance(String title) {
        return new MedalAchievementFragment();
    }

    /**
     * Paired with onStart: each acts only on what EventBus.getDefault().isRegistered(this) reports,
     * so repeated calls never register or unregister twice.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View createContentView() {
        return View.inflate(getContext(), R.layout.fragment_medal_achievement, null);
    }

    @Override
    public void initView(View view, Bundle bundle) {
        // initViews must run first, because initRecycler configures medalList, which initViews
        // looks up.
        initViews(view);
        initRecycler();
    }

    @Override
    public void onViewCreated(Bundle bundle) {
        super.onViewCreated(bundle);
        // The loadMedals callbacks call adapter.setList, so initRecycler must already have created
        // the adapter by the time a response arrives.
        loadMedals();
    }

    @Subscribe
    public void onClear(MedalShowEvent event) {
        // Only type 1 clears flags; the type-2 event that wearMedal posts is ignored by this
        // handler.
        if (event.type != 1) {
            return;
        }
        // Reset because the loop leaves no row marked as shown.
        wearingIndex = -1;
        for (int i = 0; i < adapter.getData().size(); i++) {
            MedalModel medalModel = adapter.getData().get(i);
            if (ObjectUtils.isNotEmpty(medalModel.getUser_medal()) && medalModel.getUser_medal().getIs_show() == 1) {
                medalModel.getUser_medal().setIs_show(0);
                // Row positions are the list index plus getHeaderLayoutCount(), the same offset used everywhere
                // notifications are sent.
                adapter.notifyItemChanged(i + adapter.getHeaderLayoutCount());
            }
        }
    }

    public final void loadWearingState() {
        // The id and title are refreshed only when the activity is alive and is a MedalActivity;
        // otherwise the previous values stay.
        if (ActivityUtils.isActivityAlive(getActivity()) && getActivity() instanceof MedalActivity) {
            MedalActivity activity = (MedalActivity) getActivity();
            wearingMedalId = activity.getWearingMedalId();
            wearingMedalTitle = activity.getWearingMedalTitle();
        }
        wearingIndex = -1;
        for (int i = 0; i < adapter.getData().size(); i++) {
            MedalModel medalModel = adapter.getData().get(i);
            if (ObjectUtils.isNotEmpty(medalModel.getUser_medal()) && medalModel.getUser_medal().getIs_show() == 1) {
                // The break keeps the first shown row if more than one has is_show set to 1.
                wearingIndex = i;
                break;
            }
        }
    }

    public final void displayEmptyView() {
        // This only makes the empty view visible; callers empty the adapter's list separately.
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Fills the level dialog for the level at selectedLevel. levelTitle is the user's current
     * level string, and size is the unlocked count shown as size/total. It is called when the
     * dialog opens and again on each page change, so it rewrites every text and re-sets the share
     * listener each time.
     */
    public final void bindLevelInfo(DialogLayer dialogLayer, MedalModel medalModel, String levelTitle, int size) {
        TextView tvDesSub = dialogLayer.getViewHolder().getView(R.id.tvDesSub);
        TextView tvTitle = dialogLayer.getViewHolder().getView(R.id.tvTitle);
        TextView tvDes = dialogLayer.getViewHolder().getView(R.id.tvDes);
        TextView tvNum = dialogLayer.getViewHolder().getView(R.id.tvNum);
        TextView tvShare = dialogLayer.getViewHolder().getView(R.id.tvShare);
        NodeProgressBar nodeProgressBar = dialogLayer.getViewHolder().getView(R.id.nodeProgressBar);
        // selectedLevel must be a valid index into getLevels(); openMedalDialog clamps it to at
        // least 0 before the first call.
        MedalModel.LevelsDTO levelsDTO = medalModel.getLevels().get(selectedLevel);
        // The remaining-count line appears only when isGreater reports the selected level above
        // levelTitle. Otherwise it is made INVISIBLE, so the dialog layout keeps its space.
        if (!MathUtils.isGreater(levelsDTO.getLevel(), levelTitle)) {
            tvDesSub.setVisibility(View.INVISIBLE);
        } else {
            tvDesSub.setVisibility(View.VISIBLE);
            // When user_medal is present its num replaces user_num. Example: a level that needs 50
            // with a user_medal num of 30 shows 20 in the "still needed" text.
            int num = medalModel.getUser_num();
            if (ObjectUtils.isNotEmpty(medalModel.getUser_medal())) {
                num = medalModel.getUser_medal().getNum();
            }
            tvDesSub.setText("-还需" + medalModel.getActive_text() + (levelsDTO.getNum() - num) + medalModel.getUnit() + "解锁-");
        }
        tvTitle.setText(medalModel.getTitle() + "Lv." + levelsDTO.getLevel());
        tvDes.setText(medalModel.getActive_text() + levelsDTO.getNum() + medalModel.getUnit() + "可获得");
        tvNum.setText("已解锁" + size + "/" + medalModel.getLevels().size() + "枚勋章");
        updateNodeProgress(nodeProgressBar, medalModel, levelTitle);
        // Here the share button only dismisses the dialog.
        tvShare.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                dialogLayer.dismiss();
            }
        });
    }

    /**
     * All nodes start at state 1 with highlighted 1. If the current level is found at index k, nodes
     * 0 to k-1 become state 2 with highlighted 0, and node k becomes state 2 with highlighted 1.
     */
    public final void updateNodeProgress(NodeProgressBar nodeProgressBar, MedalModel medalModel, String levelTitle) {
        List<NodeProgressBar.NodeItem> nodeList = new ArrayList<>();
        for (int i = 0; i < medalModel.getLevels().size(); i++) {
            NodeProgressBar.NodeItem node = new NodeProgressBar.NodeItem();
            node.state = 1;
            node.highlighted = 1;
            nodeList.add(node);
        }
        // Without a user_medal, every node stays at state 1.
        if (!ObjectUtils.isEmpty(medalModel.getUser_medal())) {
            MedalModel.LevelsDTO levelsDTO = new MedalModel.LevelsDTO();
            levelsDTO.setLevel(levelTitle);
            // The probe carries only a level string, so whether it matches depends on
            // LevelsDTO.equals. An index of -1 takes neither branch below and leaves all nodes at
            // state 1.
            int index = medalModel.getLevels().indexOf(levelsDTO);
            if (index == 0) {
                NodeProgressBar.NodeItem node = nodeList.get(0);
                node.state = 2;
                node.highlighted = 1;
            } else if (index > 0) {
                for (int i = 0; i < index; i++) {
                    NodeProgressBar.NodeItem node = nodeList.get(i);
                    node.state = 2;
                    node.highlighted = 0;
                }
                NodeProgressBar.NodeItem node = nodeList.get(index);
                node.state = 2;
                node.highlighted = 1;
            }
        }
        // This runs last so the selected node's state overrides the progress marking: 4 when
        // isGreater reports the selected level above levelTitle, 3 otherwise, with its highlighted
        // value left unchanged. Example: five levels, the user at index 2 and selectedLevel 4 give
        // nodes 0 and 1 state 2 with highlighted 0, node 2 state 2 with highlighted 1, node 3
        // state 1, and node 4 state 4 or 3.
        MedalModel.LevelsDTO levelsDTO = medalModel.getLevels().get(selectedLevel);
        nodeList.get(selectedLevel).state = MathUtils.isGreater(levelsDTO.getLevel(), levelTitle) ? 4 : 3;
        nodeProgressBar.setNodeList(nodeList);
    }

    public final void initRecycler() {
        medalList.setLayoutManager(new LinearLayoutManager(getContext()));
        // Change animations are turned off so that the notifyItemChanged calls after wearing or
        // clearing a medal redraw the rows without a crossfade. The cast relies on the animator
        // being a SimpleItemAnimator, which RecyclerView's default animator is.
        SimpleItemAnimator simpleItemAnimator = (SimpleItemAnimator) medalList.getItemAnimator();
        simpleItemAnimator.setSupportsChangeAnimations(false);
        adapter = new MedalAdapter();
        medalList.setAdapter(adapter);
        adapter.setOnItemClickListener(new DebouncedItemClickListener() {
            @Override
            public void onDebouncedItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position is used directly as an index into getData().
                MedalModel medalModel = (MedalModel) adapter.getData().get(position);
                openMedalDialog(medalModel);
            }
        });
        adapter.setOnItemChildClickListener(new DebouncedItemChildClickListener() {
            @Override
            public void onDebouncedItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                MedalModel medalModel = (MedalModel) adapter.getData().get(position);
                // The state is refreshed before branching so that wearingMedalId,
                // wearingMedalTitle and wearingIndex match the current list; the replace text and
                // wearMedal both read them.
                loadWearingState();
                // The check that the tapped row is the one shown comes before the replace check,
                // so tapping the worn medal offers to take it off rather than replace it.
                if (ObjectUtils.isNotEmpty(medalModel.getUser_medal()) && medalModel.getUser_medal().getIs_show() == 1) {
                    //取消佩戴
                    openCancelWearDialog(medalModel, position);
                } else if (ObjectUtils.isNotEmpty(wearingMedalId)) {
                    //替换
                    openReplaceDialog(medalModel, position);
                } else {
                    //佩戴
                    wearMedal(medalModel.getMedal_id(), position);
                }
            }
        });
    }

    public final void initViews(View view) {
        medalList = view.findViewById(R.id.recyclerView);
        emptyView = view.findViewById(R.id.lvEmpty);
    }

    /**
     * Sends medal_id to the wear endpoint; the cancel dialog passes "0". After a success the row
     * at index is marked shown, and then the row at wearingIndex is cleared. Example: replacing
     * row 2 with row 5 sets row 5 to 1 and then row 2 to 0. Cancelling row 2 with wearingIndex 2
     * sets it to 1 and then back to 0, so it ends up not shown.
     */
    public final void wearMedal(final String medalId, final int index) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", UserManager.getInstance().getUid());
        params.put("token", UserManager.getInstance().getToken());
        params.put("medal_id", medalId);
        HttpRequest.post(ServerUrls.getWearMedalUrl())
                .params(params)
                .convert(BaseModel.class, new JsonConverter<>())
                .execute(new HttpCallback<BaseModel>() {
                    @Override
                    public void onError(Exception e) {
                        ErrorReporter.report(e);
                    }

                    @Override
                    public void onSuccess(BaseModel baseModel) {
                        // A refusal (an unowned medal cannot be worn) changes nothing here.
                        if (baseModel == null || baseModel.code != 200) {
                            // A null body gets a fixed failure message; otherwise the server's own
                            // message is shown.
                            ToastUtils.show(baseModel == null ? "佩戴失败" : baseModel.getMessage());
                            return;
                        }
                        if (ObjectUtils.isNotEmpty(medalId) && ObjectUtils.isNotEmpty(adapter)) {
                            // Out-of-range indexes, including -1, are skipped without error.
                            if (index > -1 && index < adapter.getData().size()) {
                                adapter.getData().get(index).getUser_medal().setIs_show(1);
                                adapter.notifyItemChanged(index + adapter.getHeaderLayoutCount());

                            }
                        }
                        // Skipped when nothing was being worn (wearingIndex is -1), as on the
                        // direct-wear path.
                        if (ObjectUtils.isNotEmpty(adapter) && wearingIndex > -1 && wearingIndex < adapter.getData().size()) {
                            adapter.getData().get(wearingIndex).getUser_medal().setIs_show(0);
                            adapter.notifyItemChanged(wearingIndex + adapter.getHeaderLayoutCount());
                        }
                        // MedalRefreshEvent is posted on every success, including a take-off.
                        EventBus.getDefault().post(new MedalRefreshEvent());
                        // Only a real medal id posts MedalShowEvent(2); a take-off sends "0" and
                        // skips it.
                        if (!TextUtils.equals(medalId, "0")) {
                            EventBus.getDefault().post(new MedalShowEvent(2));
                        }
                    }
                });
    }

    /**
     * Fetches the medal list. Every outcome other than non-empty data ends with an empty adapter
     * list and the empty view made visible.
     */
    public final void loadMedals() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", UserManager.getInstance().getUid());
        params.put("token", UserManager.getInstance().getToken());
        HttpRequest.get(ServerUrls.getMedalListUrl())
                .params(params)
                .convert(MedalBaseModel.class, new JsonConverter<>())
                .execute(new HttpCallback<MedalBaseModel>() {
                    @Override
                    public void onError(Exception e) {
                        adapter.setList(new ArrayList<>());
                        showEmptyView(MedalAchievementFragment.this);
                    }

                    @Override
                    public void onSuccess(MedalBaseModel medalBaseModel) {
                        if (ObjectUtils.isNotEmpty(medalBaseModel)) {
                            if (ObjectUtils.isNotEmpty(medalBaseModel.getData())) {
                                List<MedalModel> list = medalBaseModel.getData();
                                adapter.setList(list);
                            } else {
                                showEmptyView(MedalAchievementFragment.this);
                                adapter.setList(new ArrayList<>());
                            }
                        } else {
                            showEmptyView(MedalAchievementFragment.this);
                            adapter.setList(new ArrayList<>());
                        }
                    }
                });
    }

    /**
     * Static forwarders that take the fragment as their first argument; each one only calls or
     * reads the matching instance member. Within this class, only showEmptyView is called, from
     * the loadMedals callbacks.
     */
    public static void showEmptyView(MedalAchievementFragment fragment) {
        fragment.displayEmptyView();
    }

    public static MedalAdapter getAdapter(MedalAchievementFragment fragment) {
        return fragment.adapter;
    }

    public static int getWearingIndex(MedalAchievementFragment fragment) {
        return fragment.wearingIndex;
    }

    /**
     * Opens the level dialog for one medal, with a scaling banner of its levels scrolled to the
     * user's current level.
     */
    public final void openMedalDialog(MedalModel medalModel) {
        if (!ActivityUtils.isActivityAlive(getActivity())) {
            return;
        }
        final DialogLayer dialogLayer = DialogUtils.createDialog(getActivity(), R.layout.dialog_medal);
        dialogLayer.show();
        RecyclerView recyclerView = dialogLayer.getViewHolder().getView(R.id.banner);
        // 10dp of spacing goes to ScaleLayoutManager, and CenterSnapHelper snaps the banner so
        // that one level page settles in the center.
        ScaleLayoutManager scaleLayoutManager = new ScaleLayoutManager(getActivity(), SizeUtils.dp2px(10));
        recyclerView.setLayoutManager(scaleLayoutManager);
        new CenterSnapHelper().attachToRecyclerView(recyclerView);
        MedalLevelAdapter medalLevelAdapter = new MedalLevelAdapter(medalModel);
        recyclerView.setAdapter(medalLevelAdapter);
        medalLevelAdapter.setList(medalModel.getLevels());
        // Without a user_medal the level string is "-1", and both the index lookup below and
        // isGreater compare against that value.
        String levelTitle = "-1";
        if (ObjectUtils.isNotEmpty(medalModel.getUser_medal())) {
            levelTitle = medalModel.getUser_medal().getLevel();
        }
        MedalModel.LevelsDTO levelsDTO = new MedalModel.LevelsDTO();
        levelsDTO.setLevel(levelTitle);
        int index = medalModel.getLevels().indexOf(levelsDTO);
        int unlockedCount;
        // Example: a user level found at index 2 gives unlockedCount 3 and selectedLevel 2. A
        // level that is not found gives index -1, unlockedCount 0 and selectedLevel 0, the first
        // level.
        if (index < 0) {
            unlockedCount = 0;
        } else {
            unlockedCount = index + 1;
        }
        selectedLevel = Math.max(index, 0);
        recyclerView.scrollToPosition(selectedLevel);
        bindLevelInfo(dialogLayer, medalModel, levelTitle, unlockedCount);
        final int finalIndex = unlockedCount;
        final String finalLevelTitle = levelTitle;
        // The listener captures levelTitle and unlockedCount as they were when the dialog opened;
        // only selectedLevel changes as pages move.
        scaleLayoutManager.setOnPageChangeListener(new ViewPagerLayoutManager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int position) {

            }

            @Override
            public void onPageSelected(int position) {
                // Returning on the same position avoids rebinding the page that is already shown.
                if (selectedLevel == position) {
                    return;
                }
                selectedLevel = position;
                bindLevelInfo(dialogLayer, medalModel, finalLevelTitle, finalIndex);
            }
        });
        // Tapping a level item, or the banner itself, dismisses the dialog.
        medalLevelAdapter.setOnItemClickListener(new DebouncedItemClickListener() {
            @Override
            public void onDebouncedItemClick(BaseQuickAdapter adapter, View view, int position) {
                dialogLayer.dismiss();
            }
        });
        RecyclerTouchHelper.setupClickListener(recyclerView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogLayer.dismiss();
            }
        });
    }

    /**
     * Confirming sends the tapped medal's id; wearMedal then marks it shown and clears the row at
     * wearingIndex. The prompt uses wearingMedalTitle, which loadWearingState refreshes just
     * before a row tap opens this dialog.
     */
    public final void openReplaceDialog(final MedalModel model, final int position) {
        if (!ActivityUtils.isActivityAlive(getActivity())) {
            return;
        }
        // Both tvCancel and tvConfirm are bound to the listener, but only tvConfirm triggers the
        // request.
        final DialogLayer dialogLayer = DialogUtils.createDialog(getActivity(), R.layout.dialog_remind3);
        //设置点击事件
        dialogLayer.onClickToDismiss(new Layer.OnClickListener() {
            @Override
            public void onClick(Layer layer, View view) {
                if (view.getId() == R.id.tvConfirm) {
                    wearMedal(model.getMedal_id(), position);
                }
            }
        }, R.id.tvCancel, R.id.tvConfirm);

        //设置为弹窗并显示
        dialogLayer.show();
        TextView tvRemind = dialogLayer.getViewHolder().getView(R.id.tvRemind);
        TextView tvCancel = dialogLayer.getViewHolder().getView(R.id.tvCancel);
        TextView tvConfirm = dialogLayer.getViewHolder().getView(R.id.tvConfirm);
        tvCancel.setText("我再想想");
        tvConfirm.setText("替换");
        tvRemind.setText("您正在佩戴【" + wearingMedalTitle + "】勋章，是否替换成【" + model.getTitle() + "】勋章");
    }

    /**
     * Confirming sends the medal id "0", so wearMedal clears the row through wearingIndex and
     * posts no MedalShowEvent(2).
     */
    public final void openCancelWearDialog(final MedalModel model, final int position) {
        if (!ActivityUtils.isActivityAlive(getActivity())) {
            return;
        }
        final DialogLayer dialogLayer = DialogUtils.createDialog(getActivity(), R.layout.dialog_remind3);
        //设置点击事件
        dialogLayer.onClickToDismiss(new Layer.OnClickListener() {
            @Override
            public void onClick(Layer layer, View view) {
                if (view.getId() == R.id.tvConfirm) {
                    wearMedal("0", position);
                }
            }
        }, R.id.tvCancel, R.id.tvConfirm);

        //设置为弹窗并显示
        dialogLayer.show();
        TextView tvRemind = dialogLayer.getViewHolder().getView(R.id.tvRemind);
        TextView tvCancel = dialogLayer.getViewHolder().getView(R.id.tvCancel);
        TextView tvConfirm = dialogLayer.getViewHolder().getView(R.id.tvConfirm);
        tvCancel.setText("我再想想");
        tvConfirm.setText("取消佩戴");
        tvRemind.setText("是否取消佩戴【" + model.getTitle() + "】勋章");
    }

    public static void bindLevelDialog(MedalAchievementFragment fragment, DialogLayer dialogLayer, MedalModel medalModel, String levelTitle, int index) {
        fragment.bindLevelInfo(dialogLayer, medalModel, levelTitle, index);
    }

    public static int getSelectedLevel(MedalAchievementFragment fragment) {
        return fragment.selectedLevel;
    }

    public static int setSelectedLevel(MedalAchievementFragment fragment, int selectedLevel) {
        fragment.selectedLevel = selectedLevel;
        return selectedLevel;
    }

    public static void refreshWearingState(MedalAchievementFragment fragment) {
        fragment.loadWearingState();
    }

    public static void showMedalDetail(MedalAchievementFragment fragment, MedalModel medalModel) {
        fragment.openMedalDialog(medalModel);
    }

    public static void showReplaceDialog(MedalAchievementFragment fragment, MedalModel model, int position) {
        fragment.openReplaceDialog(model, position);
    }

    public static String getWearingMedalId(MedalAchievementFragment fragment) {
        return fragment.wearingMedalId;
    }

    public static void showCancelWearDialog(MedalAchievementFragment fragment, MedalModel medalModel, int i) {
        fragment.openCancelWearDialog(medalModel, i);
    }

    public static void requestWearMedal(MedalAchievementFragment fragment, String medalId, int index) {
        fragment.wearMedal(medalId, index);
    }
}
