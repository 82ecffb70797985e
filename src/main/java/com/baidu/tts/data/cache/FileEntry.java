/*
 * Holds one file record keyed by file ID, with database metadata giving its absolute path, length
 * and MD5. The state is 1 when an absolute path is recorded and 0 otherwise, and only then does
 * getLocalPath return that path. The record also keeps the data records that refer to it, so a
 * download update can push size recomputation back to them.
 */
package com.baidu.tts.data.cache;

import com.baidu.tts.constants.CacheKey;
import com.baidu.tts.util.CollectionUtil;
import com.baidu.tts.util.StringUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 文件记录，与数据对应
 */
public class FileEntry {
    public Map<String, String> metadata;

    public String path;

    public int state;

    public Map<String, DataEntry> dataEntries;

    public FileEntry(String path) {

        this.path = path;
        metadata = new HashMap<String, String>();
        dataEntries = new HashMap<String, DataEntry>();
    }

    public void checkState(CacheRequest request, CacheManager manager) {
        // As in DataEntry, metadata is fetched from the database only while it is null or empty,
        // so later calls report the stored state.
        if (metadata != null && !metadata.isEmpty()) {

        } else {
            metadata = manager.getDatabase().getFileInfo(path);
            if (metadata != null && !metadata.isEmpty()) {
                String absPath = CollectionUtil.getValue(metadata, CacheKey.ABS_PATH.getKey());
                // 文件路径为空
                if (StringUtil.isEmpty(absPath)) {
                    state = 0;
                } else {
                    state = 1;
                }
            } else {
                state = 0;

            }
        }
        request.putFileState(path, state);
    }

    /**
     * Recomputes the fileSize of each linked data record; ResourceEntry.updateProgress calls this
     * after a length change.
     */
    public void refreshDataEntries() {
        if (dataEntries != null) {
            Set<String> dataIds = dataEntries.keySet();
            for (String dataId : dataIds) {
                DataEntry dataEntry = dataEntries.get(dataId);
                dataEntry.computeFileSize();

            }
        }
    }

    public String getLocalPath() {
        // 可以被使用
        if (state == 1) {
            return getAbsPath();
        }

        return null;
    }

    public String getPath() {
        return path;
    }

    public String getAbsPath() {
        return CollectionUtil.getValue(metadata, CacheKey.ABS_PATH.getKey());
    }

    public String getLengthText() {
        return CollectionUtil.getValue(metadata, CacheKey.LENGTH.getKey());
    }

    public String getMd5() {
        return CollectionUtil.getValue(metadata, CacheKey.MD5.getKey());
    }

    public void addDataEntry(String dataId, DataEntry dataEntry) {
        dataEntries.put(dataId, dataEntry);

    }

    /**
     * Returns the live key set of the link map.
     */
    public Set<String> getDataIds() {
        if (dataEntries != null) {
            return dataEntries.keySet();
        }

        return null;
    }
}
