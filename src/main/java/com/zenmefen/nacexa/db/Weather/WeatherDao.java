/*
 * Writes and reads the weather row: insert replaces any row with the same iPlaceId, and the lookup
 * returns at most one row.
 */
package com.zenmefen.nacexa.db.Weather;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

@Dao
public interface WeatherDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(WeatherDB weather);

    @Query("SELECT * FROM WeatherDB WHERE iPlaceId=:iPlaceId LIMIT 1")
    WeatherDB selectOneByIplaceId(String iPlaceId);
}
