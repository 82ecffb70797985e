// Stand-in for the Baidu TTS SDK's DatabaseManager (stubs/baidu-tts): the SDK's cache tables kept in memory,
// one record (key -> value, keys from CacheKey) per data id, file id or downloaded file path.
package com.baidu.tts.database;

import com.baidu.tts.constants.CacheKey;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DatabaseManager {

    public final Map<String, Map<String, String>> dataInfos = new ConcurrentHashMap<String, Map<String, String>>();
    public final Map<String, Map<String, String>> fileInfos = new ConcurrentHashMap<String, Map<String, String>>();
    public final Map<String, Map<String, String>> downloadFileInfos = new ConcurrentHashMap<String, Map<String, String>>();

    public Map<String, String> getDataInfo(String dataId) {
        return copy(dataInfos.get(dataId));
    }

    public Map<String, String> getFileInfo(String fileId) {
        return copy(fileInfos.get(fileId));
    }

    public Map<String, String> getDownloadFileInfo(String path) {
        return copy(downloadFileInfos.get(path));
    }

    public void updateDownloadFileState(String path, int state) {
        Map<String, String> record = downloadFileInfos.get(path);
        if (record == null) {
            record = new ConcurrentHashMap<String, String>();
            downloadFileInfos.put(path, record);
        }
        record.put(CacheKey.STATE.getKey(), String.valueOf(state));
    }

    // 返回副本，调用方可以修改
    private static Map<String, String> copy(Map<String, String> record) {
        return record == null ? null : new HashMap<String, String>(record);
    }
}
