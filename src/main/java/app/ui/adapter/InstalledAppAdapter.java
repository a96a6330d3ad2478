/*
 * Lists installed apps, and each row shows the app's icon and name. ivCheck is selected when the
 * app is on the white list.
 */
package app.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.shunxi.juke.R;
import com.dradera.app.model.InstallAppInfo;

public class InstalledAppAdapter extends BaseQuickAdapter<InstallAppInfo, BaseViewHolder> {
    public InstalledAppAdapter() {
        super(R.layout.item_app_list);
    }

    @Override
    public void convert(BaseViewHolder helper, InstallAppInfo item) {
        ((ImageView) helper.getView(R.id.ivCheck)).setSelected(item.isWhiteList());
        // The icon is set directly from the Drawable held by the model, with no image loader
        // involved.
        helper.setImageDrawable(R.id.ivAppIcon, item.getAppIcon());
        helper.setText(R.id.tvAppName, item.getAppName());
    }
}
