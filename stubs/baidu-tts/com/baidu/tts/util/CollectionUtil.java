// Stand-in for the Baidu TTS SDK's CollectionUtil (stubs/baidu-tts): null-safe map and set helpers.
package com.baidu.tts.util;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class CollectionUtil {

    public static boolean isMapEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isSetEmpty(Set<?> set) {
        return set == null || set.isEmpty();
    }

    /**
     * 按值筛选：exclude为false时保留值等于value的项，为true时保留不等于value的项；map为空时返回null
     */
    public static Map<String, Integer> filterByValue(Map<String, Integer> map, boolean exclude, int value) {
        if (isMapEmpty(map)) {
            return null;
        }
        Map<String, Integer> result = new HashMap<String, Integer>();
        for (Map.Entry<String, Integer> entry : map.entrySet()) {
            boolean equal = entry.getValue() != null && entry.getValue() == value;
            if (equal != exclude) {
                result.put(entry.getKey(), entry.getValue());
            }
        }
        return result;
    }

    public static String getValue(Map<String, String> map, String key) {
        return map == null ? null : map.get(key);
    }
}
