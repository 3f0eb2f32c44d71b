/*
 * Declares the backend's endpoints for Retrofit: each method maps one path relative to the base
 * URL, takes any query parameters or JSON body first and then the same seven headers, and returns
 * an RxJava 1 Observable of the answer parsed as a fastjson JSONObject. RetrofitManager.createReq
 * builds the implementation; nothing is sent until the Observable is subscribed, and each
 * subscription sends its own request on the subscribing thread unless the caller moves it.
 */
package com.ralnerio.www.tlh.network.api;

import com.alibaba.fastjson.JSONObject;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The backend's calls. Each caller signs the path and query exactly as sent here
 * (HeadAssmblyUtils.HeadAssembly) and passes the signing headers.
 */
public interface RequestApi {

    /**
     * Posts the JSON body while the current token still travels in the access_token header; a
     * non-2xx status reaches the subscriber as onError with an HttpException rather than as a
     * JSONObject.
     */
    @POST("api/User/RefeshToken")
    Observable<JSONObject> RefeshToken(@Body JSONObject params, @Header("companyId") String companyId, @Header("version") String version, @Header("platform") String platform,
            @Header("access_token") String accessToken, @Header("gmtStr") String gmtStr, @Header("contentMD5") String contentMD5,
            @Header("hmacCode") String hmacCode);

    /**
     * A GET with headers only, so the string to sign is just the path with no query.
     */
    @GET("api/ShopNew/WebviewConfigure")
    Observable<JSONObject> initWebViewConfigure(@Header("companyId") String companyId, @Header("version") String version, @Header("platform") String platform,
            @Header("access_token") String accessToken, @Header("gmtStr") String gmtStr, @Header("contentMD5") String contentMD5,
            @Header("hmacCode") String hmacCode);

    /**
     * Header values go out verbatim; Retrofit leaves out any header whose argument is null instead
     * of sending an empty one.
     */
    @GET("api/Relation/GetUserLevelRelationInfo")
    Observable<JSONObject> getUserLevelRelationInfo(@Header("companyId") String companyId, @Header("version") String version, @Header("platform") String platform,
            @Header("access_token") String accessToken, @Header("gmtStr") String gmtStr, @Header("contentMD5") String contentMD5,
            @Header("hmacCode") String hmacCode);

    /**
     * The path reads GetUseLevel while the method is named GetUserLevel; the signature must be
     * over the path as written here.
     */
    @GET("api/Relation/GetUseLevel")
    Observable<JSONObject> GetUserLevel(@Header("companyId") String companyId, @Header("version") String version, @Header("platform") String platform,
            @Header("access_token") String accessToken, @Header("gmtStr") String gmtStr, @Header("contentMD5") String contentMD5,
            @Header("hmacCode") String hmacCode);

    /**
     * Headers only; the balance comes back as raw JSON for the caller to read.
     */
    @GET("api/User/GetUserBalance")
    Observable<JSONObject> getGetUserBalance(@Header("companyId") String companyId, @Header("version") String version, @Header("platform") String platform,
            @Header("access_token") String accessToken, @Header("gmtStr") String gmtStr, @Header("contentMD5") String contentMD5,
            @Header("hmacCode") String hmacCode);

    /**
     * Query parameters follow the path in declaration order, e.g.
     * ?currentExtractType=1&anyTimeWithdrawals=0 for "1" and "0", and the signed string must list
     * them the same way; a null argument drops its parameter.
     */
    @GET("api/User/BalanceRequestMsg")
    Observable<JSONObject> balanceRequestMsg(@Query("currentExtractType") String currentExtractType, @Query("anyTimeWithdrawals") String anyTimeWithdrawals, @Header("companyId") String companyId, @Header("version") String version, @Header("platform") String platform,
            @Header("access_token") String accessToken, @Header("gmtStr") String gmtStr, @Header("contentMD5") String contentMD5,
            @Header("hmacCode") String hmacCode);

    /**
     * Headers only, with no query, so the signed string is the bare path.
     */
    @GET("api/User/GetUserAccounts")
    Observable<JSONObject> getUserAccounts(@Header("companyId") String companyId, @Header("version") String version, @Header("platform") String platform,
            @Header("access_token") String accessToken, @Header("gmtStr") String gmtStr, @Header("contentMD5") String contentMD5,
            @Header("hmacCode") String hmacCode);

    /**
     * Same parameters as userWithdraw below; only the path tells the two apart, so their
     * signatures differ by path alone.
     */
    @POST("api/User/HhjUserWithdrawTest")
    Observable<JSONObject> HhjUserWithdrawTest(@Body JSONObject params, @Header("companyId") String companyId, @Header("version") String version, @Header("platform") String platform,
            @Header("access_token") String accessToken, @Header("gmtStr") String gmtStr, @Header("contentMD5") String contentMD5,
            @Header("hmacCode") String hmacCode);

    /**
     * The request body is not among the signed inputs, since HeadAssembly takes only the path
     * string.
     */
    @POST("api/User/UserWithdraw")
    Observable<JSONObject> userWithdraw(@Body JSONObject params, @Header("companyId") String companyId, @Header("version") String version, @Header("platform") String platform,
            @Header("access_token") String accessToken, @Header("gmtStr") String gmtStr, @Header("contentMD5") String contentMD5,
            @Header("hmacCode") String hmacCode);

    /**
     * Sent under the key SignYearMonth with a capital S, whatever the Java parameter is named.
     */
    @GET("api/User/GetUserSignDays")
    Observable<JSONObject> getUserSignDays(@Query("SignYearMonth") String signYearMonth, @Header("companyId") String companyId, @Header("version") String version, @Header("platform") String platform,
            @Header("access_token") String accessToken, @Header("gmtStr") String gmtStr, @Header("contentMD5") String contentMD5,
            @Header("hmacCode") String hmacCode);

    @POST("api/User/SetUserSignIn")
    Observable<JSONObject> setUserSignIn(@Header("companyId") String companyId, @Header("version") String version, @Header("platform") String platform,
            @Header("access_token") String accessToken, @Header("gmtStr") String gmtStr, @Header("contentMD5") String contentMD5,
            @Header("hmacCode") String hmacCode);

    /**
     * Sent under the capitalised key IconIndex.
     */
    @GET("api/Icon/GetIconList")
    Observable<JSONObject> getIconList(@Query("IconIndex") String iconIndex, @Header("companyId") String companyId, @Header("version") String version, @Header("platform") String platform,
            @Header("access_token") String accessToken, @Header("gmtStr") String gmtStr, @Header("contentMD5") String contentMD5,
            @Header("hmacCode") String hmacCode);

    /**
     * Sent under the capitalised key BannerIndex.
     */
    @GET("api/Banner/GetBannerList")
    Observable<JSONObject> GetBannerList(@Query("BannerIndex") String bannerIndex, @Header("companyId") String companyId, @Header("version") String version, @Header("platform") String platform,
            @Header("access_token") String accessToken, @Header("gmtStr") String gmtStr, @Header("contentMD5") String contentMD5,
            @Header("hmacCode") String hmacCode);

    /**
     * One of four statistics endpoints with identical parameters; only the path selects which
     * order source is counted.
     */
    @GET("api/TbOrderStatistical/TbEstimateInfo")
    Observable<JSONObject> getTbEstimateInfo(@Header("companyId") String companyId, @Header("version") String version, @Header("platform") String platform,
            @Header("access_token") String accessToken, @Header("gmtStr") String gmtStr, @Header("contentMD5") String contentMD5,
            @Header("hmacCode") String hmacCode);

    /**
     * Same headers as the other statistics calls; the path here is
     * api/JDOrderStatistical/JDEstimateInfo.
     */
    @GET("api/JDOrderStatistical/JDEstimateInfo")
    Observable<JSONObject> getJDEstimateInfo(@Header("companyId") String companyId, @Header("version") String version, @Header("platform") String platform,
            @Header("access_token") String accessToken, @Header("gmtStr") String gmtStr, @Header("contentMD5") String contentMD5,
            @Header("hmacCode") String hmacCode);

    /**
     * Named like an estimate call, but the path is PDDCountStatistical; sign that path.
     */
    @GET("api/PddOrderStatistical/PDDCountStatistical")
    Observable<JSONObject> getPddEstimateInfo(@Header("companyId") String companyId, @Header("version") String version, @Header("platform") String platform,
            @Header("access_token") String accessToken, @Header("gmtStr") String gmtStr, @Header("contentMD5") String contentMD5,
            @Header("hmacCode") String hmacCode);

    /**
     * Same headers as the other statistics calls; the path here is
     * api/LiveOrderStatistical/LiveEstimateInfo.
     */
    @GET("api/LiveOrderStatistical/LiveEstimateInfo")
    Observable<JSONObject> getLiveEstimateInfo(@Header("companyId") String companyId, @Header("version") String version, @Header("platform") String platform,
            @Header("access_token") String accessToken, @Header("gmtStr") String gmtStr, @Header("contentMD5") String contentMD5,
            @Header("hmacCode") String hmacCode);

    /**
     * Named getMessageShow, but the path is GetMessageCount; sign the path, not the method name.
     */
    @GET("api/Other/GetMessageCount")
    Observable<JSONObject> getMessageShow(@Header("companyId") String companyId, @Header("version") String version, @Header("platform") String platform,
            @Header("access_token") String accessToken, @Header("gmtStr") String gmtStr, @Header("contentMD5") String contentMD5,
            @Header("hmacCode") String hmacCode);

    /**
     * Headers only; the live profile arrives as raw JSON in the same code/msg/data envelope the
     * beans read.
     */
    @GET("api/LiveChat/UserInfo")
    Observable<JSONObject> UserInfo(@Header("companyId") String companyId, @Header("version") String version, @Header("platform") String platform,
            @Header("access_token") String accessToken, @Header("gmtStr") String gmtStr, @Header("contentMD5") String contentMD5,
            @Header("hmacCode") String hmacCode);

    /**
     * A primitive int, so the parameter is always sent, as categoryId=0 when the caller passes 0,
     * and never dropped the way a null String is.
     */
    @GET("api/LiveShop/GetCategories")
    Observable<JSONObject> GetCategories(@Query("categoryId") int categoryId, @Header("companyId") String companyId, @Header("version") String version, @Header("platform") String platform,
            @Header("access_token") String accessToken, @Header("gmtStr") String gmtStr, @Header("contentMD5") String contentMD5,
            @Header("hmacCode") String hmacCode);

    /**
     * Search criteria travel in the JSON body, serialised by the fastjson converter; the signature
     * covers only the path.
     */
    @POST("api/LiveShopV1/SearchProducts")
    Observable<JSONObject> LiveGoodsSearchProducts(@Body JSONObject params, @Header("companyId") String companyId, @Header("version") String version, @Header("platform") String platform,
            @Header("access_token") String accessToken, @Header("gmtStr") String gmtStr, @Header("contentMD5") String contentMD5,
            @Header("hmacCode") String hmacCode);

    /**
     * A POST with a JSON body; as with the other POSTs, the signed input is the path alone.
     */
    @POST("api/LiveChat/PlayerCollections")
    Observable<JSONObject> PlayerCollections(@Body JSONObject params, @Header("companyId") String companyId, @Header("version") String version, @Header("platform") String platform,
            @Header("access_token") String accessToken, @Header("gmtStr") String gmtStr, @Header("contentMD5") String contentMD5,
            @Header("hmacCode") String hmacCode);

    /**
     * Headers only; the counts come back as raw JSON with code, msg and a data list of count,
     * icoUrl and icoTitle.
     */
    @GET("api/LiveOrder/GetUserOrderStatusCountApp")
    Observable<JSONObject> getUserOrderStatusCountApp(@Header("companyId") String companyId, @Header("version") String version, @Header("platform") String platform,
            @Header("access_token") String accessToken, @Header("gmtStr") String gmtStr, @Header("contentMD5") String contentMD5,
            @Header("hmacCode") String hmacCode);

    // login, the withdrawal account, favourites, live-home anchors and My-orders lists

    /** log in with {userPhone, password}: UserRegisterInfoBean */
    @POST("api/User/Login")
    Observable<JSONObject> login(@Body JSONObject params, @Header("companyId") String companyId, @Header("version") String version, @Header("platform") String platform,
            @Header("access_token") String accessToken, @Header("gmtStr") String gmtStr, @Header("contentMD5") String contentMD5,
            @Header("hmacCode") String hmacCode);

    /** bind the withdrawal account {realName, userAliPay} */
    @POST("api/User/BindUserAccount")
    Observable<JSONObject> bindUserAccount(@Body JSONObject params, @Header("companyId") String companyId, @Header("version") String version, @Header("platform") String platform,
            @Header("access_token") String accessToken, @Header("gmtStr") String gmtStr, @Header("contentMD5") String contentMD5,
            @Header("hmacCode") String hmacCode);

    /** favourite a product on/off {productId, isFavorited}: data = new state */
    @POST("api/LiveShopV1/SetFavorite")
    Observable<JSONObject> setFavorite(@Body JSONObject params, @Header("companyId") String companyId, @Header("version") String version, @Header("platform") String platform,
            @Header("access_token") String accessToken, @Header("gmtStr") String gmtStr, @Header("contentMD5") String contentMD5,
            @Header("hmacCode") String hmacCode);

    /** anchors of a live-home tab */
    @GET("api/LiveChat/AnchorList")
    Observable<JSONObject> getAnchorList(@Query("tabIndex") String tabIndex, @Header("companyId") String companyId, @Header("version") String version, @Header("platform") String platform,
            @Header("access_token") String accessToken, @Header("gmtStr") String gmtStr, @Header("contentMD5") String contentMD5,
            @Header("hmacCode") String hmacCode);

    /** orders of a My-orders tab */
    @GET("api/Order/GetOrderList")
    Observable<JSONObject> getOrderList(@Query("orderType") String orderType, @Header("companyId") String companyId, @Header("version") String version, @Header("platform") String platform,
            @Header("access_token") String accessToken, @Header("gmtStr") String gmtStr, @Header("contentMD5") String contentMD5,
            @Header("hmacCode") String hmacCode);
}
