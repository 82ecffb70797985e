/*
 * Static helpers that encode equipment tonnage and digger choices as string codes, list the codes
 * offered for each equipment type, and turn a stored code back into display text through Android
 * string resources. Codes take a few shapes: empty, "-1" or "T_NULL" mean none, "T" means other,
 * "T_n" and "T_n_m" carry one or two numbers of up to four digits, and a bare number is a plain
 * tonnage. The option-list methods produce codes, and the name methods read them back with a fixed
 * order of checks, returning the raw string when nothing matches.
 */
package com.dradavel.boss.account.model;

import android.content.Context;
import android.text.TextUtils;

import com.dradavel.boss.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class OrderCarTonnage {

	/**
	 * Digger-wanted code, produced by getDiggerType and getDiggerOptions and shown as the "yes"
	 * string.
	 */
	public final static String TONNAGE_HASED = "HASED";
	/**
	 * isNone and the tonnage name methods treat this and TONNAGE_NONE_OLD alike, but only this one
	 * is written by getDiggerType and the option lists.
	 */
	public final static String TONNAGE_NONE = "-1";
	public final static String TONNAGE_NONE_OLD = "T_NULL";
	/**
	 * Shown as the "other" string and placed last in each tonnage option list.
	 */
	public final static String TONNAGE_T = "T";
	
	/**
	 * All three patterns are anchored, so the whole code must match: "12" fits PATTERN_NUMBER,
	 * "T_12" fits PATTERN_T_X, and "T_12_3" fits only PATTERN_T_X_X.
	 */
	public static final String PATTERN_NUMBER = "^\\d{1,4}$";
	public static final String PATTERN_T_X_X = "^(T_\\d{1,4}_\\d{1,4})$";// T_12_3
	public static final String PATTERN_T_X = "^(T_\\d{1,4})$";// T_12
	/**
	 * Index values passed to getSelectorTypeNameResId.
	 */
	public static final int TYPE_TRAILER = 0;
	public static final int TYPE_CRANE = 1;
	public static final int TYPE_FORKLIFT = 2;
	public static final int TYPE_DIGGER = 3;
	
	public @interface Type {}
	
	
	public static final boolean isNone(String tonnage) {
		if (TextUtils.isEmpty(tonnage)
				|| TONNAGE_NONE.equals(tonnage)
				|| TONNAGE_NONE_OLD.equals(tonnage)) {
			return true;
		}
		return false;
	}
	
	/**
	 * 是否需要铲车
	 */
	public static final boolean isNeedDigger(String tonnage) {
		// True for any non-empty value other than "-1", e.g. "HASED" gives true while "" or "-1"
		// gives false.
		return !(TextUtils.isEmpty(tonnage) || TONNAGE_NONE.equals(tonnage));
		
	}
	
	/**
	 * 是否包含铲车车型
	 */
	@SuppressWarnings("ConstantConditions")
	public static final String getDiggerType(Boolean digger) {
		// Handled first so that unboxing on the next line cannot throw; null counts as no digger.
		if (digger == null) return TONNAGE_NONE;
		if (digger) {
			return TONNAGE_HASED;
		} else {
			return TONNAGE_NONE;
		}
	}
	
	public static String transferTonnage(Integer tonnage) {
		// Null passes through as null; otherwise the decimal text, e.g. 5 gives "5".
		if (tonnage == null) return null;
		return String.valueOf(tonnage);
	}
	
	
	public static String getTrailerToneName(Context context, String tones) {
		if (TextUtils.isEmpty(tones)) return context.getString(R.string.common_none);
		if (TONNAGE_NONE.equals(tones) || TONNAGE_NONE_OLD.equals(tones)) return context.getString(R.string.common_none); 
		if (TONNAGE_T.equals(tones)) return context.getString(R.string.common_other); 
		// "T_12" splits on "_" into ["T", "12"], so args[1] is "12"; a "T_12_3" code matches no
		// check here and is returned unchanged.
		if (Pattern.compile(PATTERN_T_X).matcher(tones).matches()) {
			String[] args = tones.split("_");
			return String.format(context.getString(R.string.trailer_tones_s), args[1]);
		}
		if (Pattern.compile(PATTERN_NUMBER).matcher(tones).matches()) {
			return String.format(context.getString(R.string.tones_s), tones);
		}
		
		return tones;
	}
	
	public static String getForkLiftToneName(Context context, String tones) {
		if (TextUtils.isEmpty(tones)) return context.getString(R.string.common_none);
		if (TONNAGE_NONE.equals(tones) || TONNAGE_NONE_OLD.equals(tones)) return context.getString(R.string.common_none); 
		if (TONNAGE_T.equals(tones)) return context.getString(R.string.common_other); 
		// "T_12_3" splits into ["T", "12", "3"] and fills the two placeholders with "12" and "3".
		if (Pattern.compile(PATTERN_T_X_X).matcher(tones).matches()) {
			String[] args = tones.split("_");
			return String.format(context.getString(R.string.tones_s_m), args[1], args[2]);
		}
		if (Pattern.compile(PATTERN_T_X).matcher(tones).matches()) {
			String[] args = tones.split("_");
			return String.format(context.getString(R.string.tones_s), args[1]);
		}
		if (Pattern.compile(PATTERN_NUMBER).matcher(tones).matches()) {
			return String.format(context.getString(R.string.tones_s), tones);
		}
		
		return tones;
	}
	
	/**
	 * Same checks, order and formats as getForkLiftToneName.
	 */
	public static String getCraneToneName(Context context, String tones) {
		if (TextUtils.isEmpty(tones)) return context.getString(R.string.common_none);
		if (TONNAGE_NONE.equals(tones) || TONNAGE_NONE_OLD.equals(tones)) return context.getString(R.string.common_none); 
		if (TONNAGE_T.equals(tones)) return context.getString(R.string.common_other);
		if (Pattern.compile(PATTERN_T_X_X).matcher(tones).matches()) {
			String[] args = tones.split("_");
			return String.format(context.getString(R.string.tones_s_m), args[1], args[2]);
		}
		if (Pattern.compile(PATTERN_T_X).matcher(tones).matches()) {
			String[] args = tones.split("_");
			return String.format(context.getString(R.string.tones_s), args[1]);
		}
		if (Pattern.compile(PATTERN_NUMBER).matcher(tones).matches()) {
			return String.format(context.getString(R.string.tones_s), tones);
		}
		return tones;
	}
	
	public static final int getSelectorTypeNameResId(int type) {
		switch (type) {
			case TYPE_TRAILER: return R.string.cARModel;
			case TYPE_CRANE: return R.string.oRHeightAndTon;
			case TYPE_FORKLIFT: return R.string.oRForkliftWight;
			case TYPE_DIGGER: return R.string.oRNeedShovel;
			// Any other type yields 0 instead of a string resource id.
			default: return 0;
		}
	}
	
	public static final List<String> getTrailerTonesOptions() {
		// Builds a new list on each call; the numeric entries match PATTERN_NUMBER and display
		// through the tones format.
		List<String> tones = new ArrayList<>();
		tones.add(TONNAGE_NONE);
		tones.add("3");
		tones.add("5");
		tones.add("8");
		tones.add("10");
		tones.add("15");
		tones.add("25");
		tones.add(TONNAGE_T);
		return tones;
	}
	
	/**
	 * 叉车吨数
	 */
	public static final List<String> getForkliftTonesOptions() {
		List<String> tones = new ArrayList<>();
		tones.add(TONNAGE_NONE);
		tones.add("1");
		tones.add("2");
		tones.add("3");
		tones.add("4");
		tones.add("5");
		tones.add("7");
		tones.add("8");
		tones.add("9");
		tones.add("10");
		tones.add("20");
		tones.add(TONNAGE_T);
		return tones;
	}
	
	public static final List<String> getCraneTonesOptions() {
		List<String> tones = new ArrayList<>();
		tones.add(TONNAGE_NONE);
		tones.add("3");
		tones.add("5");
		tones.add("6");
		tones.add("8");
		tones.add("10");
		tones.add("12");
		tones.add("16");
		tones.add("20");
		tones.add("25");
		tones.add("30");
		tones.add("35");
		tones.add("40");
		tones.add("50");
		tones.add(TONNAGE_T);
		return tones;
	}
	
	public static final List<String> getDiggerOptions() {
		// Only two codes; getDiggerOptionName shows the first as "yes" and the second as "none".
		List<String> tones = new ArrayList<>();
		tones.add(TONNAGE_HASED);
		tones.add(TONNAGE_NONE);
		return tones;
	}
	
	public static final String getDiggerOptionName(Context context, String type) {
		// Switching on a null String throws, so the null or empty case must be handled before the
		// switch; unmatched codes also fall through to "none".
		if (TextUtils.isEmpty(type)) return context.getString(R.string.common_none);
		switch (type) {
			case TONNAGE_HASED: return context.getString(R.string.common_yes);
			case TONNAGE_NONE: return context.getString(R.string.common_none);
		}
		return context.getString(R.string.common_none);
	}
}
