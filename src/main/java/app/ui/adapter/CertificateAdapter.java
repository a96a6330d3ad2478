package app.ui.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.shunxi.juke.R;
import com.dradera.app.model.CertificateListModel;

import app.game.result.MathUtils;
import app.image.CardImageLoader;
import g.i.a.a.a.f.d_2;

public class CertificateAdapter extends BaseQuickAdapter<CertificateListModel.Data, BaseViewHolder> implements d_2 {

    public CertificateAdapter() {
        super(R.layout.item_certificate_list);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, CertificateListModel.Data item) {
        ImageView imageView = helper.getView(R.id.ivCertificate);

        // Target width is half the difference, truncated. For example, 1080 and 165 give 457.
        CardImageLoader.loadImage(g.g.a.b.a.i(), imageView, item.getCard_img(),
                (int) MathUtils.divide(g.g.a.b.p_2.a() - g.g.a.b.r_2.a(55.0F), 2.0));
    }
}
