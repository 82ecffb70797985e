package app.base.lib.http.model;

/**
 * RequestResult.code 的含义：0 请求中，1 成功，2 失败。
 */
public final class RequestStatus {

    public static String getName(int code) {
        switch (code) {
            case 0:
                return "PENDING";
            case 1:
                return "SUCCESS";
            case 2:
                return "FAILURE";
            default:
                return "UNKNOWN(" + code + ")";
        }
    }
}
