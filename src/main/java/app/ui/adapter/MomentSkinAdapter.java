/*
 * Binds skin choices in a paged list. Each row shows a title, an optional image, a price or
 * special name, a lock, a VIP tag and a selected marker. convert also writes has_buy back into the
 * model: type 2 items take it from the user's VIP status, and items of other types except type 4
 * become bought when their coin is 0. Later reads of the model therefore see these values.
 * selectedPosition is only stored for callers; convert uses the item's sel flag instead.
 */
package app.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.shunxi.juke.R;
import com.dradera.app.model.MomentBgSkinModel;

import app.features.UserManager;
import app.game.result.ObjectUtils;
import com.chad.library.adapter.base.module.LoadMoreModule;
import imageloader.ImageLoader;

public class MomentSkinAdapter extends BaseQuickAdapter<MomentBgSkinModel.DataDTO, BaseViewHolder> implements LoadMoreModule {

    /**
     * Stays -1 until a caller sets a position.
     */
    public int selectedPosition = -1;

    public MomentSkinAdapter() {
        super(R.layout.item_moment_skin);
    }

    @Override
    public void convert(BaseViewHolder holder, MomentBgSkinModel.DataDTO item) {
        holder.setText(R.id.tvSkin, item.getTitle());
        // Rows without an image URL hide ivSkin with setVisible, so the image keeps its space in
        // the layout.
        if (ObjectUtils.isNotEmpty(item.getImg_url())) {
            holder.setVisible(R.id.ivSkin, true);
            ImageLoader.getInstance().display(item.getImg_url(), (ImageView) holder.getView(R.id.ivSkin), null);
        } else {
            holder.setVisible(R.id.ivSkin, false);
        }
        // type 2: VIP skin, owned when the user is VIP
        if (item.getType() == 2) {
            item.setHas_buy(UserManager.getInstance().isVip() ? 1 : 0);
            holder.setGone(R.id.ivVipTag, false);
            holder.setGone(R.id.ivLock, true);
            holder.setGone(R.id.tvPrice, true);
        } else {
            holder.setGone(R.id.ivVipTag, true);
            // type 4: special skin, shows its special name instead of a price
            if (item.getType() == 4) {
                if (item.getHas_buy() == 1) {
                    holder.setGone(R.id.ivLock, true);
                } else {
                    holder.setGone(R.id.ivLock, false);
                }
                holder.setGone(R.id.tvPrice, false);
                holder.setText(R.id.tvPrice, item.getSpecial_name());
            } else {
                // free skins count as bought
                if (item.getCoin() == 0) {
                    item.setHas_buy(1);
                }
                if (item.getHas_buy() == 1) {
                    holder.setGone(R.id.ivLock, true);
                } else {
                    holder.setGone(R.id.ivLock, false);
                }
                holder.setGone(R.id.tvPrice, false);
                holder.setText(R.id.tvPrice, item.getCoin() > 0 ? item.getCoin() + "水滴" : "免费");
            }
        }
        // Other rows may reuse this holder, so the tag is set in both cases.
        if (item.isSel()) {
            holder.setVisible(R.id.ivTag, true);
        } else {
            holder.setVisible(R.id.ivTag, false);
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
