/*
 * Holds the application context and two lazily created events, one for error messages and one for
 * loading state.
 */
package com.calratra.oldphoto.base;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

public class BaseViewModel extends AndroidViewModel {

    private SingleLiveEvent<String> errorCall;

    private SingleLiveEvent<Boolean> loading;


    public BaseViewModel(@NonNull Application application) {
        super(application);
    }

    public SingleLiveEvent<Boolean> getLoading() {
        if (null == loading) {
            loading = new SingleLiveEvent<>();
        }
        return loading;
    }


    public SingleLiveEvent<String> onErrorCall() {
        if (null == errorCall) {
            errorCall = new SingleLiveEvent<>();
        }
        return errorCall;
    }

    protected void setErrorMsg(String msg) {

        // Posts only once a getter has created the event, so messages sent before any screen asked
        // for it are dropped; postValue may be called from any thread.
        if (null != errorCall)
            errorCall.postValue(msg);
    }

    protected void setLoading(boolean flag) {
        if (null != loading)
            loading.postValue(flag);
    }


}
