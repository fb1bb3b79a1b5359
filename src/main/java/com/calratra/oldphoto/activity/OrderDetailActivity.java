/*
 * Shows one photo-repair order passed in the intent, with its repaired image and actions that
 * depend on the order state and the user's role. initView reads the order, shows the contrast and
 * download buttons only when dealStatus is 2, and for admins turns the download button into an
 * upload button. Pressing that button first requests storage permissions. After that, a regular
 * user downloads imageUrlTwo, while an admin picks or shoots a photo whose path goes to
 * updatePhotoRepairOrder. View-model observers report the saved file, a finished update, errors
 * and the loading state.
 */
package com.calratra.oldphoto.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.donkingliang.imageselector.utils.ImageSelector;
import com.calratra.network.res.QueryPhotoRepairOrderRes;
import com.calratra.network.res.UpdatePhotoRepairOrderRes;
import com.calratra.oldphoto.APPConfig;
import com.calratra.oldphoto.R;
import com.calratra.oldphoto.base.BaseActivity;
import com.calratra.oldphoto.utils.ToastUtils;
import com.calratra.oldphoto.viewmodel.OrderViewModel;
import com.kongzue.dialog.v2.WaitDialog;
import com.tbruyelle.rxpermissions3.RxPermissions;

import java.io.File;
import java.util.ArrayList;

/**
 * 订单详情
 * */
public class OrderDetailActivity extends BaseActivity<OrderViewModel> {

    private static final int REQUEST_CODE_PER = 0x112;
    /**
     * Request code passed to ImageSelector; onActivityResult acts only on results carrying this
     * code.
     */
    private static final int REQUEST_CODE_CAMERA = 0x113;
    @BindView(R.id.detail_iv_photo)
    ImageView mIvData;

    @BindView(R.id.detail_tv_contrast)
    TextView mTvContrast;

    @BindView(R.id.detail_tv_download)
    TextView mTvDownload;

    /**
     * Received through the intent under the key order_status. If it is null, initView leaves both
     * buttons hidden and loads no image.
     */
    private QueryPhotoRepairOrderRes.OrderDetail orderDetail;

    /**
     * Requested together; the RxPermissions result used below is true only if every one of them is
     * granted.
     */
    private String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE};


    /**
     * The order travels as a Parcelable extra, and initView reads it back with getParcelableExtra
     * under the same key.
     */
    public static void startAction(Context context, QueryPhotoRepairOrderRes.OrderDetail orderDetail){
        Intent intent = new Intent(context,OrderDetailActivity.class);
        intent.putExtra("order_status",orderDetail);
        context.startActivity(intent);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        orderDetail = getIntent().getParcelableExtra("order_status");
        // Both buttons start hidden. They are shown only for a finished order (dealStatus 2), or,
        // in the case of the download button, for an admin.
        mTvDownload.setVisibility(View.INVISIBLE);
        mTvContrast.setVisibility(View.INVISIBLE);
        if(orderDetail!=null){
            setTitleCenterText(orderDetail.dealStatusName);
            if(2==orderDetail.dealStatus){
                mTvDownload.setVisibility(View.VISIBLE);
                mTvContrast.setVisibility(View.VISIBLE);
            }
            // mHasImageUrl records that imageUrlOne exists. The contrast touch handler swaps images
            // only when it is set.
            if (!TextUtils.isEmpty(orderDetail.imageUrlOne)){
                mHasImageUrl = true;
                Glide.with(mActivity).load(orderDetail.imageUrlOne).into(mIvData);
            }
            initListener();
            // For admins the download button is shown whatever the status and is labelled as an
            // upload; onViewClicked sends the same click down the camera path.
            if(APPConfig.isAdmini()){
                mTvDownload.setVisibility(View.VISIBLE);
                mTvDownload.setText("立即上传");
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initListener() {
        // Press and hold to compare: ACTION_DOWN shows imageUrlTwo with the filled style, and
        // ACTION_UP restores imageUrlOne with the outline style. Returning true for DOWN consumes
        // the gesture, so the matching UP is delivered here.
        mTvContrast.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        mTvContrast.setTextColor(getResources().getColor(R.color.color_white_ffffff));
                        mTvContrast.setBackground(getDrawable(R.drawable.shape_btn_pink_solid));
                        if(mHasImageUrl)
                        Glide.with(mActivity).load(orderDetail.imageUrlTwo).into(mIvData);
                        return true;
                    case MotionEvent.ACTION_UP:
                        mTvContrast.setTextColor(getResources().getColor(R.color.color_pink_F07B90));
                        mTvContrast.setBackground(getDrawable(R.drawable.shape_btn_pink_stroke));
                        if(mHasImageUrl)
                        Glide.with(mActivity).load(orderDetail.imageUrlOne).into(mIvData);
                        return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void initData() {

    }

    /**
     * Stays false until initView finds a non-empty imageUrlOne.
     */
    private boolean mHasImageUrl = false;
    @Override
    protected void initViewModel() {
        // A non-null update result means the admin's upload succeeded, so the screen closes after
        // the toast.
        mViewModel.updatePhotOrder().observe(this, new Observer<UpdatePhotoRepairOrderRes>() {
            @Override
            public void onChanged(UpdatePhotoRepairOrderRes updatePhotoRepairOrderRes) {
                if(updatePhotoRepairOrderRes!=null){
                    ToastUtils.showToast("更新成功");
                    finishThis();
                }
            }
        });
        mViewModel.getLoading().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if(aBoolean){
                    WaitDialog.show(mActivity,"");
                }else{
                    WaitDialog.dismiss();
                }
            }
        });
        mViewModel.onErrorCall().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                ToastUtils.showToast(s);
            }
        });
        // After a download, the saved file is announced to the media scanner so it appears in the
        // gallery, and its path is shown to the user.
        mViewModel.getDownloadFile().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String localPath) {
                Uri uri = Uri.fromFile(new File(localPath));
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,uri ));
                Toast.makeText(mActivity,"照片保存在："+localPath,Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected void onLeftImageClick(View view) {
        finishThis();
    }


    @OnClick({R.id.detail_tv_download})
    void onViewClicked(View view) {
        int id =view.getId();
        if(id==R.id.detail_tv_download){
            checkPermission();
        }
    }

    @SuppressLint("CheckResult")
    private void checkPermission(){
        // The lambda gets true only when all requested permissions were granted; for a regular
        // user that then downloads the repaired image imageUrlTwo.
        new RxPermissions(this).request(permissions).subscribe(aBoolean -> {
            if(aBoolean){
                if(APPConfig.isAdmini()){
                    requestCamera();
                }else{
                    mViewModel.downloadImage(orderDetail.imageUrlTwo);
                }
            }else{
                ToastUtils.showToast("请手动开启读取存储设备权限");
            }
        });
    }

    /**
     * 启动相机
     * */
    public void requestCamera() {
        // With setSingle, at most one path comes back, under the select_result extra that
        // onActivityResult reads.
        ImageSelector.builder()
                .useCamera(true) // 设置是否使用拍照
                .setSingle(true)  //设置是否单选
                .canPreview(true) //是否可以预览图片
                .start(this, REQUEST_CODE_CAMERA); // 打开相册
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==REQUEST_CODE_CAMERA){
            if(resultCode==RESULT_OK&&data!=null){
                // Only the first selected path is used. An empty or missing list returns without
                // action, and so does a result other than RESULT_OK.
                ArrayList<String> images = data.getStringArrayListExtra("select_result");
                if(images==null||images.isEmpty()){
                    return;
                }
                // The order id and photoImageId come from the order in the intent, so the upload
                // is tied to that order.
                mViewModel.updatePhotoRepairOrder(images.get(0),orderDetail.id,orderDetail.photoImageId);
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Applies the same role branch as the RxPermissions callback in checkPermission, but for
        // results arriving under REQUEST_CODE_PER.
        if(requestCode==REQUEST_CODE_PER){
            if(APPConfig.isAdmini()){
                requestCamera();
            }else{
                mViewModel.downloadImage(orderDetail.imageUrlTwo);
            }
        }
    }
}
