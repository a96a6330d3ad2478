/*
 * Binds honor records with paging: title, grant date, medal icon and holder nickname. Taps on
 * lvDes go to the child click listener. The nickname view is selected when the record's uid
 * belongs to the signed-in user, so the layout can style that row differently.
 */
package app.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.shunxi.juke.R;
import com.dradera.app.model.MedalHonorModel;

import com.chad.library.adapter.base.module.LoadMoreModule;
import app.features.UserManager;
import app.game.result.DateUtil;
import app.game.result.ObjectUtils;
import imageloader.ImageLoader;

public class MedalHonorAdapter extends BaseQuickAdapter<MedalHonorModel, BaseViewHolder> implements LoadMoreModule {
    public MedalHonorAdapter() {
        super(R.layout.item_medal_honor);
        addChildClickViewIds(R.id.lvDes);
    }

    @Override
    public void convert(BaseViewHolder holder, MedalHonorModel item) {
        // The adorn button is hidden in every honor row.
        holder.setVisible(R.id.tvAdorn,false);

        holder.setText(R.id.tvTitle,item.getHonor_title());

        // The date is formatted by DateUtil and prefixed with a fixed "grant date:" label.
        holder.setText(R.id.tvTime,"授予日期："+ DateUtil.formatDate(item.getCreated_at()));

        if (ObjectUtils.isNotEmpty(item.getMedal())){
            ImageLoader.getInstance().load(item.getMedal().getIcon_url(), holder.getView(R.id.ivPhoto), null);
        }

        if (ObjectUtils.isNotEmpty(item.getUser_info())){
            holder.setText(R.id.tvDes,item.getUser_info().getNickname());
        }
        holder.getView(R.id.tvDes).setSelected(UserManager.getInstance().isCurrentUser(item.getUid()));
    }
}
