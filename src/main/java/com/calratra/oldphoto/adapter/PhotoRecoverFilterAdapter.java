/*
 * Supplies the filter strings from the photo_recover_filter array resource to a list, marking at
 * most one row as selected. updateSelect stores the chosen position and redraws the list, and
 * getView applies the selected color and marker to that row only.
 */
package com.calratra.oldphoto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calratra.oldphoto.R;
import com.calratra.oldphoto.utils.ResourceUtils;

public class PhotoRecoverFilterAdapter extends BaseAdapter {

    private Context mContext;
    private String[] mStringArray = new String[0];
    /**
     * -1 matches no position, so no row is marked until updateSelect is called.
     */
    private int mSelectionPositon = -1; //默认未选中

    public PhotoRecoverFilterAdapter(Context context) {
        mContext = context;
        mStringArray = mContext.getResources().getStringArray(R.array.photo_recover_filter);
    }

    public void updateSelect(int position) {
        mSelectionPositon = position;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mStringArray.length;
    }

    @Override
    public Object getItem(int i) {
        return mStringArray[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = null;
        // Inflates only when no recycled view is given. Reuse works because every call below
        // resets the text, color and marker.
        if (null == convertView) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_popup_layout_text, parent, false);
        } else {
            view = convertView;
        }

        TextView textView = view.findViewById(R.id.item_popup_tv_content);
        View selectView = view.findViewById(R.id.item_popup_view);

        textView.setText(mStringArray[position]);

        // Example: after updateSelect(2), row 2 gets the pink color and a visible marker, and
        // every other row gets the dark color and a hidden marker.
        if (mSelectionPositon == position) {
            textView.setTextColor(ResourceUtils.getColor(R.color.color_pink_F07C90));
            selectView.setVisibility(View.VISIBLE);
        } else {
            textView.setTextColor(ResourceUtils.getColor(R.color.color_black_4D1A191A));
            selectView.setVisibility(View.GONE);
        }
        return view;
    }
}
