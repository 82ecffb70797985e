package user.api;

import com.dradavel.boss.http.model.ResponseBean;
import com.dradavel.boss.profile.model.UserBean;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 登录与账号相关接口
 */
public interface AuthApi {

    @FormUrlEncoded
    @POST("merchant/v1/captcha")
    Call<ResponseBean> requestCaptcha(@Field("cellphone") String cellphone);

    @FormUrlEncoded
    @POST("merchant/v1/login")
    Call<ResponseBean<UserBean>> login(@Field("cellphone") String cellphone,
                             @Field("password") String password);

    /**
     * 把极光推送的应用 key 绑定到该人员
     */
    @FormUrlEncoded
    @POST("merchant/v1/push/bind")
    Call<ResponseBean> bindPushAccount(@Field("personId") long personId,
                                       @Field("appKey") String appKey);

    /**
     * A null personId is left out of the query, so the server answers with the logged-in user.
     */
    @GET("merchant/v1/person")
    Call<ResponseBean<UserBean>> getPerson(@Query("personId") Long personId);
}
