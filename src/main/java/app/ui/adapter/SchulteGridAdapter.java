/*
 * Lays out square numbered cells for a Schulte grid. Text size and cell size come from the level
 * and screen sizes in the shared GameSchulteModel.
 */
package app.ui.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.shunxi.juke.R;
import com.dradera.app.model.GameSchulteModel;

import java.util.List;

public class SchulteGridAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    public GameSchulteModel model;
    public int baseTextSize = 50;

    public SchulteGridAdapter(List<Integer> data, GameSchulteModel model) {
        super(R.layout.item_game_schulte_btu, data);
        this.model = model;
    }

    @Override
    public void convert(BaseViewHolder helper, Integer item) {
        TextView game_item = helper.getView(R.id.tvGameItem);
        game_item.setText(item+"");
        // Text shrinks by 6 per level above 3: level 3 gives 50, level 4 gives 44 and level 5
        // gives 38.
        game_item.setTextSize(50-6*(model.level-3));
        ViewGroup.LayoutParams layoutParams = helper.itemView.getLayoutParams();
        // Width spreads the screen width, less level-1 gaps and padding on both sides, over level
        // columns. Width 1080, space 10, padding 20 and level 4 give (1080-30-40)/4 = 252.
        layoutParams.width = (model.screenWidth -  model.space* (model.level-1) - model.rvPaddingHorizontal*2) / model.level;
        // Height copies width, so each cell stays square.
        layoutParams.height = layoutParams.width;
        helper.itemView.setLayoutParams(layoutParams);
    }
}
