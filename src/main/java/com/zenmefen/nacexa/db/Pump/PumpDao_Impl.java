/*
 * Implements the pump data-access interface on a Room database that stores Pump rows and their
 * FuellingOption rows. Inserts go through two insertion adapters built on INSERT OR REPLACE.
 * Deletes and updates reuse shared prepared statements: each call acquires one, binds it, runs it
 * inside a transaction and releases it. List reads turn each cursor row into an entity through the
 * two private converter methods. The pump list for a place comes back as LiveData that re-runs its
 * query when the Pump table is reported changed, while fuelling options and the row check are read
 * on the calling thread.
 */
package com.zenmefen.nacexa.db.Pump;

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

@SuppressWarnings("unchecked")
public final class PumpDao_Impl implements PumpDao {
  /**
   * Database used by every statement below: all writes begin and end their transactions on it, and
   * every read runs its query through it.
   */
  private final RoomDatabase db;

  /**
   * Writes Pump rows; because the SQL is INSERT OR REPLACE, a row that conflicts with an existing
   * one on a key or unique constraint replaces it instead of raising a conflict error.
   */
  private final EntityInsertionAdapter __insertionAdapterOfPump;

  /**
   * Same replace-on-conflict insert for FuellingOption rows.
   */
  private final EntityInsertionAdapter __insertionAdapterOfFuellingOption;

  /**
   * acquire() hands back a cached compiled statement when it is free, and release() must follow
   * each use so that later calls can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfUpdatePump;

  private final SharedSQLiteStatement __preparedStmtOfUpdateFuellingOption;

  public PumpDao_Impl(RoomDatabase __db) {
    this.db = __db;
    // The column order in the SQL fixes the bind indexes, pumpId at 1 through sync at 10, so
    // adding a column means changing both the list and every index after it.
    this.__insertionAdapterOfPump = new EntityInsertionAdapter<Pump>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `Pump`(`pumpId`,`pumpWidgetId`,`iPlaceId`,`name`,`status`,`mode`,`volumeToday`,`moneyToday`,`updated`,`sync`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Pump value) {
        stmt.bindLong(1, value.getPumpId());
        stmt.bindLong(2, value.getPumpWidgetId());
        // Nullable fields bind SQL NULL rather than a default value, so a Pump with no iPlaceId,
        // name, status or mode reads back with those fields null.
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
        if (value.getStatus() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getStatus());
        }
        if (value.getMode() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMode());
        }
        // volumeToday and moneyToday are stored as REAL through bindDouble; updated and sync are
        // stored as integers through bindLong.
        if (value.getVolumeToday() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindDouble(7, value.getVolumeToday());
        }
        if (value.getMoneyToday() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindDouble(8, value.getMoneyToday());
        }
        if (value.getUpdated() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getUpdated());
        }
        if (value.getSync() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getSync());
        }
      }
    };
    this.__insertionAdapterOfFuellingOption = new EntityInsertionAdapter<FuellingOption>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `FuellingOption`(`fuellingOptionId`,`pumpId`,`name`,`iPlaceId`,`status`,`volumeToday`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FuellingOption value) {
        // Bind indexes follow the column list: fuellingOptionId 1, pumpId 2, name 3, iPlaceId 4,
        // status 5 and volumeToday 6.
        stmt.bindLong(1, value.getFuellingOptionId());
        stmt.bindLong(2, value.getPumpId());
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
        // The Boolean status is stored as an integer, with true as 1, false as 0 and null as NULL,
        // so the column keeps three states; the converter reads any non-zero value back as true.
        final Integer _tmp;
        if (value.getStatus() == null) {
          _tmp = null;
        } else {
          _tmp = value.getStatus() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp);
        }
        if (value.getVolumeToday() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindDouble(6, value.getVolumeToday());
        }
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every pump row whose iPlaceId matches, all in one statement.
        final String _query = "DELETE FROM Pump WHERE  iPlaceId=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdatePump = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Rewrites five fields of the pump matched by both pumpId and iPlaceId, leaving name,
        // pumpWidgetId and sync untouched; when no row matches, nothing is changed and no row is
        // created.
        final String _query = "UPDATE Pump SET status = ? , mode = ? , volumeToday = ? , moneyToday = ?, updated = ? WHERE pumpId= ? AND iPlaceId= ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateFuellingOption = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The pumpId argument is matched against Pump.pumpId, but FuellingOption.pumpId is
        // compared with that pump's pumpWidgetId through the subquery: a pump with pumpId 3 and
        // pumpWidgetId 12 updates fuelling options stored with pumpId 12.
        final String _query = "UPDATE FuellingOption SET status = ?, volumeToday = ? WHERE pumpId IN (SELECT pumpWidgetId FROM Pump WHERE pumpId = ?) AND iPlaceId= ? AND fuellingOptionId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertPump(Pump pump) {
    // Each single insert runs in its own transaction; endTransaction in finally commits only if
    // setTransactionSuccessful was reached, so an exception rolls the write back.
    db.beginTransaction();
    try {
      __insertionAdapterOfPump.insert(pump);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void insertFuellingOption(FuellingOption fuellingOption) {
    db.beginTransaction();
    try {
      __insertionAdapterOfFuellingOption.insert(fuellingOption);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void insertAll(List<Pump> pumps) {
    db.beginTransaction();
    try {
      // The whole list is written in one transaction, so either every pump is stored or, on an
      // exception, none is; an empty list commits nothing.
      __insertionAdapterOfPump.insert(pumps);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void insertAllFuellingOptions(List<FuellingOption> fuellingOptions) {
    db.beginTransaction();
    try {
      // All fuelling options in the list are committed or rolled back together.
      __insertionAdapterOfFuellingOption.insert(fuellingOptions);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void delete(String iPlaceId) {
    // The statement is acquired before the transaction and released only after endTransaction, so
    // it stays reserved for the whole write.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null iPlaceId binds NULL, and iPlaceId=NULL is never true in SQL, so the call then
      // deletes nothing.
      if (iPlaceId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, iPlaceId);
      }
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public void updatePump(String status, String mode, Double volumeToday, Double moneyToday,
      Long updated, int pumpId, String iPlaceId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePump.acquire();
    db.beginTransaction();
    try {
      // Placeholders are bound in SQL order: status 1, mode 2, volumeToday 3, moneyToday 4,
      // updated 5, then pumpId 6 and iPlaceId 7 for the WHERE clause.
      int _argIndex = 1;
      if (status == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, status);
      }
      _argIndex = 2;
      if (mode == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, mode);
      }
      _argIndex = 3;
      if (volumeToday == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindDouble(_argIndex, volumeToday);
      }
      _argIndex = 4;
      if (moneyToday == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindDouble(_argIndex, moneyToday);
      }
      _argIndex = 5;
      if (updated == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, updated);
      }
      _argIndex = 6;
      _stmt.bindLong(_argIndex, pumpId);
      _argIndex = 7;
      if (iPlaceId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, iPlaceId);
      }
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      __preparedStmtOfUpdatePump.release(_stmt);
    }
  }

  @Override
  public void updateFuellingOption(boolean status, Double volumeToday, String iPlaceId,
      int fuellingOptionId, int pumpId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFuellingOption.acquire();
    db.beginTransaction();
    try {
      int _argIndex = 1;
      // status is a primitive here, so this update always writes 1 or 0 and, unlike an insert, can
      // never leave the column NULL.
      final int _tmp = status ? 1 : 0;
      _stmt.bindLong(_argIndex, _tmp);
      _argIndex = 2;
      if (volumeToday == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindDouble(_argIndex, volumeToday);
      }
      // Binding follows the placeholders, not the parameter list: pumpId goes third into the
      // subquery, iPlaceId fourth and fuellingOptionId fifth.
      _argIndex = 3;
      _stmt.bindLong(_argIndex, pumpId);
      _argIndex = 4;
      if (iPlaceId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, iPlaceId);
      }
      _argIndex = 5;
      _stmt.bindLong(_argIndex, fuellingOptionId);
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      __preparedStmtOfUpdateFuellingOption.release(_stmt);
    }
  }

  @Override
  public LiveData<List<Pump>> selectAllPumpsFromIplace(String iPlaceId) {
    final String _sql = "SELECT * FROM Pump WHERE iPlaceId=?";
    // The query object is acquired and bound once here, reused on every recomputation, and
    // released only in finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (iPlaceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, iPlaceId);
    }
    // compute() runs on the database's query executor rather than the caller's thread, and it
    // first runs when the LiveData becomes active.
    return new ComputableLiveData<List<Pump>>(db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<Pump> compute() {
        // The observer is created on the first compute only and registered weakly, so the tracker
        // does not keep this LiveData alive; any change reported for Pump calls invalidate(),
        // which runs compute again and delivers a fresh list.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("Pump") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = db.query(_statement);
        try {
          // The list is sized from the row count, so a place with no pumps gives an empty list,
          // never null.
          final List<Pump> _result = new ArrayList<Pump>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Pump _item;
            _item = entityCursorConverterPump(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement is needed for every recomputation, so it goes back to the pool only when
        // this object is garbage-collected.
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public List<FuellingOption> selectFuellingOptionsFromPump(int pumpId, String iPlaceId) {
    // Runs on the calling thread and returns a new list each time; a null iPlaceId binds NULL,
    // matches no rows and yields an empty list.
    final String _sql = "SELECT * FROM FuellingOption WHERE pumpId=? AND iPlaceId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, pumpId);
    _argIndex = 2;
    if (iPlaceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, iPlaceId);
    }
    final Cursor _cursor = db.query(_statement);
    try {
      final List<FuellingOption> _result = new ArrayList<FuellingOption>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FuellingOption _item;
        _item = entityCursorConverterFuellingOption(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cursor and statement are both freed in finally, so they are released even if a row
      // conversion throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Boolean checkIfHasRows(String iPlaceId) {
    // At most one row comes back, holding the constant 1, however many pumps the place has.
    final String _sql = "SELECT 1 FROM Pump WHERE iPlaceId=? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (iPlaceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, iPlaceId);
    }
    final Cursor _cursor = db.query(_statement);
    try {
      final Boolean _result;
      if(_cursor.moveToFirst()) {
        final Integer _tmp;
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(0);
        }
        // The result is true when a row exists and null, not false, when none does: two pumps for
        // the place give one row with 1 and so true, while zero pumps make moveToFirst fail and
        // give null, so callers must treat null as no rows.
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

  /**
   * Builds a Pump from the cursor's current row, looking columns up by name; getColumnIndex
   * returns -1 for a column missing from the result, and that field then keeps the new Pump's
   * default, so a query with fewer columns still converts.
   */
  private Pump entityCursorConverterPump(Cursor cursor) {
    // Indexes are looked up again on every call, and the method is called once per row.
    final int _cursorIndexOfPumpId = cursor.getColumnIndex("pumpId");
    final int _cursorIndexOfPumpWidgetId = cursor.getColumnIndex("pumpWidgetId");
    final int _cursorIndexOfIPlaceId = cursor.getColumnIndex("iPlaceId");
    final int _cursorIndexOfName = cursor.getColumnIndex("name");
    final int _cursorIndexOfStatus = cursor.getColumnIndex("status");
    final int _cursorIndexOfMode = cursor.getColumnIndex("mode");
    final int _cursorIndexOfVolumeToday = cursor.getColumnIndex("volumeToday");
    final int _cursorIndexOfMoneyToday = cursor.getColumnIndex("moneyToday");
    final int _cursorIndexOfUpdated = cursor.getColumnIndex("updated");
    final int _cursorIndexOfSync = cursor.getColumnIndex("sync");
    final Pump _entity = new Pump();
    if (_cursorIndexOfPumpId != -1) {
      final int _tmpPumpId;
      _tmpPumpId = cursor.getInt(_cursorIndexOfPumpId);
      _entity.setPumpId(_tmpPumpId);
    }
    if (_cursorIndexOfPumpWidgetId != -1) {
      final int _tmpPumpWidgetId;
      _tmpPumpWidgetId = cursor.getInt(_cursorIndexOfPumpWidgetId);
      _entity.setPumpWidgetId(_tmpPumpWidgetId);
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
    if (_cursorIndexOfStatus != -1) {
      final String _tmpStatus;
      _tmpStatus = cursor.getString(_cursorIndexOfStatus);
      _entity.setStatus(_tmpStatus);
    }
    if (_cursorIndexOfMode != -1) {
      final String _tmpMode;
      _tmpMode = cursor.getString(_cursorIndexOfMode);
      _entity.setMode(_tmpMode);
    }
    if (_cursorIndexOfVolumeToday != -1) {
      final Double _tmpVolumeToday;
      // Boxed columns check isNull first, so that NULL becomes null instead of whatever getDouble
      // or getLong return for a NULL value.
      if (cursor.isNull(_cursorIndexOfVolumeToday)) {
        _tmpVolumeToday = null;
      } else {
        _tmpVolumeToday = cursor.getDouble(_cursorIndexOfVolumeToday);
      }
      _entity.setVolumeToday(_tmpVolumeToday);
    }
    if (_cursorIndexOfMoneyToday != -1) {
      final Double _tmpMoneyToday;
      if (cursor.isNull(_cursorIndexOfMoneyToday)) {
        _tmpMoneyToday = null;
      } else {
        _tmpMoneyToday = cursor.getDouble(_cursorIndexOfMoneyToday);
      }
      _entity.setMoneyToday(_tmpMoneyToday);
    }
    if (_cursorIndexOfUpdated != -1) {
      final Long _tmpUpdated;
      if (cursor.isNull(_cursorIndexOfUpdated)) {
        _tmpUpdated = null;
      } else {
        _tmpUpdated = cursor.getLong(_cursorIndexOfUpdated);
      }
      _entity.setUpdated(_tmpUpdated);
    }
    if (_cursorIndexOfSync != -1) {
      final Long _tmpSync;
      if (cursor.isNull(_cursorIndexOfSync)) {
        _tmpSync = null;
      } else {
        _tmpSync = cursor.getLong(_cursorIndexOfSync);
      }
      _entity.setSync(_tmpSync);
    }
    return _entity;
  }

  /**
   * Same name-based lookup as the Pump converter: a missing column leaves that FuellingOption
   * field at its default.
   */
  private FuellingOption entityCursorConverterFuellingOption(Cursor cursor) {
    final int _cursorIndexOfFuellingOptionId = cursor.getColumnIndex("fuellingOptionId");
    final int _cursorIndexOfPumpId = cursor.getColumnIndex("pumpId");
    final int _cursorIndexOfName = cursor.getColumnIndex("name");
    final int _cursorIndexOfIPlaceId = cursor.getColumnIndex("iPlaceId");
    final int _cursorIndexOfStatus = cursor.getColumnIndex("status");
    final int _cursorIndexOfVolumeToday = cursor.getColumnIndex("volumeToday");
    final FuellingOption _entity = new FuellingOption();
    if (_cursorIndexOfFuellingOptionId != -1) {
      final int _tmpFuellingOptionId;
      _tmpFuellingOptionId = cursor.getInt(_cursorIndexOfFuellingOptionId);
      _entity.setFuellingOptionId(_tmpFuellingOptionId);
    }
    if (_cursorIndexOfPumpId != -1) {
      final int _tmpPumpId;
      _tmpPumpId = cursor.getInt(_cursorIndexOfPumpId);
      _entity.setPumpId(_tmpPumpId);
    }
    if (_cursorIndexOfName != -1) {
      final String _tmpName;
      _tmpName = cursor.getString(_cursorIndexOfName);
      _entity.setName(_tmpName);
    }
    if (_cursorIndexOfIPlaceId != -1) {
      final String _tmpIPlaceId;
      _tmpIPlaceId = cursor.getString(_cursorIndexOfIPlaceId);
      _entity.setIPlaceId(_tmpIPlaceId);
    }
    if (_cursorIndexOfStatus != -1) {
      final Boolean _tmpStatus;
      final Integer _tmp;
      if (cursor.isNull(_cursorIndexOfStatus)) {
        _tmp = null;
      } else {
        _tmp = cursor.getInt(_cursorIndexOfStatus);
      }
      // Reverses the insert mapping: NULL gives null, 0 gives false and any other integer gives
      // true, so a stored 1 reads back as true.
      _tmpStatus = _tmp == null ? null : _tmp != 0;
      _entity.setStatus(_tmpStatus);
    }
    if (_cursorIndexOfVolumeToday != -1) {
      final Double _tmpVolumeToday;
      if (cursor.isNull(_cursorIndexOfVolumeToday)) {
        _tmpVolumeToday = null;
      } else {
        _tmpVolumeToday = cursor.getDouble(_cursorIndexOfVolumeToday);
      }
      _entity.setVolumeToday(_tmpVolumeToday);
    }
    return _entity;
  }
}
