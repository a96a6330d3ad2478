/*
 * Empties the shared HTTP client's response cache so later requests go to the server; the single
 * instance holds no state of its own.
 */
package app.core.base.service.cache;

import java.io.IOException;

import app.http.HttpRequest;
import okhttp3.Cache;

/**
 * 接口缓存：数据改动后清掉，之后的请求都到服务器取
 */
public class CacheManager {

    private static final CacheManager INSTANCE = new CacheManager();

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    public void clear() {
        Cache cache = HttpRequest.getClient().cache();
        if (cache != null) {
            try {
                // An IOException is reported and then dropped, so clear never throws.
                cache.evictAll();
            } catch (IOException e) {
                app.game.result.ErrorReporter.report(e);
            }
        }
    }
}
