/*
 * Implements the gadget-rule link queries against a RoomDatabase. Writes go through one insertion
 * adapter that binds each GadgetRuleJoin into an INSERT OR REPLACE statement inside a transaction.
 * Reads acquire a pooled query, bind its arguments, walk the cursor mapping each row with a
 * private converter, then close the cursor and release the query. Apart from the database and the
 * adapter, no state is shared between calls.
 */
package com.zenmefen.nacexa.db.Rule;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class GadgetRuleDao_Impl implements GadgetRuleDao {
  private final RoomDatabase __db;

  // Holds the prepared insert so every insertAll reuses the same SQL; the column order in
  // createQuery must match the bind indexes 1 to 4 below.
  private final EntityInsertionAdapter __insertionAdapterOfGadgetRuleJoin;

  public GadgetRuleDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGadgetRuleJoin = new EntityInsertionAdapter<GadgetRuleJoin>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `GadgetRuleJoin`(`ruleId`,`gadgetId`,`iPlaceId`,`position`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GadgetRuleJoin value) {
        stmt.bindLong(1, value.getRuleId());
        stmt.bindLong(2, value.getGadgetId());
        // The field is annotated non-null, but the setter takes any String, so a null is bound as
        // SQL NULL rather than passed to bindString.
        if (value.getIPlaceId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getIPlaceId());
        }
        stmt.bindLong(4, value.getPosition());
      }
    };
  }

  @Override
  public void insertAll(List<GadgetRuleJoin> gadgetRuleJoins) {
    // The whole list is written in one transaction: if any row throws, endTransaction runs without
    // setTransactionSuccessful and the batch is rolled back. An empty list commits nothing.
    __db.beginTransaction();
    try {
      __insertionAdapterOfGadgetRuleJoin.insert(gadgetRuleJoins);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Rule> getRulesForGadget(int gadgetId, String iPlaceId) {
    final String _sql = "SELECT R.* FROM Rule R INNER JOIN GadgetRuleJoin GRJ ON R.ruleId = GRJ.ruleId WHERE GRJ.gadgetId =? AND GRJ.iPlaceId = ? ORDER BY GRJ.position DESC";
    // Acquires a pooled query with two argument slots; the finally block must release it so the
    // pool can reuse it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, gadgetId);
    _argIndex = 2;
    // A null iPlaceId binds NULL, and because iPlaceId = NULL is never true in SQL, the result is
    // then an empty list.
    if (iPlaceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, iPlaceId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Sizes the list to the row count. For example, three linked rules with positions 0, 2 and 1
      // come back in the order 2, 1, 0.
      final List<Rule> _result = new ArrayList<Rule>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Rule _item;
        _item = __entityCursorConverter_comZenmefenNacexaDbRuleRule(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query is released, even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<GadgetRuleJoin> selectAll(String iPlaceId) {
    final String _sql = "SELECT * FROM GadgetRuleJoin WHERE iPlaceId =? ORDER BY position DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (iPlaceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, iPlaceId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<GadgetRuleJoin> _result = new ArrayList<GadgetRuleJoin>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final GadgetRuleJoin _item;
        _item = __entityCursorConverter_comZenmefenNacexaDbRuleGadgetRuleJoin(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Columns missing from the cursor leave the entity's default values untouched.
  private Rule __entityCursorConverter_comZenmefenNacexaDbRuleRule(Cursor cursor) {
    final int columnIndexOfRuleId = cursor.getColumnIndex("ruleId");
    final int columnIndexOfName = cursor.getColumnIndex("name");
    final int columnIndexOfIPlaceId = cursor.getColumnIndex("iPlaceId");
    final Rule _entity = new Rule();
    if (columnIndexOfRuleId != -1) {
      _entity.setRuleId(cursor.getInt(columnIndexOfRuleId));
    }
    if (columnIndexOfName != -1) {
      _entity.setName(cursor.getString(columnIndexOfName));
    }
    if (columnIndexOfIPlaceId != -1) {
      _entity.setIPlaceId(cursor.getString(columnIndexOfIPlaceId));
    }
    return _entity;
  }

  // Looks up each column by name rather than by position, so the column order of SELECT * does not
  // matter, and absent columns keep the entity's defaults.
  private GadgetRuleJoin __entityCursorConverter_comZenmefenNacexaDbRuleGadgetRuleJoin(
      Cursor cursor) {
    final int columnIndexOfRuleId = cursor.getColumnIndex("ruleId");
    final int columnIndexOfGadgetId = cursor.getColumnIndex("gadgetId");
    final int columnIndexOfIPlaceId = cursor.getColumnIndex("iPlaceId");
    final int columnIndexOfPosition = cursor.getColumnIndex("position");
    final GadgetRuleJoin _entity = new GadgetRuleJoin();
    if (columnIndexOfRuleId != -1) {
      _entity.setRuleId(cursor.getInt(columnIndexOfRuleId));
    }
    if (columnIndexOfGadgetId != -1) {
      _entity.setGadgetId(cursor.getInt(columnIndexOfGadgetId));
    }
    if (columnIndexOfIPlaceId != -1) {
      _entity.setIPlaceId(cursor.getString(columnIndexOfIPlaceId));
    }
    if (columnIndexOfPosition != -1) {
      _entity.setPosition(cursor.getInt(columnIndexOfPosition));
    }
    return _entity;
  }
}
