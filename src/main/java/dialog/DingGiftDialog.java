/*
 * Shows the clock-in reward dialog for a DingSimpleModel and, once it has closed, chains to
 * MedalDialog when the model carries a medal. Nothing is shown unless the reward, its info and its
 * item list are all non-empty and the top activity is alive. After show(), it fills a background
 * image fitted to the screen width, the title and date, and a horizontal list of reward items
 * through DingGiftAdapter. One shared instance is handed out by getInstance.
 */
package dialog;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.shunxi.juke.R;
import com.dradera.app.model.DingSimpleModel;

import app.ui.adapter.DingGiftAdapter;
import app.image.CardImageLoader;
import app.game.result.DialogUtils;
import app.game.result.ObjectUtils;
import app.ui.widget.decoration.GridSpaceDecoration;
import com.blankj.utilcode.util.ActivityUtils;
import app.common.base.util.DensityUtils;
import com.blankj.utilcode.util.ScreenUtils;

import androidx.recyclerview.widget.SimpleItemAnimator;

import per.goweii.anylayer.dialog.DialogLayer;

import per.goweii.anylayer.Layer;

public class DingGiftDialog {

    public static volatile DingGiftDialog instance;

    public static DingGiftDialog getInstance() {
        if (instance == null) {
            synchronized (DingGiftDialog.class) {
                if (instance == null) {
                    instance = new DingGiftDialog();
                }
            }
        }
        return instance;
    }

    public void showGift(DingSimpleModel model) {
        // Only the reward parts are tested for emptiness, so model itself must be non-null.
        DingSimpleModel.ClockInRewardDTO clockInReward = model.getClock_in_reward();
        if (ObjectUtils.isEmpty(clockInReward)) {
            return;
        }
        if (ObjectUtils.isEmpty(clockInReward.getReward_info())) {
            return;
        }
        if (ObjectUtils.isEmpty(clockInReward.getReward_info_arr())) {
            return;
        }
        Activity activity = ActivityUtils.getTopActivity();
        if (!ActivityUtils.isActivityAlive(activity)) {
            return;
        }
        DialogLayer layer = DialogUtils.createDialog(activity, R.layout.dialog_ding_gift);
        // ivCancel only dismisses, since the click body is empty. Any follow-up happens in the
        // dismiss listener below.
        layer.onClickToDismiss((l, v) -> {

        }, R.id.ivCancel);
        layer.onDismissListener(new Layer.OnDismissListener() {
            @Override
            public void onDismissing(Layer l) {

            }

            // The medal dialog is chained from onDismissed only when the model carries a medal.
            // onDismissing does nothing.
            @Override
            public void onDismissed(Layer l) {
                if (ObjectUtils.isNotEmpty(model.getMedal())) {
                    MedalDialog.getInstance().show(model.getMedal().toMedal());
                }
            }
        });
        layer.show();
        ImageView ivBg = layer.getViewHolder().getView(R.id.ivBg);
        TextView tvTitle = layer.getViewHolder().getView(R.id.tvTitle);
        TextView tvTime = layer.getViewHolder().getView(R.id.tvTime);
        RecyclerView recyclerView = layer.getViewHolder().getView(R.id.recyclerView);
        // The image is fitted to the screen width minus 40 dp. For example, a 1080 px screen at
        // density 3 gives 1080 - 120 = 960 px.
        CardImageLoader.loadFitWidth(activity,
                ivBg,
                clockInReward.getReward_info().getBack_url(),
                ScreenUtils.getScreenWidth() - DensityUtils.dp2px(40));
        tvTitle.setText(clockInReward.getReward_info().getTitle());
        tvTime.setText(clockInReward.getReward_info().getDate());
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.addItemDecoration(new GridSpaceDecoration(DensityUtils.dp2px(8)));
        BaseQuickAdapter<DingSimpleModel.ClockInRewardDTO.RewardInfoArrDTO, BaseViewHolder> adapter = new DingGiftAdapter();
        recyclerView.setAdapter(adapter);
        // Each entry of the reward array becomes one cell in the horizontal list.
        adapter.setList(clockInReward.getReward_info_arr());
    }

}
