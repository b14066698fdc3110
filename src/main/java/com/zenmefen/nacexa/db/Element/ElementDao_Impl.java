/*
 * Carries out each ElementDao method against the RoomDatabase passed to the constructor, binding
 * arguments into SQL and turning result rows into Element objects. Writes go through one insertion
 * adapter or two shared statements. Each write runs inside a transaction that is committed only
 * after the statement succeeds. Reads acquire a pooled query, copy each cursor row through
 * __entityFromCursor, and close the cursor and release the query in a finally block. The three
 * statement holders are built once in the constructor and used by every later call on this
 * instance.
 */
package com.zenmefen.nacexa.db.Element;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class ElementDao_Impl implements ElementDao {
  private final RoomDatabase __db;

  /**
   * Builds and binds the INSERT OR REPLACE statement, for one Element or for a list of them.
   */
  private final EntityInsertionAdapter __insertionAdapterOfElement;

  /**
   * Holds the compiled DELETE, acquired and released around each delete call so that it can be
   * reused across calls.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfUpdateElement;

  public ElementDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The column list and placeholders must stay in the same order as the bind indexes below;
    // adding a field to Element means changing both.
    this.__insertionAdapterOfElement = new EntityInsertionAdapter<Element>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `Element`(`elementId`,`iPlaceId`,`value`,`updatedValue`,`status`,`updatedStatus`,`sectionName`,`gadgetId`,`position`,`name`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Element value) {
        // Each string column is bound as NULL when the getter returns null. Primitive fields
        // always bind their value, which is 0 when never set.
        if (value.getElementId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getElementId());
        }
        if (value.getIPlaceId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getIPlaceId());
        }
        if (value.getValue() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getValue());
        }
        stmt.bindLong(4, value.getUpdatedValue());
        stmt.bindLong(5, value.getStatus());
        stmt.bindLong(6, value.getUpdatedStatus());
        if (value.getSectionName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSectionName());
        }
        stmt.bindLong(8, value.getGadgetId());
        stmt.bindLong(9, value.getPosition());
        if (value.getName() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getName());
        }
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Element WHERE iPlaceId=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateElement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Element SET value = ? , updatedValue = ? , status = ? , updatedStatus = ? WHERE elementId= ? AND iPlaceId=?";
        return _query;
      }
    };
  }

  @Override
  public void insert(Element element) {
    // endTransaction in the finally block commits only if setTransactionSuccessful was reached. An
    // exception from the insert therefore rolls back and still closes the transaction.
    __db.beginTransaction();
    try {
      __insertionAdapterOfElement.insert(element);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(List<Element> elements) {
    __db.beginTransaction();
    try {
      // The whole list goes in within one transaction, so a failure on any row discards the rows
      // already written from that batch; an empty list writes no rows.
      __insertionAdapterOfElement.insert(elements);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(String iPlaceId) {
    // The statement is acquired before the transaction and released after it ends, in the finally
    // block, so it returns for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null iPlaceId is bound as NULL. Because = never matches NULL in SQL, such a call deletes
      // nothing; the select methods behave the same way.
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

  @Override
  public void updateElement(String value, long updatedValue, int status, long updatedStatus,
      String elementId, String iPlaceId) {
    // The six placeholders are bound in SQL order, which here matches the parameter order. The
    // update then runs in a transaction in the same way as delete.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateElement.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (value == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, value);
      }
      _argIndex = 2;
      _stmt.bindLong(_argIndex, updatedValue);
      _argIndex = 3;
      _stmt.bindLong(_argIndex, status);
      _argIndex = 4;
      _stmt.bindLong(_argIndex, updatedStatus);
      _argIndex = 5;
      if (elementId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, elementId);
      }
      _argIndex = 6;
      if (iPlaceId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, iPlaceId);
      }
      // The count of changed rows that executeUpdateDelete returns is dropped, so a key with no
      // match completes without any signal.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateElement.release(_stmt);
    }
  }

  @Override
  public List<Element> selectAll(String iPlaceId) {
    // Rows sort by gadgetId, then by position within a gadget. Rows given as (gadgetId, position)
    // (2,1), (1,5) and (1,0) come back as (1,0), (1,5), (2,1).
    final String _sql = "SELECT * FROM Element WHERE iPlaceId =? ORDER BY gadgetId,position";
    // The 1 is the number of arguments the pooled query holds, and it must match the placeholders
    // in _sql.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (iPlaceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, iPlaceId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // The list is presized to the cursor's row count, and a place with no rows yields an empty
      // list, not null.
      final List<Element> _result = new ArrayList<Element>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Element _item;
        _item = __entityFromCursor(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor closes before the query goes back to the pool, even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Element> selectElementsById(String iPlaceId, String elementId) {
    final String _sql = "SELECT * FROM Element WHERE elementId = ? AND iPlaceId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // Binding follows the SQL order, so elementId goes to index 1 even though iPlaceId is the
    // method's first parameter. Swapping the two would search for a different key.
    int _argIndex = 1;
    if (elementId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, elementId);
    }
    _argIndex = 2;
    if (iPlaceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, iPlaceId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<Element> _result = new ArrayList<Element>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Element _item;
        _item = __entityFromCursor(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Element selectElementById(String iPlaceId, String elementId) {
    final String _sql = "SELECT * FROM Element WHERE elementId = ? AND iPlaceId = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (elementId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, elementId);
    }
    _argIndex = 2;
    if (iPlaceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, iPlaceId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final Element _result;
      // When no row matches, moveToFirst fails and the method returns null, so callers must check
      // for it.
      if(_cursor.moveToFirst()) {
        _result = __entityFromCursor(_cursor);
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
  public List<Element> selectElementsByGadgetId(String iPlaceId, int gadgetId) {
    final String _sql = "SELECT * FROM Element WHERE gadgetId = ? AND iPlaceId = ? ORDER BY position";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, gadgetId);
    _argIndex = 2;
    if (iPlaceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, iPlaceId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<Element> _result = new ArrayList<Element>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Element _item;
        _item = __entityFromCursor(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Fills a new Element from the cursor's current row, looking up each column by name. Callers
   * must have moved the cursor onto a row first, and the column indexes are resolved again for
   * every row.
   */
  private Element __entityFromCursor(Cursor _cursor) {
    final int _cursorIndexOfElementId = _cursor.getColumnIndex("elementId");
    final int _cursorIndexOfIPlaceId = _cursor.getColumnIndex("iPlaceId");
    final int _cursorIndexOfValue = _cursor.getColumnIndex("value");
    final int _cursorIndexOfUpdatedValue = _cursor.getColumnIndex("updatedValue");
    final int _cursorIndexOfStatus = _cursor.getColumnIndex("status");
    final int _cursorIndexOfUpdatedStatus = _cursor.getColumnIndex("updatedStatus");
    final int _cursorIndexOfSectionName = _cursor.getColumnIndex("sectionName");
    final int _cursorIndexOfGadgetId = _cursor.getColumnIndex("gadgetId");
    final int _cursorIndexOfPosition = _cursor.getColumnIndex("position");
    final int _cursorIndexOfName = _cursor.getColumnIndex("name");
    final Element _entity = new Element();
    // getColumnIndex returns -1 for a column missing from the result, and the field then keeps its
    // default, such as "" for elementId or 0 for gadgetId.
    if (_cursorIndexOfElementId != -1) {
      _entity.setElementId(_cursor.getString(_cursorIndexOfElementId));
    }
    if (_cursorIndexOfIPlaceId != -1) {
      _entity.setIPlaceId(_cursor.getString(_cursorIndexOfIPlaceId));
    }
    if (_cursorIndexOfValue != -1) {
      _entity.setValue(_cursor.getString(_cursorIndexOfValue));
    }
    if (_cursorIndexOfUpdatedValue != -1) {
      _entity.setUpdatedValue(_cursor.getLong(_cursorIndexOfUpdatedValue));
    }
    if (_cursorIndexOfStatus != -1) {
      _entity.setStatus(_cursor.getInt(_cursorIndexOfStatus));
    }
    if (_cursorIndexOfUpdatedStatus != -1) {
      _entity.setUpdatedStatus(_cursor.getLong(_cursorIndexOfUpdatedStatus));
    }
    if (_cursorIndexOfSectionName != -1) {
      _entity.setSectionName(_cursor.getString(_cursorIndexOfSectionName));
    }
    if (_cursorIndexOfGadgetId != -1) {
      _entity.setGadgetId(_cursor.getInt(_cursorIndexOfGadgetId));
    }
    if (_cursorIndexOfPosition != -1) {
      _entity.setPosition(_cursor.getInt(_cursorIndexOfPosition));
    }
    if (_cursorIndexOfName != -1) {
      _entity.setName(_cursor.getString(_cursorIndexOfName));
    }
    return _entity;
  }
}
