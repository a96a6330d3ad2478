/*
 * Binds one global leaderboard row per entry: the avatar, the rank from the item's sort value, the
 * nickname, and the score followed by a double-quote mark.
 */
package app.ui.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.shunxi.juke.R;
import com.dradera.app.model.GameRankingGlobalModel;

import imageloader.ImageLoader;

public class RankingGlobalAdapter extends BaseQuickAdapter<GameRankingGlobalModel.Data.LeaderboardBean, BaseViewHolder> {

    public RankingGlobalAdapter() {
        super(R.layout.item_ranking_list_normal_other,null);
    }

    @Override
    public void convert(BaseViewHolder holder, GameRankingGlobalModel.Data.LeaderboardBean item) {
        String avatar = item.getAvatar();
        // The avatar is loaded only for a non-empty URL; otherwise ivAvatar is cleared.
        if(!TextUtils.isEmpty(avatar)) {
            ImageView ivAvatar = holder.getView(R.id.ivAvatar);
            ImageLoader.getInstance().load(avatar,ivAvatar,null);
        } else {
            // Clearing the image keeps a recycled row from showing the avatar of the entry it held
            // before.
            holder.setImageDrawable(R.id.ivAvatar, null);
        }
        TextView tvRanking = holder.getView(R.id.tvRanking);
        TextView tvName = holder.getView(R.id.tvNickname);
        TextView tvResult = holder.getView(R.id.tvResult);
        // String.valueOf turns the sort value into text, so 3 becomes "3" and TextView.setText
        // does not read the number as a string resource id.
        tvRanking.setText(String.valueOf(item.getSort()));
        tvName.setText(item.getNickname());
        // The score is appended without an empty check, so 12 is shown as 12 followed by a
        // double-quote mark.
        tvResult.setText(item.getScore()+"\"");
    }
}
