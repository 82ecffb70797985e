/*
 * Declares the rescue-environment strings and maps each one to a localized name from string
 * resources.
 */
package com.dradavel.boss.order.model;

import android.content.Context;
import android.text.TextUtils;

import com.dradavel.boss.R;

public class OrderRescueEnvironment {
	public static final String NORMAL = "NORMAL"; // 日常环境

	// 以下是特殊环境
	public static final String UNDERGROUND = "UNDERGROUND"; // 地下
	public static final String HIGHRISE = "HIGHRISE"; // 高架
	public static final String VIADUCT = "VIADUCT"; // 高架桥

	public static final String HIGHSPEED = "HIGHSPEED"; // 高速

	public static final String WADE = "WADE"; // 涉水

	/**
	 * Returns "" for a null context or an empty environment. The six known values, including
	 * NORMAL, get localized names, and anything else comes back as the raw value.
	 */
	public static final String getEnvironmentName(Context context, String environment) {
		if (context == null) {
			return "";
		}

		if (TextUtils.isEmpty(environment)) {
			return "";
		}

		switch (environment) {
			case UNDERGROUND: {
				return context.getString(R.string.text_order_environment_underground);
			}
			case HIGHRISE: {
				return context.getString(R.string.text_order_environment_highrise);
			}
			case VIADUCT: {
				return context.getString(R.string.text_order_environment_viaduct);
			}
			case HIGHSPEED: {
				return context.getString(R.string.text_order_environment_highspeed);
			}
			case WADE: {
				return context.getString(R.string.text_order_environment_wade);
			}
			// Unlike OrderDisasterFlag.getName, which returns null for NORMAL, this method gives
			// NORMAL its own display string.
			case NORMAL: {
				return context.getString(R.string.text_order_environment_normal);
			}
		}

		return environment;
	}
}
