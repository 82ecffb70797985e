/*
 * Maps an AgencyBean entity property to a JSON string column and back through JsonUtils, in the
 * same way as the coordinate converter.
 */
package app.converter;

import com.dradavel.boss.order.model.AgencyBean;

import org.greenrobot.greendao.converter.PropertyConverter;

import app.util.JsonUtils;

public class AgencyBeanConverter implements PropertyConverter<AgencyBean, String> {

    @Override
    public AgencyBean convertToEntityProperty(String s) {
        return JsonUtils.fromJson(s, AgencyBean.class);
    }

    @Override
    public String convertToDatabaseValue(AgencyBean agencyBean) {
        return JsonUtils.toJson(agencyBean);
    }
}
