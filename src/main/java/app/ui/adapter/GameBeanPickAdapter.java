/*
 * Shows game image files in a square grid. GameResourceLoader turns each File into a Bitmap, and
 * each cell's side comes from the model's screen width, spacing, padding and level, which is the
 * column count.
 */
package app.ui.adapter;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.shunxi.juke.R;
import com.dradera.app.model.GameSchulteModel;

import java.io.File;
import java.util.List;

import app.game.result.GameResourceLoader;

public class GameBeanPickAdapter extends BaseQuickAdapter<File, BaseViewHolder> {

    public GameSchulteModel model;
    public int unusedSize = 50;

    public GameBeanPickAdapter(List<File> games, GameSchulteModel model) {
        super(R.layout.item_game_pick_bean, games);
        this.model = model;
    }

    @Override
    public void convert(BaseViewHolder helper, File item) {
        ImageView tvGameItem = helper.getView(R.id.tvGameItem);
        Bitmap bitmap = GameResourceLoader.loadBitmap(item);
        tvGameItem.setImageBitmap(bitmap);

        ViewGroup.LayoutParams layoutParams = helper.itemView.getLayoutParams();
        // side = (screenWidth − space·(level−1) − 2·padding) / level, using integer division. For
        // example, 1080, space 20, level 3 and padding 30 give (1080 − 40 − 60)/3 = 326. level
        // must be at least 1, since 0 throws ArithmeticException.
        int itemsize =
                (model.screenWidth.intValue()
                                - model.space.intValue() * (model.level.intValue() - 1)
                                - model.rvPaddingHorizontal.intValue() * 2)
                        / model.level.intValue();
        layoutParams.height = itemsize;
        layoutParams.width = itemsize;
        helper.itemView.setLayoutParams(layoutParams);
    }
}
