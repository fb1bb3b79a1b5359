/*
 * Loads the product list and creates payment orders on the network executor, posting each raw
 * response to a public LiveData for the payment screen to observe.
 */
package com.calratra.oldphoto.viewmodel;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.calratra.network.data.ApiResponse;
import com.calratra.network.data.DataResponse;
import com.calratra.network.res.CreateOrderRes;
import com.calratra.network.res.ProductRes;
import com.calratra.network.utils.HttpUtils;
import com.calratra.oldphoto.AppExecutors;
import com.calratra.oldphoto.base.BaseViewModel;

import java.util.Map;

public class PayViewModel extends BaseViewModel {

    // 商品
    public final MutableLiveData<DataResponse<ProductRes>> queryProductLiveData = new MutableLiveData<>();
    // 创建订单
    public final MutableLiveData<DataResponse<CreateOrderRes>> createOrderLiveData = new MutableLiveData<>();

    // 订单状态
    public final MutableLiveData<ApiResponse> orderStateLiveData = new MutableLiveData<>();
    // 支付弹窗
    public final MutableLiveData<Boolean> dialogLiveData = new MutableLiveData<>();
    // 支付结果
    public final MutableLiveData<Map<String, String>> payResultLiveData = new MutableLiveData<>();

    public PayViewModel(Application application) {
        super(application);
    }

    public void queryProduct() {
        AppExecutors.runNetworkIO(() -> {
            // The response is posted whether or not it succeeded, so observers must check it.
            DataResponse<ProductRes> productRes = HttpUtils.queryProduct();
            queryProductLiveData.postValue(productRes);
        });
    }

    /**
     * 创建订单
     */
    public void createOrder(ProductRes.ListBean listBean, String orderDesc, String extra, int payType) {
        AppExecutors.runNetworkIO(() -> {
            // The product name doubles as the product description sent with the order.
            String productDesc = listBean.getProductName();
            // Arguments go as pay type, product id, description, price, order description and
            // extra; listBean is read on the worker thread, so a null listBean throws there and
            // nothing is posted.
            DataResponse<CreateOrderRes> createOrderRes = HttpUtils.createOrder(payType, listBean.getId(),
                    productDesc, listBean.getPrice(), orderDesc, extra);
            createOrderLiveData.postValue(createOrderRes);
        });
    }
}
