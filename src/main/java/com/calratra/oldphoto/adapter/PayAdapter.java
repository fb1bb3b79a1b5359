/*
 * Lists payable products, giving the row whose layout position equals select the selected
 * background and colorD0B88A text, and every other row the unselected look. select starts at 0.
 * setSelect changes it and rebinds all rows, and getSelect lets the caller read which product was
 * chosen.
 */
package com.calratra.oldphoto.adapter;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calratra.network.res.ProductRes;
import com.calratra.oldphoto.R;

import java.util.List;

public class PayAdapter extends BaseQuickAdapter<ProductRes.ListBean, BaseViewHolder> {

    private int select;
    private Context context;

    public PayAdapter(List<ProductRes.ListBean> data, Context context) {
        super(R.layout.item_pay, data);
        this.context = context;
        select = 0;
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductRes.ListBean item) {
        // Both branches set the background and both text colors, so a recycled row never keeps the
        // previous row's style.
        if (helper.getLayoutPosition() == select){
            helper.setBackgroundResource(R.id.rl_root, R.drawable.shape_matrix_pay_select_bac)
                    .setTextColor(R.id.tv_product_name, ContextCompat.getColor(context, R.color.colorD0B88A))
                    .setTextColor(R.id.tv_new_price, ContextCompat.getColor(context, R.color.colorD0B88A));
        }else {
            helper.setBackgroundResource(R.id.rl_root, R.drawable.shape_matrix_pay_unselect_bac)
                    .setTextColor(R.id.tv_product_name, ContextCompat.getColor(context, R.color.colorFFFFFD))
                    .setTextColor(R.id.tv_new_price, ContextCompat.getColor(context, R.color.colorFFFFFD));
        }
        // The price is shown as String.valueOf of the raw value, with no currency formatting.
        helper.setText(R.id.tv_product_name, item.getProductName())
                .setText(R.id.tv_new_price, String.valueOf(item.getPrice()));
    }

    public int getSelect() {
        return select;
    }

    public void setSelect(int select) {
        this.select = select;
        notifyDataSetChanged();
    }
}
