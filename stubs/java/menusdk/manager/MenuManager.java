// Stand-in for the in-house menu/ad SDK's MenuManager: no ad network runs here, so no slot is available and no ad is filled.
package menusdk.manager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dradera.menuwrap.bean.MenuRequestResult;
import com.dradera.menuwrap.bean.MenuWrap;

import java.util.List;

import adsdk.express.ExpressMenuWrap;
import io.reactivex.Observable;
import menuad.core.MenuRequest;
import menusdk.render.callback.MenuCallback;

public class MenuManager {
    private static final MenuManager INSTANCE = new MenuManager();

    public static MenuManager getInstance() {
        return INSTANCE;
    }

    public boolean isAvailable(MenuWrap menuWrap) {
        return false;
    }

    /** One result per request, none filled. */
    public Observable<MenuRequestResult> requestMenus(List<MenuRequest> requests) {
        return Observable.fromIterable(requests).map(r -> new MenuRequestResult());
    }

    /** The express ad loaded for the slot; null while none is. */
    public ExpressMenuWrap getExpressMenu(MenuWrap menuWrap) {
        return null;
    }

    public void initMenu(MenuWrap menuWrap, ViewGroup container) {
    }

    /** Empties the container of an earlier ad. */
    public void bindMenu(MenuWrap menuWrap, ViewGroup container) {
        container.removeAllViews();
    }

    public void showMenu(MenuWrap menuWrap, Context context, ViewGroup root, ViewGroup container, View closeView, MenuCallback callback) {
    }
}
