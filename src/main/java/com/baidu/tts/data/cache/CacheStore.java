/*
 * Keeps three concurrent maps of cache records for the process: data records by data ID, file
 * records by file ID, and local resource records by absolute path. The refresh passes walk from
 * data to files to resources. Each record loads its state through the manager's database and
 * writes it into the CacheRequest. The passes also link file records to their data records, and
 * resources to their file record. Records are created on first lookup and then kept, so a record
 * loaded once is reused by later requests.
 */
package com.baidu.tts.data.cache;

import com.baidu.tts.data.DataRequest;
import com.baidu.tts.util.CollectionUtil;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 内存中保存的文件缓存记录。
 */
public class CacheStore {

    public ConcurrentHashMap<String, DataEntry> dataEntries;

    public ConcurrentHashMap<String, FileEntry> fileEntries;

    public ConcurrentHashMap<String, ResourceEntry> resourceEntries;

    public volatile static CacheStore instance = null;

    public CacheStore() {
        dataEntries = new ConcurrentHashMap<String, DataEntry>();
        fileEntries = new ConcurrentHashMap<String, FileEntry>();
        resourceEntries = new ConcurrentHashMap<String, ResourceEntry>();
    }

    public static CacheStore getInstance() {
        if (instance == null) {
            synchronized (CacheStore.class) {
                if (instance == null) {
                    instance = new CacheStore();
                }
            }
        }

        return instance;
    }

    public FileEntry getFileEntry(String fileId) {
        try {
            FileEntry fileEntry = fileEntries.get(fileId);
            if (fileEntry == null) {
                fileEntry = new FileEntry(fileId);
                // putIfAbsent settles a race between two threads creating the same ID: the later
                // thread drops its new record and returns the stored one, so each ID maps to a
                // single FileEntry.
                FileEntry existing = fileEntries.putIfAbsent(fileId, fileEntry);
                if (existing != null) {
                    fileEntry = existing;
                }
            }

            return fileEntry;
        } catch (Exception e) {

        }

        // A null key makes ConcurrentHashMap throw NullPointerException, which is caught here and
        // yields null; callers skip null entries.
        return null;
    }

    public ResourceEntry getResourceEntry(String filePath) {
        try {
            ResourceEntry resourceEntry = resourceEntries.get(filePath);
            if (resourceEntry == null) {
                resourceEntry = new ResourceEntry(filePath);
                ResourceEntry existing = resourceEntries.putIfAbsent(filePath, resourceEntry);
                if (existing != null) {
                    resourceEntry = existing;
                }
            }

            return resourceEntry;
        } catch (Exception e) {

        }

        // A file record that is not yet usable gives a null local path, which ends here as null,
        // so no resource record is made for it.
        return null;
    }

    /**
     * Each FileEntry is checked before its path is read, because getLocalPath gives a path only
     * once its state is 1.
     */
    public void refreshFiles(CacheRequest request, CacheManager manager) {
        Set<String> fileIds = request.getFileIds();
        for (String fileId : fileIds) {
            FileEntry fileEntry = getFileEntry(fileId);
            if (fileEntry != null) {
                fileEntry.checkState(request, manager);

                // 刷新文件
                // 同时也刷新内存中的文件
                String filePath = fileEntry.getLocalPath();
                ResourceEntry resourceEntry = getResourceEntry(filePath);
                if (resourceEntry != null) {
                    // The link is set before checkState, because that method reads the file
                    // record's recorded length and MD5.
                    resourceEntry.setFileEntry(fileEntry);
                    resourceEntry.checkState(request, manager);
                }
            }
        }
    }

    /**
     * For every requested data ID, runs the checks in the order data, then file, then resource.
     * getFileIds returns null until the data record's own check has set state 1, which is why
     * checkState comes first.
     */
    public void refreshData(DataRequest dataRequest, CacheRequest cacheRequest, CacheManager manager) {
        Set<String> dataIds = dataRequest.getDataIds();
        for (String dataId : dataIds) {
            // 数据
            DataEntry dataEntry = getDataEntry(dataId);
            if (dataEntry != null) {
                dataEntry.checkState(cacheRequest, manager);

                // 刷新文件
                Set<String> fileIds = dataEntry.getFileIds();

                if (CollectionUtil.isSetEmpty(fileIds)) {
                    continue;
                }

                for (String fileId : fileIds) {
                    FileEntry fileEntry = getFileEntry(fileId);
                    if (fileEntry != null) {
                        // 建立内存中的依赖关系
                        fileEntry.addDataEntry(dataId, dataEntry);

                        fileEntry.checkState(cacheRequest, manager);

                        // 刷新文件
                        // 同时也刷新内存中的文件
                        String filePath = fileEntry.getLocalPath();
                        ResourceEntry resourceEntry = getResourceEntry(filePath);
                        if (resourceEntry != null) {
                            // 建立内存中的依赖关系
                            resourceEntry.setFileEntry(fileEntry);

                            resourceEntry.checkState(cacheRequest, manager);
                        }
                    }
                }
            }
        }
    }

    /**
     * Moves every known resource in state 4 or 5 to state 6 and leaves other states alone.
     */
    public void refreshStates() {
        Set<String> paths = resourceEntries.keySet();
        ResourceEntry resourceEntry = null;
        for (String path : paths) {
            resourceEntry = resourceEntries.get(path);
            resourceEntry.markPending();
        }
    }

    /**
     * Like refreshData, but stops at the file records and leaves resource records untouched.
     */
    public void refreshDataFiles(CacheRequest request, CacheManager manager) {
        Set<String> dataIds = request.getRequestIds();
        DataEntry dataEntry = null;
        FileEntry fileEntry = null;
        for (String dataId : dataIds) {
            dataEntry = getDataEntry(dataId);
            if (dataEntry != null) {
                // 刷新数据文件信息，到缓存信息中
                dataEntry.checkState(request, manager);

                // 刷新关联的内部文件
                Set<String> fileIds = dataEntry.getFileIds();
                for (String fileId : fileIds) {
                    fileEntry = getFileEntry(fileId);
                    if (fileEntry != null) {
                        // 单向关系
                        // 建立内存中的依赖关系
                        fileEntry.addDataEntry(dataId, dataEntry);
                        // 刷新文件信息，到缓存信息中
                        fileEntry.checkState(request, manager);
                    }
                }
            }
        }
    }

    /**
     * Gathers the data IDs behind the given resource paths into one set, so that a data record
     * shared by several files is summed once. It then recomputes each total from the recorded file
     * lengths.
     */
    public void refreshSizes(Set<String> keys) {
        if (keys != null) {
            Set<String> dataIds = new HashSet<String>();
            ResourceEntry resourceEntry = null;
            FileEntry fileEntry = null;
            for (String key : keys) {
                // 根据文件路径获取关联的数据ID
                resourceEntry = resourceEntries.get(key);
                fileEntry = resourceEntry.getFileEntry();
                Set<String> requestIds = fileEntry.getDataIds();
                dataIds.addAll(requestIds);

            }

            for (String dataId : dataIds) {
                DataEntry dataEntry = getDataEntry(dataId);
                // 计算数据包大小到缓存状态中
                dataEntry.computeTotalSize();
            }

        }
    }

    /**
     * Overwrites the in-memory state of each given path, creating a record for any path not seen
     * before.
     */
    public void setStates(Set<String> resourceInfos, int state) {
        if (resourceInfos != null) {
            ResourceEntry resourceEntry = null;
            for (String resourceInfo : resourceInfos) {
                resourceEntry = getResourceEntry(resourceInfo);
                if (resourceEntry != null) {
                    resourceEntry.setState(state);
                }
            }
        }
    }

    public DataEntry getDataEntry(String dataId) {
        try {
            DataEntry dataEntry = dataEntries.get(dataId);
            if (dataEntry == null) {
                dataEntry = new DataEntry(dataId);
                DataEntry existing = dataEntries.putIfAbsent(dataId, dataEntry);
                if (existing != null) {
                    dataEntry = existing;
                }
            }

            return dataEntry;
        } catch (Exception e) {

        }

        return null;
    }
}
