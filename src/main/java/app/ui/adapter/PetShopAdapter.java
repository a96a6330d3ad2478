/*
 * Binds pet shop rows with name, water and shell prices and a picture; is_exchange decides which
 * of two exchange views shows.
 */
package app.ui.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.shunxi.juke.R;
import com.dradera.app.model.PetShopModel;

import imageloader.ImageLoader;

public class PetShopAdapter extends BaseQuickAdapter<PetShopModel.Data, BaseViewHolder> {

    public PetShopAdapter() {
        super(R.layout.item_pet_shop);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, PetShopModel.Data item) {
        // The two views are exclusive: value 1 shows tvExchange only, anything else shows
        // lvExchange only.
        holder.setVisible(R.id.lvExchange, item.getIs_exchange() != 1);
        holder.setVisible(R.id.tvExchange, item.getIs_exchange() == 1);

        holder.setText(R.id.tvTitle, item.getBack_name());
        // Appending "" turns the number into text for setText.
        holder.setText(R.id.tvWaterNum, item.getWater_num() + "");
        holder.setText(R.id.tvShellNum, item.getShell_num() + "");
        ImageLoader.getInstance().loadImage(item.getImg_show(), holder.getView(R.id.ivPhoto), null);
    }
}
