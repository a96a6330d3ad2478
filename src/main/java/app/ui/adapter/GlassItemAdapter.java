/*
 * Binds water glass cards with image, name, price and an action button. The price and button text
 * depend on cup_type. The has_buy and use_ing flags then set the lock icon, button style and
 * clickability, overriding earlier button text. Paging comes from LoadMoreModule, and button taps
 * go to the child-click listener.
 */
package app.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.shunxi.juke.R;
import com.dradera.app.model.GlassItemModel;

import app.features.ImageManager;
import app.game.result.ObjectUtils;
import com.chad.library.adapter.base.module.LoadMoreModule;
import imageloader.options.ImageLoadOptions;

public class GlassItemAdapter extends BaseQuickAdapter<GlassItemModel.Data, BaseViewHolder> implements LoadMoreModule {
    public Boolean enabled = false;

    public GlassItemAdapter() {
        super(R.layout.item_water_glass);
        addChildClickViewIds(R.id.tvSelect);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, GlassItemModel.Data item) {
        if (ObjectUtils.isEmpty(item.getCup_coin())) {
            // Writes "0" back into the model item, so the free check below and any later reader of
            // the item see a cost of 0.
            item.setCup_coin("0");
        }
        // A nonzero res_show is used directly as a drawable resource id. Otherwise show_img is
        // loaded through ImageManager, with img_load_fail as the error image.
        if (item.getRes_show() != 0) {
            helper.setImageResource(R.id.ivGlass, item.getRes_show());
        } else {
            ImageLoadOptions glideOptions = new ImageLoadOptions();
            glideOptions.getConfig().setErrorResId(R.drawable.img_load_fail);
            ImageManager.getInstance().loadImage(item.getShow_img(), helper.getView(R.id.ivGlass), glideOptions);
        }
        TextView tvSelect = helper.getView(R.id.tvSelect);
        ImageView ivLock = helper.getView(R.id.ivLock);
        helper.setText(R.id.tvName, item.getCup_name());
        // Reset on each bind, because the in-use branch below turns clicks off and holders are
        // reused.
        tvSelect.setClickable(true);
        // Types not listed leave the price and button text as a reused holder last set them. Type
        // 1 sets the button text only when has_buy is 0.
        switch (item.getCup_type()) {
            case 1:
                if (TextUtils.equals(item.getCup_coin(), "0")) {
                    // "免费" means free; any other coin value is shown followed by "水滴" (water
                    // drops).
                    helper.setText(R.id.tvPrice, "免费");
                } else {
                    helper.setText(R.id.tvPrice, item.getCup_coin() + "水滴");
                }
                if (item.getHas_buy() == 0) {
                    tvSelect.setText("兑换");
                }
                break;
            case 3:
                helper.setText(R.id.tvPrice, item.getSpecial_name());
                tvSelect.setText(ObjectUtils.isNotEmpty(item.getSpecial_btn()) ? item.getSpecial_btn() : "去开通");
                break;
            case 2:
            case 4:
                helper.setText(R.id.tvPrice, item.getSpecial_name());
                tvSelect.setText(ObjectUtils.isNotEmpty(item.getSpecial_btn()) ? item.getSpecial_btn() : "去参加");
                break;
        }
        // The lock icon and the first button style are the default, kept for every state not
        // matched below.
        ivLock.setVisibility(View.VISIBLE);
        tvSelect.setBackground(ContextCompat.getDrawable(tvSelect.getContext(), R.drawable.shape_glass_btn1));
        tvSelect.setTextColor(ContextCompat.getColor(tvSelect.getContext(), R.color.color_67B39F));
        if (item.getHas_buy() == 1 && item.getUse_ing() == 0) {
            ivLock.setVisibility(View.GONE);
            tvSelect.setText("使用");
            tvSelect.setBackground(ContextCompat.getDrawable(tvSelect.getContext(), R.drawable.shape_glass_btn2));
            tvSelect.setTextColor(ContextCompat.getColor(tvSelect.getContext(), R.color.white));
        } else if (item.getHas_buy() == 1 && item.getUse_ing() == 1) {
            tvSelect.setText("使用中");
            ivLock.setVisibility(View.GONE);
            tvSelect.setBackground(ContextCompat.getDrawable(tvSelect.getContext(), R.drawable.shape_glass_btn3));
            tvSelect.setTextColor(ContextCompat.getColor(tvSelect.getContext(), R.color.white));
            tvSelect.setClickable(false);
        }
    }
}
