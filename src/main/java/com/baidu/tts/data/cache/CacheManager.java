/*
 * Fronts the in-memory cache records kept by the shared CacheStore, passing each refresh or lookup
 * on to it together with itself so that the entries can reach the DatabaseManager. setDatabase has
 * to be called before buildRequest or any refresh runs, because each entry's checkState reads its
 * metadata through getDatabase.
 */
package com.baidu.tts.data.cache;

import com.baidu.tts.data.DataRequest;
import com.baidu.tts.database.DatabaseManager;

import java.util.Set;

/**
 * 文件缓存管理器
 */
public class CacheManager {

    public DatabaseManager database;

    public CacheStore store;
    public volatile static CacheManager instance = null;

    public CacheManager() {
        store = CacheStore.getInstance();
    }

    /**
     * Double-checked locking on the volatile field makes concurrent first callers share one
     * manager.
     */
    public static CacheManager getInstance() {
        if (instance == null) {
            synchronized (CacheManager.class) {
                if (instance == null) {
                    instance = new CacheManager();
                }
            }
        }

        return instance;
    }

    public DatabaseManager getDatabase() {
        return database;
    }

    /**
     * 将状态为4或5的文件状态改为6。
     */
    public  void updateStates(){
        store.refreshStates();

    }

    public void refreshFiles(CacheRequest request) {
        store.refreshFiles(request, this);
    }

    public DataEntry getDataEntry(String dataId) {
        return store.getDataEntry(dataId);
    }

    /**
     * The returned request holds a state for every requested data ID, and for the file records and
     * local resources those data records name.
     */
    public CacheRequest buildRequest(DataRequest request) {
        CacheRequest cacheRequest = new CacheRequest();
        cacheRequest.setRequest(request);
        store.refreshData(request, cacheRequest, this);

        return cacheRequest;
    }

    /**
     * 设置数据库对象
     */
    public void setDatabase(DatabaseManager database) {
        this.database = database;
    }

    public void refreshDataFiles(CacheRequest request) {
        store.refreshDataFiles(request, this);

    }

    public ResourceEntry getResourceEntry(String path) {
        return store.getResourceEntry(path);
    }

    public void refreshSizes(Set<String> fileIds) {
        store.refreshSizes(fileIds);

    }

    public void setStates(Set<String> paths, int state) {
        store.setStates(paths, state);

    }
}
