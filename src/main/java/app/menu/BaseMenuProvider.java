/*
 * Base for menu providers that answers the MenuDataProvider hooks with fixed values: every menu is
 * enabled, there is no extra info or config, and the mode is online and non-debug. The signature
 * comes from default preferences under MENU_SIGNATURE, which OmcConfigHelper.saveOmcMenus writes,
 * and cached menus come from MenuCache by key.
 */
package app.menu;

import android.content.Context;

import com.dradera.menu.model.NewMenuModel;

import module.menu.MenuDataProvider;
import base.util.PreferenceManager;

import java.util.ArrayList;

/**
 * 菜单数据提供类
 */
public abstract class BaseMenuProvider extends MenuDataProvider {

    public Context context;

    public BaseMenuProvider(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public boolean isMenuEnabled(long tag, String menuName) {
        return true;
    }

    @Override
    public String getExtraInfo() {
        return null;
    }

    @Override
    public boolean isOfflineMode() {
        return false;
    }

    @Override
    public boolean isDebugMode() {
        return false;
    }

    @Override
    public String getExtraConfig() {
        return null;
    }

    @Override
    public String getMenuSignature() {
        // Returns an empty string until a signature has been saved.
        return PreferenceManager.getDefault().getString("MENU_SIGNATURE", "");
    }

    @Override
    public ArrayList<NewMenuModel> getCachedMenus(String key) {
        return MenuCache.getInstance().getMenusByKey(key);
    }
}
