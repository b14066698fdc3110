/*
 * Declares access to Rule rows scoped by iPlaceId: a batch upsert, deletion of one rule or of
 * every rule sharing an iPlaceId, and listing them.
 */
package com.zenmefen.nacexa.db.Rule;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface RuleDao
{
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<Rule> rules);

    @Query("DELETE FROM Rule WHERE ruleId=:ruleId AND iPlaceId=:iPlaceId")
    void deleteRule(int ruleId, String iPlaceId);

    @Query("DELETE FROM Rule WHERE  iPlaceId=:iPlaceId")
    void delete(String iPlaceId);

    @Query("SELECT * FROM Rule WHERE iPlaceId =:iPlaceId")
    List<Rule> selectAll(String iPlaceId);
}
