/*
 * Runs the purchase screen: it loads products into a list, creates a server order for the tapped
 * product, and pays it through WeChat or Alipay depending on APPConfig.isUseWxPay. Alipay runs on
 * a worker and posts its result map to payResultLiveData, while WeChat's outcome arrives later as
 * a PaySuccessEvent on the EventBus. Both paths end in getOrderStatus, which polls the server on a
 * worker and drives the wait dialog and orderStateLiveData through postValue. The order id stored
 * when the order is created is read by every later step, so payment handling only works after
 * createOrderLiveData has succeeded.
 */
package com.calratra.oldphoto.activity.setting;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.calratra.network.data.ApiResponse;
import com.calratra.network.data.DataResponse;
import com.calratra.network.res.CreateOrderRes;
import com.calratra.network.res.LoginRes;
import com.calratra.network.res.OrderStatus;
import com.calratra.network.res.ProductRes;
import com.calratra.network.utils.HttpUtils;
import com.calratra.oldphoto.APPConfig;
import com.calratra.oldphoto.AppExecutors;
import com.calratra.oldphoto.R;
import com.calratra.oldphoto.adapter.PayAdapter;
import com.calratra.oldphoto.base.BaseActivity;
import com.calratra.oldphoto.bean.PayResult;
import com.calratra.oldphoto.bean.WxPayAppOrderResult;
import com.calratra.oldphoto.event.PaySuccessEvent;
import com.calratra.network.utils.LogUtils;
import com.calratra.oldphoto.utils.SPUtils;
import com.calratra.oldphoto.utils.StatusBarUtil;
import com.calratra.oldphoto.utils.ToastUtils;
import com.calratra.oldphoto.viewmodel.PayViewModel;
import com.kongzue.dialog.v2.WaitDialog;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PayActivity extends BaseActivity<PayViewModel> {


    @BindView(R.id.tv_comfirm)
    TextView tvComfirm;
    @BindView(R.id.iv_back)
    AppCompatImageView ivBack;
    @BindView(R.id.tv_phone)
    AppCompatTextView tvPhone;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    private PayAdapter adapter;
    private List<ProductRes.ListBean> list;
    /**
     * Index into list, starting at 0, so confirming without a tap buys the first product.
     */
    private int selectProduct;
    /**
     * Read once in initView; it picks both the pay type sent with the order and which payment SDK
     * is called.
     */
    private boolean isWxPay;
    /**
     * Loop flag of the polling worker; it is atomic because the worker clears it while
     * getOrderStatus on the main thread sets it.
     */
    AtomicBoolean shouldLoading = new AtomicBoolean(true);
    /**
     * Id of the last created order; the poll parses it with Long.valueOf, so it must be a decimal
     * number string.
     */
    private String orderNo;
    /**
     * Pay-type codes passed to createOrder; they match the isWxPay choice.
     */
    private static final int TYPE_ALIPAY = 0;
    private static final int TYPE_WXPAY = 1;

    /**
     * Counts the one-second waits of the current poll and is reset each time a poll starts.
     */
    private int orderStatusNumbes = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //适配状态栏
        StatusBarUtil.setTranslucent(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        isWxPay = APPConfig.isUseWxPay();
        list = new ArrayList<>();
        adapter = new PayAdapter(list, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.setAdapter(adapter);

        // The lambda parameter hides the field, so this.adapter is used to highlight the chosen
        // row.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            selectProduct = position;
            this.adapter.setSelect(position);
        });
        tvPhone.setText(APPConfig.getUserName());

        ivBack.setOnClickListener(view -> finish());
    }

    @Override
    protected void initData() {
        mViewModel.queryProduct();
    }

    @Override
    protected void initViewModel() {
        mViewModel.queryProductLiveData.observe(this, response -> {
            if (response.isSuccess()) {
                List<ProductRes.ListBean> list = response.getData().getList();
                // Appends instead of replacing, so each successful response adds its items to what
                // is already shown.
                this.list.addAll(list);
                adapter.setList(this.list);
            } else {
                ToastUtils.showToast(response.getMessage());
            }
        });
        mViewModel.createOrderLiveData.observe(this, response -> {
            if (response.isSuccess()) {
                CreateOrderRes.OrderVoBean orderVo = response.getData().getOrderVo();
                // Stored before the payment starts because both the Alipay result and the WeChat
                // event read it to poll.
                orderNo = orderVo.getId();
                if (isWxPay) {
                    wxPay(orderVo);
                } else {
                    aliPay(orderVo);
                }
            } else {
                ToastUtils.showToast(response.getMessage());
            }
        });
        // Status codes 4000, 5000, 6001 and 6002 each end with a failure toast; any other status
        // goes on to the server query.
        mViewModel.payResultLiveData.observe(this, map -> {
            PayResult payResult = new PayResult(map);
            String resultStatus = payResult.getResultStatus();
            // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
            if (TextUtils.equals(resultStatus, "4000")) {
                ToastUtils.showToast("订单支付失败");
            } else if (TextUtils.equals(resultStatus, "5000")) {
                ToastUtils.showToast("重复请求");
            } else if (TextUtils.equals(resultStatus, "6001")) {
                ToastUtils.showToast("用户取消");
            } else if (TextUtils.equals(resultStatus, "6002")) {
                ToastUtils.showToast("网络错误");
            } else if (TextUtils.equals(resultStatus, "其它")) {
                ToastUtils.showToast("其它支付错误");
            } else {
                //查询该笔订单的信息 进行安全验证
                getOrderStatus(orderNo);
            }
        });
        mViewModel.orderStateLiveData.observe(this, response -> {
            if (response.isSuccess()) {
                // A confirmed payment closes the screen; any failure shows its message and leaves
                // the screen open.
                finish();
            } else {
                ToastUtils.showToast(response.getMessage());
            }
        });

        // The poll worker posts true or false here, so the wait dialog is shown and hidden on the
        // main thread.
        mViewModel.dialogLiveData.observe(this, aBoolean -> {
            if(aBoolean){
                WaitDialog.show(this, "获取支付结果...");
            }else{
                WaitDialog.dismiss();
            }
        });
    }

    /**
     * WeChat's payment callback arrives on the main thread and starts the same server poll as the
     * Alipay path.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void payEvent(PaySuccessEvent event) {
        getOrderStatus(orderNo);
    }

    private void aliPay(CreateOrderRes.OrderVoBean data) {
        // payV2 blocks until the Alipay flow returns, so it runs on the network executor and
        // postValue hands the map to the main-thread observer.
        AppExecutors.runNetworkIO(() -> {
            String orderInfo = data.getPaymentData();
            PayTask aliPay = new PayTask(PayActivity.this);
            Map<String, String> result = aliPay.payV2(orderInfo, true);
            //发送订单结果
            mViewModel.payResultLiveData.postValue(result);
        });
    }

    private void wxPay(CreateOrderRes.OrderVoBean data) {
        // Without the WeChat app the order already created on the server is left unpaid and only a
        // toast is shown.
        if (!hasWeixin()) {
            ToastUtils.showToast("请先安装微信 ");
            return;
        }
        AppExecutors.runNetworkIO(() -> {
            ProductRes.ListBean productBean = list.get(selectProduct);
            IWXAPI api = WXAPIFactory.createWXAPI(this, APPConfig.getWXpayId()); //初始化微信api
            // The payment data is a JSON string whose fields are copied one to one into the
            // PayReq.
            WxPayAppOrderResult payData = new Gson().fromJson(data.getPaymentData(), WxPayAppOrderResult.class);
            PayReq request = new PayReq(); //调起微信APP的对象
            //组合支付参数对象
            request.appId = payData.getAppid();
            request.partnerId = payData.getPartnerid();//商家id
            request.prepayId = payData.getPrepayid();//预支付订单
            request.packageValue = payData.getPackageValue();//扩展字段
            request.nonceStr = payData.getNoncestr();
            request.timeStamp = payData.getTimestamp();
            request.sign = payData.getSign();
            // The product is looked up again only to build this extData text from its name, price
            // and description.
            request.extData = productBean.getProductName() + productBean.getPrice() + productBean.getProductDesc();
            // The returned boolean only tells whether the request reached WeChat and is just
            // logged; the payment outcome comes later as PaySuccessEvent.
            boolean result = api.sendReq(request);
            if (result) {
                LogUtils.d("支付调起");
            } else {
                LogUtils.d("支付没调起");
            }
        });
    }

    /**
     * Polls on a worker until the order reaches a final state. Status 0, 1 or an unknown status
     * waits 1 s per round and gives up once the count passes 10, after about 11 s. Status 2
     * re-logs in to store a new token. Statuses 3 and 4 and a failed query report failure.
     */
    private void getOrderStatus(String orderNo) {
        // Counter and flag are reset before the worker starts, so each poll gets its full set of
        // waits.
        orderStatusNumbes = 0;
        shouldLoading.set(true);
        AppExecutors.runNetworkIO(() -> {
            mViewModel.dialogLiveData.postValue(true);
            while (shouldLoading.get()) {
                DataResponse<OrderStatus> orderStatusDataResponse = HttpUtils.queryOrderStatus(Long.valueOf(orderNo));
                if (orderStatusDataResponse.isSuccess()) {
                    OrderStatus orderStatus = orderStatusDataResponse.getData();
                    int status = orderStatus.getOrder().getStatus();
                    switch (status) {
                        // Status 0 falls through default into case 1, so pending, unknown and
                        // status 1 all take the waiting branch.
                        case 0:
                            //待付款
                        default:
                        case 1:

                            try {
                                Thread.sleep(1000);
                                orderStatusNumbes ++;
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            // A timeout only hides the dialog and posts no order state, so the
                            // screen stays open with no message.
                            if(orderStatusNumbes > 10){
                                mViewModel.dialogLiveData.postValue(false);
                                shouldLoading.set(false);
                            }
                            //待发货
                            break;
                        case 2:
                            //已发货 已支付成功 更新token数据
                            shouldLoading.set(false);
                            // Logs in again with the saved credentials and replaces the stored
                            // logininfo JSON and token; success posts successk, which finishes the
                            // screen.
                            DataResponse<LoginRes> loginResultDataResponse = HttpUtils.login(APPConfig.getUserName(), APPConfig.getUserPassword());
                            if (loginResultDataResponse.isSuccess()) {
                                LoginRes result = loginResultDataResponse.getData();
                                Gson gson = new Gson();
                                SPUtils.setParam("logininfo", gson.toJson(result));
                                SPUtils.setParam("token", result.getUserVo().getToken());
                                mViewModel.orderStateLiveData.postValue(ApiResponse.successk());
                            } else {
                                mViewModel.orderStateLiveData.postValue(ApiResponse.fail(loginResultDataResponse.getMessage()));
                            }
                            mViewModel.dialogLiveData.postValue(false);
                            break;
                        case 3:
                            //已退款
                            shouldLoading.set(false);
                            mViewModel.dialogLiveData.postValue(false);
                            mViewModel.orderStateLiveData.postValue(ApiResponse.fail("交易已退款"));
                            break;
                        case 4:
                            //已关闭
                            shouldLoading.set(false);
                            mViewModel.dialogLiveData.postValue(false);
                            mViewModel.orderStateLiveData.postValue(ApiResponse.fail("交易已关闭"));
                            break;
                    }
                } else {
                    // A failed query stops the loop at once and reports the server message.
                    shouldLoading.set(false);
                    mViewModel.dialogLiveData.postValue(false);
                    mViewModel.orderStateLiveData.postValue(ApiResponse.fail(orderStatusDataResponse.getMessage()));
                }
            }
        });

    }

    @Override
    protected int layoutId() {
        return R.layout.activity_pay;
    }

    @OnClick(R.id.tv_comfirm)
    public void onViewClicked() {
        // Needs the product list loaded; with an empty list the get call throws.
        ProductRes.ListBean productBean = list.get(selectProduct);
        if (isWxPay) {
            mViewModel.createOrder(productBean, "", getPaydesc(), TYPE_WXPAY);
        } else {
            mViewModel.createOrder(productBean, "", getPaydesc(), TYPE_ALIPAY);
        }
    }

    public boolean hasAliPay() {
        return checkApkExist("com.eg.android.AlipayGphone");
    }

    public boolean hasWeixin() {
        return checkApkExist("com.tencent.mm");
    }

    /**
     * Builds a note of which payment apps are installed, e.g. both gives "有支付宝,有微信。" and neither
     * gives "无支付宝.无微信。".
     */
    private String getPaydesc() {
        StringBuffer buffer = new StringBuffer();
        if (checkApkExist("com.eg.android.AlipayGphone")) {
            buffer.append("有支付宝,");
        } else {
            buffer.append("无支付宝.");
        }
        if (checkApkExist("com.tencent.mm")) {
            buffer.append("有微信。");
        } else {
            buffer.append("无微信。");
        }
        return buffer.toString();
    }

    /**
     * Null or empty names give false; GET_UNINSTALLED_PACKAGES also matches apps removed with
     * their data kept.
     */
    public boolean checkApkExist(String packageName) {
        if (packageName == null || "".equals(packageName)) {
            return false;
        }
        try {
            getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

}
