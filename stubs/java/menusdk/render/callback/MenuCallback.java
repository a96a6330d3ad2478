// Stand-in for the in-house menu SDK's render callback: told when a shown menu changes.
package menusdk.render.callback;

import com.dradera.menuwrap.bean.MenuWrap;

public interface MenuCallback {
    void onMenuChanged(MenuWrap menuWrap);
}
