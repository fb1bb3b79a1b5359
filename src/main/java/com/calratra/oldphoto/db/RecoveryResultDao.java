/*
 * Room DAO for the scan results, keyed by user id. Rows move from selected and not recovered to
 * recovered through updata.
 */
package com.calratra.oldphoto.db;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.TypeConverters;

import com.calratra.oldphoto.imagestore.bean.ScannResult;

import java.util.List;

@Dao
@TypeConverters(TypeCovert.class)
public interface RecoveryResultDao {
    /**
     * With ABORT, one conflicting row fails the insert call.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    void insert(List<ScannResult> list);

    @Delete()
    void delete(ScannResult scannResult);

    /**
     * Only rows that are still selected and not yet recovered match, so repeating the call for the
     * same path changes nothing.
     */
    @Query("update t_scann_result set isRecovery=1 where isSelect =1 and isRecovery = 0 and path = :path and userId = :userid")
    void updata(String path, String userid);

    @Query("delete from t_scann_result")
    void clear();
    /**
     * 需要恢复的项目中过滤
     */
    @Query("select * from t_scann_result where isSelect =1 and isRecovery = 0 and userId =:userId")
    List<ScannResult> selectNotRecovered2(String userId);

    /**
     * The LiveData emits again whenever t_scann_result changes, so rows flipped by updata show up
     * without a manual reload.
     */
    @Query("select * from t_scann_result where isSelect =1 and isRecovery = 1 and userId =:userId")
    LiveData<List<ScannResult>> selectAllResult(String userId);
}
