// Stand-in for the in-house ad SDK's MenuRequest: which menu slot to fill, for which screen, at which size.
package menuad.core;

import android.content.Context;

import com.dradera.basead.bean.ZlAdSize;
import com.dradera.menuwrap.bean.MenuWrap;

public class MenuRequest {
    public final MenuWrap menuWrap;
    public final Context context;
    public final ZlAdSize adSize;

    private MenuRequest(MenuWrap menuWrap, Context context, ZlAdSize adSize) {
        this.menuWrap = menuWrap;
        this.context = context;
        this.adSize = adSize;
    }

    public static class MenuRequestBuilder {
        private final MenuWrap menuWrap;
        private final Context context;
        private ZlAdSize adSize;

        public MenuRequestBuilder(MenuWrap menuWrap, Context context) {
            this.menuWrap = menuWrap;
            this.context = context;
        }

        public MenuRequestBuilder setAdSize(ZlAdSize adSize) {
            this.adSize = adSize;
            return this;
        }

        public MenuRequest build() {
            return new MenuRequest(menuWrap, context, adSize);
        }
    }
}
