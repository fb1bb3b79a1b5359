/*
 * Shows one scanned photo at full size. When opened with showSelect it also lets the user toggle
 * that photo's selection and writes the change back to the shared ScannResultLiveData. startAction
 * packs the list index, the ScannResult and the flag into the Intent, and initView reads them
 * back, loads the image and seeds the check view's tag with the current selection. The tag holds
 * the pending state until the title back button or the recovery button calls handleStaus, which
 * commits it only if it differs from the stored value.
 */
package com.calratra.oldphoto.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.calratra.oldphoto.R;
import com.calratra.oldphoto.base.BaseActivity;
import com.calratra.oldphoto.imagestore.bean.ScannResult;
import com.calratra.oldphoto.ui.CheckImageView;
import com.calratra.network.utils.LogUtils;
import com.calratra.oldphoto.viewmodel.ScannResultLiveData;

public class PhotoDisplayActivity extends BaseActivity {

    @BindView(R.id.display_cb_select)
    CheckImageView mCbSelect;
    @BindView(R.id.display_iv_photo)
    ImageView mIvPhoto;
    @BindView(R.id.display_fl_bottom)
    FrameLayout mFlBottom;

    @BindView(R.id.display_tv_water_mark)
    TextView mTvWaterMark;
    private int mIndex;
    /**
     * Intent extra keys: startAction writes them and initView reads them, so both sides must use
     * the same constants.
     */
    private static final String EXTRA_INDEX = "extra_index";
    private static final String EXTRA_DATA = "extra_data";
    private static final String EXTRA_SHOW_SELECT = "extra_show_selct";

    private ScannResult scannResult;
    private boolean showSelect;

    /**
     * @param index 下标 默认为-1
     * @param showSelect true 显示底部面板 false 不显示
     */
    public static void startAction(Context context,int index,ScannResult scannResult, boolean showSelect) {
        Intent intent = new Intent(context, PhotoDisplayActivity.class);
        intent.putExtra(EXTRA_INDEX, index);
        intent.putExtra(EXTRA_DATA, scannResult);
        intent.putExtra(EXTRA_SHOW_SELECT, showSelect);
        context.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleCenterText("相片详情");
        Intent intent = getIntent();
        // A missing extra gives -1, which handleStaus treats as having no list position, so
        // nothing is written back.
        mIndex= intent.getIntExtra(EXTRA_INDEX,-1);
        scannResult = intent.getParcelableExtra(EXTRA_DATA);
        showSelect = intent.getBooleanExtra(EXTRA_SHOW_SELECT, false);
        // The bottom panel and the watermark text are shown or hidden together, both driven by
        // showSelect.
        mFlBottom.setVisibility(showSelect ? View.VISIBLE : View.GONE);
        mTvWaterMark.setVisibility(showSelect ? View.VISIBLE : View.GONE);
        // The decode only checks that the path yields a bitmap and logs its byte count; Glide then
        // loads from the path itself. If decoding returns null, the image view is left empty.
        Bitmap bitmap = BitmapFactory.decodeFile(scannResult.getPath());
        if (bitmap!=null){
            int byteCount = bitmap.getByteCount();
            LogUtils.e("相片详情 ",scannResult.getPath()+"  "+byteCount);
            Glide.with(mIvPhoto).load(scannResult.getPath()).into(mIvPhoto);
        }
        boolean select = scannResult.isSelect();
        mCbSelect.changeStatus(select);
        // The tag, not scannResult, carries the toggled state while the page is open; scannResult
        // changes only in handleStaus.
        mCbSelect.setTag(select);
        mCbSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the pending state, e.g. a false tag becomes true, and the check view
                // redraws to match.
                boolean tag=! (boolean) mCbSelect.getTag();
                mCbSelect.setTag(tag);
                mCbSelect.changeStatus(tag);
            }
        });
    }

    @Override
    protected void initViewModel() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected int layoutId() {
        return R.layout.activity_photo_display;
    }

    @Override
    protected void onLeftImageClick(View v) {
        // The pending selection is committed before the page closes.
        handleStaus();
        finishThis();
    }

    @OnClick(R.id.display_tv_recovery)
    public void onViewClicked(View view) {
        handleStaus();
        // The recovery button commits the selection first, so the upload refresh sees the updated
        // item.
        ScannResultLiveData.getInstance().refershUpload();
        finishThis();
    }

    private void handleStaus(){
        if (showSelect){
            if (mIndex==-1){
                return;
            }
            boolean tag = (boolean) mCbSelect.getTag();
            // Write-back happens only on a real change: if the stored value is true and the tag is
            // false, setSelect(false) runs and handleDisplay receives mIndex with the updated
            // item.
            if (tag!=scannResult.isSelect()){
                scannResult.setSelect(!scannResult.isSelect());
                ScannResultLiveData.getInstance().handleDisplay(mIndex,scannResult);
            }
        }
    }

}
