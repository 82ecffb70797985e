/*
 * Declares the Retrofit calls for merchant messages: marking one message or every message of a
 * type as read, paging a message list by type, and fetching unread counts. Each method returns an
 * unexecuted Call that the caller must execute or enqueue.
 */
package app.message.api;

import com.dradavel.boss.http.model.ResponseBean;
import com.dradavel.boss.http.model.ResponseListVoBean;
import com.dradavel.boss.message.model.MessageBean;
import com.dradavel.boss.message.model.UnreadMessageCountVo;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface MessageApi {

    @POST("/merchant/v1/messages/{id}/read")
    Call<ResponseBean> markRead(@Path("id") long id);

    @POST("/merchant/v1/messages/batchRead")
    Call<ResponseBean> markAllRead(@Query("type") String type);

    /**
     * Without a leading slash, Retrofit resolves this path against the base URL's path. The
     * slash-led paths here resolve from the host root.
     */
    @GET("merchant/v1/messages")
    Call<ResponseBean<ResponseListVoBean<MessageBean>>> getMessages(@Query("type") String category, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    @GET("/merchant/v1/messages/overview")
    Call<ResponseBean<UnreadMessageCountVo>> getMessageOverview();
}
