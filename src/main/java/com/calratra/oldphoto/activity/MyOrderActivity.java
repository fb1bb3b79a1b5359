/*
 * Shows the user's photo-repair orders in a list with pull-to-refresh and load-more, backed by
 * OrderViewModel. initView wires the adapter to a shared list, initData starts the first refresh,
 * and initViewModel observes order pages, errors and the loading flag. Each page that arrives is
 * appended to the same list the adapter reads, so only a refresh clears it. When the loading flag
 * turns false, it ends whichever refresh or load-more animation is running and hides the wait
 * dialog. Tapping an item opens the admin or the regular detail screen, depending on
 * APPConfig.isAdmini.
 */
package com.calratra.oldphoto.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.calratra.network.res.QueryPhotoRepairOrderRes;
import com.calratra.oldphoto.APPConfig;
import com.calratra.oldphoto.R;
import com.calratra.oldphoto.adapter.MyOrderAdapter;
import com.calratra.oldphoto.base.BaseActivity;
import com.calratra.oldphoto.utils.RecyclerViewUtils;
import com.calratra.oldphoto.utils.ToastUtils;
import com.calratra.oldphoto.viewmodel.OrderViewModel;
import com.kongzue.dialog.v2.WaitDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表
 * */
public class MyOrderActivity extends BaseActivity<OrderViewModel> {

    @BindView(R.id.order_sfl)
    SmartRefreshLayout mSRefresh;

    @BindView(R.id.order_rv_data)
    RecyclerView mRvData;

    /**
     * Shared with the adapter by reference, so changes here appear only after
     * notifyDataSetChanged.
     */
    private List<QueryPhotoRepairOrderRes.OrderDetail> mList;

    private MyOrderAdapter mAdapter;

    /**
     * No extras are passed; all of this screen's data comes from the view model.
     */
    public static void startAction(Context context){
        Intent intent = new Intent(context,MyOrderActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_my_order;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleCenterText("我的订单");
        mList = new ArrayList<>();
        mAdapter = new MyOrderAdapter(mList);
        RecyclerViewUtils.initVertical(mActivity,mRvData);
        mRvData.setAdapter(mAdapter);
        // position indexes mList directly, so it is valid only while the list and the adapter
        // agree, which the notify calls after every change keep true.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if(APPConfig.isAdmini()){
                AdminOrderDetailActivity.startAction(mActivity,mList.get(position));
            }else {
                OrderDetailActivity.startAction(mActivity, mList.get(position));
            }
        });
        mSRefresh.setOnRefreshListener(refreshLayout -> {
            // The list is emptied before refreshing because the observer only appends. Without
            // this, each pull-to-refresh would duplicate every row. The adapter is told at once,
            // so no row of the old list can be tapped while the request is pending.
            mList.clear();
            mAdapter.notifyDataSetChanged();
            mViewModel.refresh();
        });
        // Load-more does not clear the list; the observer in initViewModel appends the next page.
        mSRefresh.setOnLoadMoreListener(refreshLayout -> mViewModel.loadMore());
    }

    @Override
    protected void initData() {
        // First page load; the list is still empty from initView, so no clearing is needed here.
        mViewModel.refresh();
    }

    @Override
    protected void initViewModel() {
        mViewModel.queryPhotoOrder().observe(this, info -> {
            // A null page is ignored and leaves the list unchanged.
            if(info!=null){
                mList.addAll(info.list);
                mAdapter.notifyDataSetChanged();
            }
        });
        mViewModel.onErrorCall().observe(this, s -> ToastUtils.showToast(s));
        // The loading flag drives both the modal wait dialog and the refresh layout. On false,
        // finishLoadMore or finishRefresh is called only if that animation is active, so the
        // spinner stops whether the request was a refresh or a page load.
        mViewModel.getLoading().observe(this, aBoolean -> {
            if(aBoolean){
                WaitDialog.show(mActivity,"");
            }else{
                if(mSRefresh.isLoading()){
                    mSRefresh.finishLoadMore();
                }
                if(mSRefresh.isRefreshing()){
                    mSRefresh.finishRefresh();
                }
                WaitDialog.dismiss();
            }
        });
    }

    @Override
    protected void onLeftImageClick(View view) {
        finishThis();
    }
}
