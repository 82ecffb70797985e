/*
 * Process-wide set of long ids, held in a lazily created singleton and a lazily allocated ArrayMap
 * whose keys map to themselves. clear() drops both the map and the singleton, so the next
 * getInstance() starts empty.
 */
package app.order.feedback;

import androidx.collection.ArrayMap;

/**
 * @description ID缓存池
 */

public final class IdCache {
    public static IdCache instance;
    public ArrayMap<Long, Long> idMap;

    public static IdCache getInstance() {
        if (null == instance) {
            instance = new IdCache();
        }
        return instance;
    }

    public void add(long id) {
        if (null == idMap) {
            idMap = new ArrayMap<>(2);
        }
        // Adding an id that is already present overwrites the same entry, so one copy remains.
        idMap.put(id, id);
    }

    public boolean contains(long id) {
        return null != idMap && !idMap.isEmpty() && idMap.containsKey(id);
    }

    public void clear() {
        if (null != idMap) {
            idMap.clear();
            idMap = null;
        }
        if (null != instance) {
            instance = null;
        }
    }

    public void remove(long id) {
        if (null != idMap && !idMap.isEmpty() && idMap.containsKey(id)) {
            idMap.remove(id);
        }
    }
}
