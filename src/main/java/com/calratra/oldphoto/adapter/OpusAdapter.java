/*
 * Shows drawable resource ids, each as an image with an upload button whose tap is reported
 * through the base adapter's child-click path.
 */
package com.calratra.oldphoto.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calratra.oldphoto.R;

import java.util.List;

public class OpusAdapter extends BaseQuickAdapter<Integer, OpusAdapter.ViewHolder> {


    public OpusAdapter(List<Integer> data) {
        super(R.layout.item_opus_layout, data);
    }

    @Override
    protected void convert(ViewHolder holder, Integer data) {

        // The position is taken when the row is bound, so a tap reports the position from that
        // bind rather than one read at tap time.
        final int position = holder.getLayoutPosition();

        holder.imageView.setImageResource(data);
        holder.ivUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                setOnItemChildClick(view, position);
            }
        });
    }

    class ViewHolder extends BaseViewHolder {

        ImageView imageView;
        ImageView ivUpload;

        public ViewHolder(View view) {
            super(view);

            imageView = view.findViewById(R.id.item_opus_iv_works);
            ivUpload = view.findViewById(R.id.item_opus_iv_upload);
        }
    }
}
