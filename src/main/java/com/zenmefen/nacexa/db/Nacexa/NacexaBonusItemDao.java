/*
 * Declares Room access to NacexaBonusItem rows: replace-on-conflict inserts, and a select of every
 * item of one bonus.
 */
package com.zenmefen.nacexa.db.Nacexa;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface NacexaBonusItemDao {

    /**
     * A matching nacexaBonusId and name pair replaces the stored row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void insertAll(List<NacexaBonusItem> nacexaBonusItemList);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void insert(NacexaBonusItem nacexaBonusItem);

    @Query("SELECT * FROM NacexaBonusItem WHERE nacexaBonusId =:nacexaBonusId")
    public List<NacexaBonusItem> select(Integer nacexaBonusId);


}
