/*
 * Fills order-history rows from order details: a fixed title, the creation time, the price, the
 * first image, a status line and a detail button. Admin mode, read from APPConfig, swaps the
 * status text for the order id and relabels the button. Button taps go through the base adapter's
 * child-click path, so the screen that owns the adapter handles them.
 */
package com.calratra.oldphoto.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calratra.network.res.QueryPhotoRepairOrderRes;
import com.calratra.oldphoto.APPConfig;
import com.calratra.oldphoto.R;

import java.util.List;

public class MyOrderAdapter extends BaseQuickAdapter<QueryPhotoRepairOrderRes.OrderDetail, MyOrderAdapter.ViewHolder> {

    public MyOrderAdapter(List<QueryPhotoRepairOrderRes.OrderDetail> data) {
        super(R.layout.item_my_order_layout, data);
    }

    @Override
    protected void convert(MyOrderAdapter.ViewHolder holder, QueryPhotoRepairOrderRes.OrderDetail data) {

        // Every order shows the same title text; only the date, price and image come from the
        // item.
        holder.mTvTitle.setText("快速出图");
        holder.mTvDate.setText(data.createTime);
        holder.mTvAmount.setText("￥" + data.price);

        // For an empty or null URL nothing is loaded, and a recycled row's earlier picture or
        // pending load is cleared.
        if (!TextUtils.isEmpty(data.imageUrlOne)) {
            Glide.with(getContext()).load(data.imageUrlOne).into(holder.mIvTip);
        } else {
            Glide.with(getContext()).clear(holder.mIvTip);
        }

        /* 文本显示 */
        if (data.orderType == 2) {
            holder.mTvAmount.setVisibility(View.INVISIBLE);
        } else {
            holder.mTvAmount.setVisibility(View.VISIBLE);
        }

        // Admin mode is checked on each bind, so a change shows on rows as they are rebound.
        if (APPConfig.isAdmini()) {
            holder.mTvStatus.setText("订单号：" + data.id);
            holder.mTvDetail.setText("查看订单");
        } else {
            holder.mTvStatus.setText(data.dealStatusName);
            holder.mTvDetail.setText("查看图片");
        }

        // The position is read at click time, so it stays correct after items move without a
        // rebind. A row whose data was cleared has no position, and its tap is ignored.
        holder.mTvDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    setOnItemChildClick(holder.mTvDetail, holder.getAdapterPosition());
                }
            }
        });
    }

    /**
     * Looks up the row's views once per holder, so convert only has to set values.
     */
    class ViewHolder extends BaseViewHolder {

        ImageView mIvTip;
        TextView mTvTitle;
        TextView mTvDate;
        TextView mTvStatus;
        TextView mTvAmount;
        TextView mTvDetail;

        public ViewHolder(View view) {
            super(view);
            mIvTip = view.findViewById(R.id.item_order_iv_tip);
            mTvTitle = view.findViewById(R.id.item_order_tv_tip);
            mTvDate = view.findViewById(R.id.item_order_tv_date);
            mTvStatus = view.findViewById(R.id.item_order_tv_status);
            mTvAmount = view.findViewById(R.id.item_order_tv_amount);
            mTvDetail = view.findViewById(R.id.item_order_tv_detail);
        }
    }
}
