// Stand-in for the in-house ad SDK's express-ad callback: every event is optional.
package adsdk.callback;

public interface ExpressAdCallback {
    default void onShow() {
    }

    default void onClose() {
    }
}
