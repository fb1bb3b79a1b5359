package com.calratra.oldphoto.ui.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Equal gaps of space pixels around and between the cells of a grid, the outer edges included
 * (n columns take (n + 1) * space). The except item (e.g. a full-width header) gets none.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private final int mSpace;
    private int mExceptItem = -1;

    public GridItemDecoration(int space) {
        mSpace = space;
    }

    public void setExceptItem(int position) {
        mExceptItem = position;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION || position == mExceptItem) {
            return;
        }
        int spanCount = 1;
        int column = 0;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager manager = (GridLayoutManager) parent.getLayoutManager();
            spanCount = manager.getSpanCount();
            column = manager.getSpanSizeLookup().getSpanIndex(position, spanCount);
        }
        outRect.left = mSpace - column * mSpace / spanCount;
        outRect.right = (column + 1) * mSpace / spanCount;
        outRect.top = mSpace;
    }
}
