/*
 * Static wrappers that turn plain arguments into request objects and pass them to the API service
 * returned by NetSDK.getsHttpApiService(). Methods without a suffix return the service's
 * DataResponse as it comes back, and the LD variants return LiveData for the caller to observe.
 * Each method fetches the service from NetSDK at call time, so NetSDK must be initialised before
 * any call. Only downLoad works through a Retrofit Call, which it enqueues with a
 * DownloadCallback.
 */
package com.calratra.network.utils;

import androidx.lifecycle.LiveData;

import com.calratra.network.api.NetSDK;
import com.calratra.network.common.BaseReq;
import com.calratra.network.data.DataResponse;
import com.calratra.network.progress.DownloadCallback;
import com.calratra.network.progress.DownloadListener;
import com.calratra.network.req.CreatePhotoRepairOrder;
import com.calratra.network.req.CreatrOrderReq;
import com.calratra.network.req.LoginReq;
import com.calratra.network.req.QueryPhotoRepairOrderReq;
import com.calratra.network.req.RegisterReq;
import com.calratra.network.req.UpdatePhotoRepairOrderReq;
import com.calratra.network.req.VerificationReq;
import com.calratra.network.res.ConfigRes;
import com.calratra.network.res.CreateOrderRes;
import com.calratra.network.res.LoginRes;
import com.calratra.network.res.OrderStatus;
import com.calratra.network.res.ProductRes;
import com.calratra.network.res.QueryPhotoRepairOrderRes;
import com.calratra.network.res.RegisterRes;
import com.calratra.network.res.UpdatePhotoRepairOrderRes;
import com.calratra.network.res.UploadImageRes;
import com.calratra.network.res.VerificationRes;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;

public class HttpUtils<T> {


    public static DataResponse<ConfigRes> findConfig() {
        return NetSDK.getsHttpApiService().findConfig(new BaseReq());
    }

    public static LiveData<DataResponse<ConfigRes>> findConfigLD() {
        return NetSDK.getsHttpApiService().findConfigLD(new BaseReq());
    }

    public static DataResponse<LoginRes> login(String username, String password) {
        LoginReq loginReq = new LoginReq(username, password);
        return NetSDK.getsHttpApiService().login(loginReq);
    }

    public static LiveData<DataResponse<LoginRes>> loginLD(String username, String password) {
        LoginReq loginReq = new LoginReq(username, password);
        return NetSDK.getsHttpApiService().loginLD(loginReq);
    }

    public static DataResponse<Object> logout() {
        return NetSDK.getsHttpApiService().logoutUser();
    }

    public static DataResponse<RegisterRes> register(String username, String password) {
        RegisterReq registerReq = new RegisterReq();
        registerReq.setUsername(username);
        registerReq.setPassword(password);
        return NetSDK.getsHttpApiService().register(registerReq);
    }

    public static LiveData<DataResponse<RegisterRes>> registerLD(String username, String password) {
        RegisterReq registerReq = new RegisterReq();
        registerReq.setUsername(username);
        registerReq.setPassword(password);
        return NetSDK.getsHttpApiService().registerLD(registerReq);
    }

    /**
     * Unlike the two-argument register, this one sets isVerification to "1" and attaches the code
     * the user got from getVerification, so registration with a verification step goes through
     * here.
     */
    public static DataResponse<RegisterRes> register(String username, String password, String verifyCode) {
        RegisterReq registerReq = new RegisterReq();
        registerReq.setUsername(username);
        registerReq.setPassword(password);
        registerReq.setIsVerification("1");
        registerReq.setVerifyCode(verifyCode);
        return NetSDK.getsHttpApiService().register(registerReq);
    }

    public static LiveData<DataResponse<VerificationRes>> getVerificationLD(String username) {
        VerificationReq verificationReq = new VerificationReq(username);
        return NetSDK.getsHttpApiService().getVerificationLD(verificationReq);
    }

    public static DataResponse<VerificationRes> getVerification(String username) {
        VerificationReq verificationReq = new VerificationReq(username);
        return NetSDK.getsHttpApiService().getVerification(verificationReq);
    }

    public static DataResponse<OrderStatus> queryOrderStatus(long orderNo) {
        return NetSDK.getsHttpApiService().queryOrderStatus(orderNo);
    }

    public static DataResponse<ProductRes> queryProduct() {
        return NetSDK.getsHttpApiService().queryProduct();
    }

    /**
     * Same shape as queryProduct, but it goes through queryXFProduct and passes the fixed key
     * "zpxf_xf".
     */
    public static DataResponse<ProductRes> queryXFProduct() {
        return NetSDK.getsHttpApiService().queryXFProduct("zpxf_xf");
    }

    public static DataResponse<CreateOrderRes> createOrder(int payType, String productId, String productName, double price, String phone, String payDesc) {
        CreatrOrderReq createOrder = new CreatrOrderReq(payType, productId, productName, price, phone, payDesc);
        return NetSDK.getsHttpApiService().createOrder(createOrder);
    }

    /**
     * The parameters come as state, pageSize, pageNum, but the request constructor takes state,
     * pageNum, pageSize. For example, queryPhotoRepairOrder(0, 20, 1) builds a request with
     * pageNum 1 and pageSize 20. Keep this reordering when adding callers or overloads.
     */
    public static DataResponse<QueryPhotoRepairOrderRes> queryPhotoRepairOrder(int photoRepairState, int pageSize, int pageNum) {
        QueryPhotoRepairOrderReq queryPhotoRepairOrderReq = new QueryPhotoRepairOrderReq(photoRepairState, pageNum, pageSize);
        return NetSDK.getsHttpApiService().queryPhotoRepairOrder(queryPhotoRepairOrderReq);
    }

    /**
     * Takes and reorders its arguments exactly as queryPhotoRepairOrder does.
     */
    public static LiveData<DataResponse<QueryPhotoRepairOrderRes>> queryPhotoRepairOrderLD(int photoRepairState, int pageSize, int pageNum) {
        QueryPhotoRepairOrderReq queryPhotoRepairOrderReq = new QueryPhotoRepairOrderReq(photoRepairState, pageNum, pageSize);
        return NetSDK.getsHttpApiService().queryPhotoRepairOrderLD(queryPhotoRepairOrderReq);
    }


    /**
     * Builds a multipart form body with two parts: the image under the field name "file", keeping
     * its file name, and a text field "authentication" holding NetSDK's current token. The token
     * is read at call time, so it must already be set, as PhotoApplication.notifyConfigToken does
     * at startup.
     */
    public static DataResponse<UploadImageRes> uploadImage(File imageFile) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        RequestBody imageBody = RequestBody.create(MediaType.parse("multipart/form-data"), imageFile);
        builder.addFormDataPart("file", imageFile.getName(), imageBody);
        builder.addFormDataPart("authentication", NetSDK.getToken());
        // setType(FORM) makes the whole body multipart/form-data. It can come after the parts are
        // added because the builder applies the type only in build().
        builder.setType(MultipartBody.FORM);
        return NetSDK.getsHttpApiService().uploadFile(builder.build());
    }

    /**
     * All ten arguments go straight into CreatePhotoRepairOrder in the same order, and nothing is
     * checked or defaulted here.
     */
    public static DataResponse<CreateOrderRes> createPhotoRepairOrder(int isChargeXf, String imageUrlOne, int payType, String productId, String productName, double price,
                                                                      String phone, String payDesc, String remark, String photoImageId) {
        CreatePhotoRepairOrder createPhotoRepairOrder = new CreatePhotoRepairOrder(isChargeXf, imageUrlOne, payType, productId, productName, price, phone, payDesc, remark, photoImageId);
        return NetSDK.getsHttpApiService().createPhotoRepairOrder(createPhotoRepairOrder);
    }


    /**
     * The request is built with a fixed 2 as its first argument, ahead of the caller's id, image
     * URL and photoImageId. The LD variant below passes the same value.
     */
    public static DataResponse<UpdatePhotoRepairOrderRes> updatePhotoRepairOrder(String id, String imageUrl, String photoImageId) {
        UpdatePhotoRepairOrderReq updatePhotoRepairOrderReq = new UpdatePhotoRepairOrderReq(2, id, imageUrl, photoImageId);
        return NetSDK.getsHttpApiService().updatePhotoRepairOrder(updatePhotoRepairOrderReq);
    }

    public static LiveData<DataResponse<UpdatePhotoRepairOrderRes>> updatePhotoRepairOrderLD(String id, String imageUrl, String photoImageId) {
        UpdatePhotoRepairOrderReq updatePhotoRepairOrderReq = new UpdatePhotoRepairOrderReq(2, id, imageUrl, photoImageId);
        return NetSDK.getsHttpApiService().updatePhotoRepairOrderLD(updatePhotoRepairOrderReq);
    }

    /**
     * Returns at once, because enqueue runs the request asynchronously. The response is handed to
     * a DownloadCallback that was given the target file and the listener.
     */
    public static void downLoad(String url, File file, DownloadListener downloadListener) {
        Call<ResponseBody> responseBodyCall = NetSDK.getsHttpApiService().downloadFile(url);
        responseBodyCall.enqueue(new DownloadCallback(file, downloadListener));
    }

}
