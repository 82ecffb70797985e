/*
 * Declares the Retrofit GET call that lists activities for one category, returned as a list
 * wrapped in a ResponseBean.
 */
package activity;

import com.dradavel.boss.http.model.ResponseBean;
import com.dradavel.boss.activities.model.SysActivityBean;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ActivityApi {

    @GET("/merchant/v1/activity")
    Call<ResponseBean<List<SysActivityBean>>> listActivities(@Query("category") String category);
}
