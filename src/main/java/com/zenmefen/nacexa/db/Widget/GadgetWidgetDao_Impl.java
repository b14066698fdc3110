/*
 * Implements GadgetWidgetDao by binding the iPlaceId to a pooled SQLite query and running it on
 * the shared RoomDatabase. Each cursor row is turned into a GadgetWidgetJoin by a private
 * converter that looks columns up by name, so it does not depend on the column order SELECT *
 * returns. The cursor and the pooled query are freed in a finally block whether reading succeeds
 * or throws.
 */
package com.zenmefen.nacexa.db.Widget;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import java.util.ArrayList;
import java.util.List;

public final class GadgetWidgetDao_Impl implements GadgetWidgetDao {
  private final RoomDatabase __db;

  public GadgetWidgetDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public List<GadgetWidgetJoin> selectAll(String iPlaceId) {
    final String _sql = "SELECT * FROM GadgetWidgetJoin WHERE iPlaceId =? ORDER BY position";
    // acquire takes a query object from a pool, sized for one argument; the release at the end
    // hands it back, so each acquire must be matched by a release.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null iPlaceId binds SQL NULL, and iPlaceId = NULL is never true, so the call returns an
    // empty list rather than failing.
    if (iPlaceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, iPlaceId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<GadgetWidgetJoin> _result = new ArrayList<GadgetWidgetJoin>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final GadgetWidgetJoin _item;
        _item = __entityCursorConverter_comZenmefenNacexaDbWidgetGadgetWidgetJoin(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * A column missing from the cursor gives index -1 and is skipped, leaving the field at its
   * default: 0 for the ints, empty string for iPlaceId, null for elementId.
   */
  private GadgetWidgetJoin __entityCursorConverter_comZenmefenNacexaDbWidgetGadgetWidgetJoin(Cursor cursor) {
    final int _cursorIndexOfGadgetId = cursor.getColumnIndex("gadgetId");
    final int _cursorIndexOfWidgetId = cursor.getColumnIndex("widgetId");
    final int _cursorIndexOfPosition = cursor.getColumnIndex("position");
    final int _cursorIndexOfIPlaceId = cursor.getColumnIndex("iPlaceId");
    final int _cursorIndexOfElementId = cursor.getColumnIndex("elementId");
    final GadgetWidgetJoin _entity = new GadgetWidgetJoin();
    if (_cursorIndexOfGadgetId != -1) {
      final int _tmpGadgetId;
      _tmpGadgetId = cursor.getInt(_cursorIndexOfGadgetId);
      _entity.setGadgetId(_tmpGadgetId);
    }
    if (_cursorIndexOfWidgetId != -1) {
      final int _tmpWidgetId;
      _tmpWidgetId = cursor.getInt(_cursorIndexOfWidgetId);
      _entity.setWidgetId(_tmpWidgetId);
    }
    if (_cursorIndexOfPosition != -1) {
      final int _tmpPosition;
      _tmpPosition = cursor.getInt(_cursorIndexOfPosition);
      _entity.setPosition(_tmpPosition);
    }
    if (_cursorIndexOfIPlaceId != -1) {
      final String _tmpIPlaceId;
      _tmpIPlaceId = cursor.getString(_cursorIndexOfIPlaceId);
      _entity.setIPlaceId(_tmpIPlaceId);
    }
    if (_cursorIndexOfElementId != -1) {
      final String _tmpElementId;
      _tmpElementId = cursor.getString(_cursorIndexOfElementId);
      _entity.setElementId(_tmpElementId);
    }
    return _entity;
  }
}
