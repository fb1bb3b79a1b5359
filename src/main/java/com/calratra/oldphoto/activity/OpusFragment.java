/*
 * Shows a list of works from OpusViewModel in a vertical RecyclerView inside a scroll view.
 * initView sets up the adapter over a local list, and initData asks the view model for data. Each
 * emission of the view model's mList replaces the local list's contents. Tapping any item's child
 * view opens ArtificialRestorationActivity in the artificial-restoration mode, whatever the
 * position.
 */
package com.calratra.oldphoto.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.calratra.oldphoto.R;
import com.calratra.oldphoto.activity.ArtificialRestorationActivity.PhotoOprType;
import com.calratra.oldphoto.adapter.OpusAdapter;
import com.calratra.oldphoto.base.BaseFragment;
import com.calratra.oldphoto.utils.RecyclerViewUtils;
import com.calratra.oldphoto.utils.StatusBarUtil;
import com.calratra.oldphoto.viewmodel.OpusViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 作品
 * */
public class OpusFragment extends BaseFragment<OpusViewModel> {

    @BindView(R.id.opus_sv_root)
    NestedScrollView mSvRoot;

    @BindView(R.id.opus_lv_data)
    RecyclerView mLvData;

    /**
     * Integer items as the view model provides them; the adapter reads this same list.
     */
    private List<Integer> mList;

    private OpusAdapter mAdapter;

    @Override
    protected int layoutId() {
        return R.layout.fragment_opus;
    }

    @Override
    protected void initView(View root, Bundle savedInstanceState) {
        // Top padding is set to the status bar height so the content starts below it; the other
        // three paddings are kept.
        mSvRoot.setPadding(mSvRoot.getPaddingLeft(), StatusBarUtil.getStatusBarHeight(mActivity),mSvRoot.getPaddingRight(),mSvRoot.getPaddingBottom());
        RecyclerViewUtils.initVertical(mActivity,mLvData);
        mList = new ArrayList<>();
        mAdapter = new OpusAdapter(mList);
        mLvData.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                ArtificialRestorationActivity.startAction(mActivity, PhotoOprType.TYPE_ARTIFICIAL);
            }
        });
    }

    @Override
    protected void initData() {
        mViewModel.getData();
    }

    @Override
    protected void initViewModel() {
        mViewModel.mList.observe(this, new Observer<List<Integer>>() {
            @Override
            public void onChanged(List<Integer> data) {
                // Clearing and then calling addAll keeps the adapter's list instance while
                // replacing its contents, so repeated emissions do not duplicate rows.
                mList.clear();
                mList.addAll(data);
                mAdapter.notifyDataSetChanged();
            }
        });
    }
}
