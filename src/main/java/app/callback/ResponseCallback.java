package app.callback;

import com.dradavel.boss.http.model.ResponseBean;

import app.http.HttpManager;
import app.net.callback.ApiCallback;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Retrofit 回调到 HttpManager 的桥接：应答写入 result（code 1 成功，2 失败）后交给
 * HttpManager.deliverResult，由它在主线程调用 onSuccess 或 onError。
 * 只有 HTTP 成功且 ResponseBean.code 为 200 才算成功，其余带上服务端 message 走失败。
 * 失败时交给 onError 的是 ApiException：服务端应答带其 code，无应答为 -1，请求被取消为 -3。
 * 子类覆写 createCall 或 buildCall、onError 或 onFailure 均可。
 */
public abstract class ResponseCallback<T> extends ApiCallback<T> {

    @Override
    public Call createCall() {
        return buildCall();
    }

    public Call buildCall() {
        return null;
    }

    @Override
    public void onError(Exception e) {
        onFailure(e);
    }

    public void onFailure(Exception e) {
    }

    @Override
    public void onResponse(Call call, Response response) {
        Object body = response.body();
        if (response.isSuccessful() && body instanceof ResponseBean && ((ResponseBean) body).getCode() == 200) {
            result.setData(body);
            result.setCode(1);
        } else if (body instanceof ResponseBean) {
            fail(new ApiException(((ResponseBean) body).getCode(), ((ResponseBean) body).getMessage()));
        } else {
            fail(new ApiException(response.code(), response.message()));
        }
        HttpManager.deliverResult(context, result);
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        fail(new ApiException(call.isCanceled() ? ApiException.CANCELED : ApiException.NETWORK_ERROR, t.getMessage()));
        HttpManager.deliverResult(context, result);
    }

    /**
     * result.success stays true: HttpManager only posts results that are successful, and code 2
     * is what routes this one to onError.
     */
    private void fail(Exception e) {
        result.setException(e);
        result.setCode(2);
    }
}
