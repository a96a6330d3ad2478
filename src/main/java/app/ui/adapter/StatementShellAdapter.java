/*
 * Renders a shell ledger list with load-more paging. Each row shows the remark, the creation time
 * and the signed amount, colored by whether it is positive.
 */
package app.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.shunxi.juke.R;
import com.dradera.app.model.StatementShellModel;

import androidx.core.content.ContextCompat;
import com.chad.library.adapter.base.module.LoadMoreModule;

/**
 * 贝壳账单适配器
 */
public class StatementShellAdapter extends BaseQuickAdapter<StatementShellModel.Data.DataDTO, BaseViewHolder>implements LoadMoreModule {

    public StatementShellAdapter() {
        super(R.layout.item_statement_shell);
    }

    @Override
    public void convert(BaseViewHolder helper, StatementShellModel.Data.DataDTO item) {
        helper.setText(R.id.tvTitle, item.getRemark());
        helper.setText(R.id.tvTime, item.getCreated_at());
        // Positive amounts get an explicit plus sign and color_67B39F, so 20 reads "+20". Zero and
        // negatives use color_3C3C3C and keep their own sign: -5 reads "-5" and 0 reads "0".
        if (item.getAmount() > 0) {
            helper.setTextColor(R.id.tvAmount, ContextCompat.getColor(helper.itemView.getContext(), R.color.color_67B39F));
            helper.setText(R.id.tvAmount, "+" + item.getAmount());
        } else {
            helper.setTextColor(R.id.tvAmount, ContextCompat.getColor(helper.itemView.getContext(), R.color.color_3C3C3C));
            helper.setText(R.id.tvAmount, item.getAmount() + "");
        }

    }
}
