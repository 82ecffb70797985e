package app.callback;

/**
 * 请求失败：code 为服务端应答的 code（无 ResponseBean 时为 HTTP 状态码），
 * 没有应答为 NETWORK_ERROR，请求被取消为 CANCELED。
 */
public class ApiException extends Exception {

    public static final int NETWORK_ERROR = -1;
    public static final int CANCELED = -3;

    private final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
