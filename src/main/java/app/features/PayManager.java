/*
 * Hands an order to the Flutter side and keeps one pending callback until a result comes back
 * through onPayResult. pay stores the callback, shows a loading dialog and sends the order map
 * through AppStateManager. onPayResult consumes the callback once and reports success or failure.
 */
package app.features;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

import app.dialog.LoadingDialog;
import base.util.JsonUtils;
import base.util.Logger;

/**
 * 支付：付款在 Flutter 端完成，结果经 flutterPayResult 回到这里。这里从不自行记为已支付。
 */
public class PayManager {

    private static final PayManager INSTANCE = new PayManager();

    public static PayManager getInstance() {
        return INSTANCE;
    }

    /**
     * Flutter 回传的支付结果：只有 status 为 success 才算付款成功，其余都按未支付回调
     */
    public void onPayResult(Object param) {
        Logger.log("PayManager", "flutterPayResult: " + param);
        // The callback is taken and cleared before use, so one result fires it once, and a result
        // with no pending payment is only logged.
        PayCallback callback = pending;
        pending = null;
        if (callback == null) {
            return;
        }
        // A string is parsed as JSON into a map; any other value is used as it is, so only a map
        // whose status equals "success" counts as paid.
        Object result = param instanceof String ? JsonUtils.getInstance().fromJson((String) param, Map.class) : param;
        if (result instanceof Map && "success".equals(((Map<?, ?>) result).get("status"))) {
            callback.success();
        } else {
            callback.onFail(null);
        }
    }

    /** 付款结果 */
    public interface PayCallback {
        void onFail(Exception e);

        void success();
    }

    private PayCallback pending;
    private LoadingDialog loading;

    /**
     * 把订单交给 Flutter 付款（通道方法 pay），等 flutterPayResult；等待时显示 loading
     */
    public void pay(Activity activity, String id, String price, String type, PayCallback callback) {
        // A new payment replaces any earlier callback, and that earlier callback then never hears
        // back.
        pending = callback;
        // Dismisses an earlier dialog first, so only one loading dialog shows.
        hideLoading();
        loading = new LoadingDialog(activity);
        loading.show();
        Map<String, Object> order = new HashMap<>();
        order.put("id", id);
        order.put("price", price);
        order.put("type", type);
        AppStateManager.getInstance().requestPay(order);
    }

    public void hideLoading() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
        loading = null;
    }
}
