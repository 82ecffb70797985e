/*
 * Collects, for one DataRequest, the state codes that the store's refresh passes report for data
 * records, file records and local resource paths. Each kind is kept in its own map, keyed by ID or
 * by path. The getters then pick IDs out of those maps by state.
 */
package com.baidu.tts.data.cache;

import com.baidu.tts.data.DataRequest;
import com.baidu.tts.util.CollectionUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 缓存请求对象
 */
public class CacheRequest {
    public DataRequest request;

    public Map<String, Integer> dataStates;
    public Map<String, Integer> fileStates;
    public Map<String, Integer> pendingStates;

    // 待请求的文件
    public Set<String> getPendingIds() {
        // Returns the resource paths whose state still calls for fetching. States 4, 5 and 7 are
        // skipped, so a path recorded as 1, 2, 3 or 6 is kept. Returns null when no pending state
        // was recorded.
        if (CollectionUtil.isMapEmpty(pendingStates)) {
            return null;
        }

        Set<String> paths = new HashSet<String>();

        for (String path : pendingStates.keySet()) {
            int state = pendingStates.get(path);
            if (state == 5) {
                continue;
            }
            if (state == 4) {
                continue;
            }
            if (state == 7) {
                continue;
            }

            paths.add(path);
        }

        return paths;
    }

    // 按状态筛选的文件ID
    public Set<String> getFileIds() {
        // The selection by the value 1 is done by CollectionUtil.filterByValue, and a null result
        // from it is passed on as null.
        Map<String, Integer> stateMap = CollectionUtil.filterByValue(fileStates, false, 1);
        if (stateMap == null) {
            return null;
        }

        return stateMap.keySet();
    }

    // 按状态筛选的数据ID
    public Set<String> getDataIds() {
        Map<String, Integer> stateMap = CollectionUtil.filterByValue(dataStates, false, 1);
        if (stateMap == null) {
            return null;
        }

        return stateMap.keySet();
    }

    // 请求的数据ID
    public Set<String> getRequestIds() {
        return this.request.getDataIds();
    }

    public void putFileState(String id, int state) {
        fileStates.put(id, state);
    }

    public void putPendingState(String id, int state) {
        pendingStates.put(id, state);
    }

    public void putDataState(String id, int state) {
        dataStates.put(id, state);

    }

    public CacheRequest() {
        dataStates = new HashMap<String, Integer>();
        fileStates = new HashMap<String, Integer>();
        pendingStates = new HashMap<String, Integer>();
    }

    public void setRequest(DataRequest request) {
        this.request = request;
    }
}
