/*
 * Holds the HTTP client settings in one lazily created shared instance: host and port, TLS
 * connection specs, a certificate pinner, timeouts and intervals in milliseconds, and the debug
 * and retry flags. Every field is public and mutable, so callers can set it directly or through
 * the setters, and the getters just read it back. getHostAndPort builds a "host" or "host:port"
 * string from the two fields, and addInterceptors passes interceptors to HttpManager.init.
 */
package app.config2;

import app.http.HttpManager;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.CertificatePinner;
import okhttp3.ConnectionSpec;
import okhttp3.Interceptor;

/**
 * http请求的一些配置参数
 */
public class HttpConfig {
    public String host;
    public int port = -1;
    /**
     * The shared instance that getInstance creates; it is public, so code can also replace it
     * directly.
     */
    public static HttpConfig instance;

    public List<ConnectionSpec> connectionSpecs;

    public CertificatePinner certificatePinner;

    /**
     * The default timeouts are 5 seconds, stored in milliseconds, the same unit the setters below
     * convert into.
     */
    public long readTimeout = 5 * 1000;
    public long connectTimeout = 5 * 1000;
    public long writeTimeout = 5 * 1000;
    /**
     * The default is 30 minutes in milliseconds.
     */
    public long wakeUpInterval = 30 * 60 * 1000L;
    public long pingInterval = 30 * 60 * 1000L;
    public long idleInterval = 30 * 60 * 1000L;

    public boolean debug = false;
    public boolean retryOnConnectionFailure = true;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public synchronized static HttpConfig getInstance() {
        if (instance == null) {
            instance = new HttpConfig();
        }
        return instance;
    }

    public CertificatePinner getCertificatePinner() {
        return certificatePinner;
    }

    public List<ConnectionSpec> getConnectionSpecs() {
        return connectionSpecs;
    }

    public String getHostAndPort() {
        // A valid pair is a non-null host with a port from 1 to 65535, or -1 for no port. For
        // example, host "api" with port 8080 gives "api:8080", and port -1 gives "api". Port 0 or
        // 70000 falls to the else branch.
        if (host!=null&&port<=65535&&(port>0||port==-1)){
            if (port==-1){
                return host;
            }
            return host + ":" + port;
        }else {
            // The exception is thrown and caught straight away, so it only prints a stack trace,
            // and the caller gets null.
            try {
                throw new Exception("Host and Port should be initialized");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public long getPingInterval() {
        return pingInterval;
    }

    public long getWakeUpInterval() {
        return wakeUpInterval;
    }

    public long getIdleInterval() {
        return idleInterval;
    }

    public long getConnectTimeout() {
        return connectTimeout;
    }

    public long getReadTimeout() {
        return readTimeout;
    }

    public long getWriteTimeout() {
        return writeTimeout;
    }

    public void addInterceptors(List<Interceptor> interceptors) {
        // The interceptors are not stored in this config; they go straight to HttpManager.init.
        HttpManager.init(interceptors);
    }

    public boolean isRetryOnConnectionFailure() {
        return retryOnConnectionFailure;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setHost(String host) {
        this.host = host;
    }


    /**
     * 设置连接超时时间  单位毫秒
     * 默认为5s
     */
    public void setConnectTimeout(long timeout, TimeUnit unit) {
        // Stores the value in milliseconds; for example, (2, SECONDS) stores 2000, and (500,
        // MICROSECONDS) truncates to 0.
        this.connectTimeout = TimeUnit.MILLISECONDS.convert(timeout, unit);
    }

    /**
     * 设置读取超时时间
     * 默认是5s
     */
    public void setReadTimeout(long timeout, TimeUnit unit) {
        this.readTimeout = TimeUnit.MILLISECONDS.convert(timeout, unit);
    }



}
