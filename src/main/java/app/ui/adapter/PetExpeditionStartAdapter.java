/*
 * Binds expedition card slots: a slot with a card id shows that card's image, and any other slot
 * shows a fixed start-card drawable.
 */
package app.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.shunxi.juke.R;
import com.dradera.app.model.PetExpeditionDataModel;

import app.game.result.ObjectUtils;
import imageloader.ImageLoader;

public class PetExpeditionStartAdapter extends BaseQuickAdapter<PetExpeditionDataModel.Data.ExploreListDTO.PetExploreCardDTO, BaseViewHolder> {
    public PetExpeditionStartAdapter() {
        super(R.layout.item_pet_expedition_start);
    }

    @Override
    public void convert(BaseViewHolder helper, PetExpeditionDataModel.Data.ExploreListDTO.PetExploreCardDTO item) {
        // A slot counts as filled only when ObjectUtils.isNotEmpty accepts its card id. Otherwise
        // the loader gets the drawable's resource id in place of a URL.
        if (ObjectUtils.isNotEmpty(item.getExplore_card_id())){
            ImageLoader.getInstance().load(item.getCard_img(), (ImageView) helper.getView(R.id.ivPhoto), null);
        }else {
            ImageLoader.getInstance().load(R.drawable.icon_pet_expedition_start_card
                    , (ImageView) helper.getView(R.id.ivPhoto), null);
        }

    }
}
