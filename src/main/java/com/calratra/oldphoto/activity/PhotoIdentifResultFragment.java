/*
 * Final page of the photo flow: it shows the compressed photo, lists repair products, takes a
 * remark, and starts upload and payment through PhotoIdentifViewModel. refreshData runs on a
 * BitmapCompressEvent from the host activity, loads the image and records the file to upload.
 * Pressing the pay view uploads that file with the chosen product, pay type, module and remark.
 * The ViewModel's order result then either closes the page when charging is off or starts WeChat
 * or Alipay payment. A success status in the Alipay result map, or any PaySuccessEvent, opens
 * MatchRetoucherActivity and closes the host.
 */
package com.calratra.oldphoto.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.calratra.network.res.ProductRes;
import com.calratra.oldphoto.APPConfig;
import com.calratra.oldphoto.R;
import com.calratra.oldphoto.adapter.ProductAdapter;
import com.calratra.oldphoto.base.BaseFragment;
import com.calratra.oldphoto.bean.PayResult;
import com.calratra.oldphoto.event.BitmapCompressEvent;
import com.calratra.oldphoto.event.PaySuccessEvent;
import com.calratra.oldphoto.utils.KeyboradUtils;
import com.calratra.network.utils.LogUtils;
import com.calratra.oldphoto.utils.RecyclerViewUtils;
import com.calratra.oldphoto.utils.ResourceUtils;
import com.calratra.oldphoto.utils.ToastUtils;
import com.calratra.oldphoto.utils.ViewUtils;
import com.calratra.oldphoto.viewmodel.PhotoIdentifViewModel;
import com.kongzue.dialog.v2.WaitDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PhotoIdentifResultFragment extends BaseFragment<PhotoIdentifViewModel> {

    @BindView(R.id.identif_result_iv_photo)
    ImageView mIvPhoto;
    @BindView(R.id.identif_result_rv_data)
    RecyclerView mRv;

    @BindView(R.id.identif_result_tv_pay)
    TextView mTvPay;
    @BindView(R.id.identif_result_et_remark)
    EditText mEtRemark;
    /**
     * Filled by the product observer; selectProduct indexes into it both for upload and for WeChat
     * payment.
     */
    private List<ProductRes.ListBean> mList;
    private File selectImageFile;
    private ProductAdapter mAdapter;
    private String module;
    private static final int TYPE_ALIPAY = 0;
    private static final int TYPE_WXPAY = 1;
    /**
     * Stays 0, the first product, until the user taps an item.
     */
    private int selectProduct;
    //后台返回的订单号
    private String orderNo;
    /**
     * Read once in initData; it picks both the pay type sent with the upload and the payment route
     * taken when the order arrives.
     */
    private boolean isWxPay;

    @Override
    protected int layoutId() {
        return R.layout.fragment_photo_identif_result;
    }

    @Override
    protected void initViewModel() {
        mViewModel.getLoading().observe(this, aBoolean -> {
            if (aBoolean) {
                WaitDialog.show(mActivity, "");
            } else {
                WaitDialog.dismiss();
            }
        });
        mViewModel.onErrorCall().observe(this, s -> {
            ToastUtils.showToast(s);
        });
        mViewModel.getProduct().observe(this, new Observer<List<ProductRes.ListBean>>() {
            @Override
            public void onChanged(List<ProductRes.ListBean> res) {
                // The list is cleared and refilled in place, so it stays the same instance the
                // adapter was built with.
                mList.clear();
                mList.addAll(res);
                mAdapter.setList(mList);
                // The pay view is enabled only if the response held at least one product; an empty
                // list disables it.
                mTvPay.setEnabled(!mList.isEmpty());
            }
        });
        mViewModel.getCreateOrder().observe(this, res -> {

            //不收费时没有支付环节，直接修复
            if (!APPConfig.isChargeXf()){
                //关闭当前页面
                ToastUtils.showToast("订单已经生成，可在订单界面查看修复状态");
                mActivity.finish();
            }else {
                orderNo = res.getId();
                if (isWxPay) {
                    // The WeChat route also needs the product the user selected.
                    mViewModel.wxPay(mActivity, res, mList.get(selectProduct));
                } else {
                    mViewModel.aliPay( res, mActivity);
                }
            }
        });
        mViewModel.payResultLiveData.observe(this, new Observer<Map<String, String>>() {
            @Override
            public void onChanged(Map<String, String> map) {
                // Each status code maps to one toast; only 9000 leads to paySuc.
                PayResult payResult = new PayResult(map);
                String resultStatus = payResult.getResultStatus();
                // 仅状态码9000按支付成功处理，其余均按支付未完成处理
                if (TextUtils.equals(resultStatus, "9000")) {
                    paySuc();
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    ToastUtils.showToast("支付结果确认中");
                } else if (TextUtils.equals(resultStatus, "4000")) {
                    ToastUtils.showToast("订单支付失败");
                } else if (TextUtils.equals(resultStatus, "5000")) {
                    ToastUtils.showToast("重复请求");
                } else if (TextUtils.equals(resultStatus, "6001")) {
                    ToastUtils.showToast("用户取消");
                } else if (TextUtils.equals(resultStatus, "6002")) {
                    ToastUtils.showToast("网络错误");
                } else {
                    ToastUtils.showToast("其它支付错误");
                }
            }
        });
        mViewModel.dialogLiveData.observe(this, aBoolean -> {
            if (aBoolean) {
                WaitDialog.show(mActivity, "获取支付结果...");
            } else {
                WaitDialog.dismiss();
            }
        });
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Registration here pairs with unregister in onDestroy, so the subscriber methods receive
        // events only between those two calls.
        EventBus.getDefault().register( this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister( this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(BitmapCompressEvent event) {
        // Casts the host, so this fragment works only inside PhotoIdentifActivity.
        String compressPath = ((PhotoIdentifActivity) mActivity).compressPath;
        module = ((PhotoIdentifActivity) mActivity).module;
        // A null or empty path ends the flow with a toast instead of loading an image.
        if (!TextUtils.isEmpty(compressPath)) {
            Glide.with(mActivity).load(compressPath).into(mIvPhoto);
            selectImageFile = new File(compressPath);
            LogUtils.e("图片压缩框架 after " + selectImageFile.length());
            ViewUtils.setRoundedView(mIvPhoto, ResourceUtils.getDimen(R.dimen.default_round_radius));
            RecyclerViewUtils.initVertical(mActivity, mRv);
        } else {
            ToastUtils.showToast("请选择要修复的相片");
            mActivity.finish();
        }
    }


    @Override
    protected void initData() {
        isWxPay = APPConfig.isUseWxPay();
        mList = new ArrayList<>();
        mAdapter = new ProductAdapter(mList);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            selectProduct = position;
            mAdapter.setSelect(position);
        });
        mRv.setAdapter(mAdapter);

        // With charging off, the button text changes, the product list is hidden and no products
        // are requested, so mList stays empty.
        if (!APPConfig.isChargeXf()){
            mTvPay.setText("立即上传修复");
            mRv.setVisibility(View.INVISIBLE);
        }else {
            mViewModel.requestXFProduct();
        }
    }


    @OnClick(R.id.identif_result_tv_pay)
    void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.identif_result_tv_pay:
                // With charging on, the tapped product is taken from the loaded list; with
                // charging off, an empty ListBean is sent because mList has no items.
                ProductRes.ListBean bean = APPConfig.isChargeXf() ? mList.get(selectProduct) : new ProductRes.ListBean();
                int type = isWxPay ? TYPE_WXPAY : TYPE_ALIPAY;
                String remark = mEtRemark.getText().toString().trim();
                if (remark == null) {
                    remark = "";
                }

                // The limit applies after trimming: a 70-character remark passes and a
                // 71-character one is rejected with a toast.
                if (remark.length()>70){
                    ToastUtils.showToast("备注不能大于70字");
                    return;
                }
                //收起键盘
                KeyboradUtils.hideKeyborad(mEtRemark);
                // selectImageFile is set only by refreshData, so it is null if no
                // BitmapCompressEvent has arrived yet.
                mViewModel.uploadImage(selectImageFile, bean, type, module,remark);
                break;
        }
    }


    /**
     * Shared by the status 9000 branch and the PaySuccessEvent subscriber, so both lead to the
     * same next page.
     */
    public void paySuc() {
        //跳到对应页面
        MatchRetoucherActivity.startAction(mActivity);
        mActivity.finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void payEvent(PaySuccessEvent event) {
        paySuc();
    }


}
