package app.callback;

import android.text.TextUtils;

import com.dradavel.boss.RootApplication;
import com.dradavel.boss.profile.model.UserBean;

import java.io.IOException;

import app.notice.AppSession;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 已登录时给每个请求带上会话 token（查询参数 token，与套接字地址相同）。
 * 带 token 的请求应答 401 表示 token 已失效，交给 RootApplication.autoQuitApp 退出登录。
 */
public class AuthInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        UserBean user = AppSession.getInstance(RootApplication.getAppContext()).getUser();
        String token = user == null ? null : user.getToken();
        if (TextUtils.isEmpty(token)) {
            return chain.proceed(request);
        }
        HttpUrl url = request.url().newBuilder().addQueryParameter("token", token).build();
        Response response = chain.proceed(request.newBuilder().url(url).build());
        if (response.code() == 401) {
            RootApplication.getInstance().autoQuitApp();
        }
        return response;
    }
}
