// Stand-in for the in-house ad SDK's express-ad callback: no ad is shown here, so it is never called.
package adsdk.callback;

public interface ExpressAdCallback {
}
