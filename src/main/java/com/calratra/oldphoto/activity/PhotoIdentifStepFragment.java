/*
 * Shows the chosen photo with rounded corners and a spinning progress indicator, then checks the
 * file's extension to decide what happens next. Still images are compressed and the compressed
 * path is handed to the hosting PhotoIdentifActivity through changePage(1, path). A gif no larger
 * than 10MB is handed over unchanged after a one-second delay. Unsupported formats, oversized
 * gifs, compression failures and view-model errors all end in setResult, which swaps the spinner
 * for a text message. onDestroyView stops the animation and cancels the pending gif hand-off.
 */
package com.calratra.oldphoto.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.calratra.oldphoto.R;
import com.calratra.oldphoto.base.BaseFragment;
import com.calratra.oldphoto.utils.FileUtil;
import com.calratra.network.utils.LogUtils;
import com.calratra.oldphoto.utils.ResourceUtils;
import com.calratra.oldphoto.utils.ToastUtils;
import com.calratra.oldphoto.utils.ViewUtils;
import com.calratra.oldphoto.viewmodel.PhotoIdentifViewModel;

import java.io.File;
import java.util.ArrayList;

import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.compress.CompressImage;
import org.devio.takephoto.compress.CompressImageImpl;
import org.devio.takephoto.model.TImage;

public class PhotoIdentifStepFragment extends BaseFragment<PhotoIdentifViewModel> {
    @BindView(R.id.indentif_iv_photo)
    ImageView mIvPhoto;
    @BindView(R.id.indentif_iv_progress)
    ImageView mIvProgress;
    @BindView(R.id.indentif_fl_progress)
    FrameLayout mFl;
    @BindView(R.id.indentif_tv_result)
    TextView mTvResult;
    /**
     * Copied from the host activity in initView; an empty value means no photo was chosen.
     */
    private String imagePath;
    /**
     * Bound to the looper of the thread that creates the fragment; it holds only the delayed gif
     * hand-off, so onDestroyView can cancel it.
     */
    private Handler handler=new Handler();
    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // The cast requires the host to be PhotoIdentifActivity, otherwise it throws
        // ClassCastException.
        imagePath = ((PhotoIdentifActivity) mActivity).imagePath;
        if (TextUtils.isEmpty(imagePath)) {
            ToastUtils.showToast("请选择要修复的相片");
            // Returning right after finish keeps Glide and the animation from starting with an
            // empty path.
            mActivity.finish();
            return;
        }
        Glide.with(mActivity).load(imagePath).into(mIvPhoto);
        ViewUtils.setRoundedView(mIvPhoto,ResourceUtils.getDimen(R.dimen.default_round_radius));
        ViewUtils.setRotateAnim(mActivity,mIvProgress);
    }
    @Override
    protected void initData() {
        // initView has already closed the screen when there is no path
        if (TextUtils.isEmpty(imagePath)) {
            return;
        }
        // gif is passed on uncompressed (up to 10MB); other supported formats are compressed first
        switch (FileUtil.getExtension(new File(imagePath))) {
            case ".jpg":
            case ".jpeg":
            case ".png":
            case ".webp":
                compress();
                break;
            case ".gif":
                // The limit is 10 * 1024 * 1024 = 10,485,760 bytes, and the check is strictly
                // greater, so a gif of exactly that size is accepted.
                if (new File(imagePath).length() > 10 * 1024 * 1024) {
                    setResult("请选择小于10MB的图片");
                } else {
                    // Waits one second before moving to page 1 with the original gif path.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ((PhotoIdentifActivity) getActivity()).changePage(1, imagePath);
                        }
                    },1000);
                }
                break;
            // Matching is exact against the labels above, which include the leading dot;
            // getExtension gives the extension in lower case, so .JPG matches .jpg.
            default:
               setResult("图片格式不符合要求。(图片格式：jpg,jpeg,png,gif,webp)");
        }

    }

    /**
     * INVISIBLE hides the progress frame but keeps its layout space, so the result text appears
     * without the layout shifting.
     */
    private  void setResult(String result){
        mFl.setVisibility(View.INVISIBLE);
        mTvResult.setVisibility(View.VISIBLE);
        mTvResult.setText("鉴定结果："+result);
    }


    @Override
    protected int layoutId() {
        return R.layout.fragment_photo_identif_step;
    }

    @Override
    protected void initViewModel() {
        // Each error message the view model posts replaces the spinner through setResult.
        mViewModel.onErrorCall().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String message) {
               setResult(message);
            }
        });

    }

    @Override
    public void onDestroyView() {
        // Stops the rotation started in initView before the views go away, and drops the gif's
        // pending page change.
        mIvProgress.clearAnimation();
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    private void compress() {
        LogUtils.e("图片压缩框架 before "+new File(imagePath).length());
        // The compression target is 10MB, the same limit applied to gifs.
        CompressConfig config = new CompressConfig.Builder()
                .setMaxSize(10 * 1024 * 1024)
                .create();
        ArrayList<TImage> arrayList = new ArrayList<>();
        // The list holds only this image, so onCompressSuccess reads index 0.
        arrayList.add(TImage.of(imagePath, TImage.FromType.OTHER));
        CompressImageImpl.of(mActivity, config, arrayList, new CompressImage.CompressListener() {
            @Override
            public void onCompressSuccess(ArrayList<TImage> images) {
                // The screen may have been left while compressing.
                if (getView() == null) {
                    return;
                }
                // The compressed file's path, not the original, is passed to the next page.
                String path = images.get(0).getCompressPath();
                LogUtils.e("图片压缩框架 " + path);
                ((PhotoIdentifActivity) getActivity()).changePage(1, path);
            }

            @Override
            public void onCompressFailed(ArrayList<TImage> images, String msg) {
                if (getView() == null) {
                    return;
                }
                setResult(msg);
            }
        }).compress();
    }
}
