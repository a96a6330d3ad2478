/*
 * Lists reward tiers in a dialog, and each row's title is built from the tier's need_days. An
 * is_reward value of 1 selects the gift icon and also shows the tag.
 */
package app.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.shunxi.juke.R;
import com.dradera.app.model.DingSimpleModel;

public class DingGiftAdapter extends BaseQuickAdapter<DingSimpleModel.ClockInRewardDTO.RewardInfoArrDTO, BaseViewHolder> {

    public DingGiftAdapter() {
        super(R.layout.item_dialog_ding_gift);
    }

    @Override
    public void convert(BaseViewHolder helper, DingSimpleModel.ClockInRewardDTO.RewardInfoArrDTO item) {
        helper.setText(R.id.tvTitle, "打卡" + item.getNeed_days() + "天");
        // Any is_reward value other than 1 counts as not rewarded.
        helper.getView(R.id.ivGift).setSelected(item.getIs_reward() == 1);
        helper.setVisible(R.id.tvTag, item.getIs_reward() == 1);
    }
}
