/*
 * Lets greenDAO keep an AddressCoordinateBean in one text column as JSON: JsonUtils serializes it
 * on write and parses it back into the same class on read, so both directions must stay symmetric.
 */
package app.converter;

import com.dradavel.boss.order.model.AddressCoordinateBean;

import org.greenrobot.greendao.converter.PropertyConverter;

import app.util.JsonUtils;

public class AddressCoordinateConverter implements PropertyConverter<AddressCoordinateBean, String> {
    @Override
    public AddressCoordinateBean convertToEntityProperty(String databaseValue) {
        return JsonUtils.fromJson(databaseValue, AddressCoordinateBean.class);
    }

    @Override
    public String convertToDatabaseValue(AddressCoordinateBean entityProperty) {
        return JsonUtils.toJson(entityProperty);
    }
}
