/*
 * Holds per-prop counts in one shared map keyed by prop id, each entry a map with uid, num, type
 * and a numeric propId. setNum creates a missing entry before storing the count, getNum reads it
 * back as 0 when it is absent, and restoreItems swaps in a whole map.
 */
package app.features;

import app.game.result.ObjectUtils;

import java.util.HashMap;
import java.util.Map;

public class PropCache {
    public volatile static PropCache instance;
    public Map<Object,Object> items = new HashMap<>();

    public static PropCache getInstance() {
        if (instance == null) {
            synchronized (PropCache.class) {
                if (instance == null) {
                    instance = new PropCache();
                }
            }
        }
        return instance;
    }
    public int getNum(String PropId){
        int num = 0;
        try {
            Map item = (Map)items.get(PropId);
            if(!ObjectUtils.isEmpty(item)){
                // The cast unboxes an Integer, so a "num" of another type throws and leaves 0.
                num = (int) item.get("num");
            }
        }catch (Exception e1){
            // a missing or malformed entry counts as zero
        }

        return num;
    }
    public void initItem(String PropId){
        Map item = new HashMap();
        item.put("uid", UserManager.getInstance().getUid());
        item.put("num", 0);
        item.put("type",3);
        // A non-numeric id throws NumberFormatException here; setNum catches it, so no entry is
        // stored.
        item.put("propId",Integer.parseInt(PropId));
        items.put(PropId, item);
    }
    public void restoreItems(Map<Object,Object> items1){
        // A null or empty map leaves the current entries in place rather than clearing them.
        if (ObjectUtils.isEmpty(items1)) return;
        items.clear();
        items.putAll(items1);
    }
    public void setNum(String PropId,int num){
        if (items == null){
            return;
        }
        try {
            if(!items.containsKey(PropId)){
                initItem(PropId);
            }
            Map item = (Map) items.get(PropId);
            item.put("num",num);
        }catch (Exception e1){
            // entries that cannot be updated are left as they are
        }

    }
    /**
     * Forwards to AppStateManager; the cached count is not changed.
     */
    public void reportNum(String PropId,int num,boolean isTask){
        AppStateManager.getInstance().reportPropNum(PropId,num,isTask);
    }
}
