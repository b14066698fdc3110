/*
 * Stores and reads rows of the Iplace table through a Room database handle, implementing
 * IplaceDao. The constructor builds the adapters and reusable statement holders that every write
 * method uses. Each write method acquires its holder, binds arguments by position, runs the
 * statement inside a transaction, then ends the transaction and releases the holder in finally.
 * Read methods acquire a RoomSQLiteQuery, run it, and turn each cursor row into an Iplace through
 * one shared private converter that looks columns up by name. Two reads return LiveData that runs
 * its query again each time the Iplace table is reported changed.
 */
package com.zenmefen.nacexa.db.Iplace;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The adapter fields are declared with raw types but built for Iplace, so calls through them would
 * otherwise raise unchecked warnings.
 */
@SuppressWarnings("unchecked")
public final class IplaceDao_Impl implements IplaceDao {
  /**
   * Every statement and query runs against this database, which also supplies the transactions,
   * the query executor and the invalidation tracker used below.
   */
  private final RoomDatabase __db;

  /**
   * Backs insert and insertAll: a new row that conflicts with an existing one replaces it.
   */
  private final EntityInsertionAdapter __insertionAdapterOfIplace;

  /**
   * Backs insertDemo: a new row that conflicts with an existing one is dropped, and the stored row
   * stays as it was.
   */
  private final EntityInsertionAdapter __insertionAdapterOfIplace_1;

  /**
   * Deletes by iPlaceId alone, so every other field of the passed entities is ignored.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfIplace;

  /**
   * SharedSQLiteStatement compiles its SQL once and hands the same statement out again, so each
   * method below must pair acquire with release.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateKeepBackground;

  private final SharedSQLiteStatement __preparedStmtOfUpdatePartialIplace;

  /**
   * Takes no arguments: it always deletes every row whose type is 1.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllCloudType;

  /**
   * Has the same effect as the deletion adapter, but takes the id string directly instead of an
   * entity.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfUpdateCodeNotification;

  private final SharedSQLiteStatement __preparedStmtOfUpdateNeedSync;

  private final SharedSQLiteStatement __preparedStmtOfUpdateSyncAt;

  private final SharedSQLiteStatement __preparedStmtOfUpdateUpdatedAt;

  public IplaceDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The bind order below must follow the column list in createQuery exactly, from placeholder 1
    // (iPlaceId) to 19 (longitude), because the placeholders are filled by position.
    this.__insertionAdapterOfIplace = new EntityInsertionAdapter<Iplace>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `Iplace`(`iPlaceId`,`username`,`password`,`ip1`,`ip2`,`name`,`jwt`,`needSync`,`ipetrolData`,`tokenCreatedAt`,`updatedAt`,`syncAt`,`lastStatusChange`,`keepBackground`,`type`,`cloudNotificationCode`,`idUser`,`latitude`,`longitude`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Iplace value) {
        // Each String field that is null is bound as SQL NULL, so binding never throws on an unset
        // field.
        if (value.getIPlaceId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getIPlaceId());
        }
        if (value.getUsername() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUsername());
        }
        if (value.getPassword() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPassword());
        }
        if (value.getIp1() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getIp1());
        }
        if (value.getIp2() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getIp2());
        }
        if (value.getName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getName());
        }
        if (value.getJwt() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getJwt());
        }
        // Booleans are stored as integers: needSync true is bound as 1 and false as 0, and
        // ipetrolData is handled the same way.
        final int _tmp;
        _tmp = value.isNeedSync() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isIpetrolData() ? 1 : 0;
        stmt.bindLong(9, _tmp_1);
        // tokenCreatedAt is a boxed Long, so a null value is stored as NULL. updatedAt and syncAt,
        // bound just after, get no null check.
        if (value.getTokenCreatedAt() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getTokenCreatedAt());
        }
        stmt.bindLong(11, value.getUpdatedAt());
        stmt.bindLong(12, value.getSyncAt());
        if (value.getLastStatusChange() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getLastStatusChange());
        }
        // keepBackground has three states: null is stored as NULL, true as 1 and false as 0. Only
        // rows holding 1 match selectAllWithKeepBackgroundButLogged.
        final Integer _tmp_2;
        if (value.getKeepBackground() == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = value.getKeepBackground()?1:0;
        }
        if (_tmp_2 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp_2);
        }
        stmt.bindLong(15, value.getType());
        stmt.bindLong(16, value.getCloudNotificationCode());
        stmt.bindLong(17, value.getIdUser());
        // latitude and longitude are bound as floating-point values.
        stmt.bindDouble(18, value.getLatitude());
        stmt.bindDouble(19, value.getLongitude());
      }
    };
    // Binds exactly like the replace adapter above and differs only in OR IGNORE, so any change to
    // the columns has to be made in both adapters.
    this.__insertionAdapterOfIplace_1 = new EntityInsertionAdapter<Iplace>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `Iplace`(`iPlaceId`,`username`,`password`,`ip1`,`ip2`,`name`,`jwt`,`needSync`,`ipetrolData`,`tokenCreatedAt`,`updatedAt`,`syncAt`,`lastStatusChange`,`keepBackground`,`type`,`cloudNotificationCode`,`idUser`,`latitude`,`longitude`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Iplace value) {
        // Same positional binding as in the first adapter: placeholders 1 to 7 are the nullable
        // strings.
        if (value.getIPlaceId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getIPlaceId());
        }
        if (value.getUsername() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUsername());
        }
        if (value.getPassword() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPassword());
        }
        if (value.getIp1() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getIp1());
        }
        if (value.getIp2() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getIp2());
        }
        if (value.getName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getName());
        }
        if (value.getJwt() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getJwt());
        }
        final int _tmp;
        _tmp = value.isNeedSync() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isIpetrolData() ? 1 : 0;
        stmt.bindLong(9, _tmp_1);
        if (value.getTokenCreatedAt() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getTokenCreatedAt());
        }
        stmt.bindLong(11, value.getUpdatedAt());
        stmt.bindLong(12, value.getSyncAt());
        if (value.getLastStatusChange() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getLastStatusChange());
        }
        // Same three-state mapping for keepBackground: null, true and false give NULL, 1 and 0.
        final Integer _tmp_2;
        if (value.getKeepBackground() == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = value.getKeepBackground()?1:0;
        }
        if (_tmp_2 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp_2);
        }
        stmt.bindLong(15, value.getType());
        stmt.bindLong(16, value.getCloudNotificationCode());
        stmt.bindLong(17, value.getIdUser());
        stmt.bindDouble(18, value.getLatitude());
        stmt.bindDouble(19, value.getLongitude());
      }
    };
    // Adapter for delete(Iplace...), which binds only the entity's iPlaceId.
    this.__deletionAdapterOfIplace = new EntityDeletionOrUpdateAdapter<Iplace>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Iplace` WHERE `iPlaceId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Iplace value) {
        if (value.getIPlaceId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getIPlaceId());
        }
      }
    };
    // Takes an int rather than a boolean, so the caller's value is stored as given. If 2 is
    // stored, the converter reads it back as true, yet the keepBackground = 1 filter does not
    // match it.
    this.__preparedStmtOfUpdateKeepBackground = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Iplace SET keepBackground = ? WHERE iPlaceId = ?";
        return _query;
      }
    };
    // Sets only the two coordinates and leaves every other column as it was.
    this.__preparedStmtOfUpdatePartialIplace = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The placeholders run latitude, longitude, id, while updatePartialIplace takes the id
        // first, so its bind order differs from its parameter order.
        final String _query = "UPDATE Iplace SET latitude = ? , longitude = ? WHERE iPlaceId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllCloudType = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The same type = 1 filter is used by selectAllCloud and selectAllCloudType.
        final String _query = "DELETE FROM Iplace WHERE type = 1";
        return _query;
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Iplace WHERE iPlaceId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateCodeNotification = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Writes both columns in one statement, so the code and the status time change together.
        final String _query = "UPDATE Iplace SET cloudNotificationCode = ?, lastStatusChange = ? WHERE iPlaceId =?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateNeedSync = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Iplace SET needSync = ? WHERE iPlaceId =?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateSyncAt = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Iplace SET syncAt = ? WHERE iPlaceId =?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateUpdatedAt = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Iplace SET updatedAt = ? WHERE iPlaceId =?";
        return _query;
      }
    };
  }

  /**
   * Runs the replace insert inside a transaction: if the adapter throws, setTransactionSuccessful
   * is skipped and endTransaction rolls the write back.
   */
  @Override
  public void insert(final Iplace iplace) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfIplace.insert(iplace);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Uses the OR IGNORE adapter, so calling this again with the same key does nothing to the stored
   * row.
   */
  @Override
  public void insertDemo(final Iplace iplace) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfIplace_1.insert(iplace);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * All rows are inserted in one transaction, so a failure on any row commits none of them. An
   * empty array commits nothing.
   */
  @Override
  public void insertAll(final Iplace... iplaces) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfIplace.insert(iplaces);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Each entity is deleted by its iPlaceId within one transaction. Ids with no matching row are
   * skipped without error, and the affected-row count returned by handleMultiple is discarded.
   */
  @Override
  public void delete(final Iplace... iplaces) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfIplace.handleMultiple(iplaces);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The holder is acquired before the transaction starts and released in finally after
   * endTransaction, so it is returned even when the update throws.
   */
  @Override
  public void updateKeepBackground(final int keepBackground, final String iPlaceId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateKeepBackground.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, keepBackground);
      _argIndex = 2;
      // A null id is bound as NULL. In SQL, iPlaceId = NULL is never true, so no row is updated.
      if (iPlaceId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, iPlaceId);
      }
      // The count of changed rows is discarded, so an id that matches nothing is not treated as an
      // error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateKeepBackground.release(_stmt);
    }
  }

  /**
   * Binds latitude to 1, longitude to 2 and the id to 3, which follows the SQL order rather than
   * the parameter order.
   */
  @Override
  public void updatePartialIplace(final String iPlaceId, final double latitude, final double longitude) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePartialIplace.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindDouble(_argIndex, latitude);
      _argIndex = 2;
      _stmt.bindDouble(_argIndex, longitude);
      _argIndex = 3;
      if (iPlaceId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, iPlaceId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdatePartialIplace.release(_stmt);
    }
  }

  /**
   * No arguments are bound, so the holder is used exactly as compiled.
   */
  @Override
  public void deleteAllCloudType() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllCloudType.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllCloudType.release(_stmt);
    }
  }

  /**
   * Deletes by id through a shared statement. A null id deletes nothing, because the comparison
   * with NULL never matches.
   */
  @Override
  public void delete(final String iPlaceId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (iPlaceId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, iPlaceId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  /**
   * Updates cloudNotificationCode and lastStatusChange for one id in a single statement and
   * transaction.
   */
  @Override
  public void updateCodeNotification(final int cloudNotificationCode, final Long lastStatusChange,
      final String iPlaceId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCodeNotification.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, cloudNotificationCode);
      _argIndex = 2;
      // A null lastStatusChange clears the column to NULL instead of leaving the old value in
      // place.
      if (lastStatusChange == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, lastStatusChange);
      }
      _argIndex = 3;
      if (iPlaceId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, iPlaceId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateCodeNotification.release(_stmt);
    }
  }

  @Override
  public void updateNeedSync(final boolean needSync, final String iPlaceId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateNeedSync.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      final int _tmp;
      // Converted to 1 or 0 to match how the insert adapters store needSync.
      _tmp = needSync ? 1 : 0;
      _stmt.bindLong(_argIndex, _tmp);
      _argIndex = 2;
      if (iPlaceId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, iPlaceId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateNeedSync.release(_stmt);
    }
  }

  /**
   * syncAt is a boxed Long here: null writes NULL into the column.
   */
  @Override
  public void updateSyncAt(final Long syncAt, final String iPlaceId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSyncAt.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (syncAt == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, syncAt);
      }
      _argIndex = 2;
      if (iPlaceId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, iPlaceId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateSyncAt.release(_stmt);
    }
  }

  /**
   * Same pattern as updateSyncAt, applied to the updatedAt column.
   */
  @Override
  public void updateUpdatedAt(final Long updatedAt, final String iPlaceId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUpdatedAt.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (updatedAt == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, updatedAt);
      }
      _argIndex = 2;
      if (iPlaceId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, iPlaceId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateUpdatedAt.release(_stmt);
    }
  }

  /**
   * Returns all rows sorted by name. SQLite sorts NULL before any text in ascending order, so rows
   * with no name come first. An empty table gives an empty list, never null.
   */
  @Override
  public List<Iplace> selectAll() {
    final String _sql = "SELECT * FROM Iplace ORDER BY name ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // The list is presized to the cursor's row count, so adding the rows does not grow it.
      final List<Iplace> _result = new ArrayList<Iplace>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Iplace _item;
        _item = __entityCursorConverter_comZenmefenNacexaDbIplaceIplace(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Gives the same rows as selectAllIplacesByType(1), with the filter fixed in the SQL.
   */
  @Override
  public List<Iplace> selectAllCloud() {
    final String _sql = "SELECT * FROM Iplace WHERE type = 1 ORDER BY name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<Iplace> _result = new ArrayList<Iplace>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Iplace _item;
        _item = __entityCursorConverter_comZenmefenNacexaDbIplaceIplace(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns LiveData instead of a list: the query runs on the database's query executor, not on
   * the caller's thread.
   */
  @Override
  public LiveData<List<Iplace>> selectAllCloudType() {
    final String _sql = "SELECT * FROM Iplace WHERE type = 1 ORDER BY name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // ComputableLiveData calls compute when the LiveData becomes active and again after each
    // invalidate.
    return new ComputableLiveData<List<Iplace>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<Iplace> compute() {
        // The observer is created and registered only on the first compute, so recomputing does
        // not add another. Any change to the Iplace table, even to rows whose type is 0, triggers
        // a new query.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("Iplace") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          // A weak observer does not keep this LiveData alive through the tracker.
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // The same statement is reused on every recompute, so only the cursor is closed here and
        // the statement is kept.
        final Cursor _cursor = __db.query(_statement);
        try {
          final List<Iplace> _result = new ArrayList<Iplace>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Iplace _item;
            _item = __entityCursorConverter_comZenmefenNacexaDbIplaceIplace(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement is released only when this object is finalized, because compute may still
      // need it until then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  /**
   * Same live-query pattern as selectAllCloudType, filtered on type = 0.
   */
  @Override
  public LiveData<List<Iplace>> selectAllLocalType() {
    final String _sql = "SELECT * FROM Iplace WHERE type = 0 ORDER BY name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<Iplace>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<Iplace> compute() {
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("Iplace") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final List<Iplace> _result = new ArrayList<Iplace>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Iplace _item;
            _item = __entityCursorConverter_comZenmefenNacexaDbIplaceIplace(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  /**
   * The type is bound as a parameter. For example, type 1 returns the same rows as selectAllCloud,
   * and a type no row has returns an empty list.
   */
  @Override
  public List<Iplace> selectAllIplacesByType(final int type) {
    final String _sql = "SELECT * FROM Iplace WHERE type = ? ORDER BY name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, type);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<Iplace> _result = new ArrayList<Iplace>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Iplace _item;
        _item = __entityCursorConverter_comZenmefenNacexaDbIplaceIplace(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Iplace selectByUUID(final String iPlaceId) {
    // LIMIT 1 plus moveToFirst mean at most one row is mapped. The method returns null when no row
    // matches, including when iPlaceId is null.
    final String _sql = "SELECT * FROM Iplace WHERE iPlaceId = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (iPlaceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, iPlaceId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final Iplace _result;
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_comZenmefenNacexaDbIplaceIplace(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns rows with keepBackground exactly 1 other than the given id. A null id makes iPlaceId
   * != NULL evaluate to NULL, so the list is empty. Rows whose keepBackground is NULL or 0 are
   * never included.
   */
  @Override
  public List<Iplace> selectAllWithKeepBackgroundButLogged(final String iPlaceId) {
    final String _sql = "SELECT * FROM Iplace WHERE keepBackground = 1 AND iPlaceId != ? ORDER BY name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (iPlaceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, iPlaceId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<Iplace> _result = new ArrayList<Iplace>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Iplace _item;
        _item = __entityCursorConverter_comZenmefenNacexaDbIplaceIplace(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up every column index by name for each row. getColumnIndex returns -1 for an absent
   * column, and that field then keeps the value a new Iplace starts with. The queries here all use
   * SELECT *, so all 19 columns are present.
   */
  private Iplace __entityCursorConverter_comZenmefenNacexaDbIplaceIplace(Cursor cursor) {
    final int _cursorIndexOfIPlaceId = cursor.getColumnIndex("iPlaceId");
    final int _cursorIndexOfUsername = cursor.getColumnIndex("username");
    final int _cursorIndexOfPassword = cursor.getColumnIndex("password");
    final int _cursorIndexOfIp1 = cursor.getColumnIndex("ip1");
    final int _cursorIndexOfIp2 = cursor.getColumnIndex("ip2");
    final int _cursorIndexOfName = cursor.getColumnIndex("name");
    final int _cursorIndexOfJwt = cursor.getColumnIndex("jwt");
    final int _cursorIndexOfNeedSync = cursor.getColumnIndex("needSync");
    final int _cursorIndexOfIpetrolData = cursor.getColumnIndex("ipetrolData");
    final int _cursorIndexOfTokenCreatedAt = cursor.getColumnIndex("tokenCreatedAt");
    final int _cursorIndexOfUpdatedAt = cursor.getColumnIndex("updatedAt");
    final int _cursorIndexOfSyncAt = cursor.getColumnIndex("syncAt");
    final int _cursorIndexOfLastStatusChange = cursor.getColumnIndex("lastStatusChange");
    final int _cursorIndexOfKeepBackground = cursor.getColumnIndex("keepBackground");
    final int _cursorIndexOfType = cursor.getColumnIndex("type");
    final int _cursorIndexOfCloudNotificationCode = cursor.getColumnIndex("cloudNotificationCode");
    final int _cursorIndexOfIdUser = cursor.getColumnIndex("idUser");
    final int _cursorIndexOfLatitude = cursor.getColumnIndex("latitude");
    final int _cursorIndexOfLongitude = cursor.getColumnIndex("longitude");
    final Iplace _entity = new Iplace();
    // String columns are read with getString, and a NULL cell is passed on to the setter as it
    // comes back.
    if (_cursorIndexOfIPlaceId != -1) {
      final String _tmpIPlaceId;
      _tmpIPlaceId = cursor.getString(_cursorIndexOfIPlaceId);
      _entity.setIPlaceId(_tmpIPlaceId);
    }
    if (_cursorIndexOfUsername != -1) {
      final String _tmpUsername;
      _tmpUsername = cursor.getString(_cursorIndexOfUsername);
      _entity.setUsername(_tmpUsername);
    }
    if (_cursorIndexOfPassword != -1) {
      final String _tmpPassword;
      _tmpPassword = cursor.getString(_cursorIndexOfPassword);
      _entity.setPassword(_tmpPassword);
    }
    if (_cursorIndexOfIp1 != -1) {
      final String _tmpIp1;
      _tmpIp1 = cursor.getString(_cursorIndexOfIp1);
      _entity.setIp1(_tmpIp1);
    }
    if (_cursorIndexOfIp2 != -1) {
      final String _tmpIp2;
      _tmpIp2 = cursor.getString(_cursorIndexOfIp2);
      _entity.setIp2(_tmpIp2);
    }
    if (_cursorIndexOfName != -1) {
      final String _tmpName;
      _tmpName = cursor.getString(_cursorIndexOfName);
      _entity.setName(_tmpName);
    }
    if (_cursorIndexOfJwt != -1) {
      final String _tmpJwt;
      _tmpJwt = cursor.getString(_cursorIndexOfJwt);
      _entity.setJwt(_tmpJwt);
    }
    // Any nonzero integer reads as true: 1 and 2 both give needSync true, and only 0 gives false.
    if (_cursorIndexOfNeedSync != -1) {
      final boolean _tmpNeedSync;
      final int _tmp;
      _tmp = cursor.getInt(_cursorIndexOfNeedSync);
      _tmpNeedSync = _tmp != 0;
      _entity.setNeedSync(_tmpNeedSync);
    }
    if (_cursorIndexOfIpetrolData != -1) {
      final boolean _tmpIpetrolData;
      final int _tmp_1;
      _tmp_1 = cursor.getInt(_cursorIndexOfIpetrolData);
      _tmpIpetrolData = _tmp_1 != 0;
      _entity.setIpetrolData(_tmpIpetrolData);
    }
    // Nullable Long columns are checked with isNull first, so NULL becomes a null Long instead of
    // a number.
    if (_cursorIndexOfTokenCreatedAt != -1) {
      final Long _tmpTokenCreatedAt;
      if (cursor.isNull(_cursorIndexOfTokenCreatedAt)) {
        _tmpTokenCreatedAt = null;
      } else {
        _tmpTokenCreatedAt = cursor.getLong(_cursorIndexOfTokenCreatedAt);
      }
      _entity.setTokenCreatedAt(_tmpTokenCreatedAt);
    }
    // updatedAt and syncAt are read with getLong without an isNull check, matching their binding
    // in the insert adapters.
    if (_cursorIndexOfUpdatedAt != -1) {
      final long _tmpUpdatedAt;
      _tmpUpdatedAt = cursor.getLong(_cursorIndexOfUpdatedAt);
      _entity.setUpdatedAt(_tmpUpdatedAt);
    }
    if (_cursorIndexOfSyncAt != -1) {
      final long _tmpSyncAt;
      _tmpSyncAt = cursor.getLong(_cursorIndexOfSyncAt);
      _entity.setSyncAt(_tmpSyncAt);
    }
    if (_cursorIndexOfLastStatusChange != -1) {
      final Long _tmpLastStatusChange;
      if (cursor.isNull(_cursorIndexOfLastStatusChange)) {
        _tmpLastStatusChange = null;
      } else {
        _tmpLastStatusChange = cursor.getLong(_cursorIndexOfLastStatusChange);
      }
      _entity.setLastStatusChange(_tmpLastStatusChange);
    }
    // keepBackground keeps its three states when read back: NULL gives null, 0 gives false, and
    // any other integer gives true.
    if (_cursorIndexOfKeepBackground != -1) {
      final Boolean _tmpKeepBackground;
      final Integer _tmp_2;
      if (cursor.isNull(_cursorIndexOfKeepBackground)) {
        _tmp_2 = null;
      } else {
        _tmp_2 = cursor.getInt(_cursorIndexOfKeepBackground);
      }
      _tmpKeepBackground = _tmp_2 == null ? null : _tmp_2 != 0;
      _entity.setKeepBackground(_tmpKeepBackground);
    }
    // type, cloudNotificationCode and idUser are read as plain ints without null checks.
    if (_cursorIndexOfType != -1) {
      final int _tmpType;
      _tmpType = cursor.getInt(_cursorIndexOfType);
      _entity.setType(_tmpType);
    }
    if (_cursorIndexOfCloudNotificationCode != -1) {
      final int _tmpCloudNotificationCode;
      _tmpCloudNotificationCode = cursor.getInt(_cursorIndexOfCloudNotificationCode);
      _entity.setCloudNotificationCode(_tmpCloudNotificationCode);
    }
    if (_cursorIndexOfIdUser != -1) {
      final int _tmpIdUser;
      _tmpIdUser = cursor.getInt(_cursorIndexOfIdUser);
      _entity.setIdUser(_tmpIdUser);
    }
    // Coordinates are read back as doubles, the same form the insert adapters and
    // updatePartialIplace bind them in.
    if (_cursorIndexOfLatitude != -1) {
      final double _tmpLatitude;
      _tmpLatitude = cursor.getDouble(_cursorIndexOfLatitude);
      _entity.setLatitude(_tmpLatitude);
    }
    if (_cursorIndexOfLongitude != -1) {
      final double _tmpLongitude;
      _tmpLongitude = cursor.getDouble(_cursorIndexOfLongitude);
      _entity.setLongitude(_tmpLongitude);
    }
    return _entity;
  }
}
