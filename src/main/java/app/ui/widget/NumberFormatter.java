/*
 * Formats numeric strings for display. Trailing decimal zeros are dropped, then the integer part
 * gets a comma every three digits, keeping any leading sign and the fraction.
 */
package app.ui.widget;

import android.text.TextUtils;

/**
 * 千分位
 */
public class NumberFormatter {

    /**
     * 金额千分位，带小数
     */
    public static String formatNumber(String money) {
        // Empty, null and "0" all give "0". Other strings are not checked to be numbers.
        if (TextUtils.isEmpty(money) || money.equals("0")) {
            return "0";
        }

        money = "" + money;
        String result = trimTrailingZeros(money);
        result = groupThousands(result);
        return groupThousands(trimTrailingZeros(money));
    }

    /** 去除小数部分末尾多余的0 */
    public static String trimTrailingZeros(String v) {
        // Runs only when a dot follows at least one character, so "100" keeps its zeros. "12.500"
        // becomes "12.5", and "12.000" becomes "12." and then "12".
        if (v != null && v.indexOf(".") > 0) {
            v = v.replaceAll("0+?$", "");// 去掉多余的0
            v = v.replaceAll("[.]$", "");// 如最后一位是.则去掉
        }
        return v;
    }

    public static String groupThousands(String v) {
        if (v == null) {
            v = "";
        }
        String s = "";// 符号
        String head = "";
        if (v.startsWith("-")) {
            s = "-";
            v = v.substring(1, v.length());
        } else if (v.startsWith("+")) {
            s = "+";
            v = v.substring(1, v.length());
        }
        if (v.contains(".")) {// 分隔小数点
            head = v.substring(v.indexOf("."), v.length());
            v = v.substring(0, v.indexOf("."));
        }
        // The digits are reversed so groups of three are cut from the units end. For example,
        // "1234567" reverses to "7654321", is split into "765,432,1", and reverses back to
        // "1,234,567".
        StringBuilder sb = new StringBuilder(v);
        String tmp = sb.reverse().toString();
        v = "";// 重新拼接整数部分
        for (int i = 0; i < tmp.length(); i++) {
            if ((i * 3 + 3) > tmp.length()) {
                v += tmp.substring(i * 3, tmp.length());
                break;
            }
            v += tmp.substring(i * 3, i * 3 + 3) + ",";
        }
        if (v.endsWith(",")) {// 如尾数匹配到3个数字，则会多一个 , 去除
            v = v.substring(0, v.length() - 1);
        }
        sb = new StringBuilder(v);
        tmp = sb.reverse().toString() + head;// 合并小数
        return s + tmp;// 合并符号
    }


}
