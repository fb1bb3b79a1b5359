/*
 * Lists membership products as rows showing name and price. One row is highlighted as the current
 * choice, and rows whose state is "1" carry a marker. The selection is a plain position held here;
 * setSelect stores it and rebinds every row, so both the old and the new choice redraw.
 */
package com.calratra.oldphoto.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calratra.network.res.ProductRes;
import com.calratra.oldphoto.R;
import com.calratra.oldphoto.utils.ResourceUtils;

import java.util.List;

public class MemberProductAdapter extends BaseQuickAdapter<ProductRes.ListBean, MemberProductAdapter.ViewHolder > {

    /**
     * Starts at 0, so the first product is highlighted before setSelect is ever called.
     */
    private int select;

    public MemberProductAdapter(List<ProductRes.ListBean> data) {
        super(R.layout.item_member_product_layout, data);
    }

    public void setSelect(int position) {
        select = position;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(ViewHolder holder, ProductRes.ListBean data) {

        boolean isSelect = select == holder.getAdapterPosition();
        Drawable drawable = ResourceUtils.getDrawable(
                isSelect ? R.drawable.shape_btn_yellow_14 : R.drawable.shape_btn_white_14);

        holder.mRl.setBackground(drawable);
        holder.mTvName.setText(data.getProductName());
        holder.mTvPrice.setText(String.valueOf(data.getPrice()));
        // A null or any other state hides the marker. Because every bind sets it, recycled rows
        // never keep a stale marker.
        holder.mIvType.setVisibility("1".equals(data.getState()) ? View.VISIBLE : View.GONE);
    }

    class ViewHolder extends BaseViewHolder {

        private RelativeLayout mRl;
        private TextView mTvName;
        private TextView mTvPrice;
        private ImageView mIvType;

        public ViewHolder(View view) {
            super(view);

            mRl = view.findViewById(R.id.item_member_rl_root);
            mTvName = view.findViewById(R.id.item_member_tv_name);
            mTvPrice = view.findViewById(R.id.item_member_tv_price);
            mIvType = view.findViewById(R.id.item_member_iv_hot);
        }
    }
}
