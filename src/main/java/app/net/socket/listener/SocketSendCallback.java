package app.net.socket.listener;

/**
 * WebSocket 发送回调, 如果发送失败, 可自行实现重发机制, 消息重发时请自行设定重试策略, 防止出现无限重试的情况
 */
public interface SocketSendCallback {

    /**
     * 发送成功回调
     *
     * @param originalData 原始数据
     */
    void onSuccess(String originalData);

    /**
     * 发送失败回调
     *
     * @param originalData 原始数据
     * @param errorText    错误文本
     */
    void onFailure(String originalData, String errorText);
}
