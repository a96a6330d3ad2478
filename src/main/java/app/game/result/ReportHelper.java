/*
 * Posts a map of tracking fields to the log server without waiting for the result.
 */
package app.game.result;

import com.dradera.zlhttp.model.BaseModel;

import java.util.Map;

import app.http.HttpCallback;
import app.http.HttpRequest;
import app.http.JsonConverter;
import app.network.ServerUrls;

/**
 * 埋点数据上报到日志服务，失败忽略
 */
public class ReportHelper {

    public static void upload(Map<String, String> data) {
        // Sent asynchronously via enqueue; the success handler is empty and no failure handling is
        // overridden here.
        HttpRequest.post(ServerUrls.LogUrls.url).params(data).convert(BaseModel.class, new JsonConverter<>())
                .enqueue(new HttpCallback<BaseModel>() {
                    @Override
                    public void onSuccess(BaseModel model) {
                    }
                });
    }
}
