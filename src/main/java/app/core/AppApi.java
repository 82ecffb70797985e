package app.core;

import com.dradavel.boss.http.model.ResponseBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Retrofit endpoints. Paths are relative to the base URL used by HttpManager.createService.
 */
public interface AppApi {

    @GET("merchant/v1/qiniuToken")
    Call<ResponseBean> getQiniuToken(@Query("callbackTrigger") boolean callbackTrigger,
                                     @Query("useforUploadLog") boolean useforUploadLog);

    @GET("merchant/v1/checkversion")
    Call<ResponseBean> checkVersion();
}
