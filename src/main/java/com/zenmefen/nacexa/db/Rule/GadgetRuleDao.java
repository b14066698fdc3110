/*
 * Declares the data access for links between rules and gadgets within one iPlaceId: a batch upsert
 * of link rows, and reads sorted by position from highest to lowest.
 */
package com.zenmefen.nacexa.db.Rule;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface GadgetRuleDao
{
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<GadgetRuleJoin> gadgetRuleJoins);

    /**
     * Returns only the Rule columns, so each result row maps to a Rule and not to the link.
     */
    @Query("SELECT R.* FROM Rule R INNER JOIN GadgetRuleJoin GRJ ON R.ruleId = GRJ.ruleId" +
            " WHERE GRJ.gadgetId =:gadgetId AND GRJ.iPlaceId = :iPlaceId ORDER BY GRJ.position DESC")
    List<Rule>  getRulesForGadget(int gadgetId, String iPlaceId);

    @Query("SELECT * FROM GadgetRuleJoin WHERE iPlaceId =:iPlaceId ORDER BY position DESC")
    List<GadgetRuleJoin> selectAll(String iPlaceId);
}
