/*
 * Renders a palette of color swatches. Each item string is either one color for Color.parseColor
 * or two colors joined by "_", which become a top-left-to-bottom-right linear gradient. The cell
 * whose layout position equals selectedPosition shows its ShadowLayout stroke. Binding is skipped
 * when ActivityUtils reports the top activity as not alive.
 */
package app.ui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.ActivityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lihang.ShadowLayout;
import com.shunxi.juke.R;

public class ColorChooseAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * -1 means no swatch shows a stroke until setSelectedPosition is called.
     */
    public int selectedPosition = -1;

    public ColorChooseAdapter() {
        super(R.layout.item_color_choose);
    }

    @Override
    public void convert(BaseViewHolder helper, String item) {
        Activity topActivity = ActivityUtils.getTopActivity();
        if (!ActivityUtils.isActivityAlive(topActivity)) {
            // An early return leaves the recycled view exactly as its last bind drew it.
            return;
        }

        int layoutPosition = helper.getLayoutPosition();

        ShadowLayout slStroke = helper.getView(R.id.slStroke);
        View vColor = helper.getView(R.id.vColor);

        if (!TextUtils.isEmpty(item)) {
            if (isSolidColor(item)) {
                // Drops a gradient drawable left by an earlier bind before the solid color is
                // applied.
                vColor.setBackground(null);
                vColor.setBackgroundColor(Color.parseColor(item));
            } else {
                vColor.setBackground(createGradientDrawable(item));
            }
        }

        // INVISIBLE rather than GONE keeps the stroke's space, so the cells stay the same size.
        slStroke.setVisibility(selectedPosition == layoutPosition ? View.VISIBLE : View.INVISIBLE);
    }

    public String getFirstColor() {
        // Needs a non-empty list; get(0) on an empty one throws.
        return getData().get(0);
    }

    // 渐变色格式为 "起始色_结束色"
    public Drawable createGradientDrawable(String color) {
        // For "#FF0000_#0000FF" the start color is "#FF0000" and the end color is "#0000FF"; a
        // string without "_" returns null.
        int index = color.indexOf("_");
        if (index < 0) {
            return null;
        }

        int startColor = Color.parseColor(color.substring(0, index));
        int endColor = Color.parseColor(color.substring(index + 1));

        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        drawable.setColors(new int[] { startColor, endColor });
        drawable.setOrientation(GradientDrawable.Orientation.TL_BR);

        return drawable;
    }

    public boolean isSolidColor(String color) {
        // Empty input counts as solid, though convert never calls this for an empty item.
        if (TextUtils.isEmpty(color)) {
            return true;
        }
        return !color.contains("_");
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }
}
