/*
 * Implements CameraDao on a RoomDatabase with statements prepared once in the constructor and
 * reused on each call. Every write runs in its own transaction and commits only if
 * setTransactionSuccessful is reached before endTransaction, so an exception rolls it back. Reads
 * bind the place id, walk the cursor and map each row to a Camera with the converter at the bottom
 * of the class.
 */
package com.zenmefen.nacexa.db.Camera;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class CameraDao_Impl implements CameraDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfCamera;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfCamera;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public CameraDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCamera = new EntityInsertionAdapter<Camera>(__db) {
      @Override
      public String createQuery() {
        // The column order matches bind indexes 1 to 5 below: cameraId, name, url, type, iPlaceId.
        // OR REPLACE overwrites any existing row with the same key pair.
        return "INSERT OR REPLACE INTO `Camera`(`cameraId`,`name`,`url`,`type`,`iPlaceId`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Camera value) {
        stmt.bindLong(1, value.getCameraId());
        // Nullable text fields are bound as SQL NULL when their getter returns null.
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUrl());
        }
        stmt.bindLong(4, value.getType());
        if (value.getIPlaceId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getIPlaceId());
        }
      }
    };
    this.__deletionAdapterOfCamera = new EntityDeletionOrUpdateAdapter<Camera>(__db) {
      @Override
      public String createQuery() {
        // Matches on the full composite key. Only cameraId and iPlaceId are bound; the other
        // fields of the passed Camera play no part.
        return "DELETE FROM `Camera` WHERE `cameraId` = ? AND `iPlaceId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Camera value) {
        stmt.bindLong(1, value.getCameraId());
        if (value.getIPlaceId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getIPlaceId());
        }
      }
    };
    // Holds one compiled delete-by-place statement that is acquired and released on each call.
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Camera WHERE  iPlaceId=?";
        return _query;
      }
    };
  }

  @Override
  public void insert(Camera camera) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfCamera.insert(camera);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(List<Camera> cameras) {
    __db.beginTransaction();
    try {
      // The whole list goes in one transaction: either every row is written, or none are if an
      // exception occurs.
      __insertionAdapterOfCamera.insert(cameras);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(Camera... cameras) {
    __db.beginTransaction();
    try {
      // All given cameras are deleted in the same transaction. A camera whose key matches no row
      // deletes nothing.
      __deletionAdapterOfCamera.handleMultiple(cameras);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(String iPlaceId) {
    // Acquired before the transaction and released in the finally block after it ends, so the
    // statement goes back even if the update throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    __db.beginTransaction();
    try {
      if (iPlaceId == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, iPlaceId);
      }
      // Removes every camera of the place; a place with no cameras deletes zero rows.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public List<Camera> selectAll(String iPlaceId) {
    final String _sql = "SELECT * FROM Camera WHERE iPlaceId=?";
    // Taken from a pool with one argument slot. It must be released, which the finally block does
    // together with closing the cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // In SQL, "iPlaceId = NULL" is never true, so a null id gives an empty list.
    if (iPlaceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, iPlaceId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Sized to the row count. A query with no rows returns an empty list, never null.
      final List<Camera> _result = new ArrayList<Camera>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Camera _item;
        _item = __entityCursorConverter_comZenmefenNacexaDbCameraCamera(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Each column is looked up by name. A column missing from the cursor (index -1) leaves its field
   * at the default: 0 for cameraId and type, null for name and url, and "" for iPlaceId.
   */
  private Camera __entityCursorConverter_comZenmefenNacexaDbCameraCamera(Cursor cursor) {
    final int _cursorIndexOfCameraId = cursor.getColumnIndex("cameraId");
    final int _cursorIndexOfName = cursor.getColumnIndex("name");
    final int _cursorIndexOfUrl = cursor.getColumnIndex("url");
    final int _cursorIndexOfType = cursor.getColumnIndex("type");
    final int _cursorIndexOfIPlaceId = cursor.getColumnIndex("iPlaceId");

    final Camera _entity = new Camera();
    if (_cursorIndexOfCameraId != -1) {
      final int _tmpCameraId;
      _tmpCameraId = cursor.getInt(_cursorIndexOfCameraId);
      _entity.setCameraId(_tmpCameraId);
    }
    if (_cursorIndexOfName != -1) {
      final String _tmpName;
      _tmpName = cursor.getString(_cursorIndexOfName);
      _entity.setName(_tmpName);
    }
    if (_cursorIndexOfUrl != -1) {
      final String _tmpUrl;
      _tmpUrl = cursor.getString(_cursorIndexOfUrl);
      _entity.setUrl(_tmpUrl);
    }
    if (_cursorIndexOfType != -1) {
      final int _tmpType;
      _tmpType = cursor.getInt(_cursorIndexOfType);
      _entity.setType(_tmpType);
    }
    if (_cursorIndexOfIPlaceId != -1) {
      final String _tmpIPlaceId;
      _tmpIPlaceId = cursor.getString(_cursorIndexOfIPlaceId);
      _entity.setIPlaceId(_tmpIPlaceId);
    }
    return _entity;
  }
}
