/*
 * Turns signed latitude and longitude into hemisphere letters: index 0 holds N or S and index 1
 * holds E or W. Zero counts as N and E, so (0, -10) gives N, W.
 */
package app.util2;

/**
 * 经纬度计算工具
 *
 */

public class CoordinateUtils {
    /***
     *
     * @param lat    纬度
     * @param lon    经度
     *
     * */
    public static String[] getHemispheres(double lat, double lon) {
        String[] coorArray = new String[2];
        if (lat < 0) {//纬度
            coorArray[0] = "S";
        } else {
            coorArray[0] = "N";
        }
        if (lon < 0) {//经度
            coorArray[1] = "W";
        } else {
            coorArray[1] = "E";
        }
        return coorArray;
    }
}
