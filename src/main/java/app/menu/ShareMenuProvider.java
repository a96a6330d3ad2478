/*
 * Menu provider for the SHARE_CONFIG menu that turns menu wraps into ShareConfigMenuModel entries
 * and finds two of them by tag. getShareMenuItems rebuilds the list from getMenuWraps on every
 * call and keeps only wraps with a primary goto URL. Both lookups call it and search with indexOf,
 * using a probe model that has only its tag set. They therefore depend on
 * ShareConfigMenuModel.equals treating models with the same tag as equal.
 */
package app.menu;

import android.content.Context;

import com.dradera.app.model.ShareConfigMenuModel;
import com.dradera.menu.model.NewMenuModel;
import com.dradera.menuwrap.bean.MenuWrap;

import app.game.result.MenuItemChecks;
import app.game.result.ObjectUtils;

import module.menuwrap.MenuWrapFilter;

import java.util.ArrayList;
import java.util.List;

public class ShareMenuProvider extends BaseMenuProvider {
    public ShareMenuProvider(Context context) {
        super(context);
    }


    /**
     * Returns null when the list is empty or has no entry tagged "sharePetInner"; each tag is the
     * primary title set in getShareMenuItems.
     */
    public ShareConfigMenuModel getSharePetInnerMenu(){
        List<ShareConfigMenuModel> shareCompanyInner = getShareMenuItems();
        if (ObjectUtils.isNotEmpty(shareCompanyInner)) {
            ShareConfigMenuModel shareConfigMenuModel = new ShareConfigMenuModel();
            shareConfigMenuModel.tag = "sharePetInner";
            int indexOf = shareCompanyInner.indexOf(shareConfigMenuModel);
            if (indexOf > -1) {
                return shareCompanyInner.get(indexOf);
            }
        }
        return null;
    }

    /**
     * Same lookup for the tag "sharePetOuter", also null when nothing matches.
     */
    public ShareConfigMenuModel getSharePetOuterMenu(){
        List<ShareConfigMenuModel> sharePetOuter = getShareMenuItems();
        if (ObjectUtils.isNotEmpty(sharePetOuter)) {
            ShareConfigMenuModel shareConfigMenuModel = new ShareConfigMenuModel();
            shareConfigMenuModel.tag = "sharePetOuter";
            int indexOf = sharePetOuter.indexOf(shareConfigMenuModel);
            if (indexOf > -1) {
                return sharePetOuter.get(indexOf);
            }
        }
        return null;
    }

    @Override
    public ArrayList<NewMenuModel> filterMenus(ArrayList<NewMenuModel> menuModels) {
        return new MenuWrapFilter().filter(menuModels);
    }

    public List<ShareConfigMenuModel> getShareMenuItems(){
        List<MenuWrap> menuWraps = getMenuWraps();
        List<ShareConfigMenuModel> shareMenuModelItems = new ArrayList<>();

        if (ObjectUtils.isNotEmpty(menuWraps)) {
            for (MenuWrap menuWrap : menuWraps) {
                if (MenuItemChecks.hasPrimaryGotoUrl(menuWrap)) {
                    ShareConfigMenuModel model = new ShareConfigMenuModel();
                    // The primary title becomes the tag that the two lookups above compare
                    // against.
                    model.tag = menuWrap.getCurrentItem().primary.title;
                    String icon = menuWrap.getCurrentItem().primary.icon;
                    // 如果icon url 是http，则替换为https
                    if (ObjectUtils.isNotEmpty(icon) && icon.startsWith("http:")) {
                        icon = "https:" + icon.substring(5);
                    }
                    model.icon = icon;
                    model.gotoUrl = menuWrap.getCurrentItem().primary.goto_url;
                    if (MenuItemChecks.hasSecondaryItem(menuWrap) && ObjectUtils.isNotEmpty(menuWrap.getCurrentItem().secondary.title)) {//有标题和副标题的，解析出来
                        // "Save,Keep a copy" gives title "Save" and des "Keep a copy", and any
                        // parts after a second comma are ignored. Because split drops trailing
                        // empty strings, "Save," gives one part and sets only title, and "," gives
                        // no parts and sets neither field.
                        String[] ms = menuWrap.getCurrentItem().secondary.title.split(",");
                        if (ms.length > 1) {
                            model.title = ms[0];
                            model.des = ms[1];
                        } else if (ms.length > 0) {
                            model.title = ms[0];
                        }
                    }
                    shareMenuModelItems.add(model);
                }
            }
        }
        return shareMenuModelItems;
    }



    @Override
    public String getMenuName() {
        return "分享配置";
    }

    @Override
    public String getMenuKey() {
        return "SHARE_CONFIG";
    }

}
