/*
 * Implements NacexaBonusItemDao on a RoomDatabase. Inserts run through one insertion adapter built
 * in the constructor, each call in its own transaction that rolls back if any row fails. select
 * binds the bonus id to a pooled query and maps each cursor row by column name. It then closes the
 * cursor and releases the query in finally.
 */
package com.zenmefen.nacexa.db.Nacexa;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class NacexaBonusItemDao_Impl implements NacexaBonusItemDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfNacexaBonusItem;

  public NacexaBonusItemDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE on the composite key: a row with the same bonus id and name is replaced
    // rather than rejected.
    this.__insertionAdapterOfNacexaBonusItem = new EntityInsertionAdapter<NacexaBonusItem>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `NacexaBonusItem`(`name`,`actualConsumption`,`maxConsumption`,`nacexaBonusId`) VALUES (?,?,?,?)";
      }

      // Placeholders 1 to 4 follow the column list in createQuery: name, actual, max, bonus id.
      // Null figures bind NULL.
      @Override
      public void bind(SupportSQLiteStatement stmt, NacexaBonusItem value) {
        if (value.getName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getName());
        }
        if (value.getActualConsumption() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getActualConsumption());
        }
        if (value.getMaxConsumption() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getMaxConsumption());
        }
        // The field has no default, so an item whose id was never set reaches this branch and
        // binds NULL despite the annotation.
        if (value.getNacexaBonusId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getNacexaBonusId());
        }
      }
    };
  }

  @Override
  public void insertAll(List<NacexaBonusItem> nacexaBonusItemList) {
    // The whole batch commits together. If one row throws, every row of that call is rolled back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfNacexaBonusItem.insert(nacexaBonusItemList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(NacexaBonusItem nacexaBonusItem) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfNacexaBonusItem.insert(nacexaBonusItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<NacexaBonusItem> select(Integer nacexaBonusId) {
    final String _sql = "SELECT * FROM NacexaBonusItem WHERE nacexaBonusId =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null id binds NULL. nacexaBonusId = NULL matches no row, so the result is an empty list.
    if (nacexaBonusId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindLong(1, nacexaBonusId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Never null: zero matches give an empty list, which the adapter shows as no rows.
      final List<NacexaBonusItem> _result = new ArrayList<NacexaBonusItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final NacexaBonusItem _item;
        _item = __entityCursorConverter_comZenmefenNacexaDbNacexaNacexaBonusItem(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Each field is set only when its column is found. A missing name column leaves the empty
  // default name.
  private NacexaBonusItem __entityCursorConverter_comZenmefenNacexaDbNacexaNacexaBonusItem(
      Cursor cursor) {
    final int _columnIndexOfName = cursor.getColumnIndex("name");
    final int _columnIndexOfActualConsumption = cursor.getColumnIndex("actualConsumption");
    final int _columnIndexOfMaxConsumption = cursor.getColumnIndex("maxConsumption");
    final int _columnIndexOfNacexaBonusId = cursor.getColumnIndex("nacexaBonusId");
    final NacexaBonusItem _entity = new NacexaBonusItem();
    if (_columnIndexOfName != -1) {
      final String _tmpValue;
      _tmpValue = cursor.getString(_columnIndexOfName);
      _entity.setName(_tmpValue);
    }
    if (_columnIndexOfActualConsumption != -1) {
      final Integer _tmpValue;
      // getInt returns a primitive and cannot carry NULL. Checking isNull first keeps a missing
      // figure as null for the adapter's catch to handle.
      if (cursor.isNull(_columnIndexOfActualConsumption)) {
        _tmpValue = null;
      } else {
        _tmpValue = cursor.getInt(_columnIndexOfActualConsumption);
      }
      _entity.setActualConsumption(_tmpValue);
    }
    if (_columnIndexOfMaxConsumption != -1) {
      final Integer _tmpValue;
      if (cursor.isNull(_columnIndexOfMaxConsumption)) {
        _tmpValue = null;
      } else {
        _tmpValue = cursor.getInt(_columnIndexOfMaxConsumption);
      }
      _entity.setMaxConsumption(_tmpValue);
    }
    if (_columnIndexOfNacexaBonusId != -1) {
      final Integer _tmpValue;
      if (cursor.isNull(_columnIndexOfNacexaBonusId)) {
        _tmpValue = null;
      } else {
        _tmpValue = cursor.getInt(_columnIndexOfNacexaBonusId);
      }
      _entity.setNacexaBonusId(_tmpValue);
    }
    return _entity;
  }
}
