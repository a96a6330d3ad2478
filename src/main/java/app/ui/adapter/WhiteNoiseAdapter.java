/*
 * Binds white-noise choices: name text, and a choose icon whose selected state mirrors isSelect.
 */
package app.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.shunxi.juke.R;
import com.dradera.app.model.WhiteNoiseChooseModel;

public class WhiteNoiseAdapter extends BaseQuickAdapter<WhiteNoiseChooseModel, BaseViewHolder> {
    /**
     * The caller supplies the layout id, which needs views with ids tvName and ivChoose, since
     * convert looks up both.
     */
    public WhiteNoiseAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, WhiteNoiseChooseModel item) {
        TextView tvName = helper.getView(R.id.tvName);
        tvName.setText(item.getName());
        ImageView ivChoose = helper.getView(R.id.ivChoose);
        ivChoose.setSelected(item.isSelect());
    }
}
