/*
 * A view model with no state beyond what BaseViewModel provides.
 */
package com.calratra.oldphoto.viewmodel;

import android.app.Application;

import com.calratra.oldphoto.base.BaseViewModel;

public class MyOrderViewModel extends BaseViewModel {
    public MyOrderViewModel(Application application) {
        super(application);
    }
}
