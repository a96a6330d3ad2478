/*
 * Shows certificate card images in a paged list, one image per row item. Each image is loaded by
 * CardImageLoader with a size derived from the app screen width.
 */
package app.ui.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.shunxi.juke.R;
import com.dradera.app.model.CertificateListModel;

import app.game.result.MathUtils;
import app.image.CardImageLoader;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.module.LoadMoreModule;

public class CertificateAdapter extends BaseQuickAdapter<CertificateListModel.Data, BaseViewHolder> implements LoadMoreModule {

    public CertificateAdapter() {
        super(R.layout.item_certificate_list);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, CertificateListModel.Data item) {
        ImageView imageView = helper.getView(R.id.ivCertificate);

        // The size argument is MathUtils.divide of the app screen width minus 55dp by 2.0,
        // truncated to int. The current top activity, not the list's own context, is passed as the
        // loading context.
        CardImageLoader.loadImage(ActivityUtils.getTopActivity(), imageView, item.getCard_img(),
                (int) MathUtils.divide(ScreenUtils.getAppScreenWidth() - SizeUtils.dp2px(55.0F), 2.0));
    }
}
