/*
 * Lists membership products and takes the user through ordering, paying and confirming. initData
 * fills a list shared with MemberProductAdapter, and tapping an item records its index in
 * selectProduct. The pay button creates an order for that product. When the order arrives, its id
 * is kept in orderNo and the view model starts wxPay or aliPay, depending on
 * APPConfig.isUseWxPay(), which is read once in initData. A payment result or a PaySuccessEvent
 * triggers getOrderStatus(orderNo), and a successful status posts PayTradeEvent(true) and closes
 * the screen.
 */
package com.calratra.oldphoto.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calratra.network.res.ProductRes;
import com.calratra.oldphoto.APPConfig;
import com.calratra.oldphoto.R;
import com.calratra.oldphoto.adapter.MemberProductAdapter;
import com.calratra.oldphoto.base.BaseActivity;
import com.calratra.oldphoto.bean.PayResult;
import com.calratra.oldphoto.event.PaySuccessEvent;
import com.calratra.oldphoto.event.PayTradeEvent;
import com.calratra.oldphoto.utils.RecyclerViewUtils;
import com.calratra.oldphoto.utils.ToastUtils;
import com.calratra.oldphoto.viewmodel.PhotoIdentifViewModel;
import com.kongzue.dialog.v2.WaitDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MemberCenterActivity extends BaseActivity<PhotoIdentifViewModel> {

    /**
     * These codes are passed to createPhotoHFOrder to say which payment route the order uses, and
     * they follow the same isWxPay choice as the payment call made later.
     */
    private static final int TYPE_ALIPAY = 0;
    private static final int TYPE_WXPAY = 1;

    @BindView(R.id.member_rl_month)
    RelativeLayout mRlMonth;
    @BindView(R.id.member_rl_season)
    RelativeLayout mRlSeason;
    @BindView(R.id.member_rl_year)
    RelativeLayout mRlYear;

    @BindView(R.id.member_tv_month)
    TextView mTvMonth;
    @BindView(R.id.member_tv_season)
    TextView mTvSeason;
    @BindView(R.id.member_tv_year)
    TextView mTvYear;

    @BindView(R.id.member_rv_data)
    RecyclerView mRvData;

    private MemberProductAdapter mAdapter;
    private List<ProductRes.ListBean> mList;
    /**
     * This is an index into mList. It starts at 0, so the first product is ordered if the user
     * taps no item.
     */
    private int selectProduct;
    private boolean isWxPay;
    /**
     * Set from the id of the created order and reused by both status-query paths: the
     * payResultLiveData fallback and payEvent.
     */
    private String orderNo;

    public static void startAction(Context context) {
        Intent intent = new Intent(context, MemberCenterActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_member_center;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleCenterText("会员中心");
        RecyclerViewUtils.initVertical(mActivity, mRvData);
    }

    @Override
    protected void initData() {
        isWxPay = APPConfig.isUseWxPay();
        mList = new ArrayList<>();
        mAdapter = new MemberProductAdapter(mList);
        mRvData.setAdapter(mAdapter);
        // Only the index is stored. The product is looked up in mList again when the pay button is
        // tapped and again when wxPay starts.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            selectProduct = position;
            mAdapter.setSelect(position);
        });
        mViewModel.requestMemberProduct();
    }

    @Override
    protected void initViewModel() {
        mViewModel.getLoading().observe(this, b -> {
            if (b) {
                WaitDialog.show(this.mActivity, "");
            } else {
                WaitDialog.dismiss();
            }
        });
        mViewModel.onErrorCall().observe(this, ToastUtils::showToast);

        // Products are appended rather than replacing the list, so a second delivery of 3 products
        // after 3 would leave 6 entries. A null or empty delivery leaves the list unchanged.
        mViewModel.getProduct().observe(this, products -> {
            if (products != null && !products.isEmpty()) {
                mList.addAll(products);
                mAdapter.setList(mList);
            }
        });

        mViewModel.getCreateOrder().observe(this, response -> {
            orderNo = response.getId();
            // This branch reads the same isWxPay field as onViewClicked, so the payment call
            // always matches the type code the order was created with.
            if (isWxPay) {
                mViewModel.wxPay(mActivity, response, mList.get(selectProduct));
            } else {
                mViewModel.aliPay(response, mActivity);
            }
        });

        // Status strings are compared exactly, and TextUtils.equals accepts null. Each listed code
        // shows its own failure toast. Any other value, including null, falls through to an order
        // status query with orderNo.
        mViewModel.payResultLiveData.observe(this, payResultMap -> {
            PayResult payResult = new PayResult(payResultMap);
            String resultStatus = payResult.getResultStatus();
            if (TextUtils.equals(resultStatus, "4000")) {
                ToastUtils.showToast("订单支付失败");
            } else if (TextUtils.equals(resultStatus, "5000")) {
                ToastUtils.showToast("重复请求");
            } else if (TextUtils.equals(resultStatus, "6001")) {
                // 中途取消
                ToastUtils.showToast("用户取消");
            } else if (TextUtils.equals(resultStatus, "6002")) {
                // 网络连接出错
                ToastUtils.showToast("网络错误");
            } else if (TextUtils.equals(resultStatus, "其它")) {
                // 其它支付错误
                ToastUtils.showToast("其它支付错误");
            } else {
                //查询订单状态
                mViewModel.getOrderStatus(orderNo);
            }
        });
        // Only a successful status posts the event and closes the screen; any other status toasts
        // the server message and keeps the user here.
        mViewModel.orderStateLiveData.observe(this, response -> {
            if (response.isSuccess()) {
                EventBus.getDefault().post(new PayTradeEvent(true));
                finish();
            } else {
                ToastUtils.showToast(response.getMessage());
            }
        });
        // This is separate from getLoading and shows a wait dialog with its own message while the
        // payment result is being fetched.
        mViewModel.dialogLiveData.observe(this, isShow -> {
            if (isShow) {
                WaitDialog.show(this, "获取支付结果...");
            } else {
                WaitDialog.dismiss();
            }
        });
    }

    @Override
    protected void onLeftImageClick(View view) {
        finishThis();
    }

    @OnClick({R.id.member_tv_pay})
    void onViewClicked(View view) {
        if (view.getId() == R.id.member_tv_pay) {
            // The product is taken by index from mList at tap time, so selectProduct must still
            // point into the list.
            ProductRes.ListBean product = mList.get(selectProduct);
            if (isWxPay) {
                mViewModel.createPhotoHFOrder(product, TYPE_WXPAY);
            } else {
                mViewModel.createPhotoHFOrder(product, TYPE_ALIPAY);
            }
        }
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, and it queries the same orderNo as
     * the payment-result path.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void payEvent(PaySuccessEvent event) {
        mViewModel.getOrderStatus(orderNo);
    }

}
