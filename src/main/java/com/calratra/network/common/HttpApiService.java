/*
 * Declares the web API as a Retrofit interface, with each path built from NetSDK.API_PREFIX so it
 * resolves from the host root. Most endpoints are declared twice: once returning DataResponse and
 * once returning LiveData of DataResponse. Both forms use the same path and body. Neither form is
 * Retrofit's default Call, so both depend on the CommonCallAdapterFactory that NetSDK registers.
 * @Body objects are turned into JSON by the Gson converter. uploadFile sends a prebuilt
 * MultipartBody as the whole body.
 */
package com.calratra.network.common;

import static com.calratra.network.api.NetSDK.API_PREFIX;

import androidx.lifecycle.LiveData;

import com.calratra.network.data.DataResponse;
import com.calratra.network.req.CityFreeReq;
import com.calratra.network.req.CreatePhotoRepairOrder;
import com.calratra.network.req.CreatrOrderReq;
import com.calratra.network.req.LoginReq;
import com.calratra.network.req.QueryPhotoRepairOrderReq;
import com.calratra.network.req.RegisterReq;
import com.calratra.network.req.UpdatePhotoRepairOrderReq;
import com.calratra.network.req.VerificationReq;
import com.calratra.network.res.ConfigRes;
import com.calratra.network.res.CreateOrderRes;
import com.calratra.network.res.IsCityFreeRes;
import com.calratra.network.res.LoginRes;
import com.calratra.network.res.OrderStatus;
import com.calratra.network.res.ProductRes;
import com.calratra.network.res.QueryPhotoRepairOrderRes;
import com.calratra.network.res.RegisterRes;
import com.calratra.network.res.UpdatePhotoRepairOrderRes;
import com.calratra.network.res.UploadImageRes;
import com.calratra.network.res.VerificationRes;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface HttpApiService
{
    /**
     * findConfig and findConfigLD post the same BaseReq to the same path; only the return type
     * differs.
     */
    @POST(API_PREFIX + "config/findConfig")
    DataResponse<ConfigRes> findConfig(@Body BaseReq baseReq);

    /**
     * The LiveData form lets callers observe the result, for example with ICallObserver, rather
     * than receive it as a return value.
     */
    @POST(API_PREFIX + "config/findConfig")
    LiveData<DataResponse<ConfigRes>> findConfigLD(@Body BaseReq baseReq);


    /**
     * 商品数据
     */
    @GET(API_PREFIX + "product/queryProduct")
    DataResponse<ProductRes> queryProduct();

    /**
     * Same path as queryProduct with an application query parameter added; for the value X the URL
     * ends in ?application=X. Retrofit leaves the parameter out when the value is null.
     */
    @GET(API_PREFIX + "product/queryProduct")
    DataResponse<ProductRes>  queryXFProduct(@Query("application") String application);

    /**
     * 查询当前城市配置
     */
    @POST(API_PREFIX + "config/findConfigAddress")
    DataResponse<IsCityFreeRes> isCityFree(@Body CityFreeReq req);

    /**
     * 登录
     */
    @POST(API_PREFIX + "user/login")
    DataResponse<LoginRes> login(@Body LoginReq loginReq);

    /**
     * 登录
     */
    @POST(API_PREFIX + "user/login")
    LiveData<DataResponse<LoginRes>> loginLD(@Body LoginReq loginReq);

    /**
     * 注册
     */
    @POST(API_PREFIX + "user/register")
    DataResponse<RegisterRes> register(@Body RegisterReq loginReq);

    /**
     * 注册
     */
    @POST(API_PREFIX + "user/register")
    LiveData<DataResponse<RegisterRes>> registerLD(@Body RegisterReq loginReq);

    /**
     * 获取验证码
     */
    @POST(API_PREFIX + "user/sendMessageCode")
    DataResponse<VerificationRes> getVerification(@Body VerificationReq verificationReq);

    /**
     * 获取验证码
     */
    @POST(API_PREFIX + "user/sendMessageCode")
    LiveData<DataResponse<VerificationRes>> getVerificationLD(@Body VerificationReq verificationReq);


    /**
     * 登出
     */
    @GET(API_PREFIX + "user/logoutUser")
    DataResponse<Object> logoutUser();

    /**
     * 创建订单
     */
    @POST(API_PREFIX + "order/createOrder")
    DataResponse<CreateOrderRes> createOrder(@Body CreatrOrderReq orderReq);

    /**
     * 创建订单
     */
    @POST(API_PREFIX + "order/createOrder")
    LiveData<DataResponse<CreateOrderRes>> createOrderLD(@Body CreatrOrderReq orderReq);


    /**
     * 创建照片修复订单
     */
    @POST(API_PREFIX + "order/createPhotoRepairOrder")
    DataResponse<CreateOrderRes> createPhotoRepairOrder(@Body CreatePhotoRepairOrder req);


    /**
     * 订单状态
     */
    @GET(API_PREFIX + "order/orderStatus")
    DataResponse<OrderStatus> queryOrderStatus(@Query("orderId") long orderId);

    /**
     * 图片上传
     */
    @POST(API_PREFIX + "order/image")
    DataResponse<UploadImageRes> uploadFile(@Body MultipartBody fileBody);


    /**
     * 查询照片修复订单
     */
    @POST(API_PREFIX + "order/queryPhotoRepairOrder")
    DataResponse<QueryPhotoRepairOrderRes> queryPhotoRepairOrder(@Body QueryPhotoRepairOrderReq req);

    /**
     * 查询照片修复订单
     */
    @POST(API_PREFIX + "order/queryPhotoRepairOrder")
    LiveData<DataResponse<QueryPhotoRepairOrderRes>> queryPhotoRepairOrderLD(@Body QueryPhotoRepairOrderReq req);

    /**
     * 更新照片修复订单
     */
    @POST(API_PREFIX + "order/updatePhotoRepairOrder")
    DataResponse<UpdatePhotoRepairOrderRes> updatePhotoRepairOrder(@Body UpdatePhotoRepairOrderReq req);

    /**
     * 更新照片修复订单
     */
    @POST(API_PREFIX + "order/updatePhotoRepairOrder")
    LiveData<DataResponse<UpdatePhotoRepairOrderRes>> updatePhotoRepairOrderLD(@Body UpdatePhotoRepairOrderReq req);

    /**
     * 文件下载
     */
    @Streaming
    @GET
    Call<ResponseBody> downloadFile(@Url String fileUrl);


}
