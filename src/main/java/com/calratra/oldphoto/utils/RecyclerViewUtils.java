/*
 * Sets a fresh layout manager on a RecyclerView, replacing any earlier one.
 */
package com.calratra.oldphoto.utils;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewUtils {

    public static void initVertical(Context context, RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
    }

    public static void initGrid(Context context, RecyclerView recyclerView, int spanCount) {
        // Scrolls vertically like the linear list; each row holds spanCount cells.
        recyclerView.setLayoutManager(new GridLayoutManager(context, spanCount));
    }
}
