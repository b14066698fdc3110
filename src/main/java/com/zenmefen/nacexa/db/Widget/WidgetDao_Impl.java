/*
 * Implements WidgetDao on one RoomDatabase: two insertion adapters write Widget and
 * GadgetWidgetJoin lists with INSERT OR REPLACE, a shared prepared statement deletes the widgets
 * of an iPlaceId, and two queries read widgets back through one cursor converter. Each write runs
 * in a transaction so a failure part-way rolls back the batch, and statements are released in
 * finally blocks for reuse.
 */
package com.zenmefen.nacexa.db.Widget;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class WidgetDao_Impl implements WidgetDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfWidget;

  private final EntityInsertionAdapter __insertionAdapterOfGadgetWidgetJoin;

  /**
   * Holds one compiled DELETE statement reused across delete calls; each acquire is paired with a
   * release in delete's finally block.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public WidgetDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Bind indices follow the column list: 1 widgetId, 2 iPlaceId, 3 name; null strings bind as
    // SQL NULL.
    this.__insertionAdapterOfWidget = new EntityInsertionAdapter<Widget>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `Widget`(`widgetId`,`iPlaceId`,`name`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Widget value) {
        stmt.bindLong(1, value.getWidgetId());
        if (value.getIPlaceId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getIPlaceId());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
      }
    };
    // Five placeholders bound in the order gadgetId, widgetId, position, iPlaceId, elementId; the
    // int fields are widened to long for bindLong.
    this.__insertionAdapterOfGadgetWidgetJoin = new EntityInsertionAdapter<GadgetWidgetJoin>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `GadgetWidgetJoin`(`gadgetId`,`widgetId`,`position`,`iPlaceId`,`elementId`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GadgetWidgetJoin value) {
        stmt.bindLong(1, value.getGadgetId());
        stmt.bindLong(2, value.getWidgetId());
        stmt.bindLong(3, value.getPosition());
        if (value.getIPlaceId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getIPlaceId());
        }
        if (value.getElementId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getElementId());
        }
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Widget WHERE iPlaceId=?";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(List<Widget> widgets) {
    // endTransaction commits only if setTransactionSuccessful ran; if insert throws on the third
    // of three widgets, the first two are rolled back too.
    __db.beginTransaction();
    try {
      __insertionAdapterOfWidget.insert(widgets);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAllGadgetsWidgets(List<GadgetWidgetJoin> gadgetWidgets) {
    __db.beginTransaction();
    try {
      // Inserting the same gadgetId, iPlaceId and widgetId again with a new position replaces the
      // old row, which is how the order is changed.
      __insertionAdapterOfGadgetWidgetJoin.insert(gadgetWidgets);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(String iPlaceId) {
    // Acquired before the transaction and released after it ends, even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (iPlaceId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, iPlaceId);
      }
      // Removes only Widget rows; GadgetWidgetJoin declares no foreign key to Widget, so no
      // cascade from this statement removes its rows.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public List<Widget> getWidgetsForGadget(int gadgetId, String iPlaceId) {
    final String _sql = "SELECT W.* FROM GadgetWidgetJoin GWJ JOIN Widget W ON GWJ.widgetId = W.widgetId AND W.iPlaceId = GWJ.iPlaceId WHERE GWJ.gadgetId=? AND W.iPlaceId=? ORDER BY W.name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Argument 1 is gadgetId and 2 is iPlaceId, matching the placeholder order in the SQL and the
    // slot count of 2 passed to acquire.
    _statement.bindLong(_argIndex, gadgetId);
    _argIndex = 2;
    if (iPlaceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, iPlaceId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Rows are converted in cursor order, that is by name, with NULL names first under SQLite
      // ordering.
      final List<Widget> _result = new ArrayList<Widget>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Widget _item;
        _item = __entityCursorConverter_comZenmefenNacexaDbWidgetWidget(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Widget> selectAll(String iPlaceId) {
    // No ORDER BY, so the list comes in whatever order SQLite returns.
    final String _sql = "SELECT * FROM Widget WHERE iPlaceId =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (iPlaceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, iPlaceId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<Widget> _result = new ArrayList<Widget>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Widget _item;
        _item = __entityCursorConverter_comZenmefenNacexaDbWidgetWidget(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Shared by both queries, whose results both carry widgetId, iPlaceId and name, so each index is
   * found; an absent column would leave 0, an empty string or null.
   */
  private Widget __entityCursorConverter_comZenmefenNacexaDbWidgetWidget(Cursor cursor) {
    final int _cursorIndexOfWidgetId = cursor.getColumnIndex("widgetId");
    final int _cursorIndexOfIPlaceId = cursor.getColumnIndex("iPlaceId");
    final int _cursorIndexOfName = cursor.getColumnIndex("name");
    final Widget _entity = new Widget();
    if (_cursorIndexOfWidgetId != -1) {
      final int _tmpWidgetId;
      _tmpWidgetId = cursor.getInt(_cursorIndexOfWidgetId);
      _entity.setWidgetId(_tmpWidgetId);
    }
    if (_cursorIndexOfIPlaceId != -1) {
      final String _tmpIPlaceId;
      _tmpIPlaceId = cursor.getString(_cursorIndexOfIPlaceId);
      _entity.setIPlaceId(_tmpIPlaceId);
    }
    if (_cursorIndexOfName != -1) {
      final String _tmpName;
      _tmpName = cursor.getString(_cursorIndexOfName);
      _entity.setName(_tmpName);
    }
    return _entity;
  }
}
