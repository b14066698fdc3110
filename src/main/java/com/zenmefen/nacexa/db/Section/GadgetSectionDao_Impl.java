/*
 * Implements GadgetSectionDao over a RoomDatabase. One insertion adapter writes the join rows, and
 * each of the three query methods binds its two arguments to a pooled RoomSQLiteQuery, runs it and
 * reads the first column of the first row. Each query closes its cursor and releases its statement
 * in a finally block, so the pooled statement goes back to the pool even if reading throws. A
 * result set with no rows yields 0, so callers cannot tell "no match" from a stored value of 0.
 */
package com.zenmefen.nacexa.db.Section;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.List;

public final class GadgetSectionDao_Impl implements GadgetSectionDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfGadgetSectionJoin;

  public GadgetSectionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The adapter maps each GadgetSectionJoin to the three placeholders in the order sectionId,
    // gadgetId, iPlaceId. The query text and the bind calls must keep the same order.
    this.__insertionAdapterOfGadgetSectionJoin = new EntityInsertionAdapter<GadgetSectionJoin>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `GadgetSectionJoin`(`sectionId`,`gadgetId`,`iPlaceId`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GadgetSectionJoin value) {
        stmt.bindLong(1, value.getSectionId());
        stmt.bindLong(2, value.getGadgetId());
        // iPlaceId is declared non-null on the entity, but a null value is still bound as SQL NULL
        // rather than throwing here.
        if (value.getIPlaceId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getIPlaceId());
        }
      }
    };
  }

  @Override
  public void insertAll(List<GadgetSectionJoin> gadgetSectionJoins) {
    // One transaction makes the list insert all-or-nothing. If any row throws, endTransaction runs
    // without setTransactionSuccessful, so every row of the call is rolled back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfGadgetSectionJoin.insert(gadgetSectionJoins);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int selectCountGadgetsInSectionGroupedByNameOrType(int sectionId, String iPlaceId) {
    final String _sql = "SELECT COUNT (*) FROM GadgetSectionJoin WHERE sectionId=? AND iPlaceId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, sectionId);
    _argIndex = 2;
    if (iPlaceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, iPlaceId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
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

  @Override
  public int selectCountGadgetsInSectionGroupedByWidget(int sectionId, String iPlaceId) {
    final String _sql = "SELECT COUNT (*) FROM GadgetSectionJoin GSJ INNER JOIN GadgetWidgetJoin GWJ ON GSJ.gadgetId = GWJ.gadgetId AND GSJ.iPlaceId = GWJ.iPlaceId WHERE sectionId=? AND GWJ.iPlaceId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, sectionId);
    _argIndex = 2;
    if (iPlaceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, iPlaceId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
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

  @Override
  public int selectSectionIdFromGadget(String iPlaceId, int gadgetId) {
    final String _sql = "SELECT S.sectionId FROM Gadget G INNER JOIN GadgetSectionJoin GSJ ON G.gadgetId = GSJ.gadgetId AND GSJ.iPlaceId = G.iPlaceId INNER JOIN Section S ON S.sectionId = GSJ.sectionId AND S.iPlaceId = GSJ.iPlaceId WHERE G.iPlaceId = ? AND G.gadgetId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // The argument order here is iPlaceId and then gadgetId, the reverse of the two count methods.
    if (iPlaceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, iPlaceId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, gadgetId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // A gadget in no section produces no rows and returns 0. A gadget in several sections
      // returns only the first row's id.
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
}
