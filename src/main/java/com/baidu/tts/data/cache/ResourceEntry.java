/*
 * Tracks one file on disk by absolute path, tied to the file record it should match. checkState
 * measures the local file and may read a stored download state from the database. Unless that
 * state is 6 or 8, it compares the length and MD5 with the file record. The result is 1 when the
 * file is missing, 2 for a length mismatch, 3 for an MD5 mismatch, and 7 when both match. This
 * code goes into the request's pending map, from which getPendingIds picks the paths to fetch.
 */
package com.baidu.tts.data.cache;

import com.baidu.tts.constants.CacheKey;
import com.baidu.tts.util.CollectionUtil;
import com.baidu.tts.util.Md5Util;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 本地文件记录，对应磁盘上的一个真实文件
 */
public class ResourceEntry {
    public Map<String, String> metadata;

    public String path;

    public FileEntry fileEntry;

    public int state;

    public ResourceEntry(String path) {
        this.path = path;
        metadata = new HashMap<String, String>();
    }

    public void setFileEntry(FileEntry fileEntry) {
        this.fileEntry = fileEntry;

    }

    public long getLength() {
        String value = getLengthText();
        if (value == null) {
            return 0;
        }

        return Long.parseLong(value);
    }

    public String getFileId() {
        if (fileEntry != null) {
            return fileEntry.getPath();
        }

        return null;
    }

    public FileEntry getFileEntry() {
        return fileEntry;
    }

    public Set<String> getDataIds() {
        if (fileEntry != null) {
            return fileEntry.getDataIds();
        }

        return null;
    }

    public void markPending() {
        if (state == 5 || state == 4) {
            state = 6;
        }
    }

    public void checkState(CacheRequest request, CacheManager manager) {
        // Once setLength has filled the metadata, the check is not rerun. A missing file leaves
        // the metadata empty, so the file is looked for again on the next call.
        if (metadata != null && !metadata.isEmpty()) {

        } else {
            // 是否有缓存文件
            File file = new File(path);
            if (file.exists()) {
                long length = file.length();
                // 本地文件大小
                setLength(length);
                Map<String, String> map = manager.getDatabase().getDownloadFileInfo(path);
                if (map != null && !map.isEmpty()) {
                    String stateText = map.get(CacheKey.STATE.getKey());
                    try {
                        // A state text that fails to parse leaves the previous state in place.
                        state = Integer.parseInt(stateText);

                    } catch (Exception e) {
                    }

                }

                if (state != 6 && state != 8) {
                    // 与文件记录中的大小比较
                    if (length == Long.parseLong(fileEntry.getLengthText())) {
                        // 计算本地文件MD5，与文件记录中的MD5比较
                        String md5 = Md5Util.getInstance().getMd5(file);
                        metadata.put(CacheKey.MD5.getKey(), md5);
                        if (fileEntry.getMd5().equalsIgnoreCase(md5)) {
                            // 状态为有效
                            state = 7;

                        } else {
                            // MD5不一致
                            state = 3;

                        }
                    } else {
                        // 大小不一致
                        state = 2;

                    }
                }

            } else {
                state = 1;

            }
        }
        request.putPendingState(path, state);

    }

    /**
     * Writes to the database only when the new state differs from the in-memory one; the in-memory
     * state itself is not changed here.
     */
    public void persistState(int newState) {
        if (state != newState) {
            CacheManager manager = CacheManager.getInstance();
            manager.getDatabase().updateDownloadFileState(path, newState);
        }
    }

    public void setLength(long length) {
        metadata.put(CacheKey.LENGTH.getKey(), String.valueOf(length));
    }

    public String getLengthText() {
        return CollectionUtil.getValue(metadata, CacheKey.LENGTH.getKey());

    }

    /**
     * Takes the downloaded byte count as the current length. The file record then has each linked
     * data record recompute its fileSize, which sums these lengths.
     */
    public void updateProgress(long offset, long length) {
        setLength(offset);
        fileEntry.refreshDataEntries();

    }

    public void setState(int state) {
        this.state = state;
    }
}
