/*
 * Persists configuration that arrives in server responses. Parameters go into the "omc_param"
 * preference file and are read back one key at a time, returning null for an absent key. Menu data
 * goes to MenuCache, and its signature goes into default preferences.
 */
package app.menu;

import android.text.TextUtils;

import com.dradera.app.model.OmcMenuResult;
import com.dradera.app.model.OmcParamResult;
import com.dradera.menu.model.NewMenuDataModel;

import base.util.PreferenceManager;

import java.util.HashMap;
import java.util.Map;

public class OmcConfigHelper {

    public static String getOmcParam(String key){
        return PreferenceManager.getByFileName("omc_param").getString(key, null);
    }

    /**
     * A response with no data or no parameter map returns before the clear below, so the stored
     * values from the last save stay in place.
     */
    public static void saveOmcParams(OmcParamResult paramResult) {
        if (paramResult.getData() == null) {
            return;
        }
        OmcParamResult.Data data = paramResult.getData();
        if (data.getParameters() == null) {
            return;
        }
        Map<String, String> stringStringMap = data.getParameters();
        if (stringStringMap == null) {
            stringStringMap = new HashMap<>();
        }
        PreferenceManager manager = PreferenceManager.getByFileName("omc_param");
        // Clearing first means a key missing from the new response is dropped, not kept from an
        // earlier one.
        manager.clear();
        for (Map.Entry<String, String> map : stringStringMap.entrySet()) {
            manager.putString(map.getKey(), map.getValue());
        }
    }

    /**
     * Saves only when there is data, a non-empty signature and a non-null menus field. The
     * signature is written before the menus, so getMenuSignature reports the set that was just
     * cached.
     */
    public static void saveOmcMenus(OmcMenuResult result) {
        if (result.getData() == null) {
            return;
        }
        NewMenuDataModel newMenuDataModel = result.getData();
        if (TextUtils.isEmpty(newMenuDataModel.signature)) {
            return;
        }
        if (newMenuDataModel.menus == null){
            return;
        }
        PreferenceManager.getDefault()
                .putString("MENU_SIGNATURE", newMenuDataModel.signature);
        MenuCache.getInstance().saveMenuData(newMenuDataModel);
    }

}
