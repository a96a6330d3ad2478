// Stand-in for the MSA OAID SDK wrapper: no OAID provider here, so the listener gets empty ids and "unsupported".
package app.sdk.oaid;

import android.content.Context;

public class MiitHelper {
    public interface IdsListener {
        void onIdsAvailable(String message, String oaid, String vaid, String aaid);
    }

    private final IdsListener listener;

    public MiitHelper(IdsListener listener) {
        this.listener = listener;
    }

    public void getDeviceIds(Context context) {
        if (listener != null) {
            listener.onIdsAvailable("unsupported", "", "", "");
        }
    }
}
