/*
 * Implements PricePoleDao on a RoomDatabase. Every insert, delete and update runs in its own
 * transaction, using insert adapters and shared statements built once in the constructor. Reads
 * bind their arguments into a pooled RoomSQLiteQuery, walk the cursor and map each row through
 * cursorToPricePole or cursorToPriceOption. The pole list of a place is a LiveData that re-runs
 * its query when the invalidation tracker reports a change to PricePole. Statements taken for a
 * call are given back in finally blocks, so they return to their pools after both success and
 * failure.
 */
package com.zenmefen.nacexa.db.PricePole;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PricePoleDao_Impl implements PricePoleDao {
  // Every statement, query and transaction in this class goes through this database.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfPricePole;

  private final EntityInsertionAdapter __insertionAdapterOfPriceOption;

  // The shared statements are created once per DAO and lent out by acquire; release in the finally
  // blocks lets the next call reuse the compiled statement.
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfUpdatePricePole;

  private final SharedSQLiteStatement __preparedStmtOfUpdatePriceOption;

  public PricePoleDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPricePole = new EntityInsertionAdapter<PricePole>(__db) {
      @Override
      public String createQuery() {
        // Placeholders follow this column list, so index 1 binds pricePoleWidgetId and index 2
        // binds pricePoleId, the reverse of the field order in PricePole.
        return "INSERT OR REPLACE INTO `PricePole`(`pricePoleWidgetId`,`pricePoleId`,`iPlaceId`,`name`,`status`,`updated`,`sync`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PricePole value) {
        stmt.bindLong(1, value.getPricePoleWidgetId());
        stmt.bindLong(2, value.getPricePoleId());
        if (value.getIPlaceId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getIPlaceId());
        }
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        final Integer _tmp;
        // Boolean becomes an integer: true gives 1, false gives 0 and null stays NULL.
        // cursorToPricePole reverses this, reading any non-zero value as true.
        _tmp = value.getStatus() == null ? null : (value.getStatus() ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp);
        }
        if (value.getUpdated() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getUpdated());
        }
        if (value.getSync() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getSync());
        }
      }
    };
    this.__insertionAdapterOfPriceOption = new EntityInsertionAdapter<PriceOption>(__db) {
      @Override
      public String createQuery() {
        // Here the key columns sit at 1, 2 and 6: option id, pole id, then name, price and
        // gradeId, with iPlaceId last.
        return "INSERT OR REPLACE INTO `PriceOption`(`priceOptionId`,`pricePoleId`,`name`,`price`,`gradeId`,`iPlaceId`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PriceOption value) {
        stmt.bindLong(1, value.getPriceOptionId());
        stmt.bindLong(2, value.getPricePoleId());
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getPrice() == null) {
          stmt.bindNull(4);
        } else {
          // bindDouble stores the price as REAL, and the null branch above keeps a missing price
          // as NULL instead of 0.
          stmt.bindDouble(4, value.getPrice());
        }
        if (value.getGradeId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getGradeId());
        }
        if (value.getIPlaceId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getIPlaceId());
        }
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes every pole of the place, and their options follow through the PriceOption
        // foreign key cascade.
        final String _query = "DELETE FROM PricePole WHERE iPlaceId=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdatePricePole = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE PricePole SET status = ? , updated = ? WHERE pricePoleId= ? AND iPlaceId= ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdatePriceOption = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE PriceOption SET price = ? WHERE iPlaceId= ? AND priceOptionId = ? AND pricePoleId IN (SELECT pricePoleWidgetId FROM PricePole WHERE pricePoleId = ? AND iPlaceId = ?)";
        return _query;
      }
    };
  }

  // setTransactionSuccessful is reached only if the insert returns, so when insert throws,
  // endTransaction in finally rolls the change back.
  @Override
  public void insertPricePole(final PricePole pricePole) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfPricePole.insert(pricePole);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertPriceOption(final PriceOption priceOption) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfPriceOption.insert(priceOption);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // The whole list is inserted in one transaction: one failing row rolls back every row of the
  // call, and an empty list commits nothing.
  @Override
  public void insertAll(final List<PricePole> pricePoles) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfPricePole.insert(pricePoles);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Each option must match a stored pole by pricePoleId and iPlaceId, so a single option without a
  // parent fails the statement and rolls back the whole list.
  @Override
  public void insertAllPriceOptions(final List<PriceOption> priceOptions) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfPriceOption.insert(priceOptions);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final String iPlaceId) {
    // The statement is acquired before the transaction starts and released after it ends, so it
    // goes back to the pool even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    __db.beginTransaction();
    try {
      if (iPlaceId == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, iPlaceId);
      }
      // The affected-row count is discarded, so a place with no poles is not treated as an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public void updatePricePole(final Boolean status, final Long updated, final int pricePoleId,
      final String iPlaceId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePricePole.acquire();
    __db.beginTransaction();
    try {
      final Integer _tmp;
      // status follows the same 1, 0 or NULL rule as the insert adapter.
      _tmp = status == null ? null : (status ? 1 : 0);
      if (_tmp == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindLong(1, _tmp);
      }
      if (updated == null) {
        _stmt.bindNull(2);
      } else {
        _stmt.bindLong(2, updated);
      }
      // This matches pricePoleId, not the key column, so every pole of the place that has this
      // value gets the same status and time.
      _stmt.bindLong(3, pricePoleId);
      if (iPlaceId == null) {
        _stmt.bindNull(4);
      } else {
        _stmt.bindString(4, iPlaceId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdatePricePole.release(_stmt);
    }
  }

  @Override
  public void updatePriceOption(final Double price, final int pricePoleId, final String iPlaceId,
      final int priceOptionId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePriceOption.acquire();
    __db.beginTransaction();
    try {
      if (price == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindDouble(1, price);
      }
      if (iPlaceId == null) {
        _stmt.bindNull(2);
      } else {
        _stmt.bindString(2, iPlaceId);
      }
      // Binding follows the placeholder order, not the parameter order: priceOptionId is third,
      // pricePoleId is fourth and iPlaceId comes again fifth.
      _stmt.bindLong(3, priceOptionId);
      _stmt.bindLong(4, pricePoleId);
      if (iPlaceId == null) {
        _stmt.bindNull(5);
      } else {
        _stmt.bindString(5, iPlaceId);
      }
      // Nothing changes when the place has no pole with that pricePoleId, because the subquery
      // then yields no widget ids.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdatePriceOption.release(_stmt);
    }
  }

  @Override
  public LiveData<List<PricePole>> selectAllPricePolesFromIplace(final String iPlaceId) {
    final String _sql = "SELECT * FROM PricePole WHERE iPlaceId=? ";
    // The pooled query is not released after one run, because compute re-runs this same bound
    // query after each invalidation; it is released only in finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (iPlaceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, iPlaceId);
    }
    // compute runs on the database's query executor, not on the caller's thread, when the LiveData
    // becomes active and again after each invalidate.
    return new ComputableLiveData<List<PricePole>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<PricePole> compute() {
        // The observer is created on the first compute and registered just once. The tracker holds
        // it only weakly, so it lives as long as this computing object keeps the field.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("PricePole") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              // invalidate marks the data stale so compute runs again and posts a fresh list.
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          // Sized from the cursor's row count; a place with no poles yields an empty list, never
          // null.
          final List<PricePole> _result = new ArrayList<PricePole>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PricePole _item;
            _item = cursorToPricePole(_cursor);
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

  // Synchronous: it runs on the calling thread and releases the pooled query in finally, unlike
  // the LiveData read.
  @Override
  public List<PriceOption> selectPriceOptionsFromPricePole(final int pricePoleId,
      final String iPlaceId) {
    final String _sql = "SELECT * FROM PriceOption WHERE pricePoleId=? AND iPlaceId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, pricePoleId);
    _argIndex = 2;
    if (iPlaceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, iPlaceId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // No matching options gives an empty list, which PriceOptionAdapter can show as zero rows.
      final List<PriceOption> _result = new ArrayList<PriceOption>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PriceOption _item;
        _item = cursorToPriceOption(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Boolean checkIfHasRows(final String iPlaceId) {
    final String _sql = "SELECT 1 FROM PricePole WHERE iPlaceId=? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (iPlaceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, iPlaceId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final Boolean _result;
      // SELECT 1 yields the value 1, so a place with a pole traces 1 to _tmp, and _tmp != 0 gives
      // true. With no row, moveToFirst is false and the result stays null, so callers must handle
      // null as well as true.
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

  // Looks each column up by name and sets only the columns present, since -1 means absent. A
  // narrower projection therefore leaves the missing fields at their defaults: zero for the ids,
  // and the empty string for iPlaceId.
  private PricePole cursorToPricePole(final Cursor cursor) {
    final int _cursorIndexOfPricePoleWidgetId = cursor.getColumnIndex("pricePoleWidgetId");
    final int _cursorIndexOfPricePoleId = cursor.getColumnIndex("pricePoleId");
    final int _cursorIndexOfIPlaceId = cursor.getColumnIndex("iPlaceId");
    final int _cursorIndexOfName = cursor.getColumnIndex("name");
    final int _cursorIndexOfStatus = cursor.getColumnIndex("status");
    final int _cursorIndexOfUpdated = cursor.getColumnIndex("updated");
    final int _cursorIndexOfSync = cursor.getColumnIndex("sync");
    final PricePole _item;
    _item = new PricePole();
    final int _tmpPricePoleWidgetId;
    if (_cursorIndexOfPricePoleWidgetId != -1) {
      _tmpPricePoleWidgetId = cursor.getInt(_cursorIndexOfPricePoleWidgetId);
      _item.setPricePoleWidgetId(_tmpPricePoleWidgetId);
    }
    final int _tmpPricePoleId;
    if (_cursorIndexOfPricePoleId != -1) {
      _tmpPricePoleId = cursor.getInt(_cursorIndexOfPricePoleId);
      _item.setPricePoleId(_tmpPricePoleId);
    }
    final String _tmpIPlaceId;
    if (_cursorIndexOfIPlaceId != -1) {
      _tmpIPlaceId = cursor.getString(_cursorIndexOfIPlaceId);
      _item.setIPlaceId(_tmpIPlaceId);
    }
    final String _tmpName;
    if (_cursorIndexOfName != -1) {
      _tmpName = cursor.getString(_cursorIndexOfName);
      _item.setName(_tmpName);
    }
    final Boolean _tmpStatus;
    if (_cursorIndexOfStatus != -1) {
      final Integer _tmp;
      // isNull is checked first because a primitive int cannot carry NULL; without this check a
      // stored NULL status would not come back as null.
      if (cursor.isNull(_cursorIndexOfStatus)) {
        _tmp = null;
      } else {
        _tmp = cursor.getInt(_cursorIndexOfStatus);
      }
      _tmpStatus = _tmp == null ? null : _tmp != 0;
      _item.setStatus(_tmpStatus);
    }
    final Long _tmpUpdated;
    if (_cursorIndexOfUpdated != -1) {
      // The same NULL check keeps a missing updated time null instead of reading it as a number.
      if (cursor.isNull(_cursorIndexOfUpdated)) {
        _tmpUpdated = null;
      } else {
        _tmpUpdated = cursor.getLong(_cursorIndexOfUpdated);
      }
      _item.setUpdated(_tmpUpdated);
    }
    final Long _tmpSync;
    if (_cursorIndexOfSync != -1) {
      if (cursor.isNull(_cursorIndexOfSync)) {
        _tmpSync = null;
      } else {
        _tmpSync = cursor.getLong(_cursorIndexOfSync);
      }
      _item.setSync(_tmpSync);
    }
    return _item;
  }

  // Follows the same by-name mapping as cursorToPricePole. Price keeps NULL as null through its
  // isNull check, while name and gradeId come back from getString as stored.
  private PriceOption cursorToPriceOption(final Cursor cursor) {
    final int _cursorIndexOfPriceOptionId = cursor.getColumnIndex("priceOptionId");
    final int _cursorIndexOfPricePoleId = cursor.getColumnIndex("pricePoleId");
    final int _cursorIndexOfName = cursor.getColumnIndex("name");
    final int _cursorIndexOfPrice = cursor.getColumnIndex("price");
    final int _cursorIndexOfGradeId = cursor.getColumnIndex("gradeId");
    final int _cursorIndexOfIPlaceId = cursor.getColumnIndex("iPlaceId");
    final PriceOption _item;
    _item = new PriceOption();
    final int _tmpPriceOptionId;
    if (_cursorIndexOfPriceOptionId != -1) {
      _tmpPriceOptionId = cursor.getInt(_cursorIndexOfPriceOptionId);
      _item.setPriceOptionId(_tmpPriceOptionId);
    }
    final int _tmpPricePoleId;
    if (_cursorIndexOfPricePoleId != -1) {
      _tmpPricePoleId = cursor.getInt(_cursorIndexOfPricePoleId);
      _item.setPricePoleId(_tmpPricePoleId);
    }
    final String _tmpName;
    if (_cursorIndexOfName != -1) {
      _tmpName = cursor.getString(_cursorIndexOfName);
      _item.setName(_tmpName);
    }
    final Double _tmpPrice;
    if (_cursorIndexOfPrice != -1) {
      if (cursor.isNull(_cursorIndexOfPrice)) {
        _tmpPrice = null;
      } else {
        _tmpPrice = cursor.getDouble(_cursorIndexOfPrice);
      }
      _item.setPrice(_tmpPrice);
    }
    final String _tmpGradeId;
    if (_cursorIndexOfGradeId != -1) {
      _tmpGradeId = cursor.getString(_cursorIndexOfGradeId);
      _item.setGradeId(_tmpGradeId);
    }
    final String _tmpIPlaceId;
    if (_cursorIndexOfIPlaceId != -1) {
      _tmpIPlaceId = cursor.getString(_cursorIndexOfIPlaceId);
      _item.setIPlaceId(_tmpIPlaceId);
    }
    return _item;
  }
}
