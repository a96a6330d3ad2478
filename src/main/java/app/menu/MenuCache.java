/*
 * Keeps the whole menu response as one object in DiskCache under CACHE_NEW_ALL_MENUS and reads it
 * from disk on every lookup, with no copy held in memory. getMenusByKey picks one list from the
 * menus of that object. A missing cache, a null menus field or a read failure yields null.
 */
package app.menu;

import com.dradera.app.App;
import com.dradera.menu.model.NewMenuDataModel;
import com.dradera.menu.model.NewMenuModel;

import module.storage.DiskCache;

import java.util.ArrayList;

public class MenuCache {

    public static volatile MenuCache instance;

    public static MenuCache getInstance() {
        if (instance == null) {
            synchronized (MenuCache.class) {
                if (instance == null) {
                    instance = new MenuCache();
                }
            }
        }
        return instance;
    }

    public NewMenuDataModel getCachedMenuData() {
        try {
            return readCache("CACHE_NEW_ALL_MENUS");
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * The cast to T is unchecked at this point. In getCachedMenuData the real cast happens at its
     * return, inside its own try, so a stored object of another type also yields null there.
     */
    public final <T> T readCache(String key) {
        try {
            return (T) DiskCache.get(App.getInstance()).getAsObject(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public ArrayList<NewMenuModel> getMenusByKey(String key) {
        NewMenuDataModel newMenuDataModel = getCachedMenuData();
        if (newMenuDataModel != null && newMenuDataModel.menus != null) {
           return newMenuDataModel.menus.get(key);
        }
        return null;
    }

    /**
     * Replaces the previous snapshot as a whole, and later lookups see only this data.
     */
    public void saveMenuData(NewMenuDataModel newMenuDataModel) {
        DiskCache.get(App.getInstance()).put("CACHE_NEW_ALL_MENUS", newMenuDataModel);
    }
}
