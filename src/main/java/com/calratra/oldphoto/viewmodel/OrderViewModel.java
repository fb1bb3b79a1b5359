/*
 * Drives the paid photo-repair order list with page-based loading, downloads a result image into
 * the download directory, and uploads a file before updating an order with the uploaded image URL.
 * Listing runs as a chain: refresh or loadMore sets page and fires requestFlag, switchMap issues a
 * query for the current page, and the map in queryPhotoOrder turns the response into PageInfo
 * while updating running totals. Loading and error state go through setLoading and setErrorMsg.
 * The chain is lazy, so queryPhotoOrder must be observed for requests to run.
 */
package com.calratra.oldphoto.viewmodel;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.calratra.network.data.DataResponse;
import com.calratra.network.progress.DownloadListener;
import com.calratra.network.res.QueryPhotoRepairOrderRes;
import com.calratra.network.res.UpdatePhotoRepairOrderRes;
import com.calratra.network.res.UploadImageRes;
import com.calratra.network.utils.HttpUtils;
import com.calratra.network.utils.LogUtils;
import com.calratra.oldphoto.AppExecutors;
import com.calratra.oldphoto.base.BaseViewModel;
import com.calratra.oldphoto.base.SingleLiveEvent;
import com.calratra.oldphoto.utils.FileUtil;
import com.calratra.oldphoto.utils.ToastUtils;

import java.io.File;
import java.io.IOException;

public class OrderViewModel extends BaseViewModel {
    private static final int PAGE_SIZE = 20;
    private static final int PAY_STATUS = 2;

    private MutableLiveData<DataResponse<QueryPhotoRepairOrderRes>> photoRepairOrderList;
    private MutableLiveData<QueryPhotoRepairOrderRes.PageInfo> queryOrder;
    private MutableLiveData<UpdatePhotoRepairOrderRes> updateOrder;

    /**
     * mTotalOrder holds the server's total; mCurCount sums the page sizes received since the last
     * refresh, and loadMore compares the two.
     */
    private int mTotalOrder = 0;
    private int mCurCount = 0;
    public String imagUrl = null;

    private SingleLiveEvent<String> downloadFile = new SingleLiveEvent<>();
    private MutableLiveData<Integer> page = new MutableLiveData<>(1);
    private MutableLiveData<Boolean> requestFlag = new MutableLiveData<>();
    private SingleLiveEvent<DataResponse<UpdatePhotoRepairOrderRes>> updatePhotoRepairOrder = new SingleLiveEvent<>();

    public OrderViewModel(Application application) {
        super(application);
    }

    public MutableLiveData<QueryPhotoRepairOrderRes.PageInfo> queryPhotoOrder() {
        if (queryOrder == null) {
            // Created once and cached, so every observer shares one mapped LiveData and one set of
            // side effects.
            queryOrder = (MutableLiveData<QueryPhotoRepairOrderRes.PageInfo>) Transformations.map(getPhotoRepairOrderList(), input -> {
                setLoading(false);
                if (input.isSuccess()) {
                    QueryPhotoRepairOrderRes data = input.getData();
                    if (data != null && data.pageInfo != null) {
                        mTotalOrder = data.pageInfo.total;
                        // Example: with a total of 45 and pages reporting sizes 20, 20 and 5,
                        // mCurCount goes 20, 40, 45, and loadMore then stops.
                        mCurCount += data.pageInfo.size;
                    }
                    return data != null ? data.pageInfo : null;
                } else {
                    setErrorMsg(input.getMessage());
                    return null;
                }
            });
        }
        return queryOrder;
    }

    public MutableLiveData<UpdatePhotoRepairOrderRes> updatePhotOrder() {
        if (updateOrder == null) {
            updateOrder = (MutableLiveData<UpdatePhotoRepairOrderRes>) Transformations.map(updatePhotoRepairOrder, input -> {
                setLoading(false);
                if (input.isSuccess()) {
                    return input.getData();
                } else {
                    setErrorMsg(input.getMessage());
                    return null;
                }
            });
        }
        return updateOrder;
    }

    private MutableLiveData<DataResponse<QueryPhotoRepairOrderRes>> getPhotoRepairOrderList() {
        if (photoRepairOrderList == null) {
            // Every requestFlag emission, even a repeated true, replaces the previous query
            // LiveData with a new one for the page read at that moment.
            photoRepairOrderList = (MutableLiveData<DataResponse<QueryPhotoRepairOrderRes>>) Transformations.switchMap(requestFlag, input -> {
                setLoading(true);
                return HttpUtils.queryPhotoRepairOrderLD(PAY_STATUS, PAGE_SIZE, page.getValue());
            });
        }
        return photoRepairOrderList;
    }

    public SingleLiveEvent<String> getDownloadFile() {
        return downloadFile;
    }

    public void loadMore() {
        if (mCurCount < mTotalOrder) {
            Integer value = page.getValue();
            // setValue updates page synchronously and requestFlag is posted afterwards, so the
            // query built in switchMap reads the new page number; setValue also means loadMore
            // must run on the main thread.
            page.setValue(++value);
            reqeustOrder();
        } else {
            ToastUtils.showToast("没有更多数据");
            setLoading(false);
        }
    }

    public void refresh() {
        // mTotalOrder keeps its old value until the reply for the first page overwrites it.
        mCurCount = 0;
        page.setValue(1);
        reqeustOrder();
    }

    private void reqeustOrder() {
        requestFlag.postValue(true);
    }

    public void downloadImage(String url) {
        if (TextUtils.isEmpty(url)) {
            setErrorMsg("下载图片链接为空");
            return;
        }

        String downloadDir = FileUtil.getDownloadDir();
        // The current time in milliseconds prefixes the name taken from the URL, so repeated
        // downloads of one URL get separate files.
        String filePath = downloadDir + File.separator + System.currentTimeMillis() + "_" + FileUtil.getNameByUrl2(url);
        setLoading(true);
        File file = new File(filePath);
        try {
            // A failure here is only printed; the download is still started with the same file.
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        HttpUtils.downLoad(url, file, new DownloadListener() {
            @Override
            public void finish(String path) {
                setLoading(false);
                downloadFile.postValue(path);
            }

            @Override
            public void error(int code, String msg) {
                setLoading(false);
                setErrorMsg(msg);
            }

            @Override
            public void progress(long max, long cur) {

            }
        });
    }

    public void updatePhotoRepairOrder(String filePath, String orderId, String photoImageId) {
        // Invalid input returns silently without touching loading or error state, so the caller
        // gets no event.
        if (TextUtils.isEmpty(filePath) || !new File(filePath).exists() || TextUtils.isEmpty(orderId) || TextUtils.isEmpty(photoImageId)) {
            return;
        }
        // Cleared first so that imagUrl is set again only once this upload succeeds.
        imagUrl = null;
        AppExecutors.runNetworkIO(() -> {
            DataResponse<UploadImageRes> uploadImageRes = HttpUtils.uploadImage(new File(filePath));
            if (uploadImageRes.isSuccess()) {
                imagUrl = uploadImageRes.getData().getImgUrl();
                DataResponse<UpdatePhotoRepairOrderRes> data = HttpUtils.updatePhotoRepairOrder(orderId, imagUrl, photoImageId);
                // Posting here feeds the map in updatePhotOrder, which ends loading and either
                // unwraps the data or reports the error.
                updatePhotoRepairOrder.postValue(data);
            } else {
                LogUtils.e(uploadImageRes.getMessage());
                setErrorMsg(uploadImageRes.getMessage());
            }
        });
    }
}
