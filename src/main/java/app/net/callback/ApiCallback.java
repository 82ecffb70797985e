package app.net.callback;

import android.content.Context;

import app.net.model.RequestResult;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Base for Retrofit callbacks. init() supplies the context and result object. cancelable starts true.
 */
public abstract class ApiCallback<T> implements Callback{
    public Context context;
    public boolean cancelable = true;
    public RequestResult result;

    public void init(Context context, RequestResult result){
        this.context = context;
        this.result = result;
    }

    public abstract Call createCall();
    public abstract void onSuccess(T data);
    public abstract void onError(Exception e);

    public boolean isCancelable() {
        return cancelable;
    }
}
