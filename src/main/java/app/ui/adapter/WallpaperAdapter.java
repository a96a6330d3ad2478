/*
 * Shows a paged wallpaper grid that mixes three row types, type 0 wallpapers, type 1 express ads
 * and type 2 empty ad rows, each mapped to its layout in the constructor. Wallpaper rows load
 * show_img over a pastel placeholder picked from the row's index in the data, and show the VIP tag
 * when is_vip is 1. Ad rows follow the collapse-or-show sequence through the menu manager. An
 * optional ExpressListener is told when each row attaches or detaches, with the position counted
 * past any header rows.
 */
package app.ui.adapter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.shunxi.juke.R;
import com.dradera.app.model.ExpItem;
import com.dradera.app.model.WallpaperListModel;
import com.dradera.menuwrap.bean.MenuWrap;

import adsdk.callback.ExpressAdCallback;
import adsdk.express.ExpressMenuWrap;
import app.features.ImageManager;
import com.chad.library.adapter.base.module.LoadMoreModule;
import imageloader.options.ImageLoadOptions;
import menusdk.manager.MenuManager;
import menusdk.render.callback.MenuCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WallpaperAdapter extends BaseMultiItemQuickAdapter<WallpaperListModel.Data, BaseViewHolder> implements LoadMoreModule {
    /**
     * Five placeholder colors, cycled through by pickColor.
     */
    public List<String> colors = Arrays.asList("#fff2ef", "#f6f1e4", "#eaf3e6", "#eaeff4", "#f1edf6");

    public WallpaperAdapter() {
        super(new ArrayList<>());
        addItemType(0, R.layout.item_wallpaper);
        addItemType(1, R.layout.item_wallpaper_ad_express);
        addItemType(2, R.layout.item_wallpaper_ad_empty);
        // Taps on ivPhoto reach the child-click listener.
        addChildClickViewIds(R.id.ivPhoto);
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        ExpItem expItem = new ExpItem();
        // The listener gets the row before the base class handles the attachment, and receives the
        // same ExpItem again afterwards.
        if (listener != null) {
            expItem.itemView = holder.itemView;
            // Example: with one header, layout position 3 gives postion 2, while a header row at
            // position 0 gives -1.
            expItem.postion = holder.getLayoutPosition() >= getHeaderLayoutCount() ? holder.getLayoutPosition() - getHeaderLayoutCount() : -1;
            listener.onExpressAttaching(expItem);
        }
        super.onViewAttachedToWindow(holder);
        if (listener != null) {
            listener.onExpressAttached(expItem);
        }
    }

    @Override
    public void convert(BaseViewHolder holder, WallpaperListModel.Data model) {
        if (model.getItemType() == 0) {
            ImageLoadOptions options = new ImageLoadOptions();
            // The color index comes from indexOf, which searches the data for this model.
            options.getBuilder().placeholder(new ColorDrawable(Color.parseColor(pickColor(getData().indexOf(model)))));
            ImageManager.getInstance().loadImage(model.getShow_img(), holder.getView(R.id.ivPhoto), options);
            // Type 2 rows match neither branch, so convert binds nothing for them.
            holder.setVisible(R.id.fvVipTag, model.getIs_vip() == 1);
        } else if (model.getItemType() == 1) {
            bindExpressAd(holder, model);
        }
    }

    public final void bindExpressAd(BaseViewHolder holder, WallpaperListModel.Data model) {
        ViewGroup fvExpressContainerRoot = holder.getView(R.id.fvExpressContainerRoot);
        ViewGroup fvExpressContainer = holder.getView(R.id.fvExpressContainer);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) fvExpressContainerRoot.getLayoutParams();
        MenuWrap menuWrap = model.getAdThirdModel().menuWrap;
        ExpressMenuWrap expressMenuWrap = MenuManager.getInstance().getExpressMenu(menuWrap);
        // A null express menu collapses the row. The other branch must restore the height and
        // margin because holders are reused.
        if (expressMenuWrap == null) {
            layoutParams.height = 0;
            layoutParams.bottomMargin = 0;
            return;
        }
        // The row takes the ad's height.
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.bottomMargin = com.blankj.utilcode.util.SizeUtils.dp2px(10.0F);

        MenuManager.getInstance().initMenu(menuWrap, fvExpressContainer);
        MenuManager.getInstance().bindMenu(menuWrap, fvExpressContainer);
        MenuManager.getInstance().showMenu(menuWrap, getContext(), fvExpressContainer, fvExpressContainer, null, new MenuCallback() {
            @Override
            public void onMenuChanged(MenuWrap menuWrap) {

            }
        });
        expressMenuWrap.show(com.blankj.utilcode.util.ActivityUtils.getTopActivity(), new ExpressAdCallback() {

        });
    }

    /**
     * Wraps the index onto the five colors: index 7 gives 7 % 5 = 2, the third color.
     */
    public final String pickColor(int position) {
        position %= 5;
        return colors.get(position);
    }

    /**
     * Callbacks for rows entering and leaving the window. Each call receives an ExpItem carrying
     * the row view and its header-adjusted position.
     */
    public interface ExpressListener {
        void onExpressAttaching(ExpItem expItem);

        void onExpressAttached(ExpItem expItem);

        void onExpressDetached(ExpItem expItem);
    }

    @Override
    public void onViewDetachedFromWindow(BaseViewHolder holder) {
        ExpItem expItem = new ExpItem();
        // The detach is reported before the base class handles it.
        if (listener != null) {
            expItem.itemView = holder.itemView;
            expItem.postion = holder.getLayoutPosition() >= getHeaderLayoutCount() ? holder.getLayoutPosition() - getHeaderLayoutCount() : -1;
            listener.onExpressDetached(expItem);
        }
        super.onViewDetachedFromWindow(holder);
    }

    /**
     * When null, no attach or detach events are reported.
     */
    public ExpressListener listener;

    public void setListener(ExpressListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }
}
