/*
 * Persists tanks and their delivery logs in a SQLite database through Room, binding each entity
 * field to a fixed column position when writing and reading it back by column name. Every write
 * method runs its statement inside a transaction that is marked successful only after the
 * statement returns, so a thrown exception rolls the write back. The insert, delete and update
 * statements are built once in the constructor and reused. Each read acquires a pooled query,
 * binds the place id and releases the query once the cursor is closed; the LiveData read releases
 * it only when its computer is finalized. The list reads share two private converters that turn
 * the current cursor row into a Tank or TankDeliveryLog, and one of them returns a LiveData list
 * that recomputes whenever the Tank table changes.
 */
package com.zenmefen.nacexa.db.Tank;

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

/**
 * Implements TankDao against one RoomDatabase; its only state is that handle plus the reusable
 * statements created in the constructor, and each method acquires and releases those statements
 * itself.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class TankDao_Impl implements TankDao {
  // Database every statement runs against; its transactions, query executor and invalidation
  // tracker are all used below.
  private final RoomDatabase __db;

  // Writes a full Tank row; under INSERT OR REPLACE a row that conflicts with an existing one on a
  // primary key or unique constraint replaces it instead of failing.
  private final EntityInsertionAdapter __insertionAdapterOfTank;

  // Writes a full TankDeliveryLog row with the same replace-on-conflict rule as the Tank adapter.
  private final EntityInsertionAdapter __insertionAdapterOfTankDeliveryLog;

  // Reusable statement that empties the Tank table; it does not touch TankDeliveryLog.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Reusable statement that removes the tanks of one place id.
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  // Reusable statement that overwrites the measurements of one tank within one place.
  private final SharedSQLiteStatement __preparedStmtOfUpdateTank;

  // Builds the adapters and shared statements once; each createQuery string is compiled only when
  // its statement is acquired, and every bind method must keep its indexes in step with the column
  // order in its string.
  public TankDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTank = new EntityInsertionAdapter<Tank>(__db) {
      @Override
      public String createQuery() {
        // The column list fixes the bind positions below: tankId is 1, temperature is 5 and sync
        // is 12, for twelve placeholders in all.
        return "INSERT OR REPLACE INTO `Tank`(`tankId`,`tankWidgetId`,`name`,`iPlaceId`,`temperature`,`capacity`,`productVolume`,`productHeight`,`waterVolume`,`waterHeight`,`updated`,`sync`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Tank value) {
        // tankId and tankWidgetId are bound as plain longs with no null branch, while every other
        // column binds SQL NULL when its getter returns null.
        stmt.bindLong(1, value.getTankId());
        stmt.bindLong(2, value.getTankWidgetId());
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getIPlaceId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getIPlaceId());
        }
        // Measurements from temperature through waterHeight are bound as doubles; updated and sync
        // are bound as longs.
        if (value.getTemperature() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindDouble(5, value.getTemperature());
        }
        if (value.getCapacity() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindDouble(6, value.getCapacity());
        }
        if (value.getProductVolume() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindDouble(7, value.getProductVolume());
        }
        if (value.getProductHeight() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindDouble(8, value.getProductHeight());
        }
        if (value.getWaterVolume() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindDouble(9, value.getWaterVolume());
        }
        if (value.getWaterHeight() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindDouble(10, value.getWaterHeight());
        }
        if (value.getUpdated() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getUpdated());
        }
        if (value.getSync() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getSync());
        }
      }
    };
    this.__insertionAdapterOfTankDeliveryLog = new EntityInsertionAdapter<TankDeliveryLog>(__db) {
      @Override
      public String createQuery() {
        // Twenty-one placeholders; tankDeliveryLogId is position 1 and updated is position 21,
        // matching the bind calls below one for one.
        return "INSERT OR REPLACE INTO `TankDeliveryLog`(`tankDeliveryLogId`,`iPlaceId`,`tankId`,`name`,`endDate`,`volume`,`tcCorrVol`,`startDate`,`startVolume`,`endVolume`,`startDensity`,`endDensity`,`startTCDensity`,`endTCDensity`,`startTemp`,`endTemp`,`delivProdTemp`,`saleAdjustedVolume`,`saleAdjustedTCVol`,`saleVolume`,`updated`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TankDeliveryLog value) {
        // The log id is a string that may be null, unlike tankId, endDate, startDate and updated,
        // which are bound as longs without a null check.
        if (value.getTankDeliveryLogId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTankDeliveryLogId());
        }
        if (value.getIPlaceId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getIPlaceId());
        }
        stmt.bindLong(3, value.getTankId());
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        // endDate is written straight from its getter, so there is no NULL case for this column;
        // convertTankDeliveryLog reads it back the same way.
        stmt.bindLong(5, value.getEndDate());
        if (value.getVolume() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindDouble(6, value.getVolume());
        }
        if (value.getTcCorrVol() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindDouble(7, value.getTcCorrVol());
        }
        stmt.bindLong(8, value.getStartDate());
        if (value.getStartVolume() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindDouble(9, value.getStartVolume());
        }
        if (value.getEndVolume() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindDouble(10, value.getEndVolume());
        }
        if (value.getStartDensity() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindDouble(11, value.getStartDensity());
        }
        if (value.getEndDensity() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindDouble(12, value.getEndDensity());
        }
        if (value.getStartTCDensity() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindDouble(13, value.getStartTCDensity());
        }
        if (value.getEndTCDensity() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindDouble(14, value.getEndTCDensity());
        }
        if (value.getStartTemp() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindDouble(15, value.getStartTemp());
        }
        if (value.getEndTemp() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindDouble(16, value.getEndTemp());
        }
        if (value.getDelivProdTemp() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindDouble(17, value.getDelivProdTemp());
        }
        if (value.getSaleAdjustedVolume() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindDouble(18, value.getSaleAdjustedVolume());
        }
        if (value.getSaleAdjustedTCVol() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindDouble(19, value.getSaleAdjustedTCVol());
        }
        if (value.getSaleVolume() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindDouble(20, value.getSaleVolume());
        }
        // updated is bound unconditionally here, whereas the Tank adapter binds NULL when its
        // updated is null.
        stmt.bindLong(21, value.getUpdated());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Clears the tank rows of every place; delivery logs are not deleted by this statement.
        String _query = "DELETE FROM Tank";
        return _query;
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes the tanks of one place only; rows of other places remain.
        String _query = "DELETE FROM Tank WHERE  iPlaceId=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateTank = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Writes only the five measurement columns and updated; name, capacity, tankWidgetId and
        // sync keep their stored values, and a row changes only when both tankId and iPlaceId
        // match.
        String _query = "UPDATE Tank SET temperature = ? , productVolume = ? , productHeight = ? , waterVolume = ?, waterHeight = ?, updated = ? WHERE tankId= ? AND iPlaceId= ?";
        return _query;
      }
    };
  }

  @Override
  public void insertTank(final Tank tank) {
    // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the write
    // back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfTank.insert(tank);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertTankDeliveryLog(final TankDeliveryLog deliveryLog) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfTankDeliveryLog.insert(deliveryLog);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<Tank> tanks) {
    __db.beginTransaction();
    try {
      // The whole list is written inside one transaction, so a failure on any element leaves none
      // of that list committed by this call; an empty list commits with no rows changed.
      __insertionAdapterOfTank.insert(tanks);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAllTankDeliveries(final List<TankDeliveryLog> deliveries) {
    __db.beginTransaction();
    try {
      // Same all-or-nothing rule as insertAll, applied to the delivery log list.
      __insertionAdapterOfTankDeliveryLog.insert(deliveries);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The shared statement is taken before the transaction and handed back in finally after
    // endTransaction, so it returns for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void delete(final String iPlaceId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    __db.beginTransaction();
    try {
      // A null place id is bound as SQL NULL; because iPlaceId=NULL is never true in SQL, that
      // call deletes nothing.
      if (iPlaceId == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, iPlaceId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public void updateTank(final Double temperature, final Double productVolume,
      final Double productHeight, final Double waterVolume, final Double waterHeight,
      final Long updated, final int tankId, final String iPlaceId) {
    // Each argument goes to the position of its placeholder: temperature at 1 through updated at
    // 6, then tankId at 7 and iPlaceId at 8.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTank.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null measurement writes NULL into its column, clearing the stored value rather than
      // keeping it.
      if (temperature == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindDouble(_argIndex, temperature);
      }
      _argIndex = 2;
      if (productVolume == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindDouble(_argIndex, productVolume);
      }
      _argIndex = 3;
      if (productHeight == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindDouble(_argIndex, productHeight);
      }
      _argIndex = 4;
      if (waterVolume == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindDouble(_argIndex, waterVolume);
      }
      _argIndex = 5;
      if (waterHeight == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindDouble(_argIndex, waterHeight);
      }
      _argIndex = 6;
      if (updated == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, updated);
      }
      _argIndex = 7;
      // The int tankId is widened to long for binding.
      _stmt.bindLong(_argIndex, tankId);
      _argIndex = 8;
      if (iPlaceId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, iPlaceId);
      }
      // The affected-row count is discarded, so a call that matches no tankId and iPlaceId pair
      // ends normally with nothing changed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateTank.release(_stmt);
    }
  }

  @Override
  public LiveData<List<Tank>> selectAllTanksFromIplace(final String iPlaceId) {
    // Same query as selectTanksFromIplace, but here the bound statement is kept for the life of
    // the returned LiveData and rerun on each recompute.
    final String _sql = "SELECT * FROM Tank WHERE iPlaceId=? ORDER BY name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (iPlaceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, iPlaceId);
    }
    // compute runs on the database's query executor, not on the caller's thread, while the
    // LiveData has active observers.
    return new ComputableLiveData<List<Tank>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<Tank> compute() {
        // The observer is created and registered on the first compute only; keeping it in a field
        // holds a strong reference, because the tracker only keeps it weakly.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("Tank") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              // Any change to the Tank table, even to rows of another place, marks the data stale
              // and triggers a fresh query.
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          // The row count sizes the list up front; the cursor is closed in finally whether or not
          // a conversion throws.
          final List<Tank> _result = new ArrayList<Tank>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Tank _item;
            _item = TankDao_Impl.this.convertTank(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is returned only here, because every recompute reuses the same bound
        // statement.
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public List<Tank> selectTanksFromIplace(final String iPlaceId) {
    // Runs synchronously on the calling thread and returns the tanks of one place sorted by name.
    final String _sql = "SELECT * FROM Tank WHERE iPlaceId=? ORDER BY name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null place id binds NULL, which no row matches, so the list comes back empty.
    if (iPlaceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, iPlaceId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<Tank> _result = new ArrayList<Tank>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Tank _item;
        _item = TankDao_Impl.this.convertTank(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The cursor is closed before the pooled query is released back for reuse.
      _statement.release();
    }
  }

  @Override
  public Boolean checkIfHasRows(final String iPlaceId) {
    // LIMIT 1 stops at the first matching row, so the cost does not grow with the number of tanks
    // in the place.
    final String _sql = "SELECT 1 FROM Tank WHERE iPlaceId=? LIMIT 1";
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
      // The result is TRUE when a row exists, since the selected value is the constant 1, and null
      // rather than FALSE when the place has no tanks; callers must treat null as no rows.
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

  @Override
  public List<TankDeliveryLog> selectDeliveriesFromTank(final int tankId, final String iPlaceId) {
    // There is no ORDER BY, so the delivery logs come back in whatever order SQLite scans them.
    final String _sql = "SELECT * FROM TankDeliveryLog WHERE tankId=? AND iPlaceId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // tankId binds to position 1 and iPlaceId to 2; a null iPlaceId matches no row, giving an
    // empty list.
    _statement.bindLong(_argIndex, tankId);
    _argIndex = 2;
    if (iPlaceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, iPlaceId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<TankDeliveryLog> _result = new ArrayList<TankDeliveryLog>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TankDeliveryLog _item;
        _item = TankDao_Impl.this.convertTankDeliveryLog(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Maps the cursor's current row into a new Tank by column name, so it works for any SELECT that
  // returns some or all Tank columns; getColumnIndex returns -1 for an absent column, and that
  // field is then left as the new Tank sets it.
  private Tank convertTank(Cursor cursor) {
    final int _cursorIndexOfTankId = cursor.getColumnIndex("tankId");
    final int _cursorIndexOfTankWidgetId = cursor.getColumnIndex("tankWidgetId");
    final int _cursorIndexOfName = cursor.getColumnIndex("name");
    final int _cursorIndexOfIPlaceId = cursor.getColumnIndex("iPlaceId");
    final int _cursorIndexOfTemperature = cursor.getColumnIndex("temperature");
    final int _cursorIndexOfCapacity = cursor.getColumnIndex("capacity");
    final int _cursorIndexOfProductVolume = cursor.getColumnIndex("productVolume");
    final int _cursorIndexOfProductHeight = cursor.getColumnIndex("productHeight");
    final int _cursorIndexOfWaterVolume = cursor.getColumnIndex("waterVolume");
    final int _cursorIndexOfWaterHeight = cursor.getColumnIndex("waterHeight");
    final int _cursorIndexOfUpdated = cursor.getColumnIndex("updated");
    final int _cursorIndexOfSync = cursor.getColumnIndex("sync");
    final Tank _item;
    _item = new Tank();
    // tankId and tankWidgetId are read with getInt and no null check, in line with how they are
    // always bound on insert.
    if (_cursorIndexOfTankId != -1) {
      final int _tmpTankId;
      _tmpTankId = cursor.getInt(_cursorIndexOfTankId);
      _item.setTankId(_tmpTankId);
    }
    if (_cursorIndexOfTankWidgetId != -1) {
      final int _tmpTankWidgetId;
      _tmpTankWidgetId = cursor.getInt(_cursorIndexOfTankWidgetId);
      _item.setTankWidgetId(_tmpTankWidgetId);
    }
    if (_cursorIndexOfName != -1) {
      final String _tmpName;
      _tmpName = cursor.getString(_cursorIndexOfName);
      _item.setName(_tmpName);
    }
    if (_cursorIndexOfIPlaceId != -1) {
      final String _tmpIPlaceId;
      _tmpIPlaceId = cursor.getString(_cursorIndexOfIPlaceId);
      _item.setIPlaceId(_tmpIPlaceId);
    }
    if (_cursorIndexOfTemperature != -1) {
      final Double _tmpTemperature;
      // Nullable columns are checked with isNull first, so a stored NULL becomes a null Double or
      // Long instead of a number.
      if (cursor.isNull(_cursorIndexOfTemperature)) {
        _tmpTemperature = null;
      } else {
        _tmpTemperature = cursor.getDouble(_cursorIndexOfTemperature);
      }
      _item.setTemperature(_tmpTemperature);
    }
    if (_cursorIndexOfCapacity != -1) {
      final Double _tmpCapacity;
      if (cursor.isNull(_cursorIndexOfCapacity)) {
        _tmpCapacity = null;
      } else {
        _tmpCapacity = cursor.getDouble(_cursorIndexOfCapacity);
      }
      _item.setCapacity(_tmpCapacity);
    }
    if (_cursorIndexOfProductVolume != -1) {
      final Double _tmpProductVolume;
      if (cursor.isNull(_cursorIndexOfProductVolume)) {
        _tmpProductVolume = null;
      } else {
        _tmpProductVolume = cursor.getDouble(_cursorIndexOfProductVolume);
      }
      _item.setProductVolume(_tmpProductVolume);
    }
    if (_cursorIndexOfProductHeight != -1) {
      final Double _tmpProductHeight;
      if (cursor.isNull(_cursorIndexOfProductHeight)) {
        _tmpProductHeight = null;
      } else {
        _tmpProductHeight = cursor.getDouble(_cursorIndexOfProductHeight);
      }
      _item.setProductHeight(_tmpProductHeight);
    }
    if (_cursorIndexOfWaterVolume != -1) {
      final Double _tmpWaterVolume;
      if (cursor.isNull(_cursorIndexOfWaterVolume)) {
        _tmpWaterVolume = null;
      } else {
        _tmpWaterVolume = cursor.getDouble(_cursorIndexOfWaterVolume);
      }
      _item.setWaterVolume(_tmpWaterVolume);
    }
    if (_cursorIndexOfWaterHeight != -1) {
      final Double _tmpWaterHeight;
      if (cursor.isNull(_cursorIndexOfWaterHeight)) {
        _tmpWaterHeight = null;
      } else {
        _tmpWaterHeight = cursor.getDouble(_cursorIndexOfWaterHeight);
      }
      _item.setWaterHeight(_tmpWaterHeight);
    }
    // updated and sync are read as Long, which keeps NULL distinct from zero.
    if (_cursorIndexOfUpdated != -1) {
      final Long _tmpUpdated;
      if (cursor.isNull(_cursorIndexOfUpdated)) {
        _tmpUpdated = null;
      } else {
        _tmpUpdated = cursor.getLong(_cursorIndexOfUpdated);
      }
      _item.setUpdated(_tmpUpdated);
    }
    if (_cursorIndexOfSync != -1) {
      final Long _tmpSync;
      if (cursor.isNull(_cursorIndexOfSync)) {
        _tmpSync = null;
      } else {
        _tmpSync = cursor.getLong(_cursorIndexOfSync);
      }
      _item.setSync(_tmpSync);
    }
    return _item;
  }

  // Applies the same name-based mapping to delivery logs; any column missing from the cursor
  // leaves its field untouched.
  private TankDeliveryLog convertTankDeliveryLog(Cursor cursor) {
    final int _cursorIndexOfTankDeliveryLogId = cursor.getColumnIndex("tankDeliveryLogId");
    final int _cursorIndexOfIPlaceId = cursor.getColumnIndex("iPlaceId");
    final int _cursorIndexOfTankId = cursor.getColumnIndex("tankId");
    final int _cursorIndexOfName = cursor.getColumnIndex("name");
    final int _cursorIndexOfEndDate = cursor.getColumnIndex("endDate");
    final int _cursorIndexOfVolume = cursor.getColumnIndex("volume");
    final int _cursorIndexOfTcCorrVol = cursor.getColumnIndex("tcCorrVol");
    final int _cursorIndexOfStartDate = cursor.getColumnIndex("startDate");
    final int _cursorIndexOfStartVolume = cursor.getColumnIndex("startVolume");
    final int _cursorIndexOfEndVolume = cursor.getColumnIndex("endVolume");
    final int _cursorIndexOfStartDensity = cursor.getColumnIndex("startDensity");
    final int _cursorIndexOfEndDensity = cursor.getColumnIndex("endDensity");
    final int _cursorIndexOfStartTCDensity = cursor.getColumnIndex("startTCDensity");
    final int _cursorIndexOfEndTCDensity = cursor.getColumnIndex("endTCDensity");
    final int _cursorIndexOfStartTemp = cursor.getColumnIndex("startTemp");
    final int _cursorIndexOfEndTemp = cursor.getColumnIndex("endTemp");
    final int _cursorIndexOfDelivProdTemp = cursor.getColumnIndex("delivProdTemp");
    final int _cursorIndexOfSaleAdjustedVolume = cursor.getColumnIndex("saleAdjustedVolume");
    final int _cursorIndexOfSaleAdjustedTCVol = cursor.getColumnIndex("saleAdjustedTCVol");
    final int _cursorIndexOfSaleVolume = cursor.getColumnIndex("saleVolume");
    final int _cursorIndexOfUpdated = cursor.getColumnIndex("updated");
    final TankDeliveryLog _item;
    _item = new TankDeliveryLog();
    if (_cursorIndexOfTankDeliveryLogId != -1) {
      final String _tmpTankDeliveryLogId;
      _tmpTankDeliveryLogId = cursor.getString(_cursorIndexOfTankDeliveryLogId);
      _item.setTankDeliveryLogId(_tmpTankDeliveryLogId);
    }
    if (_cursorIndexOfIPlaceId != -1) {
      final String _tmpIPlaceId;
      _tmpIPlaceId = cursor.getString(_cursorIndexOfIPlaceId);
      _item.setIPlaceId(_tmpIPlaceId);
    }
    if (_cursorIndexOfTankId != -1) {
      final int _tmpTankId;
      _tmpTankId = cursor.getInt(_cursorIndexOfTankId);
      _item.setTankId(_tmpTankId);
    }
    if (_cursorIndexOfName != -1) {
      final String _tmpName;
      _tmpName = cursor.getString(_cursorIndexOfName);
      _item.setName(_tmpName);
    }
    // endDate, startDate and updated are read as primitive longs without a null check, mirroring
    // the unconditional bindLong calls in the insert adapter.
    if (_cursorIndexOfEndDate != -1) {
      final long _tmpEndDate;
      _tmpEndDate = cursor.getLong(_cursorIndexOfEndDate);
      _item.setEndDate(_tmpEndDate);
    }
    // Each of the fourteen measurement columns from volume to saleVolume follows the
    // isNull-then-getDouble pattern and may yield null.
    if (_cursorIndexOfVolume != -1) {
      final Double _tmpVolume;
      if (cursor.isNull(_cursorIndexOfVolume)) {
        _tmpVolume = null;
      } else {
        _tmpVolume = cursor.getDouble(_cursorIndexOfVolume);
      }
      _item.setVolume(_tmpVolume);
    }
    if (_cursorIndexOfTcCorrVol != -1) {
      final Double _tmpTcCorrVol;
      if (cursor.isNull(_cursorIndexOfTcCorrVol)) {
        _tmpTcCorrVol = null;
      } else {
        _tmpTcCorrVol = cursor.getDouble(_cursorIndexOfTcCorrVol);
      }
      _item.setTcCorrVol(_tmpTcCorrVol);
    }
    if (_cursorIndexOfStartDate != -1) {
      final long _tmpStartDate;
      _tmpStartDate = cursor.getLong(_cursorIndexOfStartDate);
      _item.setStartDate(_tmpStartDate);
    }
    if (_cursorIndexOfStartVolume != -1) {
      final Double _tmpStartVolume;
      if (cursor.isNull(_cursorIndexOfStartVolume)) {
        _tmpStartVolume = null;
      } else {
        _tmpStartVolume = cursor.getDouble(_cursorIndexOfStartVolume);
      }
      _item.setStartVolume(_tmpStartVolume);
    }
    if (_cursorIndexOfEndVolume != -1) {
      final Double _tmpEndVolume;
      if (cursor.isNull(_cursorIndexOfEndVolume)) {
        _tmpEndVolume = null;
      } else {
        _tmpEndVolume = cursor.getDouble(_cursorIndexOfEndVolume);
      }
      _item.setEndVolume(_tmpEndVolume);
    }
    if (_cursorIndexOfStartDensity != -1) {
      final Double _tmpStartDensity;
      if (cursor.isNull(_cursorIndexOfStartDensity)) {
        _tmpStartDensity = null;
      } else {
        _tmpStartDensity = cursor.getDouble(_cursorIndexOfStartDensity);
      }
      _item.setStartDensity(_tmpStartDensity);
    }
    if (_cursorIndexOfEndDensity != -1) {
      final Double _tmpEndDensity;
      if (cursor.isNull(_cursorIndexOfEndDensity)) {
        _tmpEndDensity = null;
      } else {
        _tmpEndDensity = cursor.getDouble(_cursorIndexOfEndDensity);
      }
      _item.setEndDensity(_tmpEndDensity);
    }
    if (_cursorIndexOfStartTCDensity != -1) {
      final Double _tmpStartTCDensity;
      if (cursor.isNull(_cursorIndexOfStartTCDensity)) {
        _tmpStartTCDensity = null;
      } else {
        _tmpStartTCDensity = cursor.getDouble(_cursorIndexOfStartTCDensity);
      }
      _item.setStartTCDensity(_tmpStartTCDensity);
    }
    if (_cursorIndexOfEndTCDensity != -1) {
      final Double _tmpEndTCDensity;
      if (cursor.isNull(_cursorIndexOfEndTCDensity)) {
        _tmpEndTCDensity = null;
      } else {
        _tmpEndTCDensity = cursor.getDouble(_cursorIndexOfEndTCDensity);
      }
      _item.setEndTCDensity(_tmpEndTCDensity);
    }
    if (_cursorIndexOfStartTemp != -1) {
      final Double _tmpStartTemp;
      if (cursor.isNull(_cursorIndexOfStartTemp)) {
        _tmpStartTemp = null;
      } else {
        _tmpStartTemp = cursor.getDouble(_cursorIndexOfStartTemp);
      }
      _item.setStartTemp(_tmpStartTemp);
    }
    if (_cursorIndexOfEndTemp != -1) {
      final Double _tmpEndTemp;
      if (cursor.isNull(_cursorIndexOfEndTemp)) {
        _tmpEndTemp = null;
      } else {
        _tmpEndTemp = cursor.getDouble(_cursorIndexOfEndTemp);
      }
      _item.setEndTemp(_tmpEndTemp);
    }
    if (_cursorIndexOfDelivProdTemp != -1) {
      final Double _tmpDelivProdTemp;
      if (cursor.isNull(_cursorIndexOfDelivProdTemp)) {
        _tmpDelivProdTemp = null;
      } else {
        _tmpDelivProdTemp = cursor.getDouble(_cursorIndexOfDelivProdTemp);
      }
      _item.setDelivProdTemp(_tmpDelivProdTemp);
    }
    if (_cursorIndexOfSaleAdjustedVolume != -1) {
      final Double _tmpSaleAdjustedVolume;
      if (cursor.isNull(_cursorIndexOfSaleAdjustedVolume)) {
        _tmpSaleAdjustedVolume = null;
      } else {
        _tmpSaleAdjustedVolume = cursor.getDouble(_cursorIndexOfSaleAdjustedVolume);
      }
      _item.setSaleAdjustedVolume(_tmpSaleAdjustedVolume);
    }
    if (_cursorIndexOfSaleAdjustedTCVol != -1) {
      final Double _tmpSaleAdjustedTCVol;
      if (cursor.isNull(_cursorIndexOfSaleAdjustedTCVol)) {
        _tmpSaleAdjustedTCVol = null;
      } else {
        _tmpSaleAdjustedTCVol = cursor.getDouble(_cursorIndexOfSaleAdjustedTCVol);
      }
      _item.setSaleAdjustedTCVol(_tmpSaleAdjustedTCVol);
    }
    if (_cursorIndexOfSaleVolume != -1) {
      final Double _tmpSaleVolume;
      if (cursor.isNull(_cursorIndexOfSaleVolume)) {
        _tmpSaleVolume = null;
      } else {
        _tmpSaleVolume = cursor.getDouble(_cursorIndexOfSaleVolume);
      }
      _item.setSaleVolume(_tmpSaleVolume);
    }
    // Unlike Tank's updated, this updated is a primitive long, so there is no null branch for it.
    if (_cursorIndexOfUpdated != -1) {
      final long _tmpUpdated;
      _tmpUpdated = cursor.getLong(_cursorIndexOfUpdated);
      _item.setUpdated(_tmpUpdated);
    }
    return _item;
  }
}
