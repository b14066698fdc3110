/*
 * Implements NacexaBonusDao on a RoomDatabase with explicit SQL. Inserts go through one reusable
 * insertion adapter and the delete through one shared prepared statement, both built in the
 * constructor. Each write runs in its own transaction, which commits only when no exception is
 * thrown. Reads acquire a pooled query, bind the place id, walk the cursor, and close the cursor
 * and release the query in a finally block. Rows become objects through a lookup by column name,
 * so a column missing from the result leaves that field at its default.
 */
package com.zenmefen.nacexa.db.Nacexa;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class NacexaBonusDao_Impl implements NacexaBonusDao {
  private final RoomDatabase __db;

  // Its bind method fills the INSERT OR REPLACE placeholders in the order of the column list in
  // createQuery.
  private final EntityInsertionAdapter __insertionAdapterOfNacexaBonus;

  // Compiled once and shared, so each use must pair acquire with release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByIplaceId;

  public NacexaBonusDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNacexaBonus = new EntityInsertionAdapter<NacexaBonus>(__db) {
      @Override
      public String createQuery() {
        // Under OR REPLACE, an existing row with the same nacexaBonusId is removed before the new
        // one is written, instead of the insert failing.
        return "INSERT OR REPLACE INTO `NacexaBonus`(`nacexaBonusId`,`name`,`iPlaceId`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NacexaBonus value) {
        // Positions are 1-based and follow the column list above; each null field binds NULL.
        if (value.getNacexaBonusId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getNacexaBonusId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        // getIPlaceId is annotated non-null, so this branch runs only if setIPlaceId was given
        // null anyway.
        if (value.getIPlaceId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getIPlaceId());
        }
      }
    };
    this.__preparedStmtOfDeleteByIplaceId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM NacexaBonus WHERE iPlaceId =?";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(List<NacexaBonus> nacexaBonusList) {
    // The transaction makes the batch all-or-nothing. If the third of five rows throws,
    // setTransactionSuccessful is skipped and endTransaction rolls back the first two.
    __db.beginTransaction();
    try {
      __insertionAdapterOfNacexaBonus.insert(nacexaBonusList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(NacexaBonus nacexaBonus) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfNacexaBonus.insert(nacexaBonus);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByIplaceId(String iPlaceId) {
    // Acquired before the transaction and released in finally after endTransaction, so the shared
    // statement goes back even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByIplaceId.acquire();
    __db.beginTransaction();
    try {
      // A null id binds NULL. Since iPlaceId = NULL is never true in SQL, nothing is deleted.
      if (iPlaceId == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, iPlaceId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByIplaceId.release(_stmt);
    }
  }

  @Override
  public List<NacexaBonus> select(String iPlaceId) {
    final String _sql = "SELECT * FROM NacexaBonus WHERE iPlaceId =?";
    // Pooled query with one argument slot, released in the finally block together with the cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (iPlaceId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, iPlaceId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Sized to the row count. Zero matches give an empty list, never null.
      final List<NacexaBonus> _result = new ArrayList<NacexaBonus>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final NacexaBonus _item;
        _item = __entityCursorConverter_comZenmefenNacexaDbNacexaNacexaBonus(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Boolean checkIfHasRows(String iPlaceId) {
    final String _sql = "SELECT 1 FROM NacexaBonus WHERE iPlaceId=? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (iPlaceId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, iPlaceId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final Boolean _result;
      // With no matching row the cursor is empty and the result is null. A hit reads 1, so the
      // result is true.
      if(_cursor.moveToFirst()) {
        final Integer _tmp;
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(0);
        }
        _result = _tmp == null ? null : _tmp != 0;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Finds each column by name. An index of -1 means the column is absent, and the field keeps its
  // default; for example, iPlaceId stays empty.
  private NacexaBonus __entityCursorConverter_comZenmefenNacexaDbNacexaNacexaBonus(
      Cursor cursor) {
    final int _columnIndexOfNacexaBonusId = cursor.getColumnIndex("nacexaBonusId");
    final int _columnIndexOfName = cursor.getColumnIndex("name");
    final int _columnIndexOfIPlaceId = cursor.getColumnIndex("iPlaceId");
    final NacexaBonus _entity = new NacexaBonus();
    if (_columnIndexOfNacexaBonusId != -1) {
      final Integer _tmpValue;
      if (cursor.isNull(_columnIndexOfNacexaBonusId)) {
        _tmpValue = null;
      } else {
        _tmpValue = cursor.getInt(_columnIndexOfNacexaBonusId);
      }
      _entity.setNacexaBonusId(_tmpValue);
    }
    if (_columnIndexOfName != -1) {
      final String _tmpValue;
      _tmpValue = cursor.getString(_columnIndexOfName);
      _entity.setName(_tmpValue);
    }
    if (_columnIndexOfIPlaceId != -1) {
      final String _tmpValue;
      _tmpValue = cursor.getString(_columnIndexOfIPlaceId);
      _entity.setIPlaceId(_tmpValue);
    }
    return _entity;
  }
}
