// Stand-in for the Baidu TTS SDK's StringUtil (stubs/baidu-tts).
package com.baidu.tts.util;

public class StringUtil {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
