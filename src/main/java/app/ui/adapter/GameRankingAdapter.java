/*
 * Binds one row per game: mTvGameName always gets the title, and tvResult shows either the score
 * followed by a double-quote mark in black or, when the score is empty, a grey placeholder text.
 */
package app.ui.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.shunxi.juke.R;
import com.dradera.app.model.GameRankingPersonModel;

public class GameRankingAdapter extends BaseQuickAdapter<GameRankingPersonModel.Data, BaseViewHolder> {


    public GameRankingAdapter() {
        super(R.layout.item_game_ranking,null);

    }

    @Override
    public void convert(BaseViewHolder helper, GameRankingPersonModel.Data item) {
        TextView mTvGameName = helper.getView(R.id.mTvGameName);
        TextView tvResult = helper.getView(R.id.tvResult);
        mTvGameName.setText(item.getTitle());
        // TextUtils.isEmpty treats null and "" alike. Both branches set color and text, so a
        // recycled row keeps nothing from its last item.
        if(!TextUtils.isEmpty(item.getScore())){
            tvResult.setTextColor(Color.BLACK);
            tvResult.setText(item.getScore()+"\"");
        }else{
            tvResult.setTextColor(Color.parseColor("#999999"));
            tvResult.setText("暂无记录");
        }
    }
}
