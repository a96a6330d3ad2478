/*
 * Lays out game-home buttons as text cells in item_game_home_btu. Each cell is forced to half of
 * itemWidth wide and 50dp tall, so two fit side by side in a row of that width.
 */
package app.ui.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.shunxi.juke.R;

import java.util.List;

public class MinToMaxHomeButtonAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * This field is public and read on every bind, so a new value applies only to rows bound after
     * it is set.
     */
    public int itemWidth;

    /**
     * itemWidth is unboxed, so passing null throws NullPointerException.
     */
    public MinToMaxHomeButtonAdapter(List<String> buttons, Integer itemWidth) {
        super(R.layout.item_game_home_btu, buttons);
        this.itemWidth = itemWidth;
    }

    @Override
    public void convert(BaseViewHolder helper, String item) {
        TextView tvGameItem = helper.getView(R.id.tvGameItem);
        tvGameItem.setText(item);

        // The item view's own params are changed and set back on every bind, so the size holds
        // when a view is reused for another row.
        ViewGroup.LayoutParams layoutParams = helper.itemView.getLayoutParams();
        // Two buttons per row at a fixed 50dp height. For example, an itemWidth of 1000 gives
        // 500px per button.
        layoutParams.width = itemWidth / 2;
        layoutParams.height = SizeUtils.dp2px(50.0F);
        helper.itemView.setLayoutParams(layoutParams);
    }
}
