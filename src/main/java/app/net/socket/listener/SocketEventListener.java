/*
 * Receives connection events, text and binary messages, close and failure reasons, and reconnect
 * notices from the socket manager.
 */
package app.net.socket.listener;

import okio.ByteString;

public interface SocketEventListener {


    void onConnected();
    void onMessage(String text);
    void onBinaryMessage(ByteString bytes);
    void onClosing(int code, String reason);
    void onClosed(int code, String reason);
    void onFailure(String t);
    void onReconnect();

}
