package app.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.shunxi.juke.R;
import com.dradera.app.model.MedalModel;

import app.game.result.MathUtils;
import app.game.result.ObjectUtils;
import imageloader.ImageLoader;

public class MedalLevelAdapter extends BaseQuickAdapter<MedalModel.LevelsDTO, BaseViewHolder> {
    public String userLevel;
    public MedalModel menuModel;

    public MedalLevelAdapter(MedalModel menuModel) {
        super(R.layout.item_medal_banner);
        this.menuModel = menuModel;
        // Without a user medal, userLevel is "-1", so every level gets the dark icon.
        userLevel = ObjectUtils.isNotEmpty(menuModel.getUser_medal()) ? menuModel.getUser_medal().getLevel() : "-1";
    }

    @Override
    public void convert(BaseViewHolder holder, MedalModel.LevelsDTO item) {
        // Rows above the user's level use dark_icon_url. The others use icon_url.
        ImageLoader.getInstance().display(MathUtils.isGreater(item.getLevel(), userLevel) ? menuModel.getDark_icon_url() : menuModel.getIcon_url(), (ImageView) holder.getView(R.id.ivPhoto), null);
        holder.setText(R.id.tvLevel, "Lv." + item.getLevel());
    }
}
