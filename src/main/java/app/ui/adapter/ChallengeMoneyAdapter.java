/*
 * Shows a row of challenge stake choices: type 1 cells show a fixed amount from
 * ChallengeMoneySetModel, and type 2 is a custom-amount cell. convert sizes each cell first, then
 * marks the cell at selectedPosition as selected, then binds it by type. The selected custom cell
 * swaps its label for an EditText, takes focus and opens the keyboard unless a pending customText
 * is set. Edits are trimmed and passed on through OnCustomTextListener. setCustomText must run
 * before the rebind that should show the value, because the first type-2 bind puts it in the field
 * and then clears it.
 */
package app.ui.adapter;

import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.shunxi.juke.R;
import com.dradera.app.model.ChallengeMoneySetModel;

import app.game.result.MathUtils;

import java.util.ArrayList;

public class ChallengeMoneyAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * Index in getData() of the highlighted cell; it starts at 0, so the first item is selected
     * until setSelectedPosition changes it.
     */
    public int selectedPosition = 0;
    public OnCustomTextListener listener;
    /**
     * Pending text to preload into the custom field; updateItemState reads it, and
     * bindSelfDefineItem consumes it by resetting it to "".
     */
    public String customText;

    public ChallengeMoneyAdapter() {
        // Starts with an empty list; the view types below pick the layout for each item's
        // getItemType().
        super(new ArrayList<MultiItemEntity>());
        // 1: 固定金额, 2: 自定义金额
        addItemType(1, R.layout.item_challenge_money_omc);
        addItemType(2, R.layout.item_challenge_money_self);
    }

    @Override
    public void convert(BaseViewHolder helper, MultiItemEntity item) {
        styleItemOuter(helper);
        // updateItemState runs before the bind so it still sees customText; bindSelfDefineItem
        // clears that value, so the reverse order would make the selected custom cell grab focus
        // and open the keyboard.
        updateItemState(helper, item);

        switch (item.getItemType()) {
            case 1:
                // The cast needs every type-1 item to be a ChallengeMoneySetModel; any other class
                // throws ClassCastException here.
                bindMoneyItem(helper, (ChallengeMoneySetModel) item);
                break;
            case 2:
                bindSelfDefineItem(helper);
                break;
            default:
                break;
        }
    }

    public final void bindMoneyItem(BaseViewHolder helper, ChallengeMoneySetModel item) {
        TextView tvMoney = helper.getView(R.id.tvMoney);
        TextView tvChallengeText = helper.getView(R.id.tvChallengeText);

        String money = item.getMoney();
        // An empty amount leaves tvMoney with whatever text the holder already had.
        if (!TextUtils.isEmpty(money)) {
            // For money "50" the text becomes "¥50"; the span covers only index 0..1, the ¥ sign,
            // at 13sp, while the digits keep the layout's size.
            SpannableString spannableString = new SpannableString("¥" + money);
            AbsoluteSizeSpan absoluteSizeSpan13 = new AbsoluteSizeSpan(13, true);
            spannableString.setSpan(absoluteSizeSpan13, 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);//13sp
            tvMoney.setText(spannableString);
        }

        if (!TextUtils.isEmpty(item.getMoneyText())) {
            tvChallengeText.setText(item.getMoneyText());
        }
    }

    public final void bindSelfDefineItem(BaseViewHolder helper) {
        TextView tvText = helper.getView(R.id.tvText);
        EditText etSelfDefine = helper.getView(R.id.etSelfDefine);
        // A rebound holder drops the watcher of its earlier bind, so each field keeps one.
        if (etSelfDefine.getTag() instanceof TextWatcher) {
            etSelfDefine.removeTextChangedListener((TextWatcher) etSelfDefine.getTag());
        }
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    String text = s.toString();
                    // Strips one leading zero, so "05" becomes "5" while a lone "0" stays. setText
                    // fires this watcher again, so "007" goes to "07" and then to "7".
                    if (text.length() > 1 && text.startsWith("0")) {
                        text = text.substring(1);
                        etSelfDefine.setText(text);
                        etSelfDefine.setSelection(etSelfDefine.getText().length());
                    }
                    // Caps the entry at five characters: "123456" becomes "12345". setSelection
                    // moves the cursor back to the end after setText.
                    if (text.length() > 5) {
                        text = text.substring(0, 5);
                        etSelfDefine.setText(text);
                        etSelfDefine.setSelection(etSelfDefine.getText().length());
                    }

                    // Non-empty text is centered at 24sp; an empty field goes back to start
                    // gravity at 13sp.
                    if (!TextUtils.isEmpty(s.toString())) {
                        etSelfDefine.setGravity(Gravity.CENTER);
                        etSelfDefine.setTextSize(24);
                    } else {
                        etSelfDefine.setGravity(Gravity.START);
                        etSelfDefine.setTextSize(13);
                    }

                    if (listener != null) {
                        // The listener gets the stripped and capped text, not the raw Editable.
                        listener.onCustomTextChanged(text);
                    }
                }
            }
        };
        etSelfDefine.addTextChangedListener(watcher);
        // Stores the watcher so the next bind of this holder can find and remove it.
        etSelfDefine.setTag(watcher);

        if (!TextUtils.isEmpty(customText)) {
            // Because the watcher is already attached, this setText also runs it, so the listener
            // gets the preloaded value. Clearing customText afterwards stops later binds from
            // overwriting what the user types.
            etSelfDefine.setText(customText);
            etSelfDefine.setGravity(Gravity.CENTER);
            etSelfDefine.setTextSize(24);
            customText = "";
        } else {
            tvText.setText("自定义");
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Rebinds every cell so the old and the new selection both redraw.
        notifyDataSetChanged();
    }

    public void setCustomText(String customText) {
        this.customText = customText;
    }

    //更新item的状态
    public final void updateItemState(BaseViewHolder helper, MultiItemEntity item) {
        // The position comes from indexOf, which uses equals on the data, not from the holder. An
        // item missing from the list gets -1 and is not selected.
        int position = getData().indexOf(item);
        boolean selected = position == selectedPosition;
        helper.getView(R.id.itemOuter).setSelected(selected);

        if (item.getItemType() == 2) {
            TextView tvText = helper.getView(R.id.tvText);
            EditText etSelfDefine = helper.getView(R.id.etSelfDefine);
            boolean selfDefine = !TextUtils.isEmpty(customText);

            tvText.setVisibility(selected ? View.GONE : View.VISIBLE);
            etSelfDefine.setVisibility(selected ? View.VISIBLE : View.GONE);

            // While a preload is pending, the field only drops focus and no keyboard is opened,
            // even when the cell is selected.
            if (selfDefine) {
                etSelfDefine.clearFocus();
            } else {
                if (selected) {
                    etSelfDefine.requestFocus();
                    KeyboardUtils.showSoftInput(etSelfDefine);
                } else {
                    etSelfDefine.clearFocus();
                }
            }
        }
    }

    //调整item的样式
    public final void styleItemOuter(BaseViewHolder helper) {
        View itemOuter = helper.getView(R.id.itemOuter);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) itemOuter.getLayoutParams();
        // The width is MathUtils.divide of (screen width − 87dp) and 3.0, cast to int. It needs
        // the item root's parent to give LinearLayout.LayoutParams, or the cast throws.
        params.width = (int) MathUtils.divide(
                ScreenUtils.getScreenWidth() - SizeUtils.dp2px(87.0F), 3.0);
        itemOuter.setLayoutParams(params);
        itemOuter.setBackgroundResource(R.drawable.selector_challenge_money_white);
    }

    public void setOnCustomTextListener(OnCustomTextListener listener) {
        this.listener = listener;
    }

    /**
     * Callback for the custom amount, set through setOnCustomTextListener and called from the
     * watcher on every change.
     */
    public interface OnCustomTextListener {

        void onCustomTextChanged(String text);
    }
}
