/*
 * Scans device storage for photos that match a size filter and shows them in a four-column grid
 * under a header holding the progress icon, the counts and the filter button. A size option chosen
 * in a bottom popup is written into the shared ImageFilter, and a storage permission request then
 * gates the scan that the view model starts. Observers on the view model append streamed results,
 * swap single items, and drive the start, finish and recovery states, keeping mList and the view
 * model's selection map in step by index. Recovery runs after a short delay, needs at least one
 * selection, and needs VIP status or a successful payment event.
 */
package com.calratra.oldphoto.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calratra.oldphoto.APPConfig;
import com.calratra.oldphoto.R;
import com.calratra.oldphoto.adapter.HeaderFootAdapter;
import com.calratra.oldphoto.adapter.PhotoRecoverFilterAdapter;
import com.calratra.oldphoto.adapter.PhotoRecoveryAdapter;
import com.calratra.oldphoto.base.BaseActivity;
import com.calratra.oldphoto.event.PayTradeEvent;
import com.calratra.oldphoto.imagestore.bean.ScannResult;
import com.calratra.oldphoto.imagestore.filter.ImageFilter;
import com.calratra.oldphoto.imagestore.imagefetcher.ImageFetcher;
import com.calratra.oldphoto.imagestore.imagefetcher.ImageFetcherUtils;
import com.calratra.oldphoto.ui.CheckImageView;
import com.calratra.oldphoto.ui.popupwindow.CommonPopupWindow;
import com.calratra.oldphoto.ui.popupwindow.PopupWindowHelper;
import com.calratra.oldphoto.ui.recyclerview.GridItemDecoration;
import com.calratra.oldphoto.utils.DipUtils;
import com.calratra.oldphoto.utils.RecyclerViewUtils;
import com.calratra.oldphoto.utils.ResourceUtils;
import com.calratra.oldphoto.utils.StatusBarUtil;
import com.calratra.oldphoto.utils.ToastUtils;
import com.calratra.oldphoto.utils.ViewUtils;
import com.calratra.oldphoto.viewmodel.PhotoRecoveryViewModel;
import com.tbruyelle.rxpermissions3.RxPermissions;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PhotoRecoveryActivity extends BaseActivity<PhotoRecoveryViewModel> {

    @BindView(R.id.recovery_view_bg)
    ImageView mView;
    @BindView(R.id.recovery_rv_data)
    RecyclerView mRvData;
    @BindView(R.id.cb_all_select)
    CheckImageView mCbAllSelect;
    /**
     * These fields come from the inflated header view in initHeaderView, not from binding by id,
     * so they stay null until initView has run.
     */
    ImageView mIvProgress;
    TextView mTvProgress;
    TextView mTvScanNum;
    TextView mTvExtractNum;
    FrameLayout mFlFilter;
    TextView mTvFilter;
    View mViewTop;
    private String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private ImageFetcher mImageFetcher;
    private List<ScannResult> mList;
    private PhotoRecoveryAdapter mAdapter;
    private PhotoRecoverExitDialog mExitDialog;
    /**
     * Posts the delayed recovery check in uploadPhoto; it is tied to the looper of the thread that
     * constructs the activity.
     */
    private Handler handler = new Handler();
    /**
     * Becomes true once the scan finishes; the scroll listener reads it so the progress rotation
     * is reapplied only while scanning.
     */
    private AtomicBoolean mFinishFlag = new AtomicBoolean();
    private CommonPopupWindow commonPopupWindow;
    private ListView mListView;
    private PhotoRecoverFilterAdapter popupAdapter;
    private HeaderFootAdapter headerFootAdapter;
    /**
     * selectPosition is the row highlighted in the filter popup, and mLastPosition is the option
     * actually applied, which nofityFilterSize reads. Options 0 to 4 are fixed size ranges and 5
     * is the custom range dialog.
     */
    private int selectPosition = 0;
    private int mLastPosition = 0;

    public static void startAction(Context context) {
        Intent intent = new Intent(context, PhotoRecoveryActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_photo_recovery;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Flushes the image fetcher's cache each time the screen pauses.
        mImageFetcher.flushCache();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleRightTextVisibility(View.VISIBLE);
        setTitleLeftImage(R.mipmap.ic_back_white);
        setTitleCenterTextColor(ResourceUtils.getColor(R.color.color_white_ffffff));
        setTitleRightTextColor(ResourceUtils.getColor(R.color.color_white_ffffff));
        setTitleCenterText("相片恢复");
        setTitleRightText("已恢复");

        // Status bar height plus a 56dp title bar; the background extends 225dp beyond it and the
        // grid starts just below it.
        int titleBarHeight = StatusBarUtil.getStatusBarHeight(mActivity) + DipUtils.dip2Px(56);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mView.getLayoutParams();
        layoutParams.height = titleBarHeight + DipUtils.dip2Px(225);

        RelativeLayout.LayoutParams rvLayoutParams = (RelativeLayout.LayoutParams) mRvData.getLayoutParams();
        rvLayoutParams.topMargin = titleBarHeight;

        // Four columns; the decoration skips item 0, which in the wrapped adapter is the header.
        RecyclerViewUtils.initGrid(this, mRvData, 4);
        GridItemDecoration itemDecoration = new GridItemDecoration(3);
        itemDecoration.setExceptItem(0);
        mRvData.addItemDecoration(itemDecoration);

        mImageFetcher = ImageFetcherUtils.getImageFetcher(mActivity);

        mList = new ArrayList<>();
        mAdapter = new PhotoRecoveryAdapter(mList, mImageFetcher);
        // Cell width is a quarter of the screen width minus 15, using integer division, so a 1080
        // wide screen gives (1080 - 15) / 4 = 266.
        mAdapter.setItemWidth((DipUtils.getSceenWidth(mActivity) - 15) / 4);
        // Wraps the item adapter so a header sits at position 0, which makes every data index i
        // equal to i + 1 in the wrapper; that is why later refreshes notify both adapters.
        headerFootAdapter = new HeaderFootAdapter(this, mAdapter);
        mRvData.setAdapter(headerFootAdapter);

        // The tag holds the select-all state as a Boolean; it must be set before any (boolean)
        // getTag() cast, which would throw on null while unboxing.
        mCbAllSelect.setTag(false);

        // initHeaderView must run before initListener, which attaches a click listener to
        // mFlFilter taken from the header.
        initHeaderView();

        initListener();
    }

    private void initHeaderView() {
        View headView = LayoutInflater.from(this).inflate(R.layout.item_photo_recovery_header_layout, null);
        mIvProgress = headView.findViewById(R.id.recovery_iv_progress);
        mTvProgress = headView.findViewById(R.id.recovery_tv_progress);
        mTvScanNum = headView.findViewById(R.id.recovery_tv_scan_num);
        mTvExtractNum = headView.findViewById(R.id.recovery_tv_extract_num);
        mFlFilter = headView.findViewById(R.id.recovery_rl_filter);
        mTvFilter = headView.findViewById(R.id.recovery_tv_filter);
        mViewTop = headView.findViewById(R.id.recovery_view_top);

        int titleBarHeight = StatusBarUtil.getStatusBarHeight(mActivity) + DipUtils.dip2Px(56);

        // The header's top view matches the background height and is pulled up by the title bar
        // height, so it covers the area behind the title bar that the grid starts below.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mViewTop.getLayoutParams();
        layoutParams.height = titleBarHeight + DipUtils.dip2Px(225);
        layoutParams.topMargin = -titleBarHeight;

        headView.setFocusable(true);
        headView.setFocusableInTouchMode(false);
        headerFootAdapter.addHeaderView(headView);
    }


    /**
     * Builds a new popup on every tap of the filter button, highlights the applied option and
     * shows it at the bottom of the content view. Tapping a row only moves the highlight; the
     * choose button applies it.
     */
    private void createPopupWindow() {

        View popWindow = LayoutInflater.from(this).inflate(R.layout.popup_window_layout, null);
        mListView = popWindow.findViewById(R.id.popup_list);
        TextView tvChoose = popWindow.findViewById(R.id.popup_choose);
        popupAdapter = new PhotoRecoverFilterAdapter(mActivity);
        mListView.setAdapter(popupAdapter);

        mListView.setOnItemClickListener((parent, view, position, id) -> {
            selectPosition = position;
            popupAdapter.updateSelect(selectPosition);

        });
        tvChoose.setOnClickListener(view -> {

            // The custom size option always reopens its dialog, even when already selected
            if (selectPosition == 5) {
                mLastPosition = selectPosition;
                nofityFilterSize();
                dismissPopupWindow();
                return;
            }

            // Confirming the option that is already applied just closes the popup, so no rescan
            // starts.
            if (mLastPosition == selectPosition) {
                dismissPopupWindow();
                return;
            }
            mLastPosition = selectPosition;
            nofityFilterSize();
            dismissPopupWindow();

        });
        popupAdapter.updateSelect(mLastPosition);

        commonPopupWindow = PopupWindowHelper.generatePopupWindow(this, popWindow);

        commonPopupWindow.showAtLocation(findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
    }


    /**
     * Turns mLastPosition into settings on the shared ImageFilter and updates the header label.
     * Except for the custom option, it also requests permission and rescans at once. Limits are in
     * bytes, so 20 KB is 20 * 1024 = 20480. sizeType starts as ceiling, which option 1 relies on,
     * and fields left from earlier choices are not cleared.
     */
    private void nofityFilterSize() {
        ImageFilter filter = ImageFilter.getInstance();
        filter.sizeType = "ceiling";
        if (mLastPosition == 0) {
            mTvFilter.setText("全部");
            filter.sizeType = "all";
            checkPermission(filter);
        } else if (mLastPosition == 1) {
            mTvFilter.setText("小于20KB");
            filter.ceilingValue = 20 * 1024;
            checkPermission(filter);
        } else if (mLastPosition == 2) {
            mTvFilter.setText("大于20KB");
            filter.sizeType = "floor";
            filter.floorValue = 20 * 1024;
            checkPermission(filter);
        } else if (mLastPosition == 3) {
            mTvFilter.setText("大于500KB");
            filter.sizeType = "floor";
            filter.floorValue = 500 * 1024;
            checkPermission(filter);
        } else if (mLastPosition == 4) {
            mTvFilter.setText("大于1MB");
            filter.sizeType = "floor";
            filter.floorValue = 1024 * 1024;
            checkPermission(filter);
        } else if (mLastPosition == 5) {
            // For the custom option, the scan starts only when the dialog's listener fires. The
            // dialog reports its limits in KB, with -1 marking a side left empty. A floor of 50
            // alone gives a floor of 51200 bytes; a floor of 50 with a ceiling of 200 gives the
            // range 51200 to 204800.
            CustomFilterSizeDialog dialog = CustomFilterSizeDialog.createInstance(getSupportFragmentManager());
            dialog.setSelectListener((floorValue, ceilingValue) -> {
                if (floorValue == -1 || ceilingValue == -1) {
                    if (floorValue != -1) {
                        filter.sizeType = "floor";
                        filter.floorValue = floorValue * 1024;
                        mTvFilter.setText("大于" + floorValue + "KB");
                    } else {
                        filter.sizeType = "ceiling";
                        filter.ceilingValue = ceilingValue * 1024;
                        mTvFilter.setText("小于" + ceilingValue + "KB");
                    }
                } else {
                    filter.sizeType = "ceiling_and_floor";
                    filter.floorValue = floorValue * 1024;
                    filter.ceilingValue = ceilingValue * 1024;
                    mTvFilter.setText("大于" + floorValue + "KB，小于" + ceilingValue + "KB");
                }
                dialog.dismiss();
                checkPermission(filter);

            });
        }
    }


    private void dismissPopupWindow() {
        if (commonPopupWindow != null && commonPopupWindow.isShowing()) {
            commonPopupWindow.dismiss();
        }
    }


    private void initListener() {
        mFlFilter.setOnClickListener(view -> {
            createPopupWindow();
        });

        // Pauses image loading while the grid is dragged or settling, and resumes it once the grid
        // is idle.
        mRvData.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {

                    mImageFetcher.setPauseWork(true);

                } else {

                    mImageFetcher.setPauseWork(false);

                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // While the scan is still running, scrolling down reapplies the rotation to the
                // header's progress icon.
                if (dy > 0) {

                    if (!mFinishFlag.get()) {
                        ViewUtils.setRotateAnim(mActivity, mIvProgress);
                    }

                }
            }
        });

        mAdapter.setClickListener(new PhotoRecoveryAdapter.OnItemClickListener() {
            @Override
            public void extentsion(int position, ScannResult result) {

                // Opens the full display of the tapped item at its data position.
                PhotoDisplayActivity.startAction(mActivity, position, result, true);

            }

            @Override
            public void select(int position, ScannResult result) {

                if ((boolean)mCbAllSelect.getTag()) {
                    mCbAllSelect.setTag(false);
                    mCbAllSelect.changeStatus(false);
                }

                mViewModel.getScannResult().addSelect(position, result);
            }
        });

        mCbAllSelect.setOnClickListener(view -> {

            // Toggles the tagged state; unchecking first empties the view model's selection map,
            // then selectAll clears each item's flag.
            boolean isChecked = !(boolean)mCbAllSelect.getTag();
            mCbAllSelect.setTag(isChecked);
            mCbAllSelect.changeStatus(isChecked);

            if (!isChecked) {
                mViewModel.getScannResult().remoteAllSelct();
            }

            selectAll(isChecked ? 1 : 2);
        });
    }


    /**
     * @param type 1 选择所有，2 取消所有
     */
    public void selectAll(int type) {

        List<ScannResult> data = mAdapter.getData();

        // Only items whose flag actually changes are touched. Selecting registers each one under
        // its index in the view model, while deselecting relies on the caller having already
        // emptied that map.
        for (int i = 0; i < data.size(); i++) {

            ScannResult result = data.get(i);

            if (type == 1) {

                if (!result.isSelect()) {
                    result.setSelect(true);
                    mViewModel.getScannResult().addSelect(i, result);

                    mAdapter.notifyItemChanged(i);
                    // The wrapper position is one past the data index because of the header.
                    headerFootAdapter.notifyItemChanged(i + 1);

                }

            } else if (type == 2) {

                if (result.isSelect()) {
                    result.setSelect(false);
                    mAdapter.notifyItemChanged(i);
                    headerFootAdapter.notifyItemChanged(i + 1);
                }

            }

        }


    }

    private void checkPermission(ImageFilter filter) {
        // RxPermissions emits true only when every requested permission is granted; otherwise no
        // scan starts and the user is told to grant access by hand.
        new RxPermissions(this).request(permissions).subscribe(isSuscess -> {
            if (isSuscess) {
                startScanPhoto(filter);
            } else {
                ToastUtils.showToast("请手动开启读取存储设备权限");
            }
        });
    }

    @Override
    protected void initData() {
        // Applies option 2, files over 20 KB, when the screen opens, which requests permission and
        // starts the first scan.
        mLastPosition = 2;
        selectPosition = 2;
        nofityFilterSize();
    }

    private void startScanPhoto(ImageFilter filter) {
        mViewModel.startScanImage(filter);
    }

    @Override
    protected void initViewModel() {

        // Shows the number of already recovered entries; a null or empty list leaves the label as
        // it is.
        mViewModel.queryRecoveryResultData().observe(this, data -> {

            if (data != null && !data.isEmpty()) {
                mTvExtractNum.setText(data.size() + "个");
            }

        });

        // Handles each scan result emission. mUpload marks a recovery request, and anything else
        // is scan progress. A mDisplayIndex of -1 or null mDisplayData means no single item needs
        // replacing.
        mViewModel.getScannResult().observe(this, data -> {

            if (!data.getmList().isEmpty()) {

                int index = data.mDisplayIndex;

                if (data.mUpload) {
                    if (index == -1 || data.mDisplayData == null) {
                        uploadPhoto();
                        return;
                    }
                    // An item changed elsewhere is written back at its index and refreshed in both
                    // adapters, and handleFinish is called before recovery starts.
                    mCbAllSelect.changeStatus(false);
                    mList.set(index, data.mDisplayData);
                    mAdapter.notifyItemChanged(index);
                    headerFootAdapter.notifyItemChanged(index + 1);

                    mViewModel.getScannResult().handleFinish();

                    uploadPhoto();

                } else {

                    if (index == -1 || data.mDisplayData == null) {

                        // The newest scanned entry is the last in the view model's list and is
                        // appended at index size. When select-all is on, it is preselected and
                        // registered under that same index.
                        ScannResult result = data.getmList().get(data.getmList().size() - 1);
                        int size = mList.size();

                        if ((boolean) mCbAllSelect.getTag()) {
                            result.setSelect(true);
                            mViewModel.getScannResult().addSelect(size, result);
                        }

                        mList.add(result);

                        mTvScanNum.setText(mList.size() + "个");

                        // The inner adapter is told of an insertion at size, while the wrapper is
                        // told that position size + 1 changed, matching the header offset.
                        mAdapter.notifyItemInserted(size);
                        headerFootAdapter.notifyItemChanged(size + 1);
                    } else {
                        mCbAllSelect.changeStatus(false);
                        mList.set(index, data.mDisplayData);
                        mAdapter.notifyItemChanged(index);
                        headerFootAdapter.notifyItemChanged(index + 1);
                        mViewModel.getScannResult().handleFinish();
                    }

                }

            }

        });

        // A new scan resets the finish flag, restarts the rotation, empties the grid and scrolls
        // back to the top.
        mViewModel.getStartScann().observe(this, start -> {
            if (start) {
                mFinishFlag.set(false);
                ViewUtils.setRotateAnim(mActivity, mIvProgress);
                mTvProgress.setText("正在扫描");
                mList.clear();
                mAdapter.notifyDataSetChanged();
                mRvData.scrollToPosition(0);
            }
        });

        mViewModel.getFinishScann().observe(this, finish -> {
            if (finish) {
                // On finish the rotation stops, and a toast appears when the view model's list is
                // empty.
                mFinishFlag.set(true);
                mIvProgress.clearAnimation();
                mTvProgress.setText("扫描完成");

                if (mViewModel.getScannResult().getmList().isEmpty()) {
                    ToastUtils.showToast("未扫描到相片");
                }

            }
        });

        // After recovery, each selected key inside mList's bounds has its flag cleared and is
        // redrawn, and keys out of range are skipped. The selection map is emptied afterwards in
        // every case.
        mViewModel.getFinishRecovery().observe(this, finish -> {

            Map<Integer, ScannResult> data = mViewModel.getScannResult().getmSelectList();

            if (!data.isEmpty()) {
                try {

                    for (Map.Entry<Integer, ScannResult> entry : data.entrySet()) {

                        Integer key = entry.getKey();

                        if (key >= 0 && key < mList.size()) {
                            ScannResult result = mList.get(key);
                            result.setSelect(false);
                            mList.set(key, result);
                            mAdapter.showSelect(false);
                            mAdapter.notifyItemChanged(key);
                            headerFootAdapter.notifyItemChanged(key + 1);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            mViewModel.getScannResult().remoteAllSelct();

        });
    }

    /**
     * Stops scanning and clears mUpload so later emissions count as scan progress. After 500 ms it
     * checks that something is selected, then starts recovery for VIP users or opens the member
     * center for others.
     */
    private void uploadPhoto() {
        mViewModel.stopScan();
        mViewModel.getScannResult().mUpload = false;

        handler.postDelayed(() -> {
            if (mViewModel.getScannResult().getSelectResult().isEmpty()) {
                ToastUtils.showToast("请选择需要恢复的照片");
                return;
            }

            if (APPConfig.isVip()) {
                mViewModel.startRecover(mActivity);
            } else {
                MemberCenterActivity.startAction(mActivity);
            }
        }, 500);

    }


    @Override
    protected void onLeftImageClick(View v) {
        showExitDialog();
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    /**
     * Creates the dialog once and reuses it. Confirming stops the rotation and the scan before
     * finishing; cancelling only dismisses. The back press and the title's left image both lead
     * here.
     */
    private void showExitDialog() {
        if (mExitDialog == null) {
            mExitDialog = PhotoRecoverExitDialog.showDialog(this);
            mExitDialog.setPositionListener(view -> {
                        mIvProgress.clearAnimation();
                        mViewModel.stopScan();
                        finishThis();
                    })
                    .setNegativeListener(view -> {
                        dismissExitDialog();
                    });
        }

        if (!mExitDialog.isShowing()) {
            mExitDialog.show();
        }

    }


    private void dismissExitDialog() {
        if (mExitDialog != null && mExitDialog.isShowing()) {
            mExitDialog.dismiss();
        }
    }

    @OnClick(R.id.recovery_tv_resume_immediately)
    void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.recovery_tv_resume_immediately: // 立即恢复

                // Recovery needs scanned photos; otherwise the view model's scan result is asked
                // to refresh its upload state.
                if (mList.isEmpty()) {
                    ToastUtils.showToast("未扫描到相片");
                    return;
                }

                mViewModel.getScannResult().refershUpload();

            default:
                break;
        }
    }

    @Override
    protected void onRightTextClick(View v) {
        RecoveredHistoryActivity.startAction(mActivity);
    }

    @Override
    protected void onDestroy() {
        // The rotation is cleared before super.onDestroy, and the image cache is closed after it.
        mIvProgress.clearAnimation();
        super.onDestroy();
        mImageFetcher.closeCache();
    }

    /**
     * Runs on the main thread. A successful payment starts recovery unless isChargeHf is set and
     * the user is still not VIP.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void payEvent(PayTradeEvent event) {
        if (event.isSuccessFlag()) {

            if (APPConfig.isChargeHf() && !APPConfig.isVip()) {
                return;
            }

            mViewModel.startRecover(mActivity);
        }
    }
}
