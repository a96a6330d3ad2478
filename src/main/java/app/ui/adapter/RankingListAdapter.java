/*
 * Fills leaderboard rows. Each row loads the avatar through ImageLoader or clears it when empty,
 * then shows the rank from getSort, the nickname, and the score after the "答对" prefix.
 */
package app.ui.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.shunxi.juke.R;
import com.dradera.app.model.GameRankingListAllModel;

import imageloader.ImageLoader;

public class RankingListAdapter
        extends BaseQuickAdapter<GameRankingListAllModel.Data.LeaderboardBean, BaseViewHolder> {

    public RankingListAdapter() {
        // Starts with a null data list, which the base adapter accepts, until rows are supplied.
        super(R.layout.item_ranking_list_normal_other, null);
    }

    @Override
    public void convert(BaseViewHolder helper, GameRankingListAllModel.Data.LeaderboardBean item) {
        String avatar = item.getAvatar();
        if (!TextUtils.isEmpty(avatar)) {
            ImageLoader.getInstance().displayImage(avatar, (ImageView) helper.getView(R.id.ivAvatar), null);
        } else {
            // Clearing the image stops a reused row from keeping another player's avatar.
            helper.setImageDrawable(R.id.ivAvatar, null);
        }

        TextView tvRanking = helper.getView(R.id.tvRanking);
        TextView tvNickname = helper.getView(R.id.tvNickname);
        TextView tvResult = helper.getView(R.id.tvResult);

        // String.valueOf turns the sort value into text before setText.
        tvRanking.setText(String.valueOf(item.getSort()));
        tvNickname.setText(item.getNickname());
        // The score is joined to the "答对" prefix; for a score of 8 the row reads "答对8".
        tvResult.setText("答对" + item.getScore());
    }
}
