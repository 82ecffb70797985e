/*
 * Stores a list of strings as one JSON text column for greenDAO.
 */
package app.converter;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

import app.util.JsonUtils;

public class StringListConverter implements PropertyConverter<List<String>, String> {
    @Override
    public String convertToDatabaseValue(List<String> entityProperty) {
        return JsonUtils.toJson(entityProperty);
    }

    @Override
    public List<String> convertToEntityProperty(String databaseValue) {
        // The anonymous TypeToken subclass keeps the List<String> element type, which erasure
        // would drop, so parsing yields strings.
        return JsonUtils.fromJsonList(databaseValue, new TypeToken<List<String>>() {}.getType());
    }
}
