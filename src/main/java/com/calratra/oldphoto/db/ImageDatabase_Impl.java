/*
 * Implements the Room database with one table, t_scann_result, which holds ScannResult rows.
 * createOpenHelper builds a RoomOpenHelper at schema version 11; its delegate creates, drops and
 * validates the table and stores the identity hash. createInvalidationTracker watches the same
 * table so observers learn of writes. clearAllTables empties the table, and recoveryResultDao
 * builds the single DAO on first use. Room calls these hooks itself when the database is opened,
 * created or migrated.
 */
package com.calratra.oldphoto.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/** Written in the shape Room 2.2.5's annotation processor generates for ImageDatabase. */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ImageDatabase_Impl extends ImageDatabase {
  private volatile RecoveryResultDao _recoveryResultDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The version and the two hashes passed at the end must stay in step with the ScannResult
    // entity. RoomOpenHelper checks the hash stored in room_master_table against them each time it
    // opens the database.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(11) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Column types follow ScannResult's fields: ints, longs and booleans become INTEGER NOT
        // NULL and Strings nullable TEXT. The userid field is stored as userId through
        // @ColumnInfo.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_scann_result` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `suffix` TEXT, `path` TEXT, `source` TEXT, `size` INTEGER NOT NULL, `payTime` INTEGER NOT NULL, `isSelect` INTEGER NOT NULL, `isRecovery` INTEGER NOT NULL, `userId` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the identity hash in the fixed row 42 so that later opens can tell whether the
        // schema changed.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c7ecf0e2ea2d9602538005905d71ce93')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs only for a destructive migration. It then tells each registered callback, so each
        // can react to the lost rows.
        _db.execSQL("DROP TABLE IF EXISTS `t_scann_result`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        // Sets up change tracking so observers of t_scann_result hear about writes made through
        // this database.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The expected layout: name, type, not-null flag and primary-key position for each column.
        // Only id has position 1; every other column has 0.
        final HashMap<String, TableInfo.Column> _columnsTScannResult = new HashMap<String, TableInfo.Column>(10);
        _columnsTScannResult.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTScannResult.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTScannResult.put("suffix", new TableInfo.Column("suffix", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTScannResult.put("path", new TableInfo.Column("path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTScannResult.put("source", new TableInfo.Column("source", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTScannResult.put("size", new TableInfo.Column("size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTScannResult.put("payTime", new TableInfo.Column("payTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTScannResult.put("isSelect", new TableInfo.Column("isSelect", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTScannResult.put("isRecovery", new TableInfo.Column("isRecovery", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTScannResult.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTScannResult = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTScannResult = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTScannResult = new TableInfo("t_scann_result", _columnsTScannResult, _foreignKeysTScannResult, _indicesTScannResult);
        final TableInfo _existingTScannResult = TableInfo.read(_db, "t_scann_result");
        // Any difference in columns, foreign keys or indices fails validation with both layouts in
        // the message, and Room then refuses to open the database.
        if (! _infoTScannResult.equals(_existingTScannResult)) {
          return new RoomOpenHelper.ValidationResult(false, "t_scann_result(com.calratra.oldphoto.imagestore.bean.ScannResult).\n"
                  + " Expected:\n" + _infoTScannResult + "\n"
                  + " Found:\n" + _existingTScannResult);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "c7ecf0e2ea2d9602538005905d71ce93", "d7105133c421c893e4f19156f17127bb");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables or views, so both maps are empty and only t_scann_result is
    // tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "t_scann_result");
  }

  @Override
  public void clearAllTables() {
    // Deleting rows blocks, so a call from the main thread throws.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Runs inside a transaction, so the delete either commits whole or not at all.
      _db.execSQL("DELETE FROM `t_scann_result`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint and VACUUM hand the freed pages back.
      // VACUUM is skipped while an outer transaction is still open, because SQLite cannot vacuum
      // inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public RecoveryResultDao recoveryResultDao() {
    // Double-checked locking on the volatile field: the fast path avoids the lock once the DAO
    // exists, and the synchronized recheck makes racing threads share one instance.
    if (_recoveryResultDao != null) {
      return _recoveryResultDao;
    } else {
      synchronized(this) {
        if(_recoveryResultDao == null) {
          _recoveryResultDao = new RecoveryResultDao_Impl(this);
        }
        return _recoveryResultDao;
      }
    }
  }
}
