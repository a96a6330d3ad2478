/*
 * Binds a two-column grid of timer skins: preview image, name, price line, lock icon and an action
 * button whose taps go to the child click listener. convert first styles the button by skin_type.
 * A later ownership block then restyles it for bought skins, so that block wins when both apply.
 */
package app.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.shunxi.juke.R;
import com.dradera.app.model.TomatoSkinModel;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.module.LoadMoreModule;
import app.image.CardImageLoader;
import app.game.result.ObjectUtils;

public class TomatoSkinAdapter extends BaseQuickAdapter<TomatoSkinModel, BaseViewHolder> implements LoadMoreModule {

    public int itemWidth;

    public TomatoSkinAdapter() {
        super(R.layout.item_tomato_skin);
        // Column width is the screen width minus 45dp, halved. For example, a 1080px screen at
        // density 3 gives (1080 − 135) / 2 = 472px after integer division.
        itemWidth = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(45.0F)) / 2;
        addChildClickViewIds(R.id.tvSelect);
    }

    @Override
    public void convert(BaseViewHolder helper, TomatoSkinModel item) {
        CardImageLoader.loadWithWidth(ActivityUtils.getTopActivity(), helper.getView(R.id.ivGlass),
                item.getShow_img(), itemWidth);

        TextView tvSelect = helper.getView(R.id.tvSelect);
        ImageView ivLock = helper.getView(R.id.ivLock);

        helper.setText(R.id.tvName, item.getSkin_name());//皮肤名称

        // Clickability is restored on every bind, because in-use rows turn it off and row views
        // are reused.
        tvSelect.setClickable(true);
        if(item.getSkin_type() == 1){
            // Type 1 skins are bought with coins. A price of "0" shows as "free"; any other price
            // is shown with the "water drop" unit. Only an unowned type 1 skin gets the lock and
            // the "exchange" button here.
            helper.setText(R.id.tvPrice, TextUtils.equals(item.getSkin_coin(), "0") ? "免费" : item.getSkin_coin() + "水滴");
            if(item.getHas_buy() == 0){//未拥有
                ivLock.setVisibility(View.VISIBLE);
                tvSelect.setText("兑换");
                tvSelect.setBackground(ContextCompat.getDrawable(tvSelect.getContext(), R.drawable.shape_glass_btn1));
                tvSelect.setTextColor(ContextCompat.getColor(tvSelect.getContext(), R.color.color_67B39F));
            }
        }else if(item.getSkin_type() == 2){
            // Type 2 and type 4 skins always show the special name, the lock and a special button.
            // The label comes from special_btn, or defaults to "go activate" for type 2 and "go
            // join" for type 4. The two types also differ in button background and text color.
            helper.setText(R.id.tvPrice, item.getSpecial_name());
            ivLock.setVisibility(View.VISIBLE);
            tvSelect.setText(ObjectUtils.isNotEmpty(item.getSpecial_btn()) ? item.getSpecial_btn() : "去开通");
            tvSelect.setBackground(ContextCompat.getDrawable(tvSelect.getContext(), R.drawable.shape_glass_btn2));
            tvSelect.setTextColor(ContextCompat.getColor(tvSelect.getContext(), R.color.white));
        }else if(item.getSkin_type() == 4){
            helper.setText(R.id.tvPrice, item.getSpecial_name());
            ivLock.setVisibility(View.VISIBLE);
            tvSelect.setText(ObjectUtils.isNotEmpty(item.getSpecial_btn()) ? item.getSpecial_btn() : "去参加");
            tvSelect.setBackground(ContextCompat.getDrawable(tvSelect.getContext(), R.drawable.shape_glass_btn1));
            tvSelect.setTextColor(ContextCompat.getColor(tvSelect.getContext(), R.color.color_67B39F));
        }

        // Bought skins override the styling above. Not in use shows a "use" button and no lock; in
        // use shows "in use" with a third background.
        if(item.getHas_buy() == 1 && item.getUse_ing() == 0){//已拥有皮肤 未使用
            ivLock.setVisibility(View.GONE);
            tvSelect.setText("使用");
            tvSelect.setBackground(ContextCompat.getDrawable(tvSelect.getContext(), R.drawable.shape_glass_btn2));
            tvSelect.setTextColor(ContextCompat.getColor(tvSelect.getContext(), R.color.white));
        }else if(item.getHas_buy() == 1 && item.getUse_ing() == 1) {//使用中
            tvSelect.setText("使用中");
            ivLock.setVisibility(View.GONE);
            tvSelect.setBackground(ContextCompat.getDrawable(tvSelect.getContext(), R.drawable.shape_glass_btn3));
            tvSelect.setTextColor(ContextCompat.getColor(tvSelect.getContext(), R.color.white));
            // An in-use skin's button stops taking taps, so the child click listener is not called
            // for it.
            tvSelect.setClickable(false);
        }


    }
}
