package app.map.overlay;

import app.notice.CoordTransform;

/**
 * 照片 EXIF 坐标的解析与换算
 */
public final class GeoUtils {

    /**
     * EXIF 的度分秒有理数，如 "22/1,32/1,1234/100"，换成十进制度数
     */
    public static double parseCoordinate(String exifDmsRational) {
        String[] parts = exifDmsRational.split(",");
        double result = 0;
        double unit = 1;
        for (String part : parts) {
            String[] fraction = part.trim().split("/");
            double value = Double.parseDouble(fraction[0]);
            if (fraction.length > 1) {
                value /= Double.parseDouble(fraction[1]);
            }
            result += value / unit;
            unit *= 60;
        }
        return result;
    }

    /**
     * WGS-84 → 百度坐标（BD-09），返回 {lat, lng}。与 CoordTransform.bd09ToGcj02 使用同一组系数，
     * 写回 EXIF 时可以换算回去。
     */
    public static double[] transformLatLng(double lat, double lng) {
        CoordTransform.LatLng2 gcj = CoordTransform.wgs84ToGcj02(lat, lng);
        double x = gcj.lng;
        double y = gcj.lat;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * Math.PI * 3000.0 / 180.0);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * Math.PI * 3000.0 / 180.0);
        return new double[]{z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065};
    }

    /**
     * 保留6位小数
     */
    public static double formatCoordinate(double value) {
        return Math.round(value * 1000000d) / 1000000d;
    }
}
