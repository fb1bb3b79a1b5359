/*
 * Binds scanned photo results into grid cells. Each cell loads its image from the result's file
 * path through the shared ImageFetcher, can take a forced width, and shows a selection overlay.
 * Tapping the overlay toggles the item's selected flag in place. Tapping the extension icon only
 * notifies. Both clicks report the item and its data index to the registered listener. Width and
 * overlay settings are read on every bind, so set them before the list is shown or refresh after
 * changing them.
 */
package com.calratra.oldphoto.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calratra.oldphoto.R;
import com.calratra.oldphoto.imagestore.bean.ScannResult;
import com.calratra.oldphoto.imagestore.imagefetcher.ImageFetcher;
import com.calratra.oldphoto.utils.ResourceUtils;

import java.io.File;
import java.util.List;

public class PhotoRecoveryAdapter extends BaseQuickAdapter<ScannResult, PhotoRecoveryAdapter.ViewHodler> {

    private ImageFetcher imageFetcher;
    /**
     * Width in pixels applied to each cell's root; -1 leaves the layout's own width untouched.
     */
    private int itemWidth = -1;
    /**
     * When false, the overlay is hidden and no select clicks are delivered.
     */
    private boolean showSelect = true;
    private OnItemClickListener mItemClicklistener;

    public PhotoRecoveryAdapter(@Nullable List<ScannResult> data, ImageFetcher imageFetcher) {
        super(R.layout.item_photo_recovery_layout, data);
        this.imageFetcher = imageFetcher;
    }


    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    public void setClickListener(OnItemClickListener listener) {
        mItemClicklistener = listener;
    }

    public void showSelect(boolean isShow) {
        this.showSelect = isShow;
    }

    @Override
    protected void convert(ViewHodler viewHolder, ScannResult item) {

        // The item's index in the data, read once at bind time; both click handlers report it. Not
        // the layout position, which counts a wrapping adapter's header rows.
        final int position = getData().indexOf(item);

        // The path is wrapped in a File for the fetcher; new File throws NullPointerException if
        // the path is null.
        imageFetcher.loadImage(new File(item.getPath()), viewHolder.mIvData);

        if (-1 != itemWidth) {
            viewHolder.mClRoot.getLayoutParams().width = itemWidth;

        }

        if (showSelect) {
            // The overlay background mirrors the stored flag at bind time, so a recycled cell
            // never keeps another item's highlight.
            viewHolder.mView.setBackground(item.isSelect() ? ResourceUtils.getDrawable(R.drawable.shape_gray_bi) : null);
            viewHolder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The background is chosen from the old flag before the flag is flipped: a
                    // selected item loses its drawable, an unselected one gains it, then the model
                    // is updated to match.
                    viewHolder.mView.setBackground(item.isSelect() ? null : ResourceUtils.getDrawable(R.drawable.shape_gray_bi));
                    item.setSelect(!item.isSelect());
                    // The listener is optional; with none set the toggle still happens, just
                    // unreported.
                    if (null != mItemClicklistener)
                        mItemClicklistener.select(position, item);
                }
            });
        } else {

            viewHolder.mView.setVisibility(View.GONE);
        }


        viewHolder.mIvExtention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != mItemClicklistener)
                    mItemClicklistener.extentsion(position, item);
            }
        });

    }

    /**
     * Looks up the four child views once per holder, so binds avoid repeated findViewById calls.
     */
    class ViewHodler extends BaseViewHolder {

        ImageView mIvData;
        ImageView mIvExtention;
        View mView;
        ConstraintLayout mClRoot;

        public ViewHodler(View view) {
            super(view);

            mIvData = view.findViewById(R.id.item_iv_scann);
            mIvExtention = view.findViewById(R.id.item_iv_extension);
            mView = view.findViewById(R.id.item_view_bi);
            mClRoot = view.findViewById(R.id.item_cl_root);

        }
    }


    public interface OnItemClickListener {
        void select(int postion, ScannResult item);

        void extentsion(int postion, ScannResult item);
    }
}
