/*
 * Shows pet levels, each with a background image chosen by item.classX from ConfigManager and a
 * pet icon. Two markers are drawn: vSelector at selectedPosition and ivShow at showPosition.
 * setShowPosition does not refresh, so its marker appears on the next rebind, for example after a
 * selection change.
 */
package app.ui.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.shunxi.juke.R;
import com.dradera.app.model.CutePetSimpleLevelResModel;

import app.features.ConfigManager;
import imageloader.ImageLoader;

public class PetShowAdapter extends BaseQuickAdapter<CutePetSimpleLevelResModel, BaseViewHolder> {

    public int selectedPosition;
    public int showPosition;

    public PetShowAdapter() {
        super(R.layout.item_pet_show);
    }

    @Override
    public void convert(BaseViewHolder helper, CutePetSimpleLevelResModel item) {
        ImageView ivBackground = helper.getView(R.id.ivBackground);
        ImageLoader.getInstance().displayImage(ConfigManager.getInstance().getLevelBackground(item.classX), ivBackground, null);

        ImageView ivPet = helper.getView(R.id.ivPet);
        // An empty icon leaves ivPet with whatever image the holder showed before.
        if (!TextUtils.isEmpty(item.icon)) {
            ImageLoader.getInstance().displayImage(item.icon, ivPet, null);
        }

        // The position comes from indexOf with equals; both fields start at 0, so the first item
        // carries both markers by default.
        int position = getData().indexOf(item);
        if (position == selectedPosition) {
            helper.setVisible(R.id.vSelector, true);
        } else {
            helper.setVisible(R.id.vSelector, false);
        }

        if (position == showPosition) {
            helper.setVisible(R.id.ivShow, true);
        } else {
            helper.setVisible(R.id.ivShow, false);
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        // Setting the same position again returns without a redraw.
        if (this.selectedPosition == selectedPosition) {
            return;
        }

        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public void setShowPosition(int showPosition) {
        // No notify here; call it before setSelectedPosition or refresh the list yourself.
        this.showPosition = showPosition;
    }
}
