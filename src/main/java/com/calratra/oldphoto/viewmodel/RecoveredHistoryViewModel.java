/*
 * Exposes the recovery history stored by PhotoRecoveryRepository as LiveData, for the user name
 * read from APPConfig at query time.
 */
package com.calratra.oldphoto.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.calratra.oldphoto.APPConfig;
import com.calratra.oldphoto.base.BaseViewModel;
import com.calratra.oldphoto.imagestore.bean.ScannResult;
import com.calratra.oldphoto.repository.PhotoRecoveryRepository;

import java.util.List;

public class RecoveredHistoryViewModel extends BaseViewModel {
    private PhotoRecoveryRepository repository;

    public RecoveredHistoryViewModel(@NonNull Application application) {
        super(application);
        repository = new PhotoRecoveryRepository(application);
    }


    /**
     * The user name is read on each call, so a later call after an account change returns that
     * account's history.
     */
    public LiveData<List<ScannResult>> queryRecoveryResultData() {
        String userName = APPConfig.getUserName();
        return repository.queryAllResult(userName);
    }

}
