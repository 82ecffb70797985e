/*
 * Holds one data record, read from the database by data ID, whose metadata names a text file ID
 * and a speech file ID. checkState sets the state to 1 when either ID is present and to 0
 * otherwise. Only in state 1 does getFileIds return the two IDs, which the store resolves into
 * FileEntry records. Two sizes are built from those files: totalSize from the lengths stored in
 * the file records, and fileSize from the lengths measured locally.
 */
package com.baidu.tts.data.cache;

import android.text.TextUtils;

import com.baidu.tts.constants.CacheKey;
import com.baidu.tts.util.CollectionUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 数据记录，一个数据由文本和语音两个文件构成
 */
public class DataEntry {

    public long totalSize;
    public long fileSize;

    public int state;

    public Map<String, String> metadata;

    public String key;

    public DataEntry(String dataId) {
        this.key = dataId;

        metadata = new HashMap<String, String>();

    }

    public void checkState(CacheRequest request, CacheManager manager) {
        // Metadata is loaded once: a non-empty map means an earlier load succeeded, so the stored
        // state is simply reported again. If the database returned null or an empty map, the next
        // call queries it again.
        if (metadata != null && !metadata.isEmpty()) {
        } else {
            metadata = manager.getDatabase().getDataInfo(key);
            if (metadata != null && !metadata.isEmpty()) {
                String textSha1Code = metadata.get(CacheKey.TEXT_DATA_ID.getKey());
                String speechDataId = metadata.get(CacheKey.SPEECH_DATA_ID.getKey());
                // Example: a text ID present with an empty speech ID gives vaild false and state
                // 1; both empty gives state 0.
                boolean vaild = TextUtils.isEmpty(textSha1Code) && TextUtils.isEmpty(speechDataId);

                if (!vaild) {
                    state = 1;
                    metadata.put(CacheKey.TEXT_DATA_ID.getKey(), textSha1Code);
                    metadata.put(CacheKey.SPEECH_DATA_ID.getKey(), speechDataId);
                } else {
                    state = 0;
                }
            } else {
                state = 0;
            }
        }
        request.putDataState(key, state);

    }

    public long getFileSize() {
        return fileSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    /**
     * Adds up the length text of each file record; for example, "1200" and "800" give 2000.
     */
    public void computeTotalSize() {
        totalSize = 0;
        Set<String> fileIds = getFileIds();
        for (String fileId : fileIds) {
            CacheStore store = CacheStore.getInstance();
            FileEntry fileEntry = store.getFileEntry(fileId);
            String fileLengthText = fileEntry.getLengthText();
            // 文件记录中的大小
            long fileLength = Long.parseLong(fileLengthText);
            totalSize += fileLength;
        }

    }

    /**
     * Adds up the lengths held by the local resource records, counting only files whose absolute
     * path is known.
     */
    public void computeFileSize() {
        fileSize = 0;
        Set<String> fileIds = getFileIds();
        for (String fileId : fileIds) {
            CacheStore store = CacheStore.getInstance();
            FileEntry fileEntry = store.getFileEntry(fileId);
            String filePath = fileEntry.getAbsPath();
            if (filePath != null) {
                ResourceEntry resourceEntry = store.getResourceEntry(filePath);
                long length = resourceEntry.getLength();
                fileSize += length;
            }
        }

    }

    public Set<String> getFileIds() {
        // 可用
        if (state == 1) {
            Set<String> fileIds = new HashSet<String>();
            String textPath = CollectionUtil.getValue(metadata, CacheKey.TEXT_DATA_ID.getKey());
            String speechPath = CollectionUtil.getValue(metadata, CacheKey.SPEECH_DATA_ID.getKey());
            fileIds.add(textPath);
            fileIds.add(speechPath);
            return fileIds;
        }

        return null;
    }
}
