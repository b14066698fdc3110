/*
 * Implements the notification DAO on Room. The constructor compiles two insertion adapters and two
 * shared statements once. Each read acquires a RoomSQLiteQuery, binds iPlaceId and any other
 * argument, runs it with __db.query and maps the rows through the cursor converter. The helpers
 * __acquire, __selectList, __selectCount and __readList are shared by the one-shot reads, which
 * close the cursor and release the statement even when the query throws. A write calls
 * setTransactionSuccessful only after its statement has run and ends the transaction in finally,
 * so an exception rolls the write back.
 */
package com.zenmefen.nacexa.db.CloudNotifications;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Room DAO for the CloudNotification table. Each write runs in its own transaction; the LiveData
 * query reruns whenever the table changes.
 */
@SuppressWarnings("unchecked")
public final class CloudNotificationDao_Impl implements CloudNotificationDao {
  /**
   * Supplies the compiled statements, the transactions, the query executor and the invalidation
   * tracker for every method.
   */
  private final RoomDatabase __db;

  /**
   * Used by insertAll, so a batch that repeats already stored notifications still keeps its new
   * ones.
   */
  private final EntityInsertionAdapter __insertionAdapterOfCloudNotification;

  /**
   * Used by insert for a single notification.
   */
  private final EntityInsertionAdapter __insertionAdapterOfCloudNotification_1;

  /**
   * Shared statements are compiled once and reused through acquire and release; every acquire must
   * be matched by a release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllByIplace;

  private final SharedSQLiteStatement __preparedStmtOfMarkAllAsReadByIplaceId;

  public CloudNotificationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // IGNORE skips a row whose notificationId is already stored, keeping its read flag.
    this.__insertionAdapterOfCloudNotification = new EntityInsertionAdapter<CloudNotification>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `CloudNotification`(`notificationId`,`iPlaceId`,`title`,`subtitle`,`description`,`createdAt`,`screenShots`,`level`,`code`,`read`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CloudNotification value) {
        __bindCloudNotification(stmt, value);
      }
    };
    // ABORT, Room's default, fails the insert on a repeated notificationId.
    this.__insertionAdapterOfCloudNotification_1 = new EntityInsertionAdapter<CloudNotification>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `CloudNotification`(`notificationId`,`iPlaceId`,`title`,`subtitle`,`description`,`createdAt`,`screenShots`,`level`,`code`,`read`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CloudNotification value) {
        __bindCloudNotification(stmt, value);
      }
    };
    // Removes every notification of one iPlace, read or not.
    this.__preparedStmtOfDeleteAllByIplace = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM CloudNotification WHERE iPlaceId=?";
        return _query;
      }
    };
    // Sets read for every row of the iPlace, including rows whose read was NULL.
    this.__preparedStmtOfMarkAllAsReadByIplaceId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE CloudNotification SET read = 1 WHERE iPlaceId = ?";
        return _query;
      }
    };
  }

  // Bind indexes follow the column order of both INSERT statements above.
  private static void __bindCloudNotification(SupportSQLiteStatement stmt, CloudNotification value) {
    // Every nullable getter is checked first. A null becomes a NULL bind, because bindString
    // rejects null and unboxing a null Long or Integer for bindLong would throw.
    if (value.getNotificationId() == null) {
      stmt.bindNull(1);
    } else {
      stmt.bindString(1, value.getNotificationId());
    }
    if (value.getIPlaceId() == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindString(2, value.getIPlaceId());
    }
    if (value.getTitle() == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindString(3, value.getTitle());
    }
    if (value.getSubtitle() == null) {
      stmt.bindNull(4);
    } else {
      stmt.bindString(4, value.getSubtitle());
    }
    if (value.getDescription() == null) {
      stmt.bindNull(5);
    } else {
      stmt.bindString(5, value.getDescription());
    }
    if (value.getCreatedAt() == null) {
      stmt.bindNull(6);
    } else {
      // createdAt is stored as an integer so that ORDER BY createdAt sorts numerically.
      stmt.bindLong(6, value.getCreatedAt());
    }
    if (value.getScreenShots() == null) {
      stmt.bindNull(7);
    } else {
      stmt.bindString(7, value.getScreenShots());
    }
    if (value.getLevel() == null) {
      stmt.bindNull(8);
    } else {
      stmt.bindLong(8, value.getLevel());
    }
    if (value.getCode() == null) {
      stmt.bindNull(9);
    } else {
      stmt.bindLong(9, value.getCode());
    }
    final Integer _tmp;
    // Stored as 1 or 0; null stays NULL and counts as unread.
    _tmp = value.getRead() == null ? null : (value.getRead() ? 1 : 0);
    if (_tmp == null) {
      stmt.bindNull(10);
    } else {
      stmt.bindLong(10, _tmp);
    }
  }

  /**
   * The whole list runs in one transaction. Conflicting ids are skipped, but any other failure
   * throws before setTransactionSuccessful, so none of the list is kept. An empty list commits
   * nothing.
   */
  @Override
  public void insertAll(List<CloudNotification> notification) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfCloudNotification.insert(notification);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * A notificationId that is already stored makes the adapter throw. The transaction then ends
   * unsuccessful and the exception reaches the caller.
   */
  @Override
  public void insert(CloudNotification notification) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfCloudNotification_1.insert(notification);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllByIplace(String iPlaceId) {
    // The statement is released in finally even when the delete throws, so the shared statement
    // can be acquired again.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllByIplace.acquire();
    __db.beginTransaction();
    try {
      // A null id binds NULL, and iPlaceId=NULL is never true in SQL, so no row is deleted.
      if (iPlaceId == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, iPlaceId);
      }
      // The number of deleted rows is returned by executeUpdateDelete but not used.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllByIplace.release(_stmt);
    }
  }

  @Override
  public void markAllAsReadByIplaceId(String iPlaceId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfMarkAllAsReadByIplaceId.acquire();
    __db.beginTransaction();
    try {
      // A null id matches no row here either, so nothing is marked.
      if (iPlaceId == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, iPlaceId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfMarkAllAsReadByIplaceId.release(_stmt);
    }
  }

  @Override
  public void markNotificationAsRead(String iPlaceId, List<String> notificationIds) {
    // The IN list has one placeholder per id, so the statement is built for each call.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("UPDATE CloudNotification SET read = 1 WHERE iPlaceId = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND notificationId IN (");
    // For example, ids [a, b] give "… AND notificationId IN (?,?)". iPlaceId is bound at index 1,
    // and a and b at indexes 2 and 3.
    final int _inputSize = notificationIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    if (iPlaceId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, iPlaceId);
    }
    _argIndex = 2;
    // A null id binds NULL and matches no row, while the other ids in the list are still updated.
    for (String _item : notificationIds) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Binding happens outside the transaction; only the update runs inside it.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<CloudNotification>> selectAllNotificationsByIplaceLiveData(String iPlaceId) {
    // DESC puts the newest first. SQLite sorts NULL below every number, so rows without createdAt
    // come last.
    final String _sql = "SELECT * FROM CloudNotification WHERE iPlaceId = ? ORDER BY createdAt DESC";
    // Bound once here; every recompute reruns this same statement with the same iPlaceId.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (iPlaceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, iPlaceId);
    }
    // The statement is kept for the life of the LiveData and released only in finalize.
    return new ComputableLiveData<List<CloudNotification>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<CloudNotification> compute() {
        // The observer is created on the first compute, which runs on the query executor. It is
        // registered weakly, so it stays alive only as long as this LiveData keeps it in
        // _observer.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("CloudNotification") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              // invalidate makes ComputableLiveData run compute again, so any write to
              // CloudNotification produces a fresh list.
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // A new cursor is opened for each compute and closed before the list is delivered.
        final Cursor _cursor = __db.query(_statement);
        try {
          return __readList(_cursor);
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

  @Override
  public List<CloudNotification> selectAllNotificationsByIplace(String iPlaceId) {
    // Same query as the LiveData version, run once on the calling thread.
    final String _sql = "SELECT * FROM CloudNotification WHERE iPlaceId = ? ORDER BY createdAt DESC";
    return __selectList(__acquire(_sql, iPlaceId));
  }

  @Override
  public int getAllCountNotificationsNotRead() {
    // Counts unread notifications across all iPlaces; an empty table gives 0.
    final String _sql = "SELECT COUNT(*) FROM CloudNotification WHERE read = 0 OR read IS NULL";
    return __selectCount(RoomSQLiteQuery.acquire(_sql, 0));
  }

  @Override
  public int getCountNotificationsNotReadByIplaceId(String iPlaceId) {
    // The parentheses keep the OR inside the iPlace filter; without them, unread rows of every
    // iPlace would be counted.
    final String _sql = "SELECT COUNT(*) FROM CloudNotification WHERE (read = 0 OR read IS NULL) AND iPlaceId = ?";
    return __selectCount(__acquire(_sql, iPlaceId));
  }

  @Override
  public List<CloudNotification> selectAllNotificationsByIplaceAndLevel(String iPlaceId, Integer level) {
    // A null level binds NULL, and level = NULL matches nothing, so the result is then empty.
    final String _sql = "SELECT * FROM CloudNotification WHERE iPlaceId = ? AND level = ? ORDER BY createdAt DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (iPlaceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, iPlaceId);
    }
    _argIndex = 2;
    if (level == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, level);
    }
    return __selectList(_statement);
  }

  @Override
  public Long selectLastCreatedNotificationByIplaceId(String iPlaceId) {
    // Because NULL sorts last under DESC, null comes back only when the iPlace has no rows or
    // every one of its rows lacks createdAt.
    final String _sql = "SELECT createdAt FROM CloudNotification WHERE iPlaceId = ? ORDER BY createdAt DESC LIMIT 1";
    final RoomSQLiteQuery _statement = __acquire(_sql, iPlaceId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final Long _result;
      // No row, or a row with a NULL createdAt, gives null.
      if(_cursor.moveToFirst() && !_cursor.isNull(0)) {
        _result = _cursor.getLong(0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CloudNotification> selectAllNotReadByIplace(String iPlaceId) {
    // There is no ORDER BY, so rows come in whatever order SQLite returns them.
    final String _sql = "SELECT * FROM CloudNotification WHERE iPlaceId = ? AND (read = 0 OR read IS NULL)";
    return __selectList(__acquire(_sql, iPlaceId));
  }

  // A query whose only argument is iPlaceId.
  private static RoomSQLiteQuery __acquire(String _sql, String iPlaceId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (iPlaceId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, iPlaceId);
    }
    return _statement;
  }

  private int __selectCount(RoomSQLiteQuery _statement) {
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // COUNT(*) always yields one row, so the 0 branch covers only an empty cursor.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The cursor is closed and the statement is released even when mapping a row throws.
   */
  private List<CloudNotification> __selectList(RoomSQLiteQuery _statement) {
    final Cursor _cursor = __db.query(_statement);
    try {
      return __readList(_cursor);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  private static List<CloudNotification> __readList(Cursor _cursor) {
    // The list is pre-sized to the row count. The loop starts before the first row and visits each
    // row once, so an empty result gives an empty list, never null.
    final List<CloudNotification> _result = new ArrayList<CloudNotification>(_cursor.getCount());
    while(_cursor.moveToNext()) {
      _result.add(__entityCursorConverter_comZenmefenNacexaDbCloudNotificationsCloudNotification(_cursor));
    }
    return _result;
  }

  /**
   * Columns are looked up by name. A column absent from the cursor (-1) leaves its field at the
   * default: null, or "" for the two key columns.
   */
  private static CloudNotification __entityCursorConverter_comZenmefenNacexaDbCloudNotificationsCloudNotification(Cursor cursor) {
    final int _cursorIndexOfNotificationId = cursor.getColumnIndex("notificationId");
    final int _cursorIndexOfIPlaceId = cursor.getColumnIndex("iPlaceId");
    final int _cursorIndexOfTitle = cursor.getColumnIndex("title");
    final int _cursorIndexOfSubtitle = cursor.getColumnIndex("subtitle");
    final int _cursorIndexOfDescription = cursor.getColumnIndex("description");
    final int _cursorIndexOfCreatedAt = cursor.getColumnIndex("createdAt");
    final int _cursorIndexOfScreenShots = cursor.getColumnIndex("screenShots");
    final int _cursorIndexOfLevel = cursor.getColumnIndex("level");
    final int _cursorIndexOfCode = cursor.getColumnIndex("code");
    final int _cursorIndexOfRead = cursor.getColumnIndex("read");
    final CloudNotification _entity = new CloudNotification();
    if (_cursorIndexOfNotificationId != -1) {
      _entity.setNotificationId(cursor.getString(_cursorIndexOfNotificationId));
    }
    if (_cursorIndexOfIPlaceId != -1) {
      _entity.setIPlaceId(cursor.getString(_cursorIndexOfIPlaceId));
    }
    if (_cursorIndexOfTitle != -1) {
      _entity.setTitle(cursor.getString(_cursorIndexOfTitle));
    }
    if (_cursorIndexOfSubtitle != -1) {
      _entity.setSubtitle(cursor.getString(_cursorIndexOfSubtitle));
    }
    if (_cursorIndexOfDescription != -1) {
      _entity.setDescription(cursor.getString(_cursorIndexOfDescription));
    }
    if (_cursorIndexOfCreatedAt != -1) {
      final Long _tmpCreatedAt;
      // getLong and getInt cannot return null, so NULL is checked first to keep the boxed field
      // null instead of turning it into a number.
      if (cursor.isNull(_cursorIndexOfCreatedAt)) {
        _tmpCreatedAt = null;
      } else {
        _tmpCreatedAt = cursor.getLong(_cursorIndexOfCreatedAt);
      }
      _entity.setCreatedAt(_tmpCreatedAt);
    }
    if (_cursorIndexOfScreenShots != -1) {
      _entity.setScreenShots(cursor.getString(_cursorIndexOfScreenShots));
    }
    if (_cursorIndexOfLevel != -1) {
      final Integer _tmpLevel;
      if (cursor.isNull(_cursorIndexOfLevel)) {
        _tmpLevel = null;
      } else {
        _tmpLevel = cursor.getInt(_cursorIndexOfLevel);
      }
      _entity.setLevel(_tmpLevel);
    }
    if (_cursorIndexOfCode != -1) {
      final Integer _tmpCode;
      if (cursor.isNull(_cursorIndexOfCode)) {
        _tmpCode = null;
      } else {
        _tmpCode = cursor.getInt(_cursorIndexOfCode);
      }
      _entity.setCode(_tmpCode);
    }
    if (_cursorIndexOfRead != -1) {
      final Integer _tmp;
      if (cursor.isNull(_cursorIndexOfRead)) {
        _tmp = null;
      } else {
        _tmp = cursor.getInt(_cursorIndexOfRead);
      }
      // NULL gives null, 0 gives false, any other value gives true.
      _entity.setRead(_tmp == null ? null : _tmp != 0);
    }
    return _entity;
  }
}
