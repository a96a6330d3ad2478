/*
 * Lays out Schulte-style number tiles, three per row, as circular ShadowLayouts. Each item is
 * [number, color resource id], or null for an empty transparent slot. Tile taps are registered as
 * child clicks for the host to handle. Filled tiles pop in with a scale animation on every bind.
 * convert reads context, so it must not run after clearContext.
 */
package app.ui.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lihang.ShadowLayout;
import com.shunxi.juke.R;
import com.dradera.app.model.GameSchulteModel;

import java.util.List;

public class GameSchulteAdapter extends BaseQuickAdapter<List<Integer>, BaseViewHolder> {

    public GameSchulteModel model;
    public Context context;
    public int itemTextSize = 50;

    public GameSchulteAdapter(List<List<Integer>> schultes, GameSchulteModel model,
            Activity activity) {
        super(R.layout.item_game_mintomax, schultes);
        this.model = model;
        context = activity;

        // Registers the tile for the adapter's child-click callback.
        addChildClickViewIds(R.id.shadowLayout);
    }

    @Override
    public void convert(final BaseViewHolder helper, List<Integer> item) {
        ShadowLayout slGameItem = helper.getView(R.id.shadowLayout);
        TextView tvGameItem = helper.getView(R.id.mTvNum);
        // side = (screenWidth − 2·space − 2·padding) / 3, always three columns. For example, 1080,
        // space 20 and padding 30 give (1080 − 40 − 60)/3 = 326.
        int itemsize =
                (model.screenWidth.intValue()
                        - model.space.intValue() * 2
                        - model.rvPaddingHorizontal.intValue() * 2)
                        / 3;
        ViewGroup.LayoutParams layoutParams = slGameItem.getLayoutParams();
        layoutParams.height = itemsize;
        layoutParams.width = itemsize;
        slGameItem.setLayoutParams(layoutParams);
        // A radius of half the side turns the square tile into a circle.
        slGameItem.setCornerRadius(itemsize / 2);

        Resources resources = context.getResources();
        if (item == null) {
            tvGameItem.setText("");
            slGameItem.setLayoutBackground(resources.getColor(R.color.transparent));
        } else {
            // Index 0 holds the number; index 1 must be a color resource id, since it goes to
            // getColor.
            Integer number = item.get(0);
            tvGameItem.setText(number + "");
            int color = item.get(1);
            slGameItem.setLayoutBackground(resources.getColor(color));
            playScaleAnimation(tvGameItem);
        }
    }

    public void clearContext() {
        context = null;
    }

    /** 缩放显示动画 */
    public final void playScaleAnimation(View view) {
        view.setVisibility(View.VISIBLE);
        // Scale is set to 0 so the text stays hidden through the 150ms delay. It then grows from
        // 0.5 to 1.0 over 150ms, 300ms in total.
        view.setScaleX(0.0f);
        view.setScaleY(0.0f);
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", 0.5f, 1.0f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", 0.5f, 1.0f);
        AnimatorSet scaleDown = new AnimatorSet();
        scaleDown.playTogether(scaleXAnimator, scaleYAnimator);
        scaleDown.setDuration(150);
        scaleDown.setStartDelay(150);
        scaleDown.setInterpolator(new LinearInterpolator());
        scaleDown.start();
    }
}
