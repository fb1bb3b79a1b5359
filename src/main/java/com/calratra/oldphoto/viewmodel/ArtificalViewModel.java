/*
 * Supplies the fixed set of before-and-after sample image pairs, built from drawable resource ids
 * and published through a LiveData. getData fills the LiveData only while it is still null or
 * empty, so calls made after the first post has been delivered keep the same list.
 */
package com.calratra.oldphoto.viewmodel;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.calratra.oldphoto.R;
import com.calratra.oldphoto.base.BaseViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArtificalViewModel extends BaseViewModel {
    /**
     * Each list element is a one-entry map whose key is the before image id and whose value is the
     * matching after image id.
     */
    public MutableLiveData<List<Map<Integer, Integer>>> mDatas = new MutableLiveData<>();

    public ArtificalViewModel(Application application) {
        super(application);
    }

    public void getData() {
        if (mDatas.getValue() == null || mDatas.getValue().isEmpty()) {
            // postValue delivers on the main thread later, so observers receive the list
            // asynchronously rather than during this call.
            mDatas.postValue(innerGetData());
        }
    }

    private List<Map<Integer, Integer>> innerGetData() {
        // Eight pairs are added in order 1 to 8, and the ArrayList keeps that order, so index 0
        // holds pair 1 and index 7 holds pair 8.
        List<Map<Integer, Integer>> mList = new ArrayList<>();
        Map<Integer, Integer> old_photo_1 = new HashMap<>();
        old_photo_1.put(R.mipmap.ic_old_photo_1_before, R.mipmap.ic_old_photo_1_after);
        mList.add(old_photo_1);
        Map<Integer, Integer> old_photo_2 = new HashMap<>();
        old_photo_2.put(R.mipmap.ic_old_photo_2_before, R.mipmap.ic_old_photo_2_after);
        mList.add(old_photo_2);
        Map<Integer, Integer> old_photo_3 = new HashMap<>();
        old_photo_3.put(R.mipmap.ic_old_photo_3_before, R.mipmap.ic_old_photo_3_after);
        mList.add(old_photo_3);
        Map<Integer, Integer> old_photo_4 = new HashMap<>();
        old_photo_4.put(R.mipmap.ic_old_photo_4_before, R.mipmap.ic_old_photo_4_after);
        mList.add(old_photo_4);
        Map<Integer, Integer> old_photo_5 = new HashMap<>();
        old_photo_5.put(R.mipmap.ic_old_photo_5_before, R.mipmap.ic_old_photo_5_after);
        mList.add(old_photo_5);
        Map<Integer, Integer> old_photo_6 = new HashMap<>();
        old_photo_6.put(R.mipmap.ic_old_photo_6_before, R.mipmap.ic_old_photo_6_after);
        mList.add(old_photo_6);
        Map<Integer, Integer> old_photo_7 = new HashMap<>();
        old_photo_7.put(R.mipmap.ic_old_photo_7_before, R.mipmap.ic_old_photo_7_after);
        mList.add(old_photo_7);
        Map<Integer, Integer> old_photo_8 = new HashMap<>();
        old_photo_8.put(R.mipmap.ic_old_photo_8_before, R.mipmap.ic_old_photo_8_after);
        mList.add(old_photo_8);
        return mList;
    }
}
