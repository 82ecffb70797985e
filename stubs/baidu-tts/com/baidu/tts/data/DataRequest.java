// Stand-in for the Baidu TTS SDK's DataRequest (stubs/baidu-tts): the data ids a cache request asks for.
package com.baidu.tts.data;

import java.util.Set;

public class DataRequest {

    private final Set<String> dataIds;

    public DataRequest(Set<String> dataIds) {
        this.dataIds = dataIds;
    }

    public Set<String> getDataIds() {
        return dataIds;
    }
}
