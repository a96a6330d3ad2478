/*
 * Binds one honour row of item_medal_honor from a MedalHonorModel: the title, a grant date built
 * from created_at, the medal icon, the holder's nickname and a wear button. Each bind reads only
 * the item. After a tvAdorn child click, the host must change is_show and rebind the row before
 * the button's label and state change.
 */
package app.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.shunxi.juke.R;
import com.dradera.app.model.MedalHonorModel;

import app.features.UserManager;
import app.game.result.DateUtil;
import app.game.result.ObjectUtils;
import imageloader.ImageLoader;

public class MedalHonorWearAdapter extends BaseQuickAdapter<MedalHonorModel, BaseViewHolder> {
    public MedalHonorWearAdapter() {
        super(R.layout.item_medal_honor);
        // Taps on the wear button arrive as child clicks. Its label and selected state follow
        // is_show.
        addChildClickViewIds(R.id.tvAdorn);
    }


    @Override
    public void convert(BaseViewHolder helper, MedalHonorModel item) {
        helper.setText(R.id.tvTitle, item.getHonor_title());
        // The date text is a fixed prefix followed by DateUtil.formatDate of created_at.
        helper.setText(R.id.tvTime, "授予日期：" + DateUtil.formatDate(item.getCreated_at()));
        // The icon loads only when medal is present, and ImageLoader is given no options (null).
        if (ObjectUtils.isNotEmpty(item.getMedal())) {
            ImageLoader.getInstance().display(item.getMedal().getIcon_url(), (ImageView) helper.getView(R.id.ivPhoto), null);
        }
        if (ObjectUtils.isNotEmpty(item.getUser_info())) {
            helper.setText(R.id.tvDes, item.getUser_info().getNickname());
        }
        // The description is selected when this item's uid is the current user.
        helper.getView(R.id.tvDes).setSelected(UserManager.getInstance().isCurrentUser(item.getUid()));
        // is_show 1 means worn: the button is selected and shows "取消佩戴". Any other value shows
        // "佩戴".
        if (item.getIs_show() == 1) {
            helper.getView(R.id.tvAdorn).setSelected(true);
            helper.setText(R.id.tvAdorn, "取消佩戴");
        } else {
            helper.getView(R.id.tvAdorn).setSelected(false);
            helper.setText(R.id.tvAdorn, "佩戴");
        }
    }
}
