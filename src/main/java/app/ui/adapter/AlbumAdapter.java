/*
 * Binds a grid of Photo items of two kinds: type 0 rows show a picture or a camera tile with a
 * selection marker, and type 1 rows host an express ad. The constructor maps each type to its
 * layout and registers ivSel for child clicks, and convert branches on the item's type. For ad
 * rows, bindExpressAd collapses the row when the menu manager has no express menu for the item's
 * MenuWrap. Otherwise it sizes the row, runs the manager's init, bind and show steps in that
 * order, and shows the express ad on the top activity.
 */
package app.ui.adapter;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.shunxi.juke.R;
import com.dradera.app.utils.album.easyphoto.entity.Photo;
import com.dradera.menuwrap.bean.MenuWrap;

import adsdk.callback.ExpressAdCallback;
import adsdk.express.ExpressMenuWrap;
import imageloader.ImageLoader;
import menusdk.manager.MenuManager;
import menusdk.render.callback.MenuCallback;

import java.util.ArrayList;

public class AlbumAdapter extends BaseMultiItemQuickAdapter<Photo, BaseViewHolder> {

    public AlbumAdapter() {
        super(new ArrayList<>());
        addItemType(0, R.layout.item_album);
        addItemType(1, R.layout.item_album_ad_express);

        // Taps on ivSel go to the adapter's child-click listener rather than the row click.
        addChildClickViewIds(R.id.ivSel);
    }

    @Override
    public void convert(BaseViewHolder helper, Photo item) {
        if (item.getItemType() == 0) {
            // The selection state is set before the camera check, so a camera tile still carries
            // the flag even though its marker is hidden.
            helper.getView(R.id.ivSel).setSelected(item.selected);
            // A photo whose type is "Camera" draws the camera icon resource and ignores its uri.
            if (TextUtils.equals(item.type, "Camera")) {
                helper.setVisible(R.id.ivSel, false);
                ImageLoader.getInstance().display(R.drawable.icon_camera, helper.getView(R.id.ivPhoto), null);
            } else {
                helper.setVisible(R.id.ivSel, true);
                ImageLoader.getInstance().display(item.uri, helper.getView(R.id.ivPhoto), null);
            }
        } else if (item.getItemType() == 1) {
            bindExpressAd(helper, item);
        }
    }

    public final void bindExpressAd(BaseViewHolder helper, Photo item) {
        ViewGroup fvExpressContainerRoot = helper.getView(R.id.fvExpressContainerRoot);
        ViewGroup fvExpressContainer = helper.getView(R.id.fvExpressContainer);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) fvExpressContainerRoot.getLayoutParams();
        MenuWrap menuWrap = item.adThirdModel.menuWrap;
        ExpressMenuWrap expressMenuWrap = MenuManager.getInstance().getExpressMenu(menuWrap);
        if (expressMenuWrap == null) {
            // The row collapses to zero height and zero margin. Holders are reused, so the branch
            // below must restore both values.
            layoutParams.height = 0;
            layoutParams.bottomMargin = 0;
            return;
        }
        // The row takes the ad's height.
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.bottomMargin = SizeUtils.dp2px(10.0F);

        MenuManager.getInstance().initMenu(menuWrap, fvExpressContainer);
        MenuManager.getInstance().bindMenu(menuWrap, fvExpressContainer);
        MenuManager.getInstance().showMenu(menuWrap, fvExpressContainerRoot.getContext(), fvExpressContainer, fvExpressContainer, null, new MenuCallback() {
            @Override
            public void onMenuChanged(MenuWrap menuWrap) {

            }
        });
        expressMenuWrap.show(ActivityUtils.getTopActivity(), new ExpressAdCallback() {

        });

    }
}
