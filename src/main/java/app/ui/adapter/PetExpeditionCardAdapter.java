/*
 * Binds reward cards in a list with load-more paging: each row shows the card image and a count
 * badge.
 */
package app.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.shunxi.juke.R;
import com.dradera.app.model.PetExpeditionCardModel;

import com.chad.library.adapter.base.module.LoadMoreModule;
import imageloader.ImageLoader;

/**
 * 宠物探险卡适配器
 */
public class PetExpeditionCardAdapter extends BaseQuickAdapter<PetExpeditionCardModel.Data, BaseViewHolder> implements LoadMoreModule {

    public PetExpeditionCardAdapter() {
        super(R.layout.item_pet_expedition_card);
    }

    @Override
    public void convert(BaseViewHolder helper, PetExpeditionCardModel.Data item) {
        helper.setText(R.id.tvNum, "x" + item.getReward_num());
        // The text is always set, but the badge shows only above 1; a count of 1 hides it, and 3
        // shows "x3".
        helper.setVisible(R.id.tvNum, item.getReward_num()>1);

        if(item.getPet_explore_card() != null){
            ImageLoader.getInstance().load(item.getPet_explore_card().getCard_img()
                    , (ImageView) helper.getView(R.id.ivPhoto), null);
        } else {
            // With no card object the image is cleared, so a recycled row does not show the
            // previous item's picture.
            helper.setImageDrawable(R.id.ivPhoto, null);
        }
    }
}
