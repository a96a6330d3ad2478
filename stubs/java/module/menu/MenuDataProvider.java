// Stand-in for the in-house menu SDK's MenuDataProvider: a provider names its menu key and supplies the cached menus; getMenuWraps gives the filtered entries of that key.
package module.menu;

import android.content.Context;

import com.dradera.menu.model.NewMenuModel;
import com.dradera.menuwrap.bean.MenuWrap;

import java.util.ArrayList;
import java.util.List;

public abstract class MenuDataProvider {

    public MenuDataProvider(Context context) {
    }

    public abstract boolean isMenuEnabled(long tag, String menuName);

    public abstract String getExtraInfo();

    public abstract boolean isOfflineMode();

    public abstract boolean isDebugMode();

    public abstract String getExtraConfig();

    public abstract String getMenuSignature();

    public abstract ArrayList<NewMenuModel> getCachedMenus(String key);

    public abstract ArrayList<NewMenuModel> filterMenus(ArrayList<NewMenuModel> menuModels);

    public abstract String getMenuName();

    public abstract String getMenuKey();

    public List<MenuWrap> getMenuWraps() {
        List<MenuWrap> wraps = new ArrayList<>();
        if (!isMenuEnabled(0, getMenuName())) {
            return wraps;
        }
        ArrayList<NewMenuModel> cached = getCachedMenus(getMenuKey());
        if (cached != null) {
            for (NewMenuModel model : filterMenus(cached)) {
                wraps.add(new MenuWrap(model));
            }
        }
        return wraps;
    }
}
