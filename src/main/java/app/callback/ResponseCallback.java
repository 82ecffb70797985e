package app.callback;

import com.dradavel.boss.http.model.ResponseBean;
import com.google.gson.Gson;

import app.http.HttpManager;
import app.net.callback.ApiCallback;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Retrofit 回调到 HttpManager 的桥接：应答写入 result（code 1 成功，2 失败）后交给
 * HttpManager.deliverResult，由它在主线程调用 onSuccess 或 onError。
 * 只有 HTTP 成功且 ResponseBean.code 为 200 才算成功，其余带上服务端 message 走失败（非 2xx 时取自应答体）。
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
            // 被拒绝的应答（非 2xx）：提示服务端应答体里的 message，没有时才用 HTTP 的原因短语
            String message = response.message();
            try {
                ResponseBean error = new Gson().fromJson(response.errorBody().charStream(), ResponseBean.class);
                if (error != null && error.getMessage() != null) {
                    message = error.getMessage();
                }
            } catch (RuntimeException e) {
                // 没有应答体，或不是 JSON
            }
            fail(new ApiException(response.code(), message));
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
