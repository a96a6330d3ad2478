/*
 * Lays out drink-water records where each model's item type picks both the layout and the fields
 * convert fills. Types 0, 1, 3, 4 and 5 are registered with layouts, 4 and 5 sharing one; the
 * switch then writes time, amount and day text and applies medium or normal fonts. The adapter
 * starts with an empty list and supports load-more paging.
 */
package app.ui.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.shunxi.juke.R;
import com.dradera.app.model.DrinkWaterRecordItemModel;

import app.game.result.FontManager;
import app.game.result.ObjectUtils;
import app.game.result.ViewHolderHelper;
import com.chad.library.adapter.base.module.LoadMoreModule;

import java.util.ArrayList;

public class DrinkWaterDetailAdapter extends BaseMultiItemQuickAdapter<DrinkWaterRecordItemModel, BaseViewHolder> implements LoadMoreModule {


    public DrinkWaterDetailAdapter() {
        super(new ArrayList<>());
        // These type numbers must match what the model reports from getItemType, since the base
        // adapter uses them to pick the layout.
        addItemType(0, R.layout.item_drink_water_record_empty);
        addItemType(1, R.layout.item_drink_water_record);
        addItemType(3, R.layout.item_drink_water_record_time);
        addItemType(4, R.layout.item_drink_water_record_time_corner);
        addItemType(5, R.layout.item_drink_water_record_time_corner);
    }

    @Override
    public void convert(BaseViewHolder holder, DrinkWaterRecordItemModel item) {
        switch (item.getItemType()) {
            case 1:
            // Types 1 and 4 share a binding even though they use different layouts, so both
            // layouts need tvDate, tvWater and tvDay.
            case 4:
                holder.setText(R.id.tvDate, item.getHour_minutes());
                // The amount gets a unit suffix, e.g. 250 becomes "250ml".
                holder.setText(R.id.tvWater, item.getDrink_ml() + "ml");
                holder.setText(R.id.tvDay, item.getDay());
                ViewHolderHelper.setTypeface(holder.getView(R.id.tvDay), FontManager.getMediumTypeface());
                ViewHolderHelper.setTypeface(holder.getView(R.id.tvDate), FontManager.getNormalTypeface());
                ViewHolderHelper.setTypeface(holder.getView(R.id.tvWater), FontManager.getNormalTypeface());
                break;
            case 0:
                // The empty row only shows the time text; no fonts are set.
                holder.setText(R.id.tvDate, item.getHour_minutes());
                break;
            case 2:
                holder.setText(R.id.tvDate, item.getHour_minutes());
                ViewHolderHelper.setTypeface(holder.getView(R.id.tvDate), FontManager.getMediumTypeface());
                break;
            case 3:
                holder.setText(R.id.tvDate, item.getHour_minutes());
                holder.setText(R.id.tvWater, item.getDrink_ml() + "ml");
                // Unlike types 1 and 4, an empty day falls back to "00" here.
                holder.setText(R.id.tvDay, ObjectUtils.isNotEmpty(item.getDay()) ? item.getDay() : "00");
                ViewHolderHelper.setTypeface(holder.getView(R.id.tvDay), FontManager.getMediumTypeface());
                ViewHolderHelper.setTypeface(holder.getView(R.id.tvDate), FontManager.getNormalTypeface());
                ViewHolderHelper.setTypeface(holder.getView(R.id.tvWater), FontManager.getNormalTypeface());
                break;
            case 5:
                // Type 5 shares its layout with type 4, but only this case forces the day view
                // visible before filling it.
                holder.setVisible(R.id.tvDay, true);
                holder.setText(R.id.tvDate, item.getHour_minutes());
                holder.setText(R.id.tvWater, item.getDrink_ml() + "ml");
                holder.setText(R.id.tvDay, item.getDay());
                ViewHolderHelper.setTypeface(holder.getView(R.id.tvDay), FontManager.getMediumTypeface());
                ViewHolderHelper.setTypeface(holder.getView(R.id.tvDate), FontManager.getNormalTypeface());
                ViewHolderHelper.setTypeface(holder.getView(R.id.tvWater), FontManager.getNormalTypeface());
                break;
            default:
                break;
        }
    }
}
