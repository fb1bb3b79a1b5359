package com.calratra.oldphoto.ui.popupwindow;

import android.app.Activity;
import android.view.View;

public class PopupWindowHelper {

    /**
     * The popup is created, not shown: the caller picks where with showAtLocation or showAsDropDown.
     */
    public static CommonPopupWindow generatePopupWindow(Activity activity, View contentView) {
        return new CommonPopupWindow(contentView);
    }
}
