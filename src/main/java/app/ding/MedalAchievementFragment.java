package app.ding;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.leochuan.ScaleLayoutManager;
import com.leochuan.ViewPagerLayoutManager;
import com.shunxi.juke.R;
import com.dradera.app.activity.MedalActivity;
import com.dradera.app.model.MedalBaseModel;
import com.dradera.app.model.MedalModel;
import com.dradera.app.view.NodeProgressBar;
import com.dradera.zlhttp.model.BaseModel;

import d.s.a.q_2;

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
import app.ui.widget.DebouncedItemChildClickListener;
import app.ui.widget.DebouncedItemClickListener;
import app.ui.widget.RecyclerTouchHelper;
import g.g.a.b.a;
import g.g.a.b.r_2;
import http.client.HttpCallback;
import http.client.HttpRequest;
import http.client.JsonConverter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import per.goweii.anylayer.dialog.DialogLayer;

import r.c.a.c_2;
import r.c.a.i_2;

/**
 * Lists the user's medals and lets one be worn, replaced or taken off. A medal counts as worn when
 * its user_medal has is_show equal to 1.
 */
public class MedalAchievementFragment extends BaseFragment {

    public RecyclerView medalList;
    public View emptyView;
    public MedalAdapter adapter;
    /**
     * wearingMedalId and wearingMedalTitle come from the hosting MedalActivity. wearingIndex is
     * the adapter list index of the worn medal, or -1 when none is found.
     */
    public String wearingMedalId;
    //佩戴中的勋章index
    public int wearingIndex = -1;
    public int selectedLevel;
    public String wearingMedalTitle;

    /**
     * The title argument is not used.
     */
    public static MedalAchievementFragment newInstance(String title) {
        return new MedalAchievementFragment();
    }

    /**
     * Paired with Y0: each acts only on what c_2.c().h(this) reports, so repeated calls never
     * repeat p or n.
     */
    @Override
    public void G0() {
        super.G0();
        if (c_2.c().h(this)) {
            c_2.c().p(this);
        }
    }

    @Override
    public void Y0() {
        super.Y0();
        if (!c_2.c().h(this)) {
            c_2.c().n(this);
        }
    }

    @Override
    public View createContentView() {
        View view = View.inflate(z(), R.layout.fragment_medal_achievement, null);
        return view;
    }

    @Override
    public void initContentView(View view, Bundle bundle) {
        initViews(view);
        initRecycler();
    }

    @Override
    public void onViewCreated(Bundle bundle) {
        super.onViewCreated(bundle);
        loadMedals();
    }

    @i_2
    public void onClear(MedalShowEvent event) {
        // Only events of type 1 clear the worn state here.
        if (event.type != 1) {
            return;
        }
        wearingIndex = -1;
        for (int i = 0; i < adapter.k0().size(); i++) {
            MedalModel medalModel = adapter.k0().get(i);
            if (ObjectUtils.isNotEmpty(medalModel.getUser_medal()) && medalModel.getUser_medal().getIs_show() == 1) {
                medalModel.getUser_medal().setIs_show(0);
                // Row positions are the list index plus q0(), the same offset used everywhere
                // notifications are sent.
                adapter.k(i + adapter.q0());
            }
        }
    }

    public final void loadWearingState() {
        // The id and title are refreshed only when a.k(s()) holds and the host is a MedalActivity;
        // otherwise the previous values stay.
        if (a.k(s()) && s() instanceof MedalActivity) {
            MedalActivity activity = (MedalActivity) s();
            wearingMedalId = activity.x();
            wearingMedalTitle = activity.y();
        }
        wearingIndex = -1;
        for (int i = 0; i < adapter.k0().size(); i++) {
            MedalModel medalModel = adapter.k0().get(i);
            // The first medal with is_show equal to 1 wins, and any later ones are ignored.
            if (ObjectUtils.isNotEmpty(medalModel.getUser_medal()) && medalModel.getUser_medal().getIs_show() == 1) {
                wearingIndex = i;
                break;
            }
        }
    }

    public final void displayEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * selectedLevel must be a valid index into getLevels(). levelTitle is the user's current
     * level, and size is the unlocked count shown as "size/total".
     */
    public final void bindLevelInfo(DialogLayer dialogLayer, MedalModel medalModel, String levelTitle, int size) {
        TextView tvDesSub = dialogLayer.e0().a(R.id.tvDesSub);
        TextView tvTitle = dialogLayer.e0().a(R.id.tvTitle);
        TextView tvDes = dialogLayer.e0().a(R.id.tvDes);
        TextView tvNum = dialogLayer.e0().a(R.id.tvNum);
        TextView tvShare = dialogLayer.e0().a(R.id.tvShare);
        NodeProgressBar nodeProgressBar = dialogLayer.e0().a(R.id.nodeProgressBar);
        MedalModel.LevelsDTO levelsDTO = medalModel.getLevels().get(selectedLevel);
        if (!MathUtils.isGreater(levelsDTO.getLevel(), levelTitle)) {
            tvDesSub.setVisibility(View.INVISIBLE);
        } else {
            tvDesSub.setVisibility(View.VISIBLE);
            // The progress count comes from user_medal when it is present, else from getUser_num.
            // For example, a level needing 100 with a progress count of 40 shows 60 remaining.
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
        tvShare.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                dialogLayer.h();
            }
        });
    }

    /**
     * All nodes start at state 1 with lineState 1. If the current level is found at index k, nodes
     * 0 to k-1 become state 2 with lineState 0, and node k becomes state 2 with lineState 1.
     */
    public final void updateNodeProgress(NodeProgressBar nodeProgressBar, MedalModel medalModel, String levelTitle) {
        List<NodeProgressBar.Node> nodeList = new ArrayList<>();
        for (int i = 0; i < medalModel.getLevels().size(); i++) {
            NodeProgressBar.Node node = new NodeProgressBar.Node();
            node.state = 1;
            node.lineState = 1;
            nodeList.add(node);
        }
        if (!ObjectUtils.isEmpty(medalModel.getUser_medal())) {
            MedalModel.LevelsDTO levelsDTO = new MedalModel.LevelsDTO();
            levelsDTO.setLevel(levelTitle);
            // The lookup only matches if LevelsDTO equality takes the level into account, since
            // the probe sets nothing else. A result of -1 leaves every node at its default.
            int index = medalModel.getLevels().indexOf(levelsDTO);
            if (index == 0) {
                NodeProgressBar.Node node = nodeList.get(0);
                node.state = 2;
                node.lineState = 1;
            } else if (index > 0) {
                for (int i = 0; i < index; i++) {
                    NodeProgressBar.Node node = nodeList.get(i);
                    node.state = 2;
                    node.lineState = 0;
                }
                NodeProgressBar.Node node = nodeList.get(index);
                node.state = 2;
                node.lineState = 1;
            }
        }
        MedalModel.LevelsDTO levelsDTO = medalModel.getLevels().get(selectedLevel);
        // The selected node is overridden last: 4 if it is above the current level, else 3. With
        // four levels, current index 1 and selected index 3, the states are 2, 2, 1, 4.
        nodeList.get(selectedLevel).state = MathUtils.isGreater(levelsDTO.getLevel(), levelTitle) ? 4 : 3;
        nodeProgressBar.setNodeList(nodeList);
    }

    public final void initRecycler() {
        medalList.setLayoutManager(new LinearLayoutManager(z()));
        q_2 simpleItemAnimator = (q_2) medalList.getItemAnimator();
        simpleItemAnimator.U(false);
        adapter = new MedalAdapter();
        medalList.setAdapter(adapter);
        adapter.f1(new DebouncedItemChildClickListener() {
            @Override
            public void onItemChildClicked(BaseQuickAdapter adapter, View view, int position) {
                MedalModel medalModel = (MedalModel) adapter.k0().get(position);
                openMedalDialog(medalModel);
            }
        });
        adapter.b1(new DebouncedItemClickListener() {
            @Override
            public void onItemClicked(BaseQuickAdapter adapter, View view, int position) {
                MedalModel medalModel = (MedalModel) adapter.k0().get(position);
                // wearingMedalId and wearingIndex are reloaded before each decision, because
                // wearMedal does not update them.
                loadWearingState();
                // Branch order: the worn medal offers take-off, another worn medal offers
                // replacement, and with none worn the medal is worn directly.
                if (medalModel.getUser_medal().getIs_show() == 1) {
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
     * A medalId of "0" takes the medal off. On error, nothing local changes.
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
                        if (ObjectUtils.isNotEmpty(medalId) && ObjectUtils.isNotEmpty(adapter)) {
                            // The bounds check guards against the list having been replaced by
                            // loadMedals before the response arrives.
                            if (index > -1 && index < adapter.k0().size()) {
                                adapter.k0().get(index).getUser_medal().setIs_show(1);
                                adapter.k(index + adapter.q0());

                            }
                        }
                        // Order matters: on take-off the clicked row is also wearingIndex, so
                        // setting 1 above and then 0 here leaves it unworn.
                        if (ObjectUtils.isNotEmpty(adapter) && wearingIndex > -1 && wearingIndex < adapter.k0().size()) {
                            adapter.k0().get(wearingIndex).getUser_medal().setIs_show(0);
                            adapter.k(wearingIndex + adapter.q0());
                        }
                        // A MedalRefreshEvent follows every success. MedalShowEvent(2) is sent
                        // only when a medal is put on, not for "0".
                        c_2.c().j(new MedalRefreshEvent());
                        if (!TextUtils.equals(medalId, "0")) {
                            c_2.c().j(new MedalShowEvent(2));
                        }
                    }
                });
    }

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
                        // Failure and empty data both leave the adapter with an empty list and
                        // show the empty view, which no shown code hides again.
                        adapter.X0(new ArrayList<>());
                        showEmptyView(MedalAchievementFragment.this);
                    }

                    @Override
                    public void onSuccess(MedalBaseModel medalBaseModel) {
                        if (ObjectUtils.isNotEmpty(medalBaseModel)) {
                            if (ObjectUtils.isNotEmpty(medalBaseModel.getData())) {
                                List<MedalModel> list = medalBaseModel.getData();
                                adapter.X0(list);
                            } else {
                                showEmptyView(MedalAchievementFragment.this);
                                adapter.X0(new ArrayList<>());
                            }
                        } else {
                            showEmptyView(MedalAchievementFragment.this);
                            adapter.X0(new ArrayList<>());
                        }
                    }
                });
    }

    public static void showEmptyView(MedalAchievementFragment fragment) {
        fragment.displayEmptyView();
    }

    public static MedalAdapter getAdapter(MedalAchievementFragment fragment) {
        return fragment.adapter;
    }

    public static int getWearingIndex(MedalAchievementFragment fragment) {
        return fragment.wearingIndex;
    }

    public final void openMedalDialog(MedalModel medalModel) {
        if (!a.k(s())) {
            return;
        }
        final DialogLayer dialogLayer = DialogUtils.createDialog(s(), R.layout.dialog_medal);
        dialogLayer.S();
        RecyclerView recyclerView = dialogLayer.e0().a(R.id.banner);
        ScaleLayoutManager scaleLayoutManager = new ScaleLayoutManager(s(), r_2.a(10));
        recyclerView.setLayoutManager(scaleLayoutManager);
        new g.z.a().d(recyclerView);
        MedalLevelAdapter medalLevelAdapter = new MedalLevelAdapter(medalModel);
        recyclerView.setAdapter(medalLevelAdapter);
        medalLevelAdapter.X0(medalModel.getLevels());
        // "-1" stands for no level held, giving 0 unlocked and selectedLevel 0. bindLevelInfo then
        // reads getLevels().get(0), so at least one level is needed.
        String levelTitle = "-1";
        if (ObjectUtils.isNotEmpty(medalModel.getUser_medal())) {
            levelTitle = medalModel.getUser_medal().getLevel();
        }
        MedalModel.LevelsDTO levelsDTO = new MedalModel.LevelsDTO();
        levelsDTO.setLevel(levelTitle);
        int index = medalModel.getLevels().indexOf(levelsDTO);
        int unlockedCount;
        if (index < 0) {
            unlockedCount = 0;
        } else {
            // A match at index 2 means three levels are unlocked, and the carousel opens on level
            // index 2.
            unlockedCount = index + 1;
        }
        // selectedLevel is a field shared with bindLevelInfo and updateNodeProgress, so opening a
        // dialog resets it.
        selectedLevel = Math.max(index, 0);
        recyclerView.scrollToPosition(selectedLevel);
        bindLevelInfo(dialogLayer, medalModel, levelTitle, unlockedCount);
        final int finalIndex = unlockedCount;
        final String finalLevelTitle = levelTitle;
        scaleLayoutManager.t3(new ViewPagerLayoutManager.a() {
            @Override
            public void a(int position) {

            }

            @Override
            public void b(int position) {
                // Rebinds only when the centred page changes. The level title and unlocked count
                // stay as captured when the dialog opened.
                if (selectedLevel == position) {
                    return;
                }
                selectedLevel = position;
                bindLevelInfo(dialogLayer, medalModel, finalLevelTitle, finalIndex);
            }
        });
        medalLevelAdapter.f1(new DebouncedItemChildClickListener() {
            @Override
            public void onItemChildClicked(BaseQuickAdapter adapter, View view, int position) {
                dialogLayer.h();
            }
        });
        RecyclerTouchHelper.attachClickListener(recyclerView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogLayer.h();
            }
        });
    }

    public final void openReplaceDialog(final MedalModel model, final int position) {
        if (!a.k(s())) {
            return;
        }
        final DialogLayer dialogLayer = DialogUtils.createDialog(s(), R.layout.dialog_remind3);
        //设置点击事件
        dialogLayer.x(new s.a.a.f.n_2() {
            @Override
            public void a(s.a.a.f layer, View view) {
                // Only tvConfirm triggers wearMedal. tvCancel is registered with the same listener
                // but does nothing else here.
                if (view.getId() == R.id.tvConfirm) {
                    wearMedal(model.getMedal_id(), position);
                }
            }
        }, R.id.tvCancel, R.id.tvConfirm);

        //设置为弹窗并显示
        dialogLayer.S();
        TextView tvRemind = dialogLayer.e0().a(R.id.tvRemind);
        TextView tvCancel = dialogLayer.e0().a(R.id.tvCancel);
        TextView tvConfirm = dialogLayer.e0().a(R.id.tvConfirm);
        tvCancel.setText("我再想想");
        tvConfirm.setText("替换");
        // wearingMedalTitle was set by loadWearingState just before this dialog was opened.
        tvRemind.setText("您正在佩戴【" + wearingMedalTitle + "】勋章，是否替换成【" + model.getTitle() + "】勋章");
    }

    public final void openCancelWearDialog(final MedalModel model, final int position) {
        if (!a.k(s())) {
            return;
        }
        final DialogLayer dialogLayer = DialogUtils.createDialog(s(), R.layout.dialog_remind3);
        //设置点击事件
        dialogLayer.x(new s.a.a.f.n_2() {
            @Override
            public void a(s.a.a.f layer, View view) {
                if (view.getId() == R.id.tvConfirm) {
                    // Sending "0" takes the medal off, and wearMedal then skips MedalShowEvent(2).
                    wearMedal("0", position);
                }
            }
        }, R.id.tvCancel, R.id.tvConfirm);

        //设置为弹窗并显示
        dialogLayer.S();
        TextView tvRemind = dialogLayer.e0().a(R.id.tvRemind);
        TextView tvCancel = dialogLayer.e0().a(R.id.tvCancel);
        TextView tvConfirm = dialogLayer.e0().a(R.id.tvConfirm);
        tvCancel.setText("我再想想");
        tvConfirm.setText("取消佩戴");
        tvRemind.setText("是否取消佩戴【" + model.getTitle() + "】勋章");
    }

    /**
     * Static forwarders to private-style helpers. setSelectedLevel returns the value it stored.
     */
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
