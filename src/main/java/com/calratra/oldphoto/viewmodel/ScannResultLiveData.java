/*
 * Process-wide singleton LiveData that holds scan results, a display slot and a selection keyed by
 * index. It posts itself as its value, so observers re-read its fields after any change.
 * resultDiscovered appends under a lock, and handleDisplay records the shown item and also selects
 * it. getSelectResult returns selected entries in ascending index order, because the map is a
 * TreeMap. init resets the upload flag, the display slot and both collections.
 */
package com.calratra.oldphoto.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.calratra.oldphoto.APPConfig;
import com.calratra.oldphoto.imagestore.bean.ScannResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 扫描拿出来的数据
 */
public class ScannResultLiveData extends MutableLiveData<ScannResultLiveData> {

    private static ScannResultLiveData mLiveData;
    /*当前的index**/
    public int mDisplayIndex = -1;

    /*当前的data**/
    public ScannResult mDisplayData = null;
    public boolean mUpload = false;
    private final Object mDataLock = new Object();
    private List<ScannResult> mList = new ArrayList<>();
    /*选中的数据**/
    private Map<Integer, ScannResult> mSelectList = new TreeMap<Integer, ScannResult>();

    private ScannResultLiveData() {

    }

    /**
     * Double-checked creation: the lock is taken only while the instance is still null.
     */
    public static ScannResultLiveData getInstance() {
        if (mLiveData == null) {
            synchronized (ScannResultLiveData.class) {
                if (mLiveData == null) {
                    mLiveData = new ScannResultLiveData();
                }
            }
        }
        return mLiveData;
    }

    public void init() {
        mUpload = false;
        handleFinish();
        clear();
    }

    public void resultDiscovered(ScannResult result) {
        synchronized (mDataLock) {
            mList.add(result);
            postValue(this);
        }
    }

    public void clear() {
        mList.clear();
        mSelectList.clear();
    }

    /**
     * 刷新
     */
    public void refershUpload() {
        mUpload = true;
        postValue(this);
    }

    public void handleDisplay(int index, ScannResult result) {
        // An index of -1 or a null result is ignored, so the cleared display state is never added
        // to the selection.
        if (-1 == index || result == null) {
            return;
        }
        mDisplayIndex = index;
        mDisplayData = result;
        addSelect(mDisplayIndex, mDisplayData);
        postValue(this);
    }


    public void handleFinish() {
        mDisplayIndex = -1;
        mDisplayData = null;
    }

    public void addSelect(int index, ScannResult result) {
        if (-1 == index || result == null) {
            return;
        }
        // Selecting the same index again replaces the earlier result.
        mSelectList.put(index, result);
    }

    public void removeSelct(int index) {
        if (mSelectList.containsKey(index)) {
            mSelectList.remove(index);
        }
    }

    public void remoteAllSelct() {
        mSelectList.clear();
    }

    /**
     * Entries whose isSelect is false stay in the map but are skipped. For example, indexes 5 and
     * 2, both selected, come back as 2 then 5.
     */
    public List<ScannResult> getSelectResult() {
        List<ScannResult> results = new ArrayList<>();
        for (ScannResult result : mSelectList.values()) {
            if (result.isSelect()) {
                result.setUserid(APPConfig.getUserName());
                results.add(result);
            }

        }
        return results;
    }


    public Map<Integer, ScannResult> getmSelectList() {
        return mSelectList;
    }

    /**
     * Returns the internal list itself, not a copy.
     */
    public List<ScannResult> getmList() {
        return mList;
    }
}
