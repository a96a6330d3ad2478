/*
 * Renders the drink-water record list, choosing layout and bound fields by each model's item type.
 * Six types are registered: an empty row, a record, a date-margin header, a time row, and two
 * types sharing the corner layout. Convert fills time, amount and day with matching fonts; the
 * date header gets only its text in the medium font. The list starts empty and supports load-more
 * paging.
 */
package app.ui.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.shunxi.juke.R;
import com.dradera.app.model.DrinkWaterRecordItemModel;

import app.game.result.FontManager;
import app.game.result.ViewHolderHelper;
import com.chad.library.adapter.base.module.LoadMoreModule;

import java.util.ArrayList;

/**
 * 喝水记录
 */
public class DrinkWaterRecordAdapter extends BaseMultiItemQuickAdapter<DrinkWaterRecordItemModel, BaseViewHolder> implements LoadMoreModule {


    public DrinkWaterRecordAdapter() {
        super(new ArrayList<>());
        // Type 0 has a layout but no case in convert, so an empty row shows only what its layout
        // itself contains.
        addItemType(0, R.layout.item_drink_water_record_empty);
        addItemType(1, R.layout.item_drink_water_record);
        addItemType(2, R.layout.item_drink_water_record_date_margin);
        addItemType(3, R.layout.item_drink_water_record_time);
        addItemType(4, R.layout.item_drink_water_record_time_corner);
        addItemType(5, R.layout.item_drink_water_record_time_corner);
    }

    @Override
    public void convert(BaseViewHolder holder, DrinkWaterRecordItemModel item) {
        switch (item.getItemType()) {
            case 1:
                holder.setText(R.id.tvDate, item.getHour_minutes());
                holder.setText(R.id.tvWater, item.getDrink_ml() + "ml");
                holder.setText(R.id.tvDay, item.getDay());
                ViewHolderHelper.setTypeface(holder.getView(R.id.tvDay), FontManager.getMediumTypeface());
                ViewHolderHelper.setTypeface(holder.getView(R.id.tvDate), FontManager.getNormalTypeface());
                ViewHolderHelper.setTypeface(holder.getView(R.id.tvWater), FontManager.getNormalTypeface());
                break;
            case 2:
                // The date header reuses tvDate for its label, so that layout needs a view with
                // this id.
                holder.setText(R.id.tvDate, item.getHour_minutes());
                ViewHolderHelper.setTypeface(holder.getView(R.id.tvDate), FontManager.getMediumTypeface());
                break;
            case 3:
            // Types 3 and 4 share one binding; an empty day is shown as is, with no default.
            case 4:
                holder.setText(R.id.tvDate, item.getHour_minutes());
                holder.setText(R.id.tvWater, item.getDrink_ml() + "ml");
                holder.setText(R.id.tvDay, item.getDay());
                ViewHolderHelper.setTypeface(holder.getView(R.id.tvDay), FontManager.getMediumTypeface());
                ViewHolderHelper.setTypeface(holder.getView(R.id.tvDate), FontManager.getNormalTypeface());
                ViewHolderHelper.setTypeface(holder.getView(R.id.tvWater), FontManager.getNormalTypeface());
                break;
            case 5:
                // Only type 5 forces the day view visible; type 4 uses the same layout but leaves
                // its visibility as inflated or as last set.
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
