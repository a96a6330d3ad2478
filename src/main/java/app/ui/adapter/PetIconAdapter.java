package app.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.shunxi.juke.R;

import imageloader.ImageLoader;

public class PetIconAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public PetIconAdapter() {
        super(R.layout.item_pet_info_icon);
    }

    @Override
    public void convert(BaseViewHolder helper, String item) {
        ImageView ivPet = helper.getView(R.id.ivPet);
        ImageView ivLine = helper.getView(R.id.ivLine);
        // An empty string skips loading, so the view keeps its previous image.
        if (!TextUtils.isEmpty(item)) {
            ImageLoader.getInstance().loadImage(item, ivPet, null);
        }
        // The index is found by value, so with duplicate URLs the first match counts. ivLine is
        // shown again first, as a reused holder may have hidden it for the last item.
        ivLine.setVisibility(View.VISIBLE);
        int index = getData().indexOf(item);
        if (index == getData().size() - 1) {
            ivLine.setVisibility(View.GONE);
        }
    }
}
