package com.zenmefen.nacexa.db.Tank;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

/**
 * Inserts replace rows that clash on the primary key, so sending the same tank again overwrites
 * the stored one.
 */
@Dao
public interface TankDao {

    // region Insert, update, delete
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<Tank> tanks);

    /**
     * Single-tank form of insertAll, with the same replace rule.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertTank(Tank tank);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertTankDeliveryLog(TankDeliveryLog deliveryLog);

    /**
     * Delivery logs that clash on a key are replaced in the same way.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAllTankDeliveries(List<TankDeliveryLog> deliveries);
    //endregion

    //region select

    /**
     * Return the list of tank of a specific iplace
     *
     * @param iPlaceId iPlace identify to return the tankS
     */
    @Query("SELECT * FROM Tank WHERE iPlaceId=:iPlaceId ORDER BY name")
    LiveData<List<Tank>> selectAllTanksFromIplace(String iPlaceId);

    /**
     * Return the list of tank of a specific iplace
     *
     * @param iPlaceId iPlace identify to return the tankS
     */
    @Query("SELECT * FROM Tank WHERE iPlaceId=:iPlaceId ORDER BY name")
    List<Tank> selectTanksFromIplace(String iPlaceId);

    /**
     * Return the list of deliveries of a specific tank
     *
     * @param tankId specific tank identify
     * @param iPlaceId iPlace identify of the tank
     */
    @Query("SELECT * FROM TankDeliveryLog WHERE tankId=:tankId AND iPlaceId=:iPlaceId")
    List<TankDeliveryLog> selectDeliveriesFromTank(int tankId, String iPlaceId);

    /**
     * Yields 1 when the place has at least one tank. When it has none, no row comes back, rather
     * than a 0.
     */
    @Query("SELECT 1 FROM Tank WHERE iPlaceId=:iPlaceId LIMIT 1")
    Boolean checkIfHasRows(String iPlaceId);
    //endregion

    //region delete
    @Query("DELETE FROM Tank")
    void deleteAll();

    /**
     * Removes only this place's tanks, unlike deleteAll, which clears the table for every place.
     */
    @Query("DELETE FROM Tank WHERE  iPlaceId=:iPlaceId")
    void delete(String iPlaceId);
    //endregion

    @Query("UPDATE Tank SET temperature = :temperature , productVolume = :productVolume , productHeight = :productHeight , waterVolume = :waterVolume, waterHeight = :waterHeight, updated = :updated WHERE tankId= :tankId AND iPlaceId= :iPlaceId")
    void updateTank(Double temperature, Double productVolume, Double productHeight, Double waterVolume, Double waterHeight, Long updated, int tankId, String iPlaceId);
}
