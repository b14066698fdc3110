/*
 * Room data access for pumps and their fuelling options, with every query scoped by iPlaceId. Pump
 * reads come back as LiveData, while fuelling options are read synchronously for PumpAdapter.
 */
package com.zenmefen.nacexa.db.Pump;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface PumpDao {

    @Query("SELECT * FROM Pump WHERE iPlaceId=:iPlaceId")
    LiveData<List<Pump>> selectAllPumpsFromIplace(String iPlaceId);

    /**
     * LIMIT 1 stops at the first matching pump, so only presence is tested.
     */
    @Query("SELECT 1 FROM Pump WHERE iPlaceId=:iPlaceId LIMIT 1")
    Boolean checkIfHasRows(String iPlaceId);

    /**
     * REPLACE overwrites a row with the same pumpWidgetId and iPlaceId instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertPump(Pump item);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<Pump> items);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertFuellingOption(FuellingOption item);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAllFuellingOptions(List<FuellingOption> items);

    @Query("UPDATE Pump SET status = :status , mode = :mode , volumeToday = :volumeToday , moneyToday = :moneyToday, updated = :updated WHERE pumpId= :pumpId AND iPlaceId= :iPlaceId")
    void updatePump(String status, String mode, Double volumeToday, Double moneyToday, Long updated, int pumpId, String iPlaceId);

    /**
     * The subquery turns the caller's pumpId into the pumpWidgetId stored in FuellingOption.pumpId
     * before matching the option.
     */
    @Query("UPDATE FuellingOption SET status = :status, volumeToday = :volumeToday WHERE pumpId IN (SELECT pumpWidgetId FROM Pump WHERE pumpId = :pumpId) AND iPlaceId= :iPlaceId AND fuellingOptionId = :fuellingOptionId")
    void updateFuellingOption(boolean status, Double volumeToday, String iPlaceId, int fuellingOptionId, int pumpId);

    @Query("SELECT * FROM FuellingOption WHERE pumpId=:pumpId AND iPlaceId=:iPlaceId")
    List<FuellingOption> selectFuellingOptionsFromPump(int pumpId, String iPlaceId);

    /**
     * Removes every pump of the iPlaceId, and FuellingOption's cascading foreign key declares that
     * their options go with them.
     */
    @Query("DELETE FROM Pump WHERE  iPlaceId=:iPlaceId")
    void delete(String iPlaceId);
}
