/*
 * Shows one photo-repair order passed in at launch and lets the user act on its result image.
 * initView reads the parcelled order and fills the price, date, remark and first image, and
 * updatePhotoData switches between a placeholder and the second image. Tapping the image area or
 * the upload label requests storage access. Admins then pick a new image; when its upload
 * succeeds, the view model's URL is written back into the order and the view is refreshed. Other
 * users download the second image and have it scanned into the media store, and the share label
 * sends the first image to WeChat.
 */
package com.calratra.oldphoto.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.donkingliang.imageselector.utils.ImageSelector;
import com.calratra.network.res.QueryPhotoRepairOrderRes;
import com.calratra.oldphoto.APPConfig;
import com.calratra.oldphoto.R;
import com.calratra.oldphoto.base.BaseActivity;
import com.calratra.oldphoto.utils.ShareLocationUtils;
import com.calratra.oldphoto.utils.ToastUtils;
import com.calratra.oldphoto.utils.WechatShareManager;
import com.calratra.oldphoto.viewmodel.OrderViewModel;
import com.kongzue.dialog.v2.WaitDialog;
import com.tbruyelle.rxpermissions3.RxPermissions;

import java.io.File;
import java.util.ArrayList;

public class AdminOrderDetailActivity extends BaseActivity<OrderViewModel> {

    /**
     * The order travels as a Parcelable extra under "order_status", the same key initView reads
     * back; a different key would leave orderDetail null and the screen unfilled.
     */
    public static void startAction(Context context, QueryPhotoRepairOrderRes.OrderDetail orderDetail) {
        Intent intent = new Intent(context, AdminOrderDetailActivity.class);
        intent.putExtra("order_status", orderDetail);
        context.startActivity(intent);
    }

    /**
     * Matched in onRequestPermissionsResult, which then takes the same admin or download branch as
     * checkPermission.
     */
    private static final int REQUEST_CODE_PER = 0X112;
    /**
     * Passed to the image selector in requestCamera and checked in onActivityResult to recognise
     * the selector's result.
     */
    private static final int REQUEST_CODE_CAMERA = 0X113;

    @BindView(R.id.item_order_iv_tip)
    ImageView mIvTip;
    @BindView(R.id.item_order_tv_date)
    TextView mTvDate;
    /**
     * Bound to the status view id but used to show the order remark.
     */
    @BindView(R.id.item_order_tv_status)
    TextView mTvRemark;
    @BindView(R.id.admin_detail_iv_empty)
    ImageView mIvEmpty;
    @BindView(R.id.admin_detail_iv_data)
    ImageView mIvData;
    @BindView(R.id.admin_detail_tv_upload)
    TextView mTvUpload;
    @BindView(R.id.item_order_tv_amount)
    TextView mTvAmount;

    private WechatShareManager manager;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleCenterText("订单详情");
        orderDetail = getIntent().getParcelableExtra("order_status");
        if (orderDetail != null) {
            // Orders of type 2 hide the amount, and INVISIBLE keeps its layout space; any other
            // type shows the price after the yuan sign, e.g. price 9.9 gives "￥9.9".
            if (orderDetail.orderType == 2) {
                mTvAmount.setVisibility(View.INVISIBLE);
            } else {
                mTvAmount.setText("￥" + orderDetail.price);
                mTvAmount.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(orderDetail.imageUrlOne))
                Glide.with(mActivity).load(orderDetail.imageUrlOne)
                        .into(mIvTip);
            mTvDate.setText(orderDetail.createTime);
            mTvRemark.setText("备注：" + orderDetail.remark);
            updatePhotoData();
        }
    }

    /**
     * The second image URL decides the state: non-empty hides the placeholder, shows the photo and
     * labels the button as a replacement; empty shows the placeholder and labels it as a first
     * upload. Runs at start and again after each successful upload.
     */
    private void updatePhotoData() {
        if (!TextUtils.isEmpty(orderDetail.imageUrlTwo)) {
            mIvEmpty.setVisibility(View.GONE);
            mIvData.setVisibility(View.VISIBLE);
            mTvUpload.setText("替换图片");
            Glide.with(mActivity).load(orderDetail.imageUrlTwo).into(mIvData);
        } else {
            mIvEmpty.setVisibility(View.VISIBLE);
            mIvData.setVisibility(View.GONE);
            mTvUpload.setText("立即上传");
        }
    }

    @Override
    protected void initData() {
        manager = WechatShareManager.getInstance(mActivity);
    }

    @Override
    protected void initViewModel() {
        // A non-null upload result counts as success: the URL kept in the view model's imagUrl
        // becomes the order's second image before the refresh, so later downloads use the new
        // image.
        mViewModel.updatePhotOrder().observe(this, res -> {
            if (res != null) {
                this.orderDetail.imageUrlTwo = mViewModel.imagUrl;
                updatePhotoData();
            }
        });
        mViewModel.getLoading().observe(this, aBoolean -> {
            if (aBoolean)
                WaitDialog.show(mActivity, "");
            else
                WaitDialog.dismiss();
        });
        mViewModel.onErrorCall().observe(this, s -> ToastUtils.showToast(s));
        // The emitted value is the saved file path; the media-scanner broadcast makes the file
        // visible to gallery apps before the path appears in a long toast.
        mViewModel.getDownloadFile().observe(this, s -> {
            Uri uri = Uri.fromFile(new File(s));
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            Toast.makeText(mActivity,
                    "照片保存在：" + s, Toast.LENGTH_LONG).show();
        });
    }

    @Override
    protected void onLeftImageClick(View v) {
        finishThis();
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_admin_order_detail;
    }

    @OnClick({R.id.admin_detail_sl_img, R.id.admin_detail_tv_upload,
            R.id.item_order_tv_detail})
    void onViewClicked(View view) {
        // The image area and the upload label share one flow. The detail label shares the first
        // image, but returns early with a toast when the WeChat client is absent.
        switch (view.getId()) {
            case R.id.admin_detail_sl_img:
            case R.id.admin_detail_tv_upload:
                checkPermission();
                break;
            case R.id.item_order_tv_detail:
                if (!manager.installWXClient()) {
                    ToastUtils.showToast("您的设备未安装微信客户端！");
                    return;
                }
                ShareLocationUtils.shareWechat(this, orderDetail.imageUrlOne);
                break;
        }
    }

    private String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * RxPermissions emits true only when both storage permissions are granted. Admins then open
     * the picker to upload a replacement, and other users download the second image; a refusal
     * only shows a toast.
     */
    private void checkPermission() {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(permissions).subscribe(aBoolean -> {
            if (aBoolean) {
                if (APPConfig.isAdmini())
                    requestCamera();
                else
                    mViewModel.downloadImage(orderDetail.imageUrlTwo);
            } else
                ToastUtils.showToast("请手动开启读取存储设备权限");
        });
    }

    /**
     * Set from the launch intent in initView and updated in place when an upload succeeds; the
     * click and result handlers read it directly.
     */
    private QueryPhotoRepairOrderRes.OrderDetail orderDetail;

    /**
     * Single-selection picker with a camera option; its result arrives in onActivityResult under
     * REQUEST_CODE_CAMERA.
     */
    public void requestCamera() {
        ImageSelector.builder()
                .useCamera(true) // 设置是否使用拍照
                .setSingle(true)  //设置是否单选
                .canPreview(true) //是否点击放大图片查看
                .start(this, REQUEST_CODE_CAMERA); // 打开相册
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the image selector that carry a picked path are handled. The first
        // selected path is uploaded with the order id and photo image id.
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == RESULT_OK && data != null) {
            ArrayList<String> images = data.getStringArrayListExtra(
                    ImageSelector.SELECT_RESULT);
            if (images == null || images.isEmpty()) {
                return;
            }
            mViewModel.updatePhotoRepairOrder(images.get(0), orderDetail.id, orderDetail.photoImageId);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_PER) {
            if (APPConfig.isAdmini())
                requestCamera();
            else
                mViewModel.downloadImage(orderDetail.imageUrlTwo);
        }
    }

}
