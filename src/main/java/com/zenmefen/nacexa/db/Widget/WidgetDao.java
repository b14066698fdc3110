/*
 * Room access methods for Widget rows and their GadgetWidgetJoin links, each scoped by iPlaceId;
 * both inserts replace any row whose primary key already exists.
 */
package com.zenmefen.nacexa.db.Widget;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface WidgetDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<Widget> widgets);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAllGadgetsWidgets(List<GadgetWidgetJoin> gadgetWidgets);

    @Query("DELETE FROM Widget WHERE iPlaceId=:iPlaceId")
    void delete(String iPlaceId);

    /**
     * Joins on both widgetId and iPlaceId because the Widget key is composite; results are sorted
     * by name.
     */
    @Query("SELECT W.* FROM GadgetWidgetJoin GWJ JOIN Widget W ON GWJ.widgetId = W.widgetId AND W.iPlaceId = GWJ.iPlaceId WHERE GWJ.gadgetId=:gadgetId AND W.iPlaceId=:iPlaceId ORDER BY W.name")
    List<Widget> getWidgetsForGadget(int gadgetId, String iPlaceId);

    @Query("SELECT * FROM Widget WHERE iPlaceId =:iPlaceId")
    List<Widget> selectAll(String iPlaceId);
}
