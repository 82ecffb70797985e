/*
 * Declares the Retrofit endpoints for merchant tasks: listing, dispatch, status and result
 * updates, assets, comments, report records, staff lists and customer service numbers. Each method
 * returns an unexecuted Call whose body is wrapped in ResponseBean, and the caller decides whether
 * to enqueue or execute it. Paths that start with a slash resolve from the host root, while the
 * rest resolve under the base URL's path. Retrofit leaves out any query parameter whose value is
 * null.
 */
package app.task.api;

import com.dradavel.boss.http.model.ResponseBean;
import com.dradavel.boss.activities.model.ServiceAccessIdBean;
import com.dradavel.boss.order.model.CustomerServiceNumberBean;
import com.dradavel.boss.order.model.CustomerServiceNumberSecondBean;
import com.dradavel.boss.order.model.OrderBean;
import com.dradavel.boss.order.model.OrderCategoryBean;
import com.dradavel.boss.order.model.OrderCountVo;
import com.dradavel.boss.order.model.OrderHistoryVo;
import com.dradavel.boss.order.model.OrderListVO;
import com.dradavel.boss.order.model.OrderPhotoCategoryBean;
import com.dradavel.boss.order.model.OrderRemarkBean;
import com.dradavel.boss.order.model.OrderTrackBean;
import com.dradavel.boss.order.model.StaffBean;
import com.dradavel.boss.order.model.TaskReportBean;
import com.dradavel.boss.order.model.TaskReportShowBean;
import com.dradavel.boss.profile.model.UserBean;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * 订单详情 相关接口
 */
public interface MerchantTaskApi {

    /**
     * Every filter is a query parameter. lastDt is a boxed Long, so null drops it from the URL.
     * personId is a String here, while getProcessingTasks takes a Long.
     */
    @GET("merchant/v1/tasks")
    Call<ResponseBean<OrderListVO>> getTasks(@Query(value = "personId") String personId,
                               @Query(value = "lastDt") Long indexDate,
                               @Query(value = "orderType") String orderType,
                               @Query(value = "keyword") String keyword,
                               @Query(value = "listType") String listType);

    /**
     * Fetches one task by id. Most state-changing calls below return the same OrderBean type, so
     * callers can refresh from their responses.
     */
    @GET("merchant/v1/tasks/{id}")
    Call<ResponseBean<OrderBean>> getTask(@Path(value = "id") long taskId);

    /**
     * Returns a list of OrderPhotoCategoryBean for the task id in the path.
     */
    @GET("merchant/v1/tasks/{id}/assets")
    Call<ResponseBean<List<OrderPhotoCategoryBean>>> getTaskAssets(@Path(value = "id") long id);

    /**
     * A POST with no body; all of its input is the id in the path.
     */
    @POST("merchant/v1/tasks/{id}/handle")
    Call<ResponseBean<OrderBean>> handleTask(@Path(value = "id") long id);

    /**
     * 派单
     */
    @POST("merchant/v1/tasks/{id}/dispatch")
    Call<ResponseBean> dispatchTask(@Path(value = "id") long id, @Query(value = "personId") Long desPersonId,
                                    @Query(value = "type") String type,
                                    @Query(value = "aggregatedDispatchFailReason") String reason,
                                    @Query(value = "isNoNeedConvertOnline") boolean isNoNeedConvertOnline);

    /**
     * lastSyncDt is a primitive long, so it is always sent, even when it is zero.
     */
    @GET("merchant/v1/tasks/{id}/track")
    Call<ResponseBean<List<OrderTrackBean>>> getTaskTrack(@Path(value = "id") long id, @Query(value = "lastSyncDt") long lastSyncDt);

    /**
     * The new status travels as a query parameter on a POST rather than in a body, and the updated
     * task comes back.
     */
    @POST("merchant/v1/tasks/{id}/upstatus")
    Call<ResponseBean<OrderBean>> updateTaskStatus(@Path(value = "id") long id, @Query(value = "status") String status);

    /**
     * 司机拒单、救援结果
     *
     * @param id            订单id
     * @param requestResult 状态
     * @param comment       原因
     */
    @POST("merchant/v1/tasks/{id}/setRescueResult")
    Call<ResponseBean<OrderBean>> setRescueResult(@Path(value = "id") long id, @Query(value = "requestResult") String requestResult,
                                       @Query(value = "comment") String comment);


    /**
     * 取消订单
     *
     * @param status  状态
     * @param comment 原因
     */
    @POST("merchant/v1/tasks/{id}/cancel")
    Call<ResponseBean> cancelTask(@Path(value = "id") long id, @Query(value = "status") String status,
                                  @Query(value = "comment") String comment);

    /**
     * 回退订单
     */
    @POST("merchant/v1/tasks/{id}/sendback")
    Call<ResponseBean> sendBackTask(@Path(value = "id") long id, @Query(value = "comment") String comment);

    /**
     * 预约操作
     *
     * @param id              任务id
     * @param setTaskTime     是否预约
     * @param taskTime        预约时间
     * @param text            备注
     */
    @POST("merchant/v1/tasks/{id}/appointment")
    Call<ResponseBean<OrderBean>> setAppointment(@Path(value = "id") long id, @Query(value = "appointmentTime") Long taskTime,
                                      @Query(value = "isAppointment") boolean setTaskTime, @Query(value = "comment") String text);

    /**
     * 查询派单状态
     */
    @GET("merchant/v1/tasks/{id}/dispatchStatus")
    Call<ResponseBean<List<StaffBean>>> getDispatchStatus(@Path(value = "id") long taskId);



    /**
     * 获取订单统计
     */
    @GET("merchant/v1/tasks/stats")
    Call<ResponseBean<OrderCountVo>> getTaskStats(@Query(value = "orderType") String orderType);

    /**
     * 获取人员列表
     */
    @GET("merchant/v1/persons")
    Call<ResponseBean<List<UserBean>>> getPersons(@Query(value = "max") String max, @Query(value = "min") String min,
                                  @Query(value = "keyword") String keyword, @Query(value = "alive") Boolean alive);

    /**
     * Unlike dispatchTask, this returns the updated OrderBean. A null type or comment is left out
     * of the query.
     */
    @POST("merchant/v1/tasks/{id}/redispatch")
    Call<ResponseBean<OrderBean>> redispatchTask(@Path(value = "id") long taskId, @Query(value = "type") String type, @Query(value = "comment") String comment);

    /**
     * 获取可派单人员列表
     */
    @GET("merchant/v1/tasks/{id}/dispatchPersons")
    Call<ResponseBean<List<StaffBean>>> getDispatchPersons(@Path(value = "id") long taskId, @Query("keyword") String keyword, @Query("type") String type);

    /**
     * 更新灾难标志
     */
    @POST("merchant/v1/tasks/{id}/upDisasterFlag")
    Call<ResponseBean<OrderBean>> updateDisasterFlag(@Path(value = "id") long id, @Query(value = "disasterFlag") String updateFlag);

    /**
     * 获取任务的调度日志
     */
    @GET("merchant/v1/tasks/{id}/activities")
    Call<ResponseBean<OrderHistoryVo>> getTaskActivities(@Path(value = "id") long id, @Query("lastDt") long lastDt, @Query("pageSize") int pageSize);

    /**
     * 获取报备
     */
    @GET("/merchant/v1/tasks/{requestId}/reportPrepared")
    Call<ResponseBean<List<TaskReportShowBean>>> getReportPrepared(@Path(value = "requestId") String requestId);

    /**
     * 获取上报备的事由
     */
    @GET("/merchant/v1/tasks/reportPrepared/getTypes")
    Call<ResponseBean<List<TaskReportBean>>> getReportPreparedTypes();

    /**
     * 保存报备
     */
    @POST("/merchant/v1/tasks/{requestId}/reportPrepared")
    Call<ResponseBean> addReportPrepared(@Path(value = "requestId") String prepareId, @Query(value = "content") String content, @Query(value = "types[]") String... contents);

    /**
     * 删除报备
     */
    @POST("/merchant/v1/tasks/reportPrepared/{id}/delete")
    Call<ResponseBean> deleteReportPrepared(@Path(value = "id") String id);

    /**
     * The leading slash makes this resolve from the host root rather than under the base URL's
     * path.
     */
    @GET("/merchant/v1/category")
    Call<ResponseBean<OrderCategoryBean>> getCategories();

    /**
     * requestId is a String here, while most task calls take a long id.
     */
    @GET("/merchant/v1/customerServiceNumber")
    Call<ResponseBean<CustomerServiceNumberBean>> getCustomerServiceNumber(@Query("requestId") String requestId);

    /**
     * terminalType is sent as a plain query parameter and is omitted when null.
     */
    @GET("/merchant/v1/customerServiceAccessId")
    Call<ResponseBean<ServiceAccessIdBean>> getCustomerServiceAccessId(@Query("terminalType") String terminalType);

    /**
     * The body is a bare Integer inside ResponseBean. This path is relative to the base URL,
     * unlike its slash-prefixed neighbours.
     */
    @GET("merchant/v1/onlines")
    Call<ResponseBean<Integer>> getOnlines();

    /**
     * Two long path segments select the task and the asset. Like deleteReportPrepared, this delete
     * is a POST with no body.
     */
    @POST("/merchant/v1/tasks/{requestId}/assets/{id}/delete")
    Call<ResponseBean> deleteTaskAsset(@Path(value = "requestId") long requestId, @Path(value = "id") long id);

    /**
     * 获取账单审核客服号码
     */
    @GET("/merchant/v1/billCheckerCustomerNumber")
    Call<ResponseBean<CustomerServiceNumberSecondBean>> getBillCheckerCustomerNumber(@Query("id") String id, @Query("type") String type);

    /**
     * 上传里程
     */
    @POST("merchant/v1/tasks/{id}/upMileage")
    Call<ResponseBean<OrderBean>> upMileage(@Path(value = "id") long id, @Query("processMiles") Double processMiles, @Query("trailerMiles") Double trailerMiles);

    /**
     * 获取处理中的订单
     *
     * @param personId 用户id
     */
    @GET("merchant/v1/tasks/processing")
    Call<ResponseBean<List<OrderBean>>> getProcessingTasks(@Query("personId") Long personId);

    /**
     * 保存备注
     *
     * @param requestId 请求id
     */
    @POST("merchant/v1/tasks/{id}/comments")
    Call<ResponseBean> addComment(@Path(value = "id") long requestId);

    /**
     * 获取备注
     *
     * @param requestId 请求id
     */
    @GET("merchant/v1/tasks/{id}/comments")
    Call<ResponseBean<List<OrderRemarkBean>>> getTaskComments(@Path(value = "id") long requestId);
}
