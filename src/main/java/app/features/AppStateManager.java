package app.features;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

import com.dradera.app.activity.MainActivity;

import app.http.HttpCallback;
import app.event.LikeStatusEvent;
import io.flutter.plugin.common.MethodChannel;

/**
 * Native 到 Flutter 的通知，都经由 MainActivity 交来的 common_plugin 通道
 */
public class AppStateManager {

    private static final AppStateManager INSTANCE = new AppStateManager();

    private MethodChannel methodChannel;

    public static AppStateManager getInstance() {
        return INSTANCE;
    }

    public void setMethodChannel(MethodChannel methodChannel) {
        this.methodChannel = methodChannel;
    }

    private void invoke(String method, Object arguments) {
        if (methodChannel != null) {
            methodChannel.invokeMethod(method, arguments);
        }
    }

    /**
     * 打开 Flutter 页面
     */
    public void openRoute(String route, String webFrom) {
        Map<String, Object> args = new HashMap<>();
        args.put("route", route);
        args.put("webFrom", webFrom);
        invoke("openRoute", args);
    }

    /**
     * App 是否在运行：MainActivity 在且 Flutter 通道已交来
     */
    public void checkAppState(HttpCallback<Boolean> callback) {
        callback.onSuccess(methodChannel != null && MainActivity.isMainActivityExists());
    }

    public void onScreenShot(String uri) {
        invoke("onScreenShot", uri);
    }

    /**
     * 让 Flutter 重新拉取用户状态
     */
    public void refreshState() {
        invoke("refreshState", null);
    }

    public void onPageResume() {
        invoke("onPageResume", null);
    }

    public void reportPropNum(String propId, int num, boolean isTask) {
        Map<String, Object> args = new HashMap<>();
        args.put("propId", propId);
        args.put("num", num);
        args.put("isTask", isTask);
        invoke("reportPropNum", args);
    }

    /**
     * 付款交给 Flutter，结果经 flutterPayResult 回来
     */
    public void requestPay(Map<String, Object> order) {
        invoke("pay", order);
    }

    /**
     * 得到了勋章：Flutter 更新勋章
     */
    public void onMedalObtained() {
        invoke("onMedalObtained", null);
    }

    public void onMedalReceived() {
        invoke("onMedalReceived", null);
    }

    /**
     * 告诉 Flutter 目标详情页里这个目标今天的打卡状态；null 表示已变，需重新拉取
     */
    public void setTargetCheckState(Map<String, Object> state) {
        invoke("targetCheckState", state);
    }

    /** 打卡状态变了，Flutter 重新拉取 */
    public void refreshPunchState() {
        invoke("refreshPunchState", null);
    }

    /**
     * 一条日志的点赞变了：通知 Flutter，也通知其它原生页面（source 是发出的页面，它自己不再处理）
     */
    public void updateLikeStatus(String source, String momentId, int likeNum, int isLike) {
        Map<String, Object> args = new HashMap<>();
        args.put("momentId", momentId);
        args.put("likeNum", likeNum);
        args.put("isLike", isLike);
        invoke("updateLikeStatus", args);
        EventBus.getDefault().post(new LikeStatusEvent(source, momentId, likeNum, isLike));
    }
}
