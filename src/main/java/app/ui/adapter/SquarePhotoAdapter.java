package app.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.shunxi.juke.R;

import app.features.ImageLoadHelper;
import media.image.option.ImageLoadOptions;

public class SquarePhotoAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ImageLoadOptions requestOptions = new ImageLoadOptions();

    public SquarePhotoAdapter() {
        super(R.layout.item_square_photo);
        requestOptions.getOptions().w(R.drawable.img_load_fail);
        requestOptions.getOptions().y(R.drawable.img_load_fail);
        // Both calls below register the same ivPhoto id.
        M(R.id.ivPhoto);
        N(R.id.ivPhoto);
    }

    @Override
    public void c0(BaseViewHolder holder, String item) {
        ImageView ivPhoto = holder.getView(R.id.ivPhoto);
        // Each element of the data list is passed as the image source.
        ImageLoadHelper.getInstance().loadImage(ivPhoto,item,95);
    }
}
