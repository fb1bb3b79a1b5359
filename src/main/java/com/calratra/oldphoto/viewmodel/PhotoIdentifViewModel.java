/*
 * Drives the paid photo repair flow. It loads product lists, uploads an image and creates an
 * order, starts an Alipay or WeChat payment from the order's payment data, and then polls the
 * order status. Network work runs on the AppExecutors network executor, and its results are posted
 * into LiveData. getCreateOrder and getProduct map those raw responses into an order or a product
 * list, clearing the loading flag and setting an error message when a request fails.
 * getOrderStatus reports its outcome through orderStateLiveData and shows or hides a progress
 * dialog through dialogLiveData.
 */
package com.calratra.oldphoto.viewmodel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.calratra.network.data.ApiResponse;
import com.calratra.network.data.DataResponse;
import com.calratra.network.res.CreateOrderRes;
import com.calratra.network.res.LoginRes;
import com.calratra.network.res.OrderStatus;
import com.calratra.network.res.ProductRes;
import com.calratra.network.res.UploadImageRes;
import com.calratra.network.utils.HttpUtils;
import com.calratra.oldphoto.APPConfig;
import com.calratra.oldphoto.AppExecutors;
import com.calratra.oldphoto.base.BaseViewModel;
import com.calratra.oldphoto.base.SingleLiveEvent;
import com.calratra.oldphoto.bean.WxPayAppOrderResult;
import com.calratra.oldphoto.utils.CheckUtils;
import com.calratra.network.utils.LogUtils;
import com.calratra.oldphoto.utils.SPUtils;
import com.calratra.oldphoto.utils.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 修图
 */
public class PhotoIdentifViewModel extends BaseViewModel {


    /**
     * Built lazily by getCreateOrder as a map over mCreateOrderLv, so it stays null until that
     * getter runs.
     */
    private MutableLiveData<CreateOrderRes.OrderVoBean> createOrder;
    /**
     * Built lazily by getProduct as a map over photoProductLv. Both product requests end up here.
     */
    private MutableLiveData<List<ProductRes.ListBean>> memberProduct;

    /**
     * 修复 修图
     */
    private MutableLiveData<DataResponse<CreateOrderRes>> mCreateOrderLv;
    /**
     * 产品
     */
    private MutableLiveData<DataResponse<ProductRes>> photoProductLv;
    private MutableLiveData<File> compressFile = new MutableLiveData<>();

    @SuppressLint("HandlerLeak")
    private Handler mHandle = new Handler();

    /**
     * Result of a polling run: success after status 2 and a successful re-login, otherwise a
     * failure carrying a message. A run that times out posts nothing here.
     */
    public final MutableLiveData<ApiResponse> orderStateLiveData = new MutableLiveData<>();
    /**
     * Set true when polling starts and false when it ends, whether through success, a terminal
     * status, a failed query or the retry limit.
     */
    public final MutableLiveData<Boolean> dialogLiveData = new MutableLiveData<>();
    /**
     * Number of one-second waits in the current poll. Polling gives up once it exceeds 10, which
     * is after the 11th wait.
     */
    private int orderStatusNumbes = 0;
    /**
     * Loop flag for the background poll. All polling loops share it, so setting it false from any
     * branch ends every running loop.
     */
    private AtomicBoolean shouldLoading = new AtomicBoolean(true);

    private SingleLiveEvent<Boolean> mIdentify;

    /**
     * Holds the raw result map returned by Alipay's payV2, posted from the executor thread.
     */
    public final MutableLiveData<Map<String, String>>  payResultLiveData;

    public MutableLiveData<File> getCompressFile() {
        return compressFile;
    }
    public SingleLiveEvent<Boolean> getIdentify() {
        return mIdentify;
    }

    public PhotoIdentifViewModel(@NonNull Application application) {
        super(application);
        mIdentify = new SingleLiveEvent<>();
        // createPhotoHFOrder and uploadImage both post into this one source, so getCreateOrder
        // sees orders from either path.
        mCreateOrderLv = new SingleLiveEvent<>();
        payResultLiveData = new MutableLiveData<>();
        photoProductLv = new MutableLiveData<>();

    }

    public MutableLiveData<CreateOrderRes.OrderVoBean> getCreateOrder() {
        if (createOrder == null) {
            // The cast works because Transformations.map returns a MediatorLiveData. The mapper
            // runs on the main thread for each response and clears the loading flag before it
            // checks success.
            createOrder = (MutableLiveData) Transformations.map(mCreateOrderLv, response -> {
                setLoading(false);
                if (response.isSuccess()) {
                    return response.getData().getOrderVo();
                } else {
                    setErrorMsg(response.getMessage());
                }
                // A failed response maps to null after setting the error message, so observers of
                // createOrder must expect null.
                return null;
            });
        }
        return createOrder;
    }

    public MutableLiveData<List<ProductRes.ListBean>> getProduct() {
        if (memberProduct == null) {
            // Same mapping as getCreateOrder: the product list on success, or null plus an error
            // message on failure.
            memberProduct = (MutableLiveData) Transformations.map(photoProductLv, response ->
            {
                setLoading(false);
                if (response.isSuccess()) {
                    return response.getData().getList();
                } else {
                    setErrorMsg(response.getMessage());
                }
                return null;
            });
        }
        return memberProduct;
    }

    /**
     * 产品
     */
    public void requestMemberProduct() {
        AppExecutors.runNetworkIO(new Runnable() {
            @Override
            public void run() {
                setLoading(true);
                DataResponse<ProductRes> dataResponse = HttpUtils.queryProduct();
                // Shares photoProductLv with requestXFProduct, so observers cannot tell which
                // request a list came from. The later response replaces the earlier one.
                photoProductLv.postValue(dataResponse);
            }
        });
    }

    /**
     * 修复 || 修图
     * 产品
     */
    public void requestXFProduct() {
        AppExecutors.runNetworkIO(() ->
        {
            setLoading(true);
            DataResponse<ProductRes> dataResponse = HttpUtils.queryXFProduct();
            photoProductLv.postValue(dataResponse);
        });

    }


    /**
     * 创建修复 || 修图订单
     */
    public void createPhotoHFOrder(ProductRes.ListBean productBean, int orderType) {
        AppExecutors.runNetworkIO(() -> {
            setLoading(true);
            String productName = productBean.getProductName();
            // orderType is passed through unchanged. getPaydesc tells the server which payment
            // apps are installed.
            DataResponse<CreateOrderRes> dataResponse = HttpUtils.createOrder(
                    orderType,
                    productBean.getId(),
                    productName,
                    productBean.getPrice(),
                    "", getPaydesc());
            mCreateOrderLv.postValue(dataResponse);
        });
    }

    /**
     * 支付宝支付
     */
    public void aliPay(CreateOrderRes.OrderVoBean orderBean, Activity activity) {
        // Does nothing when there is no order or its payment data is empty. payV2 blocks until the
        // user leaves the payment screen, which is why it runs on the executor; true asks the SDK
        // to show its own loading UI.
        if (orderBean != null && !TextUtils.isEmpty(orderBean.getPaymentData())) {
            AppExecutors.runNetworkIO(() -> {
                String aliorderInfo = orderBean.getPaymentData();
                PayTask alipay = new PayTask(activity);
                Map<String, String> result = alipay.payV2(aliorderInfo, true);
                payResultLiveData.postValue(result);
            });
        }
    }

    /**
     * 微信支付
     */
    public void wxPay(Context context, CreateOrderRes.OrderVoBean orderBean, ProductRes.ListBean bean) {
        // Without WeChat installed, only a toast is shown and no request is attempted.
        if (!CheckUtils.hasWeixin()) {
            ToastUtils.showToast("请先安装微信 ");
            return;
        }
        // A missing order, empty payment data or null product is silently ignored.
        if (orderBean != null && !TextUtils.isEmpty(orderBean.getPaymentData()) && bean != null) {
            AppExecutors.runNetworkIO(() -> {
                IWXAPI api = WXAPIFactory.createWXAPI(context, APPConfig.getWXpayId());
                Gson gson = new Gson();
                // The order's payment data is JSON, parsed into WxPayAppOrderResult and copied
                // into PayReq field by field.
                WxPayAppOrderResult wpayData = gson.fromJson(orderBean.getPaymentData(), WxPayAppOrderResult.class);
                PayReq paymentRequest = new PayReq();
                paymentRequest.appId = wpayData.getAppid();
                paymentRequest.partnerId = wpayData.getPartnerid();
                paymentRequest.prepayId = wpayData.getPrepayid();
                paymentRequest.packageValue = wpayData.getPackageValue();
                paymentRequest.nonceStr = wpayData.getNoncestr();
                paymentRequest.timeStamp = wpayData.getTimestamp();
                paymentRequest.sign = wpayData.getSign();
                // Name, price and description are joined with no separator. For example, "A", 9.9
                // and "B" give "A9.9B".
                paymentRequest.extData = bean.getProductName() + bean.getPrice() + bean.getProductDesc();
                // The return value only says whether the request reached WeChat, not whether
                // payment succeeded, so here it is only logged.
                boolean sendRet = api.sendReq(paymentRequest);
                if (sendRet) {
                    LogUtils.d("支付调起");
                } else {
                    LogUtils.d("支付没调起");
                }
            });
        }
    }


    /**
     * Polls the order roughly once a second on the network executor. Status 2 re-logs in and
     * reports success, 4 reports closed, 3 reports refunded, and 1 or any other status waits and
     * retries. A failed query reports its message and stops.
     */
    public void getOrderStatus(String orderId) {
        // Resetting the counter and the flag first keeps an earlier poll's wait count or stop flag
        // from affecting this one.
        orderStatusNumbes = 0;
        shouldLoading.set(true);
        AppExecutors.runNetworkIO(() -> {
            dialogLiveData.postValue(true);
            while (shouldLoading.get()) {
                // A non-numeric orderId throws NumberFormatException on the executor thread,
                // before any status is read.
                DataResponse<OrderStatus> dataResponse = HttpUtils.queryOrderStatus(Long.valueOf(orderId));
                if (dataResponse.isSuccess()) {
                    int status = dataResponse.getData().getOrder().getStatus();
                    switch (status) {
                        case 2: {
                            shouldLoading.set(false);
                            // Status 2 means paid. The stored credentials are used to log in
                            // again, and the login JSON and token are refreshed in SPUtils before
                            // success is reported.
                            DataResponse<LoginRes> response = HttpUtils.login(APPConfig.getUserName(), APPConfig.getUserPassword());
                            if (response.isSuccess()) {
                                LoginRes loginRes = response.getData();
                                SPUtils.setParam("logininfo", new Gson().toJson(loginRes));
                                SPUtils.setParam("token", loginRes.getUserVo().getToken());
                                orderStateLiveData.postValue(ApiResponse.successk());
                            } else {
                                orderStateLiveData.postValue(ApiResponse.fail(response.getMessage()));
                            }
                            dialogLiveData.postValue(false);
                        }
                        break;
                        case 4: {
                            shouldLoading.set(false);
                            dialogLiveData.postValue(false);
                            orderStateLiveData.postValue(ApiResponse.fail("交易已关闭"));
                        }
                        break;

                        // Unknown statuses fall through to case 1 and are treated as still
                        // pending.
                        default:
                        case 1: {
                            try {
                                Thread.sleep(1000);
                                orderStatusNumbes++;
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            // On timeout only the dialog is hidden and the loop stops.
                            // orderStateLiveData receives nothing.
                            if (orderStatusNumbes > 10) {
                                dialogLiveData.postValue(false);
                                shouldLoading.set(false);
                            }
                            break;
                        }
                        case 3: {
                            shouldLoading.set(false);
                            dialogLiveData.postValue(false);
                            orderStateLiveData.postValue(ApiResponse.fail("交易已退款"));
                            break;
                        }
                    }
                } else {
                    // A failed query stops polling immediately, with no retry.
                    shouldLoading.set(false);
                    dialogLiveData.postValue(false);
                    orderStateLiveData.postValue(ApiResponse.fail(dataResponse.getMessage()));
                }
            }
        });
    }

    /**
     * 修复 ||修图
     */
    public void uploadImage(File file, ProductRes.ListBean productBean, int payway, String module, String remark) {
        // A missing file shows a toast and returns before loading starts.
        if (file == null || !file.exists()) {
            ToastUtils.showToast("文件不存在，请重新选择");
            return;
        }
        setLoading(true);
        // Parsed on the caller's thread after loading was set. A non-numeric value throws here.
        int xFType = Integer.valueOf(APPConfig.getChargeXf());
        AppExecutors.runNetworkIO(() -> {
            DataResponse<UploadImageRes> uploadimage = HttpUtils.uploadImage(file);
            // A null or failed upload skips order creation, so loading is cleared here, because no
            // response will reach the getCreateOrder mapper.
            if (uploadimage != null && uploadimage.isSuccess()) {
                String productName = productBean.getProductName();
                String id = productBean.getId();
                double price = productBean.getPrice();
                // The repair order uses the image URL returned by the upload. Its response goes to
                // mCreateOrderLv, whose mapper clears loading.
                DataResponse<CreateOrderRes> dataResponse = HttpUtils
                        .createPhotoRepairOrder(xFType,
                                uploadimage.getData().getImgUrl(),
                                payway,
                                id,
                                productName,
                                price,
                                "",
                                getPaydesc(),
                                remark,
                                module);
                mCreateOrderLv.postValue(dataResponse);
            } else {
                setLoading(false);
                setErrorMsg("图片上传失败");
            }
        });
    }

    /**
     * Returns one of four fixed phrases. For example, with Alipay present and WeChat absent it
     * gives "有支付宝,无微信。".
     */
    private String getPaydesc() {
        StringBuffer paydesc = new StringBuffer();
        if (CheckUtils.hasAliPay()) {
            paydesc.append("有支付宝,");
        } else {
            paydesc.append("无支付宝.");
        }
        if (CheckUtils.hasWeixin()) {
            paydesc.append("有微信。");
        } else {
            paydesc.append("无微信。");
        }
        return paydesc.toString();
    }

}
