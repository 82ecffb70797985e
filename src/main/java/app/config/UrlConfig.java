/*
 * Supplies server endpoints, with the socket and base addresses overridable through the
 * boss.socketUrl and boss.baseUrl system properties, plus small URL string helpers.
 */
package app.config;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * URL 配置
 *
 */

public final class UrlConfig {

    /**
     * 套接字地址
     *
     * @return 链接地址
     */
    public static String getSocketUrl(String token) {

        // The token is appended directly after the fixed query parameters, without escaping.
        return System.getProperty("boss.socketUrl", "wss://backend.example") + "/merchant/v1/socket?appKey=YOUR_APP_KEY&secretKey=YOUR_SECRET_KEY&token=" + token;

    }

    public static String getBaseUrl() {
        return System.getProperty("boss.baseUrl", "https://backend.example");
    }

    /**
     * 七牛上传主机（host[:port][/path]，http）。设置 boss.uploadHost 时上传固定发往该主机，未设置时为 null，由七牛 SDK 选择上传域名。
     */
    public static String getUploadHost() {
        return System.getProperty("boss.uploadHost");
    }

    public static String encodeUrlComponent(String str) {
        String encoded = str;

        try {
            // Form encoding, so "a b&c" becomes "a+b%26c"; on any failure the input comes back
            // unchanged.
            encoded = URLEncoder.encode(str, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Throwable tr) {

        }

        return encoded;
    }

    public static String buildImageUrl(String url, int width, int height) {
        // For example ("x.jpg", 200, 100) gives "x.jpg?imageView2/4/w/200/h/100".
        return url + "?imageView2/4/w/" + width + "/h/" + height;
    }

    public static String getDatabasePassword() {
        return "encryption";
    }
}
