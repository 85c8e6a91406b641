/*
 * Declares the server endpoints as a Retrofit interface: each method names a path, and the
 * RestAdapter implementation sends the request and later calls the ApiCallback passed last. GET
 * methods send their map as query parameters, POST methods mostly as url-encoded form fields, and
 * createSupportTicketNew as multipart parts plus a screenshot file. Every method returns void, so
 * calls are asynchronous. All results, errors included, arrive through the callback's success or
 * failure, where ApiCallback sorts them into its hooks. Paths start with get, create, update or
 * createOrUpdate.
 */
package com.dalratro.app.api2;

import com.dalratro.app.api2.model.CountriesList;
import com.dalratro.app.api2.response.AffiliateStatisticsResponse;
import com.dalratro.app.api2.response.ApplicationResponse;
import com.dalratro.app.api2.response.ApplicationsResponse;
import com.dalratro.app.api2.response.AppsWithStatusesResponse;
import com.dalratro.app.api2.response.BalanceHistoryResponse;
import com.dalratro.app.api2.response.BalanceResponse;
import com.dalratro.app.api2.response.CheckPromoCodeResponse;
import com.dalratro.app.api2.response.ClientVersionResponse;
import com.dalratro.app.api2.response.CloseApplicationResponse;
import com.dalratro.app.api2.response.ConfirmPhoneResponse;
import com.dalratro.app.api2.response.DailyBonusResponse;
import com.dalratro.app.api2.response.EmptyResponse;
import com.dalratro.app.api2.response.FaqResponse;
import com.dalratro.app.api2.response.GenericResponse;
import com.dalratro.app.api2.response.PayoutTicketMethodItemListResponse;
import com.dalratro.app.api2.response.PayoutTicketMethodListResponse;
import com.dalratro.app.api2.response.RouletteResponse;
import com.dalratro.app.api2.response.RouletteSpinResponse;
import com.dalratro.app.api2.response.TaskReviewResponse;
import com.dalratro.app.api2.response.TasksHistoryResponse;
import com.dalratro.app.api2.response.UserResponse;

import java.util.Map;

import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.PartMap;
import retrofit.http.QueryMap;
import retrofit.mime.TypedFile;

public interface Api {

    /**
     * Each map entry becomes one url-encoded form field, so {a: b} sends a=b in the request body.
     */
    @FormUrlEncoded
    @POST("/create/confirmPhone")
    void confirmPhone(@FieldMap Map<String, String> params,
                      ApiCallback<ConfirmPhoneResponse> callback);

    /**
     * Query map entries are appended to the URL, and the profile comes back as the data of a
     * UserResponse.
     */
    @GET("/get/profile")
    void getProfile(@QueryMap Map<String, String> params,
                    ApiCallback<UserResponse> callback);

    @FormUrlEncoded
    @POST("/update/customer")
    void updateProfile(@FieldMap Map<String, String> params,
                       ApiCallback<EmptyResponse> callback);

    @FormUrlEncoded
    @POST("/update/skipPromoCode")
    void skipPromoCode(@FieldMap Map<String, String> params,
                       ApiCallback<EmptyResponse> callback);

    @FormUrlEncoded
    @POST("/create/subscribe")
    void createSubscribe(@FieldMap Map<String, String> params,
                         ApiCallback<EmptyResponse> callback);

    @FormUrlEncoded
    @POST("/create/socialConnect")
    void createSocialConnect(@FieldMap Map<String, String> params,
                             ApiCallback<EmptyResponse> callback);

    /**
     * A GET typed with EmptyResponse, like the POST calls that return no model.
     */
    @GET("/get/subscribe")
    void getSubscribe(@QueryMap Map<String, String> params,
                      ApiCallback<EmptyResponse> callback);

    /**
     * noticeOpen and noticeInstall post form notices and, through EmptyResponse, report only
     * success or failure.
     */
    @FormUrlEncoded
    @POST("/create/noticeOpen")
    void noticeOpen(@FieldMap Map<String, String> params,
                    ApiCallback<EmptyResponse> callback);

    @FormUrlEncoded
    @POST("/create/noticeInstall")
    void noticeInstall(@FieldMap Map<String, String> params,
                       ApiCallback<EmptyResponse> callback);

    /**
     * The method name differs from its path, which is /create/noticeRequestMoney.
     */
    @FormUrlEncoded
    @POST("/create/noticeRequestMoney")
    void requestMoney(@FieldMap Map<String, String> params,
                      ApiCallback<EmptyResponse> callback);

    @GET("/get/campaignList")
    void getCampaignList(@QueryMap Map<String, String> params,
                         ApiCallback<AppsWithStatusesResponse> callback);

    /**
     * Task history comes from /get/campaignHistoryList as a TasksHistoryResponse.
     */
    @GET("/get/campaignHistoryList")
    void getCampaignHistoryList(@QueryMap Map<String, String> params,
                                ApiCallback<TasksHistoryResponse> callback);

    @GET("/get/faqList")
    void faqList(@QueryMap Map<String, String> params,
                 ApiCallback<FaqResponse> callback);

    @GET("/get/customerPartnerInfo")
    void getCustomerPartnerInfo(@QueryMap Map<String, String> params,
                                ApiCallback<AffiliateStatisticsResponse> callback);

    @GET("/get/balance")
    void getBalance(@QueryMap Map<String, String> params,
                    ApiCallback<BalanceResponse> callback);

    /**
     * Balance history comes from the /get/payoutList path.
     */
    @GET("/get/payoutList")
    void getBalanceHistory(@QueryMap Map<String, String> params,
                           ApiCallback<BalanceHistoryResponse> callback);

    /**
     * Both ticket list fetches are typed with EmptyResponse rather than a list response class.
     */
    @GET("/get/customerPayoutTicketList")
    void getCustomerPayoutTicketList(@QueryMap Map<String, String> params,
                                     ApiCallback<EmptyResponse> callback);

    @GET("/get/customerPayoutTicketRequestList")
    void getCustomerPayoutTicketRequestList(@QueryMap Map<String, String> params,
                                            ApiCallback<EmptyResponse> callback);

    @FormUrlEncoded
    @POST("/create/customerPayoutTicketRequest")
    void createCustomerPayoutTicketRequest(@FieldMap Map<String, String> params,
                                           ApiCallback<EmptyResponse> callback);

    @GET("/get/supportTicketList")
    void getSupportTicketsList(@QueryMap Map<String, String> params,
                               ApiCallback<ApplicationsResponse> callback);

    /**
     * Shares its path with createSupportTicketNew; this variant sends only text form fields.
     */
    @FormUrlEncoded
    @POST("/create/supportTicket")
    void createSupportTicket(@FieldMap Map<String, String> params,
                             ApiCallback<ApplicationResponse> callback);

    /**
     * Multipart variant of the same path: each PartMap entry becomes a part and the file is sent
     * as the part named screenshot. The raw Map type lets values of any type be passed.
     */
    @Multipart
    @POST("/create/supportTicket")
    void createSupportTicketNew(@PartMap Map params,
                                @Part("screenshot") TypedFile screenshot,
                                ApiCallback<ApplicationResponse> callback);

    @FormUrlEncoded
    @POST("/create/guid")
    void createGUID(@FieldMap Map<String, String> params,
                    ApiCallback<EmptyResponse> callback);

    /**
     * Form post to /create/errorReport; ApiCallback.failure does not report again when this very
     * request fails with an UNAUTHORIZED_ERROR status.
     */
    @FormUrlEncoded
    @POST("/create/errorReport")
    void createErrorReport(@FieldMap Map<String, String> params,
                           ApiCallback<EmptyResponse> callback);

    /**
     * Uses GenericResponse<Object> directly instead of a named response subclass, as does
     * createOrUpdateDevice.
     */
    @FormUrlEncoded
    @POST("/create/customer")
    void createCustomer(@FieldMap Map<String, String> params,
                        ApiCallback<GenericResponse<Object>> callback);

    @FormUrlEncoded
    @POST("/createOrUpdate/device")
    void createOrUpdateDevice(@FieldMap Map<String, String> params,
                              ApiCallback<GenericResponse<Object>> callback);

    @FormUrlEncoded
    @POST("/create/mergeRequest")
    void mergeRequest(@FieldMap Map<String, String> params,
                      ApiCallback<EmptyResponse> callback);

    /**
     * Roulette state and a spin are fetched as two GETs, each with its own response type.
     */
    @GET("/get/roulette")
    void getRoulette(@QueryMap Map<String, String> params,
                     ApiCallback<RouletteResponse> callback);

    @GET("/get/rouletteSpin")
    void getRouletteSpin(@QueryMap Map<String, String> params,
                         ApiCallback<RouletteSpinResponse> callback);

    @GET("/get/clientVersion")
    void getClientVersion(@QueryMap Map<String, String> params,
                          ApiCallback<ClientVersionResponse> callback);

    @GET("/get/review")
    void getReview(@QueryMap Map<String, String> params,
                   ApiCallback<TaskReviewResponse> callback);

    /**
     * Closing a support ticket posts to its own path and returns a CloseApplicationResponse.
     */
    @FormUrlEncoded
    @POST("/create/closeSupportTicket")
    void createCloseSupportTicket(@FieldMap Map<String, String> params,
                                  ApiCallback<CloseApplicationResponse> callback);

    /**
     * The daily bonus is a GET to /get/bonus returning DailyBonusResponse.
     */
    @GET("/get/bonus")
    void getDailyBonus(@QueryMap Map<String, String> params,
                       ApiCallback<DailyBonusResponse> callback);

    /**
     * Checks a promo code by GET, while createPromoCode posts a form to /create/promoCode.
     */
    @GET("/get/checkPromoCode")
    void checkPromoCode(@QueryMap Map<String, String> params,
                        ApiCallback<CheckPromoCodeResponse> callback);

    /**
     * Uses CountriesList from api2.model, not the api.model class that CountriesDeserializer
     * builds.
     */
    @GET("/get/payoutTicketCountry")
    void getPayoutTicketCountry(@QueryMap Map<String, String> params,
                                ApiCallback<GenericResponse<CountriesList>> callback);

    @FormUrlEncoded
    @POST("/create/detectVpn")
    void detectVpn(@FieldMap Map<String, String> params,
                   ApiCallback<EmptyResponse> callback);

    @FormUrlEncoded
    @POST("/create/promoCode")
    void createPromoCode(@FieldMap Map<String, String> params,
                         ApiCallback<EmptyResponse> callback);

    /**
     * Lists payout methods; getPayoutTicketMethods below fetches /get/payoutTicketMethodItemList,
     * so the two calls differ despite their close names.
     */
    @GET("/get/payoutTicketMethodList")
    void getPayoutTicketMethodList(@QueryMap Map<String, String> params,
                                   ApiCallback<PayoutTicketMethodListResponse> callback);

    @GET("/get/payoutTicketMethodItemList")
    void getPayoutTicketMethods(@QueryMap Map<String, String> params,
                                ApiCallback<PayoutTicketMethodItemListResponse> callback);


}
