/*
 * Binds one pet per item in a pick list: a background image chosen by the pet's class, the pet's
 * cover photo, and its nickname, level and shell count as text.
 */
package app.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.shunxi.juke.R;
import com.dradera.app.model.PetExpeditionDataModel;

import app.features.ConfigManager;
import imageloader.ImageLoader;

public class PetExpeditionChooseAdapter extends BaseQuickAdapter<PetExpeditionDataModel.Data.ExploreListDTO.PetExploreChoosePetsDTO, BaseViewHolder> {

    public PetExpeditionChooseAdapter() {
        super(R.layout.item_pet_expedition_choose);
    }

    @Override
    public void convert(BaseViewHolder helper, PetExpeditionDataModel.Data.ExploreListDTO.PetExploreChoosePetsDTO item) {
        // The background image is chosen from the pet's classX through ConfigManager.
        ImageLoader.getInstance().load(ConfigManager.getInstance().getClassBackground(item.getClassX())
                , (ImageView) helper.getView(R.id.ivBackground), null);
        ImageLoader.getInstance().load(item.getCover_url()
                , (ImageView) helper.getView(R.id.ivPhoto), null);

        helper.setText(R.id.tvName, item.getNickname());
        // The level gets a "Lv." prefix, so level 5 reads "Lv.5".
        helper.setText(R.id.tvLevel, "Lv."+item.getLevel());
        // Appending an empty string passes the count as text, so setText shows it as-is and does
        // not take a number as a string resource id.
        helper.setText(R.id.tvShellNum, item.getLevel_shell_num()+"");

    }
}
