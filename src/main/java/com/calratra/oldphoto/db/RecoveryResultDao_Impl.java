/*
 * Implements the recovery-result DAO against the t_scann_result table, binding each ScannResult
 * field by position and mapping cursor rows back through the ScannResult constructor and setters.
 * Each write runs inside its own database transaction and reuses a statement built once in the
 * constructor. Reads bind the user id and filter on the isSelect and isRecovery flags, which are
 * stored as 1 or 0. The flags drive one flow: selectNotRecovered2 returns selected rows with
 * isRecovery 0, updata flips one path to 1, and the LiveData from selectAllResult re-queries on
 * that table change and so picks the row up.
 */
package com.calratra.oldphoto.db;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calratra.oldphoto.imagestore.bean.ScannResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class RecoveryResultDao_Impl implements RecoveryResultDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ScannResult> __insertionAdapterOfScannResult;

  private final EntityDeletionOrUpdateAdapter<ScannResult> __deletionAdapterOfScannResult;

  /**
   * The shared statements are compiled once, handed out by acquire and must be given back with
   * release after each use.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdata;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  public RecoveryResultDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfScannResult = new EntityInsertionAdapter<ScannResult>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL instead of inserting the literal 0, and OR ABORT makes
        // a key conflict raise an error rather than replace or skip the row.
        return "INSERT OR ABORT INTO `t_scann_result` (`id`,`name`,`suffix`,`path`,`source`,`size`,`payTime`,`isSelect`,`isRecovery`,`userId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ScannResult value) {
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getSuffix() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSuffix());
        }
        if (value.getPath() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPath());
        }
        if (value.getSource() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSource());
        }
        stmt.bindLong(6, value.getSize());
        stmt.bindLong(7, value.getPayTime());
        final int _tmp;
        // Booleans are stored as 1 or 0, which is what the isSelect = 1 and isRecovery = 0 or 1
        // filters in the queries compare against.
        _tmp = value.isSelect() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isRecovery() ? 1 : 0;
        stmt.bindLong(9, _tmp_1);
        if (value.getUserid() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getUserid());
        }
      }
    };
    this.__deletionAdapterOfScannResult = new EntityDeletionOrUpdateAdapter<ScannResult>(__db) {
      @Override
      public String createQuery() {
        // Only the id identifies the row to delete, so the other fields of the passed item are
        // ignored.
        return "DELETE FROM `t_scann_result` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ScannResult value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfUpdata = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update t_scann_result set isRecovery=1 where isSelect =1 and isRecovery = 0 and path = ? and userId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from t_scann_result";
        return _query;
      }
    };
  }

  @Override
  public void insert(List<ScannResult> list) {
    __db.assertNotSuspendingTransaction();
    // The whole list is written in one transaction, so an aborted row throws before
    // setTransactionSuccessful and endTransaction rolls back every row of the batch.
    __db.beginTransaction();
    try {
      __insertionAdapterOfScannResult.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(ScannResult scannResult) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If no row has this id, nothing is deleted and no error is raised.
      __deletionAdapterOfScannResult.handle(scannResult);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * For example, a row with path /a.jpg, userId u1, isSelect 1 and isRecovery 0 is returned by
   * selectNotRecovered2("u1"). After updata("/a.jpg", "u1") it has isRecovery 1 and appears in
   * selectAllResult("u1") instead.
   */
  @Override
  public void updata(String path, String userid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdata.acquire();
    int _argIndex = 1;
    // A null path is bound as NULL, and path = NULL is never true in SQL, so a null path or user
    // id updates no rows.
    if (path == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, path);
    }
    _argIndex = 2;
    if (userid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userid);
    }
    // Arguments are bound before the transaction starts, and release in the finally block returns
    // the statement even when the update throws.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdata.release(_stmt);
    }
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      // Deletes every row for every user, not only the current one.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClear.release(_stmt);
    }
  }

  @Override
  public List<ScannResult> selectNotRecovered2(String userId) {
    final String _sql = "select `t_scann_result`.`id` AS `id`, `t_scann_result`.`name` AS `name`, `t_scann_result`.`suffix` AS `suffix`, `t_scann_result`.`path` AS `path`, `t_scann_result`.`source` AS `source`, `t_scann_result`.`size` AS `size`, `t_scann_result`.`payTime` AS `payTime`, `t_scann_result`.`isSelect` AS `isSelect`, `t_scann_result`.`isRecovery` AS `isRecovery`, `t_scann_result`.`userId` AS `userId` from t_scann_result where isSelect =1 and isRecovery = 0 and userId =?";
    // The query is sized for one argument, the user id; a null user id is bound as NULL and so
    // matches no rows.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once before the loop, and a missing column throws instead
      // of reading the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfSuffix = CursorUtil.getColumnIndexOrThrow(_cursor, "suffix");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfPayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "payTime");
      final int _cursorIndexOfIsSelect = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelect");
      final int _cursorIndexOfIsRecovery = CursorUtil.getColumnIndexOrThrow(_cursor, "isRecovery");
      final int _cursorIndexOfUserid = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      // The list is presized to the row count, and no matching rows gives an empty list rather
      // than null.
      final List<ScannResult> _result = new ArrayList<ScannResult>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpPath;
        _tmpPath = _cursor.getString(_cursorIndexOfPath);
        final String _tmpSource;
        _tmpSource = _cursor.getString(_cursorIndexOfSource);
        // Path and source go through the constructor; every other column is applied afterwards
        // with setters.
        final ScannResult _item = new ScannResult(_tmpPath,_tmpSource);
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpSuffix;
        _tmpSuffix = _cursor.getString(_cursorIndexOfSuffix);
        _item.setSuffix(_tmpSuffix);
        _item.setSize(_cursor.getLong(_cursorIndexOfSize));
        _item.setPayTime(_cursor.getLong(_cursorIndexOfPayTime));
        final boolean _tmpIsSelect;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSelect);
        // Any nonzero stored value reads as true.
        _tmpIsSelect = _tmp != 0;
        _item.setSelect(_tmpIsSelect);
        final boolean _tmpIsRecovery;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsRecovery);
        _tmpIsRecovery = _tmp_1 != 0;
        _item.setRecovery(_tmpIsRecovery);
        final String _tmpUserid;
        _tmpUserid = _cursor.getString(_cursorIndexOfUserid);
        _item.setUserid(_tmpUserid);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<ScannResult>> selectAllResult(String userId) {
    final String _sql = "select `t_scann_result`.`id` AS `id`, `t_scann_result`.`name` AS `name`, `t_scann_result`.`suffix` AS `suffix`, `t_scann_result`.`path` AS `path`, `t_scann_result`.`source` AS `source`, `t_scann_result`.`size` AS `size`, `t_scann_result`.`payTime` AS `payTime`, `t_scann_result`.`isSelect` AS `isSelect`, `t_scann_result`.`isRecovery` AS `isRecovery`, `t_scann_result`.`userId` AS `userId` from t_scann_result where isSelect =1 and isRecovery = 1 and userId =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // The callable runs again each time t_scann_result is invalidated while the LiveData is
    // observed, so every write above triggers a fresh result list.
    return __db.getInvalidationTracker().createLiveData(new String[]{"t_scann_result"}, false, new Callable<List<ScannResult>>() {
      @Override
      public List<ScannResult> call() throws Exception {
        // Each run opens a new cursor from the same bound query.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfSuffix = CursorUtil.getColumnIndexOrThrow(_cursor, "suffix");
          final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
          final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
          final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
          final int _cursorIndexOfPayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "payTime");
          final int _cursorIndexOfIsSelect = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelect");
          final int _cursorIndexOfIsRecovery = CursorUtil.getColumnIndexOrThrow(_cursor, "isRecovery");
          final int _cursorIndexOfUserid = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final List<ScannResult> _result = new ArrayList<ScannResult>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _tmpPath;
            _tmpPath = _cursor.getString(_cursorIndexOfPath);
            final String _tmpSource;
            _tmpSource = _cursor.getString(_cursorIndexOfSource);
            final ScannResult _item = new ScannResult(_tmpPath,_tmpSource);
            _item.setId(_cursor.getInt(_cursorIndexOfId));
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final String _tmpSuffix;
            _tmpSuffix = _cursor.getString(_cursorIndexOfSuffix);
            _item.setSuffix(_tmpSuffix);
            _item.setSize(_cursor.getLong(_cursorIndexOfSize));
            _item.setPayTime(_cursor.getLong(_cursorIndexOfPayTime));
            final boolean _tmpIsSelect;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsSelect);
            _tmpIsSelect = _tmp != 0;
            _item.setSelect(_tmpIsSelect);
            final boolean _tmpIsRecovery;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsRecovery);
            _tmpIsRecovery = _tmp_1 != 0;
            _item.setRecovery(_tmpIsRecovery);
            final String _tmpUserid;
            _tmpUserid = _cursor.getString(_cursorIndexOfUserid);
            _item.setUserid(_tmpUserid);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed after a run, because later reruns still need the bound
          // query.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The query is shared by every rerun, so it is released only when this callable is
        // finalized.
        _statement.release();
      }
    });
  }
}
