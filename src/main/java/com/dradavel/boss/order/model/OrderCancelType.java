/*
 * Maps order cancellation-type codes to localized display text: the four constants are the codes
 * it recognizes, and getName turns each into a string resource through the given Context.
 */
package com.dradavel.boss.order.model;

import android.content.Context;

import com.dradavel.boss.R;

public class OrderCancelType {
    public static final String CAR_OWNER = "CAR_OWNER";

    public static final String PLATFORM_ADMIN = "PLATFORM_ADMIN";

    public static final String AGENCY_ADMIN = "AGENCY_ADMIN";

    public static final String PERSON = "PERSON";

    public String getName(Context context, String cancelType) {

        // A null cancelType makes the switch throw NullPointerException, so callers must pass a
        // non-null value; an unknown code falls to default and is returned as it is, for example
        // "OTHER" comes back as "OTHER".
        switch (cancelType) {
            case CAR_OWNER:
                return context.getString(R.string.order_cancel_car_owner);
            case PLATFORM_ADMIN:
                return context.getString(R.string.order_cancel_platform_admin);
            case AGENCY_ADMIN:
                return context.getString(R.string.order_cancel_agency_admin);
            case PERSON:
                return context.getString(R.string.order_cancel_person);
            default:
                return cancelType;
        }
    }
}
