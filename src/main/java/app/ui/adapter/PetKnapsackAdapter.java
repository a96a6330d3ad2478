/*
 * Binds pet backpack items: a tag shown when is_show is 1, plus a title and photo taken from the
 * nested pet_store record.
 */
package app.ui.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.shunxi.juke.R;
import com.dradera.app.model.PetKnapsackModel;

import imageloader.ImageLoader;

public class PetKnapsackAdapter extends BaseQuickAdapter<PetKnapsackModel.Data, BaseViewHolder> {

    public PetKnapsackAdapter() {
        super(R.layout.item_pet_knapsack);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, PetKnapsackModel.Data item) {
        holder.setVisible(R.id.vTag, item.getIs_show() == 1);
        holder.setVisible(R.id.tvTag, item.getIs_show() == 1);

        // Without a pet_store the title and photo are left untouched, so a reused holder keeps the
        // previous item's values.
        if (item.getPet_store() != null) {
            holder.setText(R.id.tvTitle, item.getPet_store().getBack_name());
            ImageLoader.getInstance().loadImage(item.getPet_store().getImg_show(), holder.getView(R.id.ivPhoto), null);
        }

    }
}
