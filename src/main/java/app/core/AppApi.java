/*
 * Retrofit declarations for two GET endpoints: one returns an upload token for Qiniu storage, and
 * the other returns the version record that UpgradeManager reads for its dialog and log-upload
 * requests.
 */
package app.core;

import com.dradavel.boss.http.model.ResponseBean;
import com.dradavel.boss.file.model.UpgradeAppInfo;
import com.dradavel.boss.file.model.UploadFileTokenBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface AppApi {

    @GET("merchant/v1/qiniuToken")
    Call<ResponseBean<UploadFileTokenBean>> getQiniuToken(@Query("callbackTrigger") boolean callbackTrigger,
                                     @Query("useforUploadLog") boolean useforUploadLog);

    @GET("merchant/v1/checkversion")
    Call<ResponseBean<UpgradeAppInfo>> checkVersion();
}
