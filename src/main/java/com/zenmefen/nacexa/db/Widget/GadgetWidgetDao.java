/*
 * Room query reading all GadgetWidgetJoin rows of one iPlaceId, sorted by their position column.
 */
package com.zenmefen.nacexa.db.Widget;

import androidx.room.Dao;
import androidx.room.Query;

import java.util.List;

@Dao
public interface GadgetWidgetDao {

    @Query("SELECT * FROM GadgetWidgetJoin WHERE iPlaceId =:iPlaceId ORDER BY position")
    List<GadgetWidgetJoin> selectAll(String iPlaceId);
}
