/*
 * Lists the recovered photos in a four-column grid fed by RecoveredHistoryViewModel. Thumbnails
 * load through an ImageFetcher: loading pauses while the grid scrolls, the cache is flushed when
 * the screen pauses and closed when it is destroyed. Tapping an item opens PhotoDisplayActivity at
 * that position. The adapter holds the same list instance as mList, so rows are added by changing
 * mList and then notifying the adapter.
 */
package com.calratra.oldphoto.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.calratra.oldphoto.R;
import com.calratra.oldphoto.adapter.PhotoRecoveryAdapter;
import com.calratra.oldphoto.base.BaseActivity;
import com.calratra.oldphoto.imagestore.bean.ScannResult;
import com.calratra.oldphoto.imagestore.imagefetcher.ImageFetcher;
import com.calratra.oldphoto.imagestore.imagefetcher.ImageFetcherUtils;
import com.calratra.oldphoto.ui.recyclerview.GridItemDecoration;
import com.calratra.oldphoto.utils.RecyclerViewUtils;
import com.calratra.oldphoto.viewmodel.RecoveredHistoryViewModel;

import java.util.ArrayList;
import java.util.List;

public class RecoveredHistoryActivity extends BaseActivity<RecoveredHistoryViewModel> {
    @BindView(R.id.recovered_rv_data)
    RecyclerView mRv;
    @BindView(R.id.recovered_tv_empty)
    TextView mTvEmpty;

    public static void startAction(Context context) {
        Intent intent = new Intent(context, RecoveredHistoryActivity.class);
        context.startActivity(intent);
    }

    private List<ScannResult> mList;
    /**
     * Created in initView and used by the scroll listener, onPause and onDestroy, so initView must
     * run before any of those.
     */
    private ImageFetcher mImageFetcher;
    private PhotoRecoveryAdapter mAdapter;

    @Override
    protected int layoutId() {
        return R.layout.activity_recovered_file;
    }

    @Override
    protected void initViewModel() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleCenterText("已恢复文件");
        RecyclerViewUtils.initGrid(mActivity,mRv,4);
        mRv.addItemDecoration(new GridItemDecoration(3));
        mImageFetcher = ImageFetcherUtils.getImageFetcher(mActivity);
        mList = new ArrayList<>();
        // The adapter gets mList itself, so later addAll calls on mList are what it displays.
        mAdapter=new PhotoRecoveryAdapter(mList,mImageFetcher);
        // Selection display is off here, and the select callback below does nothing.
        mAdapter.showSelect(false);
        mRv.setAdapter(mAdapter);
        initListener();
    }

    private void initListener() {
        mRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Image work pauses while the user drags or the list flings and resumes once it
                // goes idle, so decoding does not compete with scrolling.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        mImageFetcher.setPauseWork(true);
                        break;
                    default:
                        mImageFetcher.setPauseWork(false);
                }
            }
        });

        mAdapter.setClickListener(new PhotoRecoveryAdapter.OnItemClickListener() {
            @Override
            public void select(int position, ScannResult result) {

            }

            @Override
            public void extentsion(int position, ScannResult result) {
                PhotoDisplayActivity.startAction(mActivity,position,result,false);
            }
        });
    }


    @Override
    protected void initData() {
        // Each emission is handled as new rows to add, not as a replacement for the list.
        mViewModel.queryRecoveryResultData().observe(this, new Observer<List<ScannResult>>() {
            @Override
            public void onChanged(List<ScannResult> scannResults) {
                // With 5 rows already shown and 3 results arriving, mList grows to 8 and
                // notifyItemRangeInserted(5, 3) animates just the new ones. A null or empty
                // emission shows the empty text and hides the grid, even if rows were added
                // earlier.
                if (scannResults!=null&&!scannResults.isEmpty()) {
                    mTvEmpty.setVisibility(View.GONE);
                    mRv.setVisibility(View.VISIBLE);
                    int count=mList.size();
                    mList.addAll(scannResults);
                    mAdapter.notifyItemRangeInserted(count, scannResults.size());
                } else {
                    mTvEmpty.setVisibility(View.VISIBLE);
                    mRv.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onLeftImageClick(View view) {
        finishThis();
    }

    @Override
    public void onPause() {
        super.onPause();
        //暂停时写出缓存
        mImageFetcher.flushCache();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // closeCache runs after super.onDestroy, and nothing else uses the fetcher after this
        // point.
        mImageFetcher.closeCache();
    }


}
