package com.calratra.oldphoto.repository;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.calratra.oldphoto.db.ImageDatabase;
import com.calratra.oldphoto.db.RecoveryResultDao;
import com.calratra.oldphoto.imagestore.bean.ScannResult;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Recovery records in Room. Writes run in call order on one background thread, so a path's
 * updata always follows the insert of its row.
 */
public class PhotoRecoveryRepository {
    private static final Executor DB_EXECUTOR = Executors.newSingleThreadExecutor();
    private final RecoveryResultDao mDao;

    public PhotoRecoveryRepository(Application application) {
        mDao = ImageDatabase.createInstance(application).recoveryResultDao();
    }

    /**
     * The user's recovered photos; Room runs the query off the main thread.
     */
    public LiveData<List<ScannResult>> queryAllResult(String user) {
        return mDao.selectAllResult(user);
    }

    public void insertUnRecovery(List<ScannResult> list) {
        DB_EXECUTOR.execute(() -> mDao.insert(list));
    }

    public void updata(String path, String user) {
        DB_EXECUTOR.execute(() -> mDao.updata(path, user));
    }
}
