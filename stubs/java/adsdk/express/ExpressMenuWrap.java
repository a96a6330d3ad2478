// Stand-in for the in-house ad SDK's express ad: shows nothing, since no ad network runs here.
package adsdk.express;

import android.app.Activity;

import adsdk.callback.ExpressAdCallback;

public class ExpressMenuWrap {
    public void show(Activity activity, ExpressAdCallback callback) {
    }
}
