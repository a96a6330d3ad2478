/*
 * Shows game menu labels as buttons, each half as wide as the container width given at
 * construction and 50dp high.
 */
package app.ui.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.shunxi.juke.R;

import java.util.List;

public class GameHomeButtonAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public int containerWidth;

    /**
     * The Integer width is unboxed into containerWidth, so passing null throws a
     * NullPointerException.
     */
    public GameHomeButtonAdapter(List<String> data, Integer width) {
        super(R.layout.item_game_home_btu, data);
        containerWidth = width;
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, String item) {
        holder.<TextView>getView(R.id.tvGameItem).setText(item);
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        // Integer division applies: a 1001-pixel container gives 500-pixel items. The item view's
        // own params are overwritten on every bind.
        layoutParams.width = containerWidth / 2;
        layoutParams.height = SizeUtils.dp2px(50.0F);
        holder.itemView.setLayoutParams(layoutParams);
    }
}
