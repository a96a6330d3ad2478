/*
 * A process-wide singleton map of cached objects; clear locks the instance while it empties the
 * map.
 */
package app.main.module.store.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * 本进程内缓存的接口数据；目标变了之后整体清掉
 */
public class LocalCache {
    private static final LocalCache INSTANCE = new LocalCache();
    private final Map<String, Object> entries = new HashMap<>();

    public static LocalCache getInstance() {
        return INSTANCE;
    }

    public synchronized void clear() {
        entries.clear();
    }
}
