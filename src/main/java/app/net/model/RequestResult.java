/*
 * Carries the state and outcome of one Retrofit request: its Call, whether it may be cancelled, a
 * success flag, the data or exception, a status code, a fragment hash, and the ApiCallback that
 * receives the result. The fields are public and are also exposed through plain getters and
 * setters.
 */
package app.net.model;

import java.io.Serializable;

import app.net.callback.ApiCallback;

import retrofit2.Call;

public class RequestResult<T> implements Serializable{
    /**
     * 请求是否可取消
     */
    public boolean cancelable = true;

    /**
     * 请求使用的的HTTP呼叫
     */
    public Call call;

    /**
     * Starts true. No setter exists, so it changes only through a direct field write.
     */
    public boolean success = true;
    public T data;
    public Exception exception;
    public Integer fragmentHash;
    public int code;

    /**
     * 跟踪最终到达的异步回调函数
     */
    public ApiCallback callback;


    public Call getCall() {
        return call;
    }

    public T getData() {
        return data;
    }

    public Exception getException() {
        return exception;
    }

    public Integer getFragmentHash() {
        return fragmentHash;
    }

    public ApiCallback getCallback() {
        return callback;
    }

    public int getCode() {
        return code;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public void setCall(Call call) {
        this.call = call;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setException(Exception error) {
        this.exception = error;
    }

    public void setFragmentHash(Integer fragmentHash) {
        this.fragmentHash = fragmentHash;
    }

    public void setCallback(ApiCallback callback) {
        this.callback = callback;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Takes a message but stores nothing, and no getter returns one.
     */
    public void setMessage(String errorMessage) {
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }
}
