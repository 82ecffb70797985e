// Stand-in for the Baidu TTS SDK's CacheKey (stubs/baidu-tts): the column keys of the cache records.
package com.baidu.tts.constants;

public enum CacheKey {
    TEXT_DATA_ID("text_data_id"),
    SPEECH_DATA_ID("speech_data_id"),
    ABS_PATH("abs_path"),
    LENGTH("length"),
    MD5("md5"),
    STATE("state");

    private final String key;

    CacheKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
