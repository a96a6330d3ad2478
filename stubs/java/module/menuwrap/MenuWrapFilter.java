// Stand-in for the in-house menu SDK's MenuWrapFilter: keeps the menu entries that have something to show (a primary part).
package module.menuwrap;

import com.dradera.menu.model.NewMenuModel;

import java.util.ArrayList;

public class MenuWrapFilter {

    public ArrayList<NewMenuModel> filter(ArrayList<NewMenuModel> menus) {
        ArrayList<NewMenuModel> kept = new ArrayList<>();
        if (menus != null) {
            for (NewMenuModel menu : menus) {
                if (menu.get("primary") != null) {
                    kept.add(menu);
                }
            }
        }
        return kept;
    }
}
