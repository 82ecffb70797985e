package app.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

/**
 * Stateless Gson helpers. Every call builds a fresh Gson instance.
 */
public final class JsonUtils {

    public  static String toJson(Object data){
        if (data == null)
            return null;
        return createGson().toJson(data);
    }

    /**
     * HTML characters are left unescaped, inner-class fields are skipped, and null fields are
     * written as "null" instead of being dropped.
     */
    public static Gson createGson() {
        GsonBuilder builder = new GsonBuilder();
        builder.disableHtmlEscaping();
        builder.disableInnerClassSerialization();
        builder.serializeNulls();

        return builder.create();
    }

    /**
     * typeOfT must describe the list, e.g. a TypeToken type. Returns null for empty json, a null
     * type or any parse failure.
     */
    public  static <T> List<T> fromJsonList(String json, Type typeOfT) {

        if(!TextUtils.isEmpty(json) && typeOfT != null){
            try {
                return createGson().fromJson(json, typeOfT);
            } catch (Exception e) {
                // 解析失败时返回null
            }
        }
        return null;
    }

    /**
     * Unlike fromJsonList, parse exceptions from Gson are not caught here.
     */
    public  static <T> T fromJson(String json, Class<T> classOfT) {
        if(!TextUtils.isEmpty(json) && classOfT != null){
           return createGson().fromJson(json,classOfT);
        }
        return null;
    }

    /**
     * As with any Gson Object value, JSON numbers come back as Double.
     */
    public  static HashMap<String, Object> fromJsonMap(String json) {
        return createGson().fromJson(json, new TypeToken<HashMap<String, Object>>() {
        }.getType());
    }
}
