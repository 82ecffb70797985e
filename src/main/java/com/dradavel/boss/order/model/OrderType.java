/*
 * Holds the order-type codes and turns a code into a display name: AGENCY and PLATFORM map to
 * string resources, while ALL, being empty, makes getName return null.
 */
package com.dradavel.boss.order.model;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.StringDef;

import com.dradavel.boss.R;

public class OrderType {
    public static final String ALL = "";
    public static final String AGENCY = "AGENCY";
    public static final String PLATFORM = "PLATFORM";

    public static String getName(Context context, @Type String type) {
        if (context == null || TextUtils.isEmpty(type)) {
            return null;
        }
        String name = "";
        switch (type) {
            case AGENCY:
                name = context.getString(R.string.agency_order);
                break;
            case PLATFORM:
                name = context.getString(R.string.platform_order);
                break;
            default:
                // Any other non-empty code comes back unchanged, so an unknown type still shows as
                // its raw text.
                name = type;
                break;
        }
        return name;
    }


    @StringDef({ALL, AGENCY, PLATFORM})
    public @interface Type {

    }
}
