/*
 * Declares the disaster-mode flag strings and turns a flag into a display name taken from string
 * resources.
 */
package com.dradavel.boss.order.model;

import android.content.Context;
import android.text.TextUtils;

import com.dradavel.boss.R;

public class OrderDisasterFlag {
	public static final String NORMAL = "NORMAL"; // 日常环境

	// 以下是灾害模式
	public static final String FLOODED = "FLOODED"; // 洪涝
	public static final String DEBRISFLOW = "DEBRISFLOW"; // 泥石流
	public static final String T_NULL = "T_NULL";
	public static final String  EARTHQUAKE = "EARTHQUAKE"; // 地震
	public static final String  SNOWFIELD = "SNOWFIELD"; // 雪地
	public static final String  TYPHOON = "TYPHOON"; // 台风

	/**
	 * Returns null for a null context or an empty flag. The five disaster flags and T_NULL get
	 * localized strings, and any other value comes back unchanged; for example "OTHER" returns
	 * "OTHER".
	 */
	public static String getName(Context context, String disasterFlag) {
		if (context == null || TextUtils.isEmpty(disasterFlag)) {
			return null;
		}
		switch (disasterFlag) {
			case FLOODED: {
				return context.getString(R.string.text_order_disaster_flag_flooded);
			}
			case DEBRISFLOW: {
				return context.getString(R.string.text_order_disaster_flag_debrisflow);
			}
			case T_NULL: {
				return context.getString(R.string.text_order_disaster_flag_null);
			}
			case EARTHQUAKE: {
				return context.getString(R.string.text_order_disaster_flag_earthquake);
			}
			case SNOWFIELD: {
				return context.getString(R.string.text_order_disaster_flag_snowfield);
			}
			case TYPHOON: {
				return context.getString(R.string.text_order_disaster_flag_typhoon);
			}
			// NORMAL gives null, the same result as empty input, rather than a display name.
			case NORMAL: {
				return null;
			}
		}
		return disasterFlag;
	}
}
