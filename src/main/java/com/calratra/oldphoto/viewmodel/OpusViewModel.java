/*
 * Publishes a fixed list of sample artwork drawable ids through a LiveData for display.
 */
package com.calratra.oldphoto.viewmodel;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.calratra.oldphoto.R;
import com.calratra.oldphoto.base.BaseViewModel;

import java.util.ArrayList;
import java.util.List;

public class OpusViewModel extends BaseViewModel {
    /**
     * Stays null until getData has run and the posted value has been delivered on the main thread.
     */
    public MutableLiveData<List<Integer>> mList = new MutableLiveData<>();

    public OpusViewModel(Application application) {
        super(application);
    }

    /**
     * Every call posts a freshly built list, so observers are notified again each time.
     */
    public void getData() {
        mList.postValue(getListData());
    }

    private List<Integer> getListData() {
        // Twenty-one ids are added, from ic_opus_0 through ic_opus_20, and the list index matches
        // the number in each name, so index 5 holds ic_opus_5.
        List<Integer> opusList = new ArrayList<>();
        opusList.add(R.mipmap.ic_opus_0);
        opusList.add(R.mipmap.ic_opus_1);
        opusList.add(R.mipmap.ic_opus_2);
        opusList.add(R.mipmap.ic_opus_3);
        opusList.add(R.mipmap.ic_opus_4);
        opusList.add(R.mipmap.ic_opus_5);
        opusList.add(R.mipmap.ic_opus_6);
        opusList.add(R.mipmap.ic_opus_7);
        opusList.add(R.mipmap.ic_opus_8);
        opusList.add(R.mipmap.ic_opus_9);
        opusList.add(R.mipmap.ic_opus_10);
        opusList.add(R.mipmap.ic_opus_11);
        opusList.add(R.mipmap.ic_opus_12);
        opusList.add(R.mipmap.ic_opus_13);
        opusList.add(R.mipmap.ic_opus_14);
        opusList.add(R.mipmap.ic_opus_15);
        opusList.add(R.mipmap.ic_opus_16);
        opusList.add(R.mipmap.ic_opus_17);
        opusList.add(R.mipmap.ic_opus_18);
        opusList.add(R.mipmap.ic_opus_19);
        opusList.add(R.mipmap.ic_opus_20);
        return opusList;
    }
}
