/*
 * Settings screen for the focus timer: notice, sound, vibration and attention-mode switches are
 * kept in fields, mirrored in the switches and written to PreferenceManager under a key prefix
 * plus the current user id, so each user has separate settings. Attention mode can only be turned
 * on when both usage access and overlay permission are granted; otherwise a dialog shows each
 * permission's state and opens the matching system settings page. Which page was opened is
 * remembered in pendingRequest so onRestart can refresh just that row, and closing the dialog
 * re-checks and turns the mode on if allowed. The white list is loaded off the main thread through
 * ClockManager and previewed, and a second dialog lists installed apps with toggles and saves the
 * chosen package names.
 */
package com.dradera.app.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.shunxi.juke.R;
import com.dradera.app.model.InstallAppInfo;
import com.dradera.app.model.WhiteListModel;

import app.features.ClockManager;
import app.features.ConfigManager;
import app.features.UserManager;
import app.game.result.DialogUtils;
import app.game.result.ObjectUtils;
import app.game.result.PermissionHelper;
import shared.core.base.util.PermissionChecker;
import app.game.result.ToastUtils;
import app.ui.ColorStatusActivity;
import app.ui.MyWidgetActivity;
import app.ui.adapter.InstalledAppAdapter;
import app.ui.adapter.WhiteListAdapter;
import app.ui.widget.DebouncedItemClickListener;
import app.ui.widget.KeyboardHideListener;
import app.ui.widget.decoration.GridSpaceDecoration;
import base.util.PreferenceManager;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;

import per.goweii.anylayer.Layer;
import per.goweii.anylayer.dialog.DialogLayer;

public class TomatoSetActivity extends ColorStatusActivity {

    public RecyclerView whiteListView;
    public TextView whiteListCountView;
    public TextView widgetView;
    public Switch ringNoticeSwitch;
    public Switch shakeNoticeSwitch;
    public Switch attentionModeSwitch;
    //是否开启了专注模式
    public boolean attentionEnabled = false;
    //白名单是否为空
    public boolean whiteListEmpty = true;
    public View noticeLayout;
    public Switch noticeSwitch;
    public RelativeLayout whiteListLayout;
    public View dividerView;
    public Layer.ViewHolder dialogView;
    //是否开启通知
    public boolean noticeEnabled = false;
    //是否开启声音
    public boolean soundEnabled = false;
    //是否开启震动
    public boolean shakeEnabled = true;
    /**
     * These codes are never passed to the system; the open*Settings methods store them in
     * pendingRequest and onRestart compares against them.
     */
    public final int requestCodeUsage = 1;
    public final int requestCodeOverlay = 2;
    //-1代表不需要重绘界面
    public int pendingRequest = -1;

    /**
     * Icon and label pair shared by the usage and overlay rows of the attention-mode dialog: the
     * first of each pair for a granted permission, the second for one still to grant.
     */
    public int unlockIconRes = R.drawable.icon_attention_mode_unlock;
    public int lockIconRes = R.drawable.icon_attention_mode_lock;
    public String enabledText = "已开启";
    public String enableText = "前往开启";

    @Override
    public int getLayoutId() {
        return R.layout.activity_tomato_set;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Views must be bound before restoreSwitches sets their checked state, and the white list
        // is only loaded when the restored attention state is on.
        initViews();
        restoreSwitches();
        if (attentionEnabled) {
            loadWhiteList();
        }
    }

    @Override
    public String getPageName() {
        return "番茄钟设置页";
    }

    /**
     * 恢复上次开关设置的值
     */
    public final void restoreSwitches() {
        // When attention mode cannot be opened, the stored attention flag is cleared under the
        // same key setAttentionMode writes, before any state is read back.
        boolean isAllowOpenAttentionMode = ClockManager.getInstance().canOpenAttentionMode(this);
        if (!isAllowOpenAttentionMode) {
            //静默不给开启
            PreferenceManager.getInstance().putBoolean("CLOCK_SWITCH_STATUSATTENTION" + UserManager.getInstance().getUserId(), false);
        }
        attentionEnabled = ClockManager.getInstance().isAttentionEnabled();
        noticeEnabled = ClockManager.getInstance().isNoticeEnabled();
        soundEnabled = ClockManager.getInstance().isSoundEnabled();
        shakeEnabled = ClockManager.getInstance().isShakeEnabled();
        noticeSwitch.setChecked(noticeEnabled);
        ringNoticeSwitch.setChecked(soundEnabled);
        shakeNoticeSwitch.setChecked(shakeEnabled);
        attentionModeSwitch.setChecked(attentionEnabled);
        // The sound and vibration group is hidden whenever notices are off, the same rule
        // updateNoticeSubItems applies after a toggle.
        noticeLayout.setVisibility(noticeEnabled ? View.VISIBLE : View.GONE);
    }

    public final void initViews() {
        View iv_back = findViewById(R.id.iv_back);
        TextView tv_title = findViewById(R.id.tv_title);
        TextView tvRecord = findViewById(R.id.tvRecord);
        widgetView = findViewById(R.id.tvWidget);
        whiteListCountView = findViewById(R.id.tvWhiteListNum);
        whiteListView = findViewById(R.id.recyclerView);
        ringNoticeSwitch = findViewById(R.id.swRingNotice);
        shakeNoticeSwitch = findViewById(R.id.swShakeNotice);
        attentionModeSwitch = findViewById(R.id.swAttentionMode);
        whiteListLayout = findViewById(R.id.rlWhiteList);
        dividerView = findViewById(R.id.vLine);
        noticeSwitch = findViewById(R.id.swNotice);
        noticeLayout = findViewById(R.id.lvNotice);

        iv_back.setVisibility(View.VISIBLE);
        tv_title.setText("设置");

        //设置为不可点击
        noticeSwitch.setClickable(false);
        attentionModeSwitch.setClickable(false);
        // Each id registered from here on has a matching case in onViewClick.
        iv_back.setOnClickListener(clickListener);
        tvRecord.setOnClickListener(clickListener);
        ringNoticeSwitch.setOnClickListener(clickListener);
        shakeNoticeSwitch.setOnClickListener(clickListener);
        whiteListLayout.setOnClickListener(clickListener);
        widgetView.setOnClickListener(clickListener);
        findViewById(R.id.tvDiy).setOnClickListener(clickListener);
        findViewById(R.id.fvAttentionMode).setOnClickListener(clickListener);
        findViewById(R.id.fvNotice).setOnClickListener(clickListener);
    }

    /**
     * A loading indicator is shown before the background fetch and dismissed when it returns; an
     * empty or null list closes the dialog through showPermissionDialog, otherwise the dialog's
     * list is filled and tapping a row flips that app's white-list flag in the adapter data, which
     * is only saved when the dialog's add button is pressed.
     */
    public final void loadInstalledApps(DialogLayer layer, InstalledAppAdapter adapter) {
        new AsyncTask<Void,Void, List<InstallAppInfo>>(){
            @Override
            public List<InstallAppInfo> doInBackground(Void... voids) {
                return ClockManager.getInstance().getInstalledApps(TomatoSetActivity.this);
            }

            @Override
            public void onPostExecute(List<InstallAppInfo> list) {
                super.onPostExecute(list);
                dismissLoading();
                if(CollectionUtils.isEmpty(list)){
                    //当没有得到安装列表则认为是没有权限
                    showPermissionDialog(layer);
                }else{
                    RecyclerView recyclerView = layer.getViewHolder().getView(R.id.recyclerView);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(TomatoSetActivity.this);
                    linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
                    recyclerView.addItemDecoration(new GridSpaceDecoration(SizeUtils.dp2px(10)));
                    recyclerView.setLayoutManager(linearLayoutManager);
                    if(adapter == null){
                        return;
                    }
                    recyclerView.setAdapter(adapter);
                    adapter.setList(list);
                    adapter.setOnItemClickListener(new DebouncedItemClickListener() {
                        @Override
                        public void onDebouncedItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
                            InstallAppInfo installAppInfo = (InstallAppInfo) quickAdapter.getData().get(position);
                            installAppInfo.setWhiteList(!installAppInfo.isWhiteList());
                            adapter.notifyItemChanged(position);
                        }
                    });
                }
            }

            @Override
            public void onPreExecute() {
                super.onPreExecute();
                showLoading();
            }
        }.execute();
    }

    /**
     * 浮层权限
     */
    public final void updateFloatWindowItem(boolean state) {
        if (dialogView == null) {
            return;
        }
        ImageView ivFloat = dialogView.getView(R.id.ivFloatWindow);
        TextView tvFloat = dialogView.getView(R.id.tvFloatWindow);
        RelativeLayout rl = dialogView.getView(R.id.rlFloatWindow);
        ivFloat.setImageResource(state ? unlockIconRes : lockIconRes);
        tvFloat.setText(state ? enabledText : enableText);
        if (!state) {
            //对于未开启的state，需要给出开启接口
            rl.setOnClickListener((v) -> openOverlaySettings(v));
        } else {
            rl.setClickable(false);
        }
    }

    /**
     * 更新弹框两个必须开启的条目
     */
    public final void updateDialogItems(boolean stateUsage, boolean stateFloat) {
        if (dialogView == null) {
            return;
        }
        updateUsageItem(stateUsage);
        updateFloatWindowItem(stateFloat);
    }


    /**
     * Same rule as updateFloatWindowItem, for the usage-access row, opening the usage access
     * settings page instead.
     */
    public final void updateUsageItem(boolean state) {
        if (dialogView == null) {
            return;
        }
        ImageView ivUsage = dialogView.getView(R.id.ivUsage);
        TextView tvUsage = dialogView.getView(R.id.tvUsage);
        RelativeLayout rl = dialogView.getView(R.id.rlUsage);
        ivUsage.setImageResource(state ? unlockIconRes : lockIconRes);
        tvUsage.setText(state ? enabledText : enableText);
        if (!state) {
            //对于未开启的state，需要给出开启接口
            rl.setOnClickListener((v) -> openUsageSettings(v));
        } else {
            rl.setClickable(false);
        }
    }

    /**
     * The empty flag is stored before the visibility update so later setAttentionMode calls reuse
     * it; the count shows the full size but the preview keeps at most five, e.g. eight entries
     * show "等8个" with the first five icons.
     */
    public final void loadWhiteList() {
        new AsyncTask<Void,Void,List<WhiteListModel>>(){

            @Override
            public void onPostExecute(List<WhiteListModel> whiteListModels) {
                super.onPostExecute(whiteListModels);
                dismissLoading();
                whiteListEmpty = CollectionUtils.isEmpty(whiteListModels);
                updateWhiteListVisibility(attentionEnabled, whiteListEmpty);
                //只有当不是空时才去显示 不然不能显示
                if (!whiteListEmpty) {
                    whiteListCountView.setText("等" + whiteListModels.size() + "个");
                    whiteListCountView.setVisibility(View.VISIBLE);
                    List<WhiteListModel> dataSource = new ArrayList<>();
                    //截取前五个元素
                    dataSource.addAll(whiteListModels.size() > 5 ? whiteListModels.subList(0, 5) : whiteListModels);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(TomatoSetActivity.this);
                    layoutManager.setOrientation(RecyclerView.HORIZONTAL);
                    GridSpaceDecoration gridSpaceDecoration = new GridSpaceDecoration(SizeUtils.dp2px(5f));
                    // Only one decoration is ever added here, so removing index 0 keeps repeated
                    // loads from stacking spacing.
                    if (whiteListView.getItemDecorationCount() > 0) {
                        whiteListView.removeItemDecorationAt(0);
                    }
                    whiteListView.addItemDecoration(gridSpaceDecoration);
                    whiteListView.setLayoutManager(layoutManager);
                    // A fresh adapter is created on each load, so the preview always matches the
                    // latest fetch.
                    WhiteListAdapter whiteListAdapter = new WhiteListAdapter();
                    whiteListView.setAdapter(whiteListAdapter);
                    whiteListAdapter.setList(dataSource);
                }
            }

            @Override
            public void onPreExecute() {
                super.onPreExecute();
                showLoading();
            }

            @Override
            public List<WhiteListModel> doInBackground(Void... voids) {
                return ClockManager.getInstance().getWhiteList(TomatoSetActivity.this);
            }
        }.execute();
    }

    /**
     * 显示被拒绝弹框
     */
    public final void showPermissionDialog(DialogLayer layer) {
        // The stored flag defaults to true and is set false when the dialog is first shown, so
        // later calls return here while that stored value remains.
        if (!PreferenceManager.getInstance().getBoolean("PERMISSIONS_ALL_PACKAGES", true)) {
            return;
        }
        // The white-list dialog is closed first so this dialog replaces it rather than stacking on
        // it.
        if (ObjectUtils.isNotEmpty(layer) && layer.isShown()) {
            layer.dismiss();
        }
        PreferenceManager.getInstance().putBoolean("PERMISSIONS_ALL_PACKAGES", false);
        DialogLayer dialogLayer = DialogUtils.createDialog(this, R.layout.dialog_refuse);
        // Both buttons dismiss the dialog; only confirm opens this app's details page in system
        // settings.
        dialogLayer.onClickToDismiss(new Layer.OnClickListener() {
            @Override
            public void onClick(Layer baseLayer, View view) {
                int id = view.getId();
                if (id == R.id.tvConfirm) {
                    AppUtils.launchAppDetailsSettings();
                }
            }
        },R.id.tvConfirm, R.id.tvCancel);
        dialogLayer.show();
        TextView tvContent = dialogLayer.getViewHolder().getView(R.id.tvContent);
        TextView tvConfirm = dialogLayer.getViewHolder().getView(R.id.tvConfirm);
        TextView tvCancel = dialogLayer.getViewHolder().getView(R.id.tvCancel);
        tvConfirm.setText("去授权");
        tvContent.setText(PermissionHelper.getRefuseTip());
        tvCancel.setText("暂不授权");
    }

    /**
     * Turning notices on forces sound off and vibration on and saves both; turning them off only
     * hides the group and leaves the stored sound and vibration values untouched.
     */
    public final void updateNoticeSubItems() {
        //通知打开
        noticeLayout.setVisibility(noticeEnabled ? View.VISIBLE : View.GONE);
        if (!noticeEnabled) {
            return;
        }
        //并强制关闭声音
        soundEnabled = false;
        ringNoticeSwitch.setChecked(false);
        PreferenceManager.getInstance().putBoolean("CLOCK_SWITCH_STATUSSOUND" + UserManager.getInstance().getUserId(), soundEnabled);
        //并强制打开震动
        shakeEnabled = true;
        shakeNoticeSwitch.setChecked(true);
        PreferenceManager.getInstance().putBoolean("CLOCK_SWITCH_STATUSSHAKE" + UserManager.getInstance().getUserId(), shakeEnabled);
    }

    /**
     * The white-list row and divider follow attention mode alone, while the preview list and count
     * also need a non-empty list, e.g. attention on with an empty list shows the row but hides
     * both.
     */
    public final void updateWhiteListVisibility(boolean attentionModeEnabled, boolean whiteListEmpty) {
        whiteListLayout.setVisibility(attentionModeEnabled ? View.VISIBLE : View.GONE);
        dividerView.setVisibility(attentionModeEnabled ? View.VISIBLE : View.GONE);
        whiteListView.setVisibility(attentionModeEnabled && !whiteListEmpty ? View.VISIBLE : View.GONE);
        whiteListCountView.setVisibility(!attentionModeEnabled || whiteListEmpty ? View.GONE : View.VISIBLE);
    }

    public final void logClick(String type) {
    }

    /**
     * Closing the attention-mode dialog, by the close button or otherwise, re-checks the
     * permissions, so granting both in system settings and then closing turns the mode on and
     * loads the list.
     */
    public class AttentionModeShowListener extends KeyboardHideListener {
        @Override
        public void onDismissing(Layer baseLayer) {
            super.onDismissing(baseLayer);
            //看一下当前状态是否可以打开
            if (ClockManager.getInstance().canOpenAttentionMode(TomatoSetActivity.this)) {
                setAttentionMode(true);
                loadWhiteList();
            }
        }
    }

    /**
     * @param usage 使用情况权限
     * @param overlay 浮层权限
     */
    public void showAttentionModeDialog(boolean usage, boolean overlay) {
        DialogLayer dialogLayer = DialogUtils.createDialog(this, R.layout.dialog_open_attention_mode);
        dialogLayer.onDismissListener(new AttentionModeShowListener());
        dialogLayer.onClickToDismiss(new Layer.OnClickListener() {
            @Override
            public void onClick(Layer baseLayer, View view) { }
        }, R.id.ivClose);
        dialogLayer.show();
        // The view holder is kept so onRestart can refresh a row after the user returns from a
        // settings page.
        dialogView = dialogLayer.getViewHolder();
        updateDialogItems(usage, overlay);
    }

    /**
     * Switching off needs no checks; switching on requires both usage access and overlay
     * permission, otherwise the dialog shows which of the two is still missing.
     */
    public final void toggleAttentionMode() {
        //若已经开启则关闭专注模式
        if (attentionEnabled) {
            setAttentionMode(false);
        } else {
            //如果没开启
            boolean stateUsage = PermissionChecker.hasUsageAccess(this);
            boolean stateFloat = PermissionChecker.canDrawOverlays(this);
            //两个必须条件都开启才能进入
            if (stateUsage && stateFloat) {
                setAttentionMode(true);
                loadWhiteList();
            } else {
                showAttentionModeDialog(stateUsage, stateFloat);
            }
        }
    }

    /**
     * Field, switch, white-list visibility and stored preference are updated together;
     * whiteListEmpty may be stale until loadWhiteList finishes and applies the visibility again.
     */
    public final void setAttentionMode(boolean attentionModeEnabled){
        attentionEnabled = attentionModeEnabled;
        attentionModeSwitch.setChecked(attentionEnabled);
        updateWhiteListVisibility(attentionEnabled, whiteListEmpty);
        PreferenceManager.getInstance().putBoolean("CLOCK_SWITCH_STATUSATTENTION" + UserManager.getInstance().getUserId(), attentionEnabled);
    }

    /**
     * The dialog is shown before loading starts so the fetched apps can fill its list.
     */
    public final void showWhiteListDialog() {
        DialogLayer whiteListDialog = DialogUtils.createDialog(this, R.layout.dialog_app_white_list);
        InstalledAppAdapter adapter = new InstalledAppAdapter();
        whiteListDialog.onClickToDismiss(new Layer.OnClickListener() {
            @Override
            public void onClick(Layer baseLayer, View view) {
                // On add, the package names of the flagged apps are saved and the preview
                // reloaded, e.g. three apps with two flagged saves two names; an empty adapter, as
                // when loading failed, saves nothing and shows "数据错误".
                List<InstallAppInfo> list = adapter.getData();
                boolean result = CollectionUtils.isNotEmpty(list);
                if (result) {
                    //true表示总数据不为空
                    List<String> packages = new ArrayList<String>();
                    for (InstallAppInfo installAppInfo : list) {
                        if (installAppInfo.isWhiteList()) {
                            packages.add(installAppInfo.getPackageName());
                        }
                    }
                    ClockManager.getInstance().saveWhiteList(packages);
                    //刷新当前的白名单列表
                    loadWhiteList();
                }
                ToastUtils.show(result ? "设置成功" : "数据错误");
            }
        }, R.id.tvAddWhiteList);
        whiteListDialog.show();
        loadInstalledApps(whiteListDialog, adapter);
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            case R.id.fvAttentionMode:
                //专注模式开关
                logClick("专注模式");
                toggleAttentionMode();
                break;
            case R.id.fvNotice:
                // The notice toggle is saved before updateNoticeSubItems, which may in turn
                // overwrite the stored sound and vibration values.
                noticeEnabled = !noticeEnabled;
                noticeSwitch.setChecked(noticeEnabled);
                PreferenceManager.getInstance().putBoolean("CLOCK_SWITCH_STATUSNOTICE" + UserManager.getInstance().getUserId(), noticeEnabled);
                updateNoticeSubItems();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.swRingNotice:
                logClick("铃声");
                // Sound and vibration are saved on every tap, independently of each other.
                soundEnabled = !soundEnabled;
                ringNoticeSwitch.setChecked(soundEnabled);
                PreferenceManager.getInstance().putBoolean("CLOCK_SWITCH_STATUSSOUND" + UserManager.getInstance().getUserId(), soundEnabled);
                break;
            case R.id.swShakeNotice:
                //震动开关
                logClick("震动");
                shakeEnabled = !shakeEnabled;
                shakeNoticeSwitch.setChecked(shakeEnabled);
                PreferenceManager.getInstance().putBoolean("CLOCK_SWITCH_STATUSSHAKE" + UserManager.getInstance().getUserId(), shakeEnabled);
                break;
            case R.id.tvRecord:
                WebActivity.start(this, ConfigManager.getInstance().getTomatoRecordUrl());
                break;
            case R.id.rlWhiteList:
                showWhiteListDialog();
                break;
            case R.id.tvDiy:
                //前往DIY设置
                ActivityUtils.startActivity(TomatoSkinActivity.class);
                break;
            case R.id.tvWidget:
                ActivityUtils.startActivity(MyWidgetActivity.class);
                break;
        }
    }

    private void openOverlaySettings(View v) {
        try {
            // pendingRequest is set before launching so onRestart knows which row to refresh; if
            // the settings page cannot be opened, a toast is shown instead.
            pendingRequest = requestCodeOverlay;
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            startActivity(intent);
        } catch (Exception e) {
            ToastUtils.show("无法开启允许查看使用情况的应用界面", false);
            e.printStackTrace();
        }
    }

    private void openUsageSettings(View v) {
        try {
            // Same pattern as openOverlaySettings, for the usage access page.
            pendingRequest = requestCodeUsage;
            Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
            startActivity(intent);
        } catch (Exception e) {
            ToastUtils.show("无法开启允许查看使用情况的应用界面", false);
            e.printStackTrace();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Only the permission that was requested is re-checked and its dialog row refreshed;
        // resetting to -1 afterwards keeps ordinary restarts from repeating the check.
        if (pendingRequest == requestCodeUsage) {
            updateUsageItem(PermissionChecker.hasUsageAccess(this));
        } else if (pendingRequest == requestCodeOverlay) {
            updateFloatWindowItem(PermissionChecker.canDrawOverlays(this));
        }
        pendingRequest = -1;
    }
}
