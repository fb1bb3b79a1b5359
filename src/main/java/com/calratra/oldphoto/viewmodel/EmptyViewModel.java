/*
 * A view model that adds nothing to BaseViewModel, for screens needing no state.
 */
package com.calratra.oldphoto.viewmodel;

import android.app.Application;

import com.calratra.oldphoto.base.BaseViewModel;

public class EmptyViewModel extends BaseViewModel {

    public EmptyViewModel(Application application) {
        super(application);
    }
}
