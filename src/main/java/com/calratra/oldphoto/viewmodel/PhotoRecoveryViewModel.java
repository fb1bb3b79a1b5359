/*
 * Runs an image scan with ScannTask and streams each found ScannResult into the shared
 * ScannResultLiveData singleton. It then recovers the selected results with RecoverTask, recording
 * them in PhotoRecoveryRepository and reporting progress in a RecoverLodingDialog.
 * startScannLiveData and finishScannLiveData bracket a scan, and finishRecoveryLiveData fires when
 * a recovery succeeds. Both tasks are started later through mHandler, and onCleared cancels
 * running tasks and drops pending posts. getStartScann and getFinishScann must be called before
 * startScanImage, because that method posts to those fields without creating them.
 */
package com.calratra.oldphoto.viewmodel;

import android.app.Application;
import android.os.AsyncTask;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;

import com.calratra.oldphoto.APPConfig;
import com.calratra.oldphoto.activity.RecoverLodingDialog;
import com.calratra.oldphoto.base.BaseViewModel;
import com.calratra.oldphoto.base.SingleLiveEvent;
import com.calratra.oldphoto.imagestore.bean.ScannResult;
import com.calratra.oldphoto.imagestore.filter.ImageFilter;
import com.calratra.oldphoto.imagestore.listener.RecoverListener;
import com.calratra.oldphoto.imagestore.listener.ScannListener;
import com.calratra.oldphoto.imagestore.task.RecoverTask;
import com.calratra.oldphoto.imagestore.task.ScannTask;
import com.calratra.oldphoto.repository.PhotoRecoveryRepository;
import com.calratra.network.utils.LogUtils;
import com.calratra.oldphoto.utils.ToastUtils;

import java.util.List;

public class PhotoRecoveryViewModel extends BaseViewModel {
    PhotoRecoveryRepository repository;

    /**
     * Process-wide singleton. The constructor calls init, which clears results and selection left
     * over from any earlier screen.
     */
    private ScannResultLiveData resultMutableLiveData;

    private ScannTask scannTask;
    private RecoverTask recoverTask;

    /**
     * new Handler() binds to the Looper of the thread that builds this view model, and the delayed
     * task starts run there.
     */
    private Handler mHandler = new Handler();
    SingleLiveEvent<Boolean> finishRecoveryLiveData;
    private SingleLiveEvent<Boolean> startScannLiveData;

    private SingleLiveEvent<Boolean> finishScannLiveData;
    /**
     * Created by startRecover and updated from the recovery callbacks.
     */
    RecoverLodingDialog mDialog;

    public PhotoRecoveryViewModel(@NonNull Application application) {
        super(application);
        repository = new PhotoRecoveryRepository(application);
        resultMutableLiveData = ScannResultLiveData.getInstance();
        resultMutableLiveData.init();
    }

    public ScannResultLiveData getScannResult() {
        return resultMutableLiveData;
    }

    public SingleLiveEvent<Boolean> getStartScann() {
        if (startScannLiveData == null) {
            startScannLiveData = new SingleLiveEvent<>();
        }
        return startScannLiveData;
    }

    public SingleLiveEvent<Boolean> getFinishScann() {
        if (finishScannLiveData == null) {
            finishScannLiveData = new SingleLiveEvent<>();
        }
        return finishScannLiveData;
    }

    public SingleLiveEvent<Boolean> getFinishRecovery() {
        if (finishRecoveryLiveData == null) {
            finishRecoveryLiveData = new SingleLiveEvent<>();
        }
        return finishRecoveryLiveData;
    }

    /**
     * Reads the user name on each call and returns the repository's stored results for that user.
     */
    public LiveData<List<ScannResult>> queryRecoveryResultData() {
        String userName = APPConfig.getUserName();
        return repository.queryAllResult(userName);
    }


    public void startScanImage(ImageFilter filter) {
        stopScan();
        // Clears the previous results and selection before the new scan begins.
        resultMutableLiveData.init();
        startScannLiveData.postValue(true);
        scannTask = new ScannTask(getApplication(), filter);
        scannTask.setScannlistener(new ScannListener() {
            @Override
            public void notifyData(ScannResult scannResult) {
                LogUtils.d("测试 count = " + scannResult.getPath());
                resultMutableLiveData.resultDiscovered(scannResult);
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish(int resultCode, List<ScannResult> results) {
                // Codes -1000 and -2000 add a toast. The finish event is posted for every code.
                if (resultCode == -1000) {
                    ToastUtils.showToast("扫描开始超时");
                } else if (resultCode == -2000) {
                    ToastUtils.showToast("取消扫描");
                }
                finishScannLiveData.postValue(true);
            }
        });
        // The task starts 1 second later on the main handler; onCleared removes it if still
        // pending. Of two starts within that second, only the latest task runs, and only once.
        mHandler.postDelayed(() -> {
            if (scannTask.getStatus() == AsyncTask.Status.PENDING) {
                scannTask.execute("2");
            }
        }, 1000);
    }

    /**
     * Only results marked selected are taken, stamped with the current user. They are inserted as
     * unrecovered before the 500 ms delay, even when the list is empty.
     */
    public synchronized void startRecover(FragmentActivity fragmentActivity) {
        mDialog = RecoverLodingDialog.createInstance(fragmentActivity.getSupportFragmentManager());
        List<ScannResult> scannResults = getScannResult().getSelectResult();
        repository.insertUnRecovery(scannResults);
        mHandler.postDelayed(() -> {
            // With an empty selection the dialog exists but no task starts, so it is never moved
            // to finish or error.
            if (scannResults == null || scannResults.isEmpty()) {
                return;
            }
            recoverTask = new RecoverTask(getApplication(), scannResults);
            recoverTask.setTaskListener(new RecoverListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onProgress(long total, long progress, Object object) {
                    // The progress object must be a ScannResult; the cast fails otherwise. Each
                    // step marks that path as updated for the current user.
                    ScannResult scannResult = (ScannResult) object;
                    repository.updata(scannResult.getPath(), APPConfig.getUserName());
                    mDialog.setProgress(total, progress);
                }

                @Override
                public void onFinish(int resultCode) {
                       // Codes -2000, -3000 and -3001 show an error in the dialog. Any other code
                       // is treated as success.
                       if (resultCode == -2000) {
                        ToastUtils.showToast("取消扫描");
                        mDialog.setError("取消扫描");
                    }else if (resultCode == -3000) {
                        ToastUtils.showToast("没有需要恢复的文件");
                        mDialog.setError("没有需要恢复的文件");
                    } else if (resultCode == -3001) {
                        ToastUtils.showToast("存储空间不存，无法恢复，请您清理后恢复");
                        mDialog.setError("存储空间不存，无法恢复，请您清理后恢复");
                    } else {
                        finishRecoveryLiveData.postValue(true);
                        mDialog.setFinish();
                    }
                }

            });
            recoverTask.execute();
        }, 500);
    }

    public void stopScan() {
        // A task that is pending but not yet running is left alone here.
        if (null != scannTask && scannTask.getStatus() == AsyncTask.Status.RUNNING) {
            scannTask.cancleTask();
        }
    }

    @Override
    protected void onCleared() {
        // removeCallbacksAndMessages(null) drops a pending delayed start, so no task begins after
        // the view model is cleared.
        if (null != scannTask && scannTask.getStatus() == AsyncTask.Status.RUNNING) {
            scannTask.cancleTask();
        }
        if (null != recoverTask && recoverTask.getStatus() == AsyncTask.Status.RUNNING) {
            recoverTask.cancleTask();
        }
        if (null != mHandler) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (null != mDialog) {
            mDialog = null;
        }
        super.onCleared();
    }
}
