/*
 * Implements WeatherDao on a RoomDatabase by binding SQL parameters and mapping cursor columns
 * back onto WeatherDB. insert goes through an insertion adapter that binds the seven columns in
 * statement order inside a transaction. selectOneByIplaceId binds the key into a pooled query,
 * reads the first cursor row if there is one, and converts it with the private cursor converter.
 */
package com.zenmefen.nacexa.db.Weather;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings("unchecked")
public final class WeatherDao_Impl implements WeatherDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfWeatherDB;

  public WeatherDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The adapter compiles the INSERT OR REPLACE statement once and reuses it, so bind must fill
    // positions 1 to 7 in the same order as the column list in createQuery.
    this.__insertionAdapterOfWeatherDB = new EntityInsertionAdapter<WeatherDB>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `WeatherDB`(`iPlaceId`,`locationName`,`temperature`,`humidity`,`wind`,`iconName`,`updated`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WeatherDB value) {
        // Each null field is bound explicitly as SQL NULL, and each non-null value goes to its
        // matching position.
        if (value.getIPlaceId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getIPlaceId());
        }
        if (value.getLocationName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLocationName());
        }
        if (value.getTemperature() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTemperature());
        }
        if (value.getHumidity() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getHumidity());
        }
        if (value.getWind() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getWind());
        }
        if (value.getIconName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getIconName());
        }
        if (value.getUpdated() == null) {
          stmt.bindNull(7);
        } else {
          // Unboxing the Long here is possible only because of the null check above.
          stmt.bindLong(7, value.getUpdated());
        }
      }
    };
  }

  @Override
  public void insert(WeatherDB weather) {
    // If the adapter throws, setTransactionSuccessful is skipped and endTransaction in finally
    // rolls the write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfWeatherDB.insert(weather);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public WeatherDB selectOneByIplaceId(String iPlaceId) {
    final String _sql = "SELECT * FROM WeatherDB WHERE iPlaceId=? LIMIT 1";
    // Takes a statement with one argument slot from Room's shared pool; release in finally returns
    // it to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (iPlaceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, iPlaceId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final WeatherDB _result;
      // When no row matches, the result is null rather than an empty entity.
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_comZenmefenNacexaDbWeatherWeatherDB(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the statement is released, on both the normal path and the
      // exception path.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Builds a WeatherDB from the current cursor row. getColumnIndex returns -1 for a column missing
   * from the result, and those fields keep the constructor's values.
   */
  private WeatherDB __entityCursorConverter_comZenmefenNacexaDbWeatherWeatherDB(Cursor cursor) {
    final int _cursorIndexOfIPlaceId = cursor.getColumnIndex("iPlaceId");
    final int _cursorIndexOfLocationName = cursor.getColumnIndex("locationName");
    final int _cursorIndexOfTemperature = cursor.getColumnIndex("temperature");
    final int _cursorIndexOfHumidity = cursor.getColumnIndex("humidity");
    final int _cursorIndexOfWind = cursor.getColumnIndex("wind");
    final int _cursorIndexOfIconName = cursor.getColumnIndex("iconName");
    final int _cursorIndexOfUpdated = cursor.getColumnIndex("updated");
    final WeatherDB _entity = new WeatherDB();
    if (_cursorIndexOfIPlaceId != -1) {
      final String _tmpIPlaceId;
      _tmpIPlaceId = cursor.getString(_cursorIndexOfIPlaceId);

      _entity.setIPlaceId(_tmpIPlaceId);
    }
    if (_cursorIndexOfLocationName != -1) {
      final String _tmpLocationName;
      _tmpLocationName = cursor.getString(_cursorIndexOfLocationName);

      _entity.setLocationName(_tmpLocationName);
    }
    if (_cursorIndexOfTemperature != -1) {
      final String _tmpTemperature;
      _tmpTemperature = cursor.getString(_cursorIndexOfTemperature);

      _entity.setTemperature(_tmpTemperature);
    }
    if (_cursorIndexOfHumidity != -1) {
      final String _tmpHumidity;
      _tmpHumidity = cursor.getString(_cursorIndexOfHumidity);

      _entity.setHumidity(_tmpHumidity);
    }
    if (_cursorIndexOfWind != -1) {
      final String _tmpWind;
      _tmpWind = cursor.getString(_cursorIndexOfWind);

      _entity.setWind(_tmpWind);
    }
    if (_cursorIndexOfIconName != -1) {
      final String _tmpIconName;
      _tmpIconName = cursor.getString(_cursorIndexOfIconName);

      _entity.setIconName(_tmpIconName);
    }
    if (_cursorIndexOfUpdated != -1) {
      final Long _tmpUpdated;
      // isNull is checked first because getLong on a NULL column returns 0, which would read back
      // as a real timestamp instead of null.
      if (cursor.isNull(_cursorIndexOfUpdated)) {
        _tmpUpdated = null;
      } else {
        _tmpUpdated = cursor.getLong(_cursorIndexOfUpdated);
      }

      _entity.setUpdated(_tmpUpdated);
    }
    return _entity;
  }
}
