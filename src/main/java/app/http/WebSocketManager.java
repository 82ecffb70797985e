/*
 * Keeps one process-wide OkHttp WebSocket connection and reopens it after it closes or fails.
 * Callers get the shared object from getInstance, then call connect with a URL and an event
 * listener. doConnect opens the socket, and its anonymous WebSocketListener moves the integer
 * state and forwards each event to that listener. When shouldReconnect is set, close and failure
 * events start a short timer whose onFinish calls doConnect again. A shared ReentrantLock keeps
 * connect, send and release from overlapping, and release clears the statics so the next
 * getInstance starts fresh.
 */
package app.http;

import android.os.CountDownTimer;
import android.text.TextUtils;

import app.net.socket.listener.SocketEventListener;
import app.net.socket.listener.SocketSendCallback;
import app.util2.LogUtils2;

import java.util.concurrent.locks.ReentrantLock;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

/**
 * WebSocket 连接管理类
 */
public final class WebSocketManager {
    /**
     * Static singleton. release sets it back to null, so the next getInstance builds a new manager
     * and a new client.
     */
    public static WebSocketManager instance;
    public WebSocket webSocket;
    public static OkHttpClient httpClient;
    public String url;
    public SocketEventListener listener;
    /**
     * Created lazily apart from instance and never cleared, so the same lock outlives release.
     * doConnect, send and release take it only when it is free, and skip their work otherwise
     * instead of waiting.
     */
    public static ReentrantLock lock;
    // 0 未连接, 1 连接中, 2 已连接, 3 关闭中, 4 已关闭
    public int state = 0;
    /**
     * Read by onClosing, onClosed and onFailure to decide whether to start the reconnect timer;
     * release turns it off.
     */
    public boolean shouldReconnect = true;


    /**
     * Synchronized so two threads cannot each build an instance and a client. The lock check sits
     * outside the first if because release leaves lock in place while clearing instance.
     */
    public synchronized static WebSocketManager getInstance() {
        if (instance == null) {
            instance = new WebSocketManager();
            httpClient = new OkHttpClient.Builder()
                    .retryOnConnectionFailure(true)
                    .build();
        }
        if (lock == null) {
            lock = new ReentrantLock();
        }
        return instance;
    }






    /**
     * Returns at once when the socket is open (2) or opening (1); states 0, 3 and 4 go on to
     * connect. Events of the new socket go to the listener parameter, not the field. Does nothing
     * once release has cleared instance.
     */
    public void doConnect(SocketEventListener listener) {
        if (instance == null) return;
        if (state == 2) {
            return;
        }
        if (state == 1) {
            return;
        }
        // An empty url only prints a stack trace here and control goes on. The Request builder
        // then throws for the unparsable URL, and that exception is printed below.
        if (TextUtils.isEmpty(url)) {
            try {
                throw new IllegalAccessException("You must call setSocketUrl to set mUrl or use connect(mUrl)");
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        // A held lock means another connect, send or release is running, so this attempt is
        // dropped rather than queued.
        if (httpClient != null && !lock.isLocked()) {
            lock.lock();
            try {
                // Cancels every call queued or running on the shared client's dispatcher before
                // the new socket call is made.
                if (httpClient != null) {
                    //取消所有请求
                    httpClient.dispatcher().cancelAll();
                }

                Request request = new Request.Builder()
                        .url(url)
                        .build();
                // Marked connecting before newWebSocket, so a callback's state is not overwritten.
                int previousState = state;
                state = 1;
                try {
                    // newWebSocket returns at once. The handshake runs asynchronously, and the
                    // callbacks below run later on OkHttp's threads and write state directly.
                    webSocket = httpClient.newWebSocket(request, new WebSocketListener() {
                        @Override
                        public void onOpen(WebSocket webSocket, Response response) {
                            super.onOpen(webSocket, response);
                            // Only onOpen moves state to 2, which is the state that send and
                            // disconnect require.
                            state = 2;
                            LogUtils2.debug("WebSocketManager", "onOpen:connect success");
                            if (listener != null) {
                                listener.onConnected();
                            }
                        }

                        @Override
                        public void onMessage(WebSocket webSocket, ByteString bytes) {
                            super.onMessage(webSocket, bytes);
                            LogUtils2.debug("WebSocketManager", "onMessage bytes:" + bytes.toString());
                            if (listener != null) {
                                listener.onBinaryMessage(bytes);
                            }
                        }

                        @Override
                        public void onMessage(WebSocket webSocket, String text) {
                            super.onMessage(webSocket, text);
                            LogUtils2.debug("WebSocketManager", "onMessage:" + text);
                            if (listener != null) {
                                listener.onMessage(text);
                            }
                        }

                        @Override
                        public void onClosing(WebSocket webSocket, int code, String reason) {
                            super.onClosing(webSocket, code, reason);
                            // onClosed later calls startReconnect as well. onFinish skips the
                            // reconnect if a new socket is already opening or open.
                            state = 3;
                            LogUtils2.debug("WebSocketManager", "onClosing:\tcode:" + code + "\t" + reason);
                            if (listener != null) {
                                listener.onClosing(code, reason);
                            }

                            if (shouldReconnect) {
                                startReconnect();
                            }
                        }

                        @Override
                        public void onClosed(WebSocket webSocket, int code, String reason) {
                            super.onClosed(webSocket, code, reason);
                            state = 4;
                            LogUtils2.debug("WebSocketManager", "onClosed:\tcode:" + code + "\t" + reason);
                            if (listener != null) {
                                listener.onClosed(code, reason);
                            }
                            if (shouldReconnect) {
                                startReconnect();
                            }
                        }

                        @Override
                        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                            super.onFailure(webSocket, t, response);
                            state = 4;
                            // The reason is the HTTP response text if there is a response,
                            // otherwise the throwable's localized message, then its plain message.
                            // With no response and no message the listener gets null.
                            String reason = null;
                            if (response != null) {
                                reason = response.toString();
                            }
                            if (TextUtils.isEmpty(reason)) {
                                if (!TextUtils.isEmpty(t.getLocalizedMessage())) {
                                    reason = t.getLocalizedMessage();
                                } else if (!TextUtils.isEmpty(t.getMessage())) {
                                    reason = t.getMessage();
                                }
                            }
                            LogUtils2.debug("WebSocketManager", "onFailure:" + reason);
                            if (listener != null) {
                                listener.onFailure(reason);
                            }

                            if (shouldReconnect) {
                                startReconnect();
                            }
                        }
                    });
                } catch (Exception e) {
                    // Undoes the mark so a failed call does not leave state at 1, which would make
                    // every later doConnect return early. The outer catch then prints the
                    // exception.
                    state = previousState;
                    throw e;
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Released in finally so an exception from the request or the socket cannot keep
                // the lock held and block send and release.
                lock.unlock();
            }
        }
    }


    /**
     * Stores url and listener so timer-driven reconnects reuse them, then connects with the same
     * listener.
     */
    public void connect(String url, SocketEventListener listener) {
        this.url = url;
        this.listener = listener;
        doConnect(listener);

    }


    /**
     * Acts only on an open socket and does nothing in any other state. state becomes 4 at once
     * instead of waiting for a callback.
     */
    public void disconnect() {
        if (webSocket != null && state == 2) {
            webSocket.cancel();
            state = 4;
        }
    }

    public void startReconnect() {
        reconnectTimer.start();
    }

    /**
     * 500 ms countdown with a 1000 ms tick interval. All its work is in onFinish, about half a
     * second after start.
     */
    public CountDownTimer reconnectTimer = new CountDownTimer(500, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            SocketEventListener listener = WebSocketManager.this.listener;
            // No reconnect when no socket was ever created or release has cleared it, or when a
            // connection is already opening or open.
            if (webSocket == null || state == 1 || state == 2) {
                LogUtils2.debug("WebSocketManager", "Connection is no need to reconnect or has not started");
                return;
            }

            if (listener != null) {
                listener.onReconnect();
            }
            LogUtils2.error("reconnect", "reconnect");
            // Uses the listener stored by connect, so a reconnect reports to the same listener as
            // the first connection.
            doConnect(listener);
        }
    };


    /**
     * Does nothing if the lock is held. Otherwise it turns off reconnects before cancelling, so
     * the close callbacks that follow do not start the timer. It then cancels the socket in any
     * state (disconnect covers only state 2), stops the timer and clears the socket and both
     * statics.
     */
    public void release() {
        if (lock.isLocked()) {

        } else {
            lock.lock();
            try {
                setShouldReconnect(false);
                disconnect();
                if (webSocket != null) {
                    webSocket.cancel();
                }

                if (reconnectTimer != null) {
                    reconnectTimer.cancel();
                }

                webSocket = null;
                httpClient = null;
                instance = null;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                lock.unlock();
            }
        }
    }

    /**
     * Sends only on an open socket. OkHttp's send returns false when it will not enqueue the
     * message, for example after closing has begun, and that becomes onFailure. While another call
     * holds the lock, neither callback runs.
     */
    public void send(String message, SocketSendCallback sendCallback) {
        if (webSocket != null && state == 2) {
            if (lock.isLocked()) {

            } else {
                lock.lock();
                try {
                    boolean isSuccess = webSocket.send(message);
                    if (isSuccess) {
                        if (sendCallback != null) {
                            sendCallback.onSuccess(message);
                        }
                    } else {
                        if (sendCallback != null) {
                            sendCallback.onFailure(message, "Message Send Error");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    lock.unlock();
                }
            }
        } else {
            if (sendCallback != null) {
                sendCallback.onFailure(message, "WebSocked is not connected.");
            }
        }
    }


    public void setShouldReconnect(boolean reconnect) {
        this.shouldReconnect = reconnect;
    }


}
