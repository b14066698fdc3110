/*
 * Declares Room access to NacexaBonus rows by place: replace-on-conflict inserts, and a delete,
 * select and existence check by iPlaceId.
 */
package com.zenmefen.nacexa.db.Nacexa;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface NacexaBonusDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void insertAll(List<NacexaBonus> nacexaBonusList);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void insert(NacexaBonus nacexaBonus);

    @Query("DELETE FROM NacexaBonus WHERE iPlaceId =:iPlaceId")
    public void deleteByIplaceId(String iPlaceId);

    @Query("SELECT * FROM NacexaBonus WHERE iPlaceId =:iPlaceId")
    public List<NacexaBonus> select(String iPlaceId);

    /**
     * Reads the constant 1 for at most one row. The implementation maps a hit to true and no
     * matching row to null, not false.
     */
    @Query("SELECT 1 FROM NacexaBonus WHERE iPlaceId=:iPlaceId LIMIT 1")
    Boolean checkIfHasRows(String iPlaceId);
}
