/*
 * Renders product choices as cards with one highlighted index. setSelect stores that index and
 * rebinds every row. Each bind compares the row's adapter position with the index to pick the
 * highlighted or plain background and text color. Rows whose state is "1" also show a hot badge.
 */
package com.calratra.oldphoto.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calratra.network.res.ProductRes;
import com.calratra.oldphoto.R;
import com.calratra.oldphoto.utils.ResourceUtils;

import java.util.List;

public class ProductAdapter extends BaseQuickAdapter<ProductRes.ListBean, ProductAdapter.ViewHolder> {

    /**
     * Index of the highlighted row; starts at 0, so the first product is highlighted until
     * setSelect is called.
     */
    private int select;

    public ProductAdapter(@Nullable List<ProductRes.ListBean> data) {
        super(R.layout.item_photo_product_layout, data);
    }

    public void setSelect(int select) {
        this.select = select;
        // A full rebind is needed because both the newly selected row and the previously selected
        // row change style.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(ViewHolder viewHolder, ProductRes.ListBean item) {

        if (select == viewHolder.getAdapterPosition()) {

            viewHolder.mRl.setBackground(ResourceUtils.getDrawable(R.drawable.shape_btn_yellow_14));
            viewHolder.mTvDesc.setTextColor(ResourceUtils.getColor(R.color.color_red_EF1D24));

        } else {
            viewHolder.mRl.setBackground(ResourceUtils.getDrawable(R.drawable.shape_white_radius_14));
            viewHolder.mTvDesc.setTextColor(ResourceUtils.getColor(R.color.color_yellow_FFB85A));
        }
        // Calling equals on the literal keeps a null state on the hidden-badge branch instead of
        // throwing.
        if ("1".equals(item.getState()))
            viewHolder.mIvHot.setVisibility(View.VISIBLE);
        else
            viewHolder.mIvHot.setVisibility(View.GONE);
        viewHolder.mTvDesc.setText(item.getProductDesc());
        viewHolder.mTvName.setText(item.getProductName());
    }

    class ViewHolder extends BaseViewHolder {

        RelativeLayout mRl;
        TextView mTvName,mTvDesc;
        ImageView mIvHot;
        public ViewHolder(View view) {
            super(view);

            mRl = view.findViewById(R.id.item_rl_root);
            mTvName = view.findViewById(R.id.item_tv_name);
            mTvDesc = view.findViewById(R.id.item_tv_desc);
            mIvHot = view.findViewById(R.id.item_iv_hot);
        }
    }
}
