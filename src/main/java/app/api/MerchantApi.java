/*
 * Lists the merchant service's HTTP endpoints for block-chain records, payments, invoices,
 * electronic contracts, balance-bill reconciliation, order feedback and payables. Retrofit builds
 * the implementation from the annotations, and each method only returns a Call; nothing is sent
 * until that Call is executed. Submissions either post a caller-built JSON document as one form
 * field or pass scalar values in the query string, and come back as a raw ResponseBean with no
 * declared data type.
 */
package app.api;

import com.dradavel.boss.http.model.ResponseBean;
import com.dradavel.boss.http.model.ResponseListVoBean;
import com.dradavel.boss.account.model.AccountOrderBean;
import com.dradavel.boss.account.model.AccountOrderConfirmNoFeedbackBean;
import com.dradavel.boss.account.model.AccountOrderFeedbackBean;
import com.dradavel.boss.account.model.AccountOrderFeedbackListBean;
import com.dradavel.boss.account.model.AccountOrderPayableTermBean;
import com.dradavel.boss.account.model.AccountOrderRelativeOrderPayableBean;
import com.dradavel.boss.account.model.AccountRelativeOrder;
import com.dradavel.boss.account.model.AgencyAgreeStateBean;
import com.dradavel.boss.account.model.BlockChainManagerBean;
import com.dradavel.boss.account.model.BlockChainRecordBean;
import com.dradavel.boss.account.model.EContractBean;
import com.dradavel.boss.account.model.InvoiceBean;
import com.dradavel.boss.account.model.NewAccountOrderFeedbackBean;
import com.dradavel.boss.account.model.PayRecordBean;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit endpoints of the merchant service. Each call returns a ResponseBean typed with the data
 * its callers read. Paged lists take pageNo and pageSize as plain query parameters.
 */
public interface MerchantApi {

    /**
     * Fetches one BlockChainManagerBean summary and takes no parameters.
     */
    @GET("/merchant/v1/bc/overview")
    Call<ResponseBean<BlockChainManagerBean>> getBcOverview();

    /**
     * typeId becomes the last path segment: typeId 2 with pageNo 1, pageSize 20 and external 0
     * requests /merchant/v1/bc/arap/2?pageNo=1&pageSize=20&external=0.
     */
    @GET("/merchant/v1/bc/arap/{typeId}")
    Call<ResponseBean<ResponseListVoBean<BlockChainRecordBean>>> listArapByType(@Path("typeId") int typeId,
                                      @Query("pageNo") int pageNo,
                                      @Query("pageSize") int pageSize,
                                      @Query("external") int external);

    /**
     * Retrofit leaves out a query parameter whose value is null, so a null keyword sends no
     * keyword filter at all.
     */
    @GET("/merchant/v1/payments")
    Call<ResponseBean<ResponseListVoBean<PayRecordBean>>> listPayments(@Query("keyword") String keyword,
                                    @Query("pageNo") int pageNo,
                                    @Query("pageSize") int pageSize);

    /**
     * status is sent as text; like keyword above, a null status is dropped from the URL.
     */
    @GET("/merchant/v1/invoices")
    Call<ResponseBean<ResponseListVoBean<InvoiceBean>>> listInvoices(@Query("status") String status,
                                    @Query("pageNo") int pageNo,
                                    @Query("pageSize") int pageSize);

    /**
     * agencyId is a long placed in the path ahead of /lists, and the result is one page of
     * EContractBean.
     */
    @GET("/merchant/v1/electronic/{agencyId}/lists")
    Call<ResponseBean<ResponseListVoBean<EContractBean>>> listElectronic(@Path("agencyId") long agencyId,
                                      @Query("pageNo") int pageNo,
                                      @Query("pageSize") int pageSize);

    // ===== Reconciliation =====

    @GET("/merchant/v1/balanceBills/reconcilingOrders")
    Call<ResponseBean<ResponseListVoBean<AccountRelativeOrder>>> listReconcilingOrders(@Query("auditStatus") String auditStatus,
                                             @Query("type") String type,
                                             @Query("pageNo") int pageNo,
                                             @Query("pageSize") int pageSize);

    /**
     * id is a boxed Long in the path; Retrofit throws on a null path value, so callers must pass a
     * non-null id.
     */
    @GET("/merchant/v1/balanceBills/{id}")
    Call<ResponseBean<AccountOrderBean>> getBalanceBill(@Path("id") Long id);

    /**
     * Looks up the agency feedback for one reconciliation request, keyed by requestId.
     */
    @GET("/merchant/v1/balanceBills/agencyFeedback")
    Call<ResponseBean<NewAccountOrderFeedbackBean>> getAgencyFeedback(@Query("requestId") long requestId);

    /**
     * The Java parameter is named requestId, but it goes out under the query key id.
     */
    @GET("/merchant/v1/balanceBills/agencyAgreeState")
    Call<ResponseBean<AgencyAgreeStateBean>> getAgencyAgreeState(@Query("id") long requestId);

    /**
     * POST with no body: requestId and status travel in the query string.
     */
    @POST("/merchant/v1/balanceBills/agencyFeedbackStatus")
    Call<ResponseBean> updateAgencyFeedbackStatus(@Query("requestId") long requestId,
                                                  @Query("status") String status);

    /**
     * Page of orders linked to one balance bill; serviceIds and agencyFeedbackStatus are single
     * strings, so any set of values has to be packed into one string before the call.
     */
    @GET("/merchant/v1/balanceBills/{id}/relatedOrders")
    Call<ResponseBean<ResponseListVoBean<AccountRelativeOrder>>> listRelatedOrders(@Path("id") Long id,
                                         @Query("agencyId") long agencyId,
                                         @Query("serviceIds") String serviceIds,
                                         @Query("agencyFeedbackStatus") String agencyFeedbackStatus,
                                         @Query("keyword") String keyword,
                                         @Query("pageNo") int pageNo,
                                         @Query("pageSize") int pageSize);

    /**
     * Returns the payable terms of balance bill id as a plain list rather than a paged wrapper.
     */
    @GET("/merchant/v1/balanceBills/{id}/protocolData")
    Call<ResponseBean<List<AccountOrderPayableTermBean>>> getProtocolData(@Path("id") long id);

    /**
     * Both ids are primitives, so neither can be left out of the request.
     */
    @GET("/merchant/v1/balanceBills/reconciliationDetail")
    Call<ResponseBean<AccountOrderRelativeOrderPayableBean>> getReconciliationDetail(@Query("requestId") long requestId,
                                               @Query("agencyId") long agencyId);

    /**
     * Returns a plain list for the request, with no paging.
     */
    @GET("/merchant/v1/balanceBills/findAffirmNoFeedbackActivities")
    Call<ResponseBean<List<AccountOrderConfirmNoFeedbackBean>>> findAffirmNoFeedbackActivities(@Query("requestId") long requestId);

    @FormUrlEncoded
    @POST("/merchant/v1/balanceBills/agencyFeedback")
    Call<ResponseBean> submitAgencyFeedback(@Field("json") String json);

    // ===== Feedback =====

    @GET("merchant/v1/feedback/orderFeedbackList")
    Call<ResponseBean<ResponseListVoBean<AccountOrderFeedbackListBean>>> listOrderFeedback(@Query("agencyId") long agencyId,
                                         @Query("auditStatuses") String auditStatuses,
                                         @Query("item") String item,
                                         @Query("keyword") String keyword,
                                         @Query("pageNo") int pageNo,
                                         @Query("pageSize") int pageSize);

    /**
     * payablesNewId picks one payable, and the reply uses AccountOrderBean, the same type
     * getBalanceBill returns.
     */
    @GET("/merchant/v1/feedback/findPayables")
    Call<ResponseBean<AccountOrderBean>> findFeedbackPayables(@Query("payablesNewId") long payablesNewId);

    /**
     * Same form shape as submitAgencyFeedback, posted to orderFeedback under balanceBills rather
     * than under feedback.
     */
    @FormUrlEncoded
    @POST("/merchant/v1/balanceBills/orderFeedback")
    Call<ResponseBean> submitOrderFeedback(@Field("json") String json);

    // ===== Payables =====

    @GET("/merchant/v1/feedback/listPayable")
    Call<ResponseBean<ResponseListVoBean<AccountOrderBean>>> listPayable(@Query("agencyId") long agencyId,
                                   @Query("term") String term,
                                   @Query("rescueType") String rescueType,
                                   @Query("feedbackStatuses") String feedbackStatuses,
                                   @Query("pageNo") int pageNo,
                                   @Query("pageSize") int pageSize);

    /**
     * Loads the feedback snapshot held for requestId as an AccountOrderFeedbackBean.
     */
    @GET("/merchant/v1/feedback/initSnapshot")
    Call<ResponseBean<AccountOrderFeedbackBean>> initFeedbackSnapshot(@Query("requestId") long requestId);

    /**
     * All four values go in the query string of a body-less POST; with Retrofit's default string
     * conversion a double of 100 is sent as invoiceValue=100.0.
     */
    @POST("/merchant/v1/feedback/submitPayables")
    Call<ResponseBean> submitPayables(@Query("payableId") long payableId,
                                      @Query("operatorName") String operatorName,
                                      @Query("invoiceType") String invoiceType,
                                      @Query("invoiceValue") double invoiceValue);
}
