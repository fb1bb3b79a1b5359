/*
 * Presents one photo operation, chosen by the label string given at launch, with an introduction
 * text, three sample thumbnails and a before/after BifacialView. initData asks the view model for
 * sample pairs. Its observer fills the thumbnails and only then runs updateConfig, which maps the
 * label to the title and introduction; for manual repair it also shows the sample row with the
 * first pair selected. The upload button either opens a QQ chat, when the config asks for it, or
 * requests storage and camera access and opens the image selector. The first picked path is
 * forwarded with the label to PhotoIdentifActivity.
 */
package com.calratra.oldphoto.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringDef;

import butterknife.BindView;
import butterknife.OnClick;

import com.donkingliang.imageselector.utils.ImageSelector;
import com.calratra.oldphoto.APPConfig;
import com.calratra.oldphoto.R;
import com.calratra.oldphoto.base.BaseActivity;
import com.calratra.oldphoto.ui.bifacial.BifacialView;
import com.calratra.oldphoto.utils.ResourceUtils;
import com.calratra.oldphoto.utils.ToastUtils;
import com.calratra.oldphoto.utils.ViewUtils;
import com.calratra.oldphoto.viewmodel.ArtificalViewModel;
import com.tbruyelle.rxpermissions3.RxPermissions;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ArtificialRestorationActivity extends BaseActivity<ArtificalViewModel> {

    /**
     * Key shared by startAction and updateConfig for the operation label.
     */
    public static final String TYPE_EXTRA = "enum_type";

    /**
     * Lint restricts annotated parameters to these six constants. The values double as screen
     * titles and are matched literally in updateConfig, so changing one changes both.
     */
    @StringDef({PhotoOprType.TYPE_ARTIFICIAL, PhotoOprType.TYPE_OVER_SHOOT,
            PhotoOprType.TYPE_NIGHT, PhotoOprType.TYPE_NOISE,
            PhotoOprType.TYPE_FOG, PhotoOprType.TYPE_BLACK_WHITE})
    public @interface PhotoOprType {
        String TYPE_ARTIFICIAL = "人工修复";
        String TYPE_OVER_SHOOT = "过爆相片优化";
        String TYPE_NIGHT = "夜景相片优化";
        String TYPE_NOISE = "相片降噪";
        String TYPE_FOG = "相片去雾";
        String TYPE_BLACK_WHITE = "黑白相片上色";
    }

    public static void startAction(Context context, @PhotoOprType String type) {
        Intent intent = new Intent(context, ArtificialRestorationActivity.class);
        intent.putExtra(TYPE_EXTRA, type);
        context.startActivity(intent);
    }

    @BindView(R.id.artifical_fl_show1)
    FrameLayout mFlShow1;
    @BindView(R.id.artifical_fl_show2)
    FrameLayout mFlShow2;
    @BindView(R.id.artifical_fl_show3)
    FrameLayout mFlShow3;
    @BindView(R.id.artifical_iv_show)
    BifacialView mIvShow;
    @BindView(R.id.artifical_ll_show)
    LinearLayout mLlShow;

    /**
     * Each map holds one entry: the key is a drawable id shown as the thumbnail and the left
     * image, and the value is the drawable shown on the right.
     */
    private List<Map<Integer, Integer>> mDataList;
    @BindView(R.id.artifical_iv_show1)
    ImageView mIvShow1;
    @BindView(R.id.artifical_iv_show2)
    ImageView mIvShow2;
    @BindView(R.id.artifical_iv_show3)
    ImageView mIvShow3;
    @BindView(R.id.artifical_tv_introduced_info)
    TextView mTvIntroducedInfo;
    /**
     * Label read in updateConfig and forwarded to PhotoIdentifActivity with the picked image.
     */
    private String mType;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // All four image views get the same corner radius from one dimension resource.
        ViewUtils.setRoundedView(mIvShow, ResourceUtils.getDimen(R.dimen.default_round_radius));
        ViewUtils.setRoundedView(mIvShow1, ResourceUtils.getDimen(R.dimen.default_round_radius));
        ViewUtils.setRoundedView(mIvShow2, ResourceUtils.getDimen(R.dimen.default_round_radius));
        ViewUtils.setRoundedView(mIvShow3, ResourceUtils.getDimen(R.dimen.default_round_radius));
    }

    private void checkPermission() {
        String[] permissions = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
        };
        RxPermissions rxPermissions = new RxPermissions(this);
        // RxPermissions emits true only when storage and camera access are all granted; then the
        // picker opens, otherwise a toast asks for a manual grant.
        rxPermissions.request(permissions).subscribe(aBoolean -> {
            if (aBoolean) {
                requestCamera();
            } else
                ToastUtils.showToast("请手动开启相机或读取存储设备权限");
        });
    }

    /**
     * Given to the image selector and checked in onActivityResult.
     */
    private static final int REQUEST_CODE_CAMERA = 0X113;

    public void requestCamera() {
        ImageSelector.builder()
                .useCamera(true) // 设置是否使用拍照
                .setSingle(true)  //设置是否单选
                .canPreview(true) //是否点击放大图片查看
                .start(this, REQUEST_CODE_CAMERA); // 打开相册
    }

    /**
     * Matched in onRequestPermissionsResult, which opens the picker directly.
     */
    private static final int REQUEST_CODE_PER = 0X112;

    @Override
    protected void initData() {
        // Results arrive through mDatas, so all view setup that needs the samples waits for the
        // observer.
        mViewModel.getData();
    }

    @Override
    protected void initViewModel() {
        // Needs at least three maps, each with an entry; a shorter list or an empty map makes get
        // or next throw. updateConfig runs here because the manual repair case calls updateData,
        // which reads mDataList.
        mViewModel.mDatas.observe(this, datas -> {
            mDataList = datas;
            mIvShow1.setImageResource(datas.get(0).keySet().iterator().next());
            mIvShow2.setImageResource(datas.get(1).keySet().iterator().next());
            mIvShow3.setImageResource(datas.get(2).keySet().iterator().next());
            updateConfig();
        });
    }

    private void updateConfig() {
        // The label becomes an index, and the index then picks the introduction. For TYPE_FOG the
        // index is 4 and only the fog text is set. A label matching no constant leaves -1, so the
        // introduction is empty while the title still shows the label.
        mType = getIntent().getStringExtra(TYPE_EXTRA);
        int type = -1;
        switch (mType) {
            case ArtificialRestorationActivity.PhotoOprType.TYPE_ARTIFICIAL:
                type = 0;
                break;
            case ArtificialRestorationActivity.PhotoOprType.TYPE_OVER_SHOOT:
                type = 1;
                break;
            case ArtificialRestorationActivity.PhotoOprType.TYPE_NIGHT:
                type = 2;
                break;
            case ArtificialRestorationActivity.PhotoOprType.TYPE_NOISE:
                type = 3;
                break;
            case ArtificialRestorationActivity.PhotoOprType.TYPE_FOG:
                type = 4;
                break;
            case ArtificialRestorationActivity.PhotoOprType.TYPE_BLACK_WHITE:
                type = 5;
                break;
        }
        String info = "";
        switch (type) {
            // Only manual repair selects sample 0 and shows the sample row; the other types leave
            // the row's visibility as the layout sets it.
            case 0: // 人工修复
                updateData(0);
                info = ResourceUtils.getString(R.string.layout_string_introduced_info_artificial_restoration);
                mLlShow.setVisibility(View.VISIBLE);
                break;
            case 1: // 过爆相片优化
                info = ResourceUtils.getString(R.string.layout_string_introduced_info_overexposure_photo_optimization);
                break;
            case 2: // 夜景相片优化
                info = ResourceUtils.getString(R.string.layout_string_introduced_info_night_photo_optimization);
                break;
            case 3: // 相片降噪
                info = ResourceUtils.getString(R.string.layout_string_introduced_info_photo_notise_reduction);
                break;
            case 4: // 相片去雾
                info = ResourceUtils.getString(R.string.layout_string_introduced_info_photo_fog);
                break;
            case 5: // 黑白相片上色
                info = ResourceUtils.getString(R.string.layout_string_introduced_info_balack_white_photograph);
                break;
        }
        setTitleCenterText(mType);
        mTvIntroducedInfo.setText(info);
    }

    @Override
    protected void onLeftImageClick(View v) {
        finishThis();
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_artificial_restoration;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == RESULT_OK && data != null) {
            ArrayList<String> images = data.getStringArrayListExtra(
                    ImageSelector.SELECT_RESULT);
            // Nothing picked: the screen stays as it is.
            if (images == null || images.isEmpty()) {
                return;
            }
            PhotoIdentifActivity.startAction(mActivity, images.get(0), mType);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_PER) {
            requestCamera();
        }
    }

    @OnClick({R.id.artifical_tv_upload, R.id.artifical_iv_show1,
            R.id.artifical_iv_show2, R.id.artifical_iv_show3})
    void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.artifical_tv_upload:
                // Upload goes to a chat link when the config says so; otherwise it goes through
                // the permission request to the picker.
                if (APPConfig.isGoQQ())
                    goQQ();
                else
                    checkPermission();
                break;
            case R.id.artifical_iv_show1:
                updateData(0);
                break;
            case R.id.artifical_iv_show2:
                updateData(1);
                break;
            case R.id.artifical_iv_show3:
                updateData(2);
                break;
        }
    }

    /**
     * Builds a chat URL that ends with the configured number, or with a fixed number when none is
     * set. If no app handles the scheme, starting the intent throws, and the exception is caught
     * and reported as QQ not being installed.
     */
    private void goQQ() {
        try {
            String qqNumble = APPConfig.getQQ();
            String url = "mqqwpa://im/chat?chat_type=wpa&uin=";
            if (TextUtils.isEmpty(qqNumble))
                qqNumble = "100000000";
            url += qqNumble;
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast("请检查是否安装QQ");
        }
    }

    /**
     * Index 0 to 2 picks a sample pair: the key drawable goes left, the value goes right, and only
     * the matching frame gets the green rounded border. For index 1, mFlShow2 gets the border and
     * the other two frames are cleared.
     */
    private void updateData(int index) {
        int back = mDataList.get(index).values().iterator().next();
        int fore = mDataList.get(index).keySet().iterator().next();
        mIvShow.setDrawableLeft(getResources().getDrawable(fore));
        mIvShow.setDrawableRight(getResources().getDrawable(back));
        mFlShow1.setBackground(index == 0 ?
                ResourceUtils.getDrawable(R.drawable.shape_green_radius_14) : null);
        mFlShow2.setBackground(index == 1 ?
                ResourceUtils.getDrawable(R.drawable.shape_green_radius_14) : null);
        mFlShow3.setBackground(index == 2 ?
                ResourceUtils.getDrawable(R.drawable.shape_green_radius_14) : null);
    }
}
