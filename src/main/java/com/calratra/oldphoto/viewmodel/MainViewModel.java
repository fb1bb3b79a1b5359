/*
 * Owns a photo-recovery repository built from the application and, when the view model is cleared,
 * cancels its recover task if that task is still running.
 */
package com.calratra.oldphoto.viewmodel;

import android.app.Application;
import android.os.AsyncTask;

import com.calratra.oldphoto.base.BaseViewModel;
import com.calratra.oldphoto.imagestore.task.RecoverTask;
import com.calratra.oldphoto.repository.PhotoRecoveryRepository;

public class MainViewModel extends BaseViewModel {

    private PhotoRecoveryRepository recoveryRepository;


    private RecoverTask mRecoverTask;

    public MainViewModel(Application application) {
        super(application);
        recoveryRepository = new PhotoRecoveryRepository(application);
    }

    @Override
    protected void onCleared() {
        // Only a task in the RUNNING state is cancelled; pending or finished tasks are left alone.
        if (mRecoverTask != null && mRecoverTask.getStatus() == AsyncTask.Status.RUNNING) {
            mRecoverTask.cancleTask();
        }
        super.onCleared();
    }
}
