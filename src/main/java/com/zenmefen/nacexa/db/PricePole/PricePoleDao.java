/*
 * Room data access for price poles and their options. Inserts replace any row with the same
 * primary key. Reads return a live list of one place's poles or a plain list of one pole's
 * options, and updates change a pole's status and time or one option's price.
 */
package com.zenmefen.nacexa.db.PricePole;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface PricePoleDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertPricePole(PricePole pricePole);

    /**
     * An option's pricePoleId and iPlaceId must already match a stored pole, so poles are inserted
     * before their options.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertPriceOption(PriceOption priceOption);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<PricePole> pricePoles);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAllPriceOptions(List<PriceOption> priceOptions);

    /**
     * Removes every pole of the place, and the PriceOption foreign key cascade takes their options
     * with them.
     */
    @Query("DELETE FROM PricePole WHERE iPlaceId=:iPlaceId")
    void delete(String iPlaceId);

    /**
     * Filters on pricePoleId, not on the key column pricePoleWidgetId, so every pole of the place
     * sharing that value is updated.
     */
    @Query("UPDATE PricePole SET status = :status , updated = :updated WHERE pricePoleId= :pricePoleId AND iPlaceId= :iPlaceId")
    void updatePricePole(Boolean status, Long updated, int pricePoleId, String iPlaceId);

    /**
     * The caller passes the pole's pricePoleId. The subquery maps it to the pricePoleWidgetId of
     * the same place's pole, which is the value option rows store.
     */
    @Query("UPDATE PriceOption SET price = :price WHERE iPlaceId= :iPlaceId AND priceOptionId = :priceOptionId AND pricePoleId IN (SELECT pricePoleWidgetId FROM PricePole WHERE pricePoleId = :pricePoleId AND iPlaceId = :iPlaceId)")
    void updatePriceOption(Double price, int pricePoleId, String iPlaceId, int priceOptionId);

    /**
     * The returned LiveData re-runs the query whenever the PricePole table changes.
     */
    @Query("SELECT * FROM PricePole WHERE iPlaceId=:iPlaceId ")
    LiveData<List<PricePole>> selectAllPricePolesFromIplace(String iPlaceId);

    /**
     * pricePoleId here is compared with PriceOption.pricePoleId, so callers pass a pole's
     * pricePoleWidgetId, as PricePoleAdapter does.
     */
    @Query("SELECT * FROM PriceOption WHERE pricePoleId=:pricePoleId AND iPlaceId=:iPlaceId")
    List<PriceOption> selectPriceOptionsFromPricePole(int pricePoleId, String iPlaceId);

    /**
     * Gives true when the place has at least one pole, and null rather than false when it has
     * none.
     */
    @Query("SELECT 1 FROM PricePole WHERE iPlaceId=:iPlaceId LIMIT 1")
    Boolean checkIfHasRows(String iPlaceId);

}
