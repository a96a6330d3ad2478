// Stand-in for the Umeng U-Link wrapper: the U-Link SDK is not in this build, so no install link is known.
package shared.core.base.manager;

import java.util.Map;

public class UmLinkManager {

    private static final UmLinkManager INSTANCE = new UmLinkManager();

    public static UmLinkManager getInstance() {
        return INSTANCE;
    }

    /**
     * The link id the app was installed through; "" when there is none.
     */
    public String getLinkId(Map<String, String> params) {
        return "";
    }
}
