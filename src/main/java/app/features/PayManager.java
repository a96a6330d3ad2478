package app.features;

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
     * Flutter 回传的支付结果；目前没有等待结果的原生支付，只记日志
     */
    public void onPayResult(Object param) {
        Logger.log("PayManager", "flutterPayResult: " + param);
    }
}
