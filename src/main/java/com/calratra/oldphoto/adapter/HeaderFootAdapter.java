/*
 * Wraps another RecyclerView adapter, placing fixed header views before its items and footer views
 * after them. Headers are kept in a sparse array keyed from 1000 and footers in one keyed from
 * 2000, and those keys double as view types. getItemViewType returns a key, and onCreateViewHolder
 * turns that key back into the stored view. Any other type, and every middle position, goes to the
 * inner adapter with the header count subtracted. Grid and staggered-grid managers are adjusted so
 * that headers and footers span the whole row.
 */
package com.calratra.oldphoto.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class HeaderFootAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public RecyclerView.Adapter mInnerAdapter;

    //默认存放前缀为1000，后缀为2000
    private static final int HEADER_VIEW_TYPE = 1000;
    private static final int FOOT_VIEW_TYPE = 2000;

    private SparseArrayCompat<View> mHeaderArray;
    private SparseArrayCompat<View> mFootArray;

    public HeaderFootAdapter(Context context, RecyclerView.Adapter mInnerAdapter) {

        this.mInnerAdapter = mInnerAdapter;
        mHeaderArray = new SparseArrayCompat<>();
        mFootArray = new SparseArrayCompat<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        /**
         *  通过viewType的值来区别创建的是头部或尾部
         */
        if (mHeaderArray.get(viewType) != null) {
            return new ViewHolder(mHeaderArray.get(viewType));
        } else if (mFootArray.get(viewType) != null) {
            return new ViewHolder(mFootArray.get(viewType));
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (isHeaderViewPos(position)) {
            // Header and footer holders wrap views supplied ready-made, so there is nothing to
            // bind.
            return;
        }
        if (isFooterViewPos(position)) {
            return;
        }
        // Inner positions are shifted by the header count: with 2 headers, adapter position 2
        // binds inner item 0.
        mInnerAdapter.onBindViewHolder(holder, position - getHeaderViewCount());
    }

    @Override
    public int getItemCount() {
        // Example: 2 headers, 5 inner items and 1 footer give 8 rows. Positions 0–1 are headers,
        // 2–6 are inner items and 7 is the footer.
        return getHeaderViewCount() + getFootViewCount() + getInnerItemCount();
    }

    /**
     * 该方法是判断type也是决定创建哪个viewholder的依据
     */
    @Override
    public int getItemViewType(int position) {
        if (isHeaderViewPos(position)) {
            // Keys are added in rising order and the sparse array keeps them sorted, so the header
            // at position i has key 1000 + i.
            return mHeaderArray.keyAt(position);
        } else if (isFooterViewPos(position)) {
            // In the example above, position 7 gives index 7 - 2 - 5 = 0, which is type 2000.
            return mFootArray.keyAt(position - getHeaderViewCount() - getInnerItemCount());
        }
        return mInnerAdapter.getItemViewType(position - getHeaderViewCount());
    }

    public int getInnerItemCount() {
        return mInnerAdapter == null ? 0 : mInnerAdapter.getItemCount();
    }

    public int getHeaderViewCount() {
        return mHeaderArray.size();
    }

    public int getFootViewCount() {
        return mFootArray.size();
    }

    public boolean isHeaderViewPos(int position) {
        return getHeaderViewCount() > position;
    }

    public boolean isFooterViewPos(int position) {
        return position >= getHeaderViewCount() + getInnerItemCount();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 不会禁用中间的（同时存在的）布局
     */
    public void addHeaderView(View view) {
        // Nothing is notified here, so a view added while the list is showing appears only after
        // the caller notifies the adapter.
        mHeaderArray.put(HEADER_VIEW_TYPE + mHeaderArray.size(), view);
    }

    public void addFootView(View view) {
        mFootArray.put(FOOT_VIEW_TYPE + mFootArray.size(), view);
    }

    /**
     * 只显示当前 一个HeaderView
     */
    public void setHeaderView(View view) {
        // Clearing first makes the size zero, so the single header always gets key 1000.
        cleanAllHeaderView();
        mHeaderArray.put(HEADER_VIEW_TYPE + mHeaderArray.size(), view);
    }

    /**
     * 只显示当前 一个FooterView
     */
    public void setFootView(View view) {
        cleanAllFootView();
        mFootArray.put(FOOT_VIEW_TYPE + mFootArray.size(), view);
    }

    /**
     * 删除尾部的所有View
     */
    private void cleanAllFootView() {
        mFootArray.clear();
    }

    /**
     * 删除头部的所有View
     */
    private void cleanAllHeaderView() {
        mHeaderArray.clear();
    }


    /**
     *
     *
     * ------------------------------- 以下支持GridLayoutManager 以及 StaggeredGridlayoutManager ---------------------------------------------
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        mInnerAdapter.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            final GridLayoutManager.SpanSizeLookup spanSizeLookup = gridLayoutManager.getSpanSizeLookup();

            // Replaces the manager's lookup with one that gives headers and footers every span.
            // For inner items it asks the previous lookup using inner positions, and uses 1 if
            // there was none.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int viewType = getItemViewType(position);
                    if (mHeaderArray.get(viewType) != null) {
                        return gridLayoutManager.getSpanCount();
                    } else if (mFootArray.get(viewType) != null) {
                        return gridLayoutManager.getSpanCount();
                    }
                    if (spanSizeLookup != null)
                        return spanSizeLookup.getSpanSize(position - getHeaderViewCount());
                    return 1;
                }
            });
            gridLayoutManager.setSpanCount(gridLayoutManager.getSpanCount());
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        // Staggered grids have no span lookup, so full span is set directly on a header's or
        // footer's layout params as it attaches. Other holders are passed to the inner adapter.
        if (isHeaderViewPos(position) || isFooterViewPos(position)) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp != null
                    && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
                p.setFullSpan(true);
            }
            super.onViewAttachedToWindow(holder);
            return;
        }
        mInnerAdapter.onViewAttachedToWindow(holder);
    }
}
