/*
 * Declares the Room queries for the GadgetSectionJoin table, which links gadgets to sections
 * within one iPlace; every query filters by iPlaceId.
 */
package com.zenmefen.nacexa.db.Section;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

/**
 * GadgetSectionDao contains methods (CRUD operations)
 * DAO stands for Data Access Object and it accesses the database in an abstract way.
 */
@Dao
public interface GadgetSectionDao {

    /**
     * With REPLACE, a row whose (sectionId, gadgetId, iPlaceId) key already exists is overwritten
     * rather than failing the whole batch.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<GadgetSectionJoin> gadgetSectionJoins);

    @Query("SELECT S.sectionId FROM Gadget G INNER JOIN GadgetSectionJoin GSJ ON G.gadgetId = GSJ.gadgetId AND GSJ.iPlaceId = G.iPlaceId INNER JOIN Section S ON S.sectionId = GSJ.sectionId AND S.iPlaceId = GSJ.iPlaceId WHERE G.iPlaceId = :iPlaceId AND G.gadgetId = :gadgetId")
    int selectSectionIdFromGadget(String iPlaceId, int gadgetId);

    @Query("SELECT COUNT (*) FROM GadgetSectionJoin WHERE sectionId=:sectionId AND iPlaceId=:iPlaceId")
    int selectCountGadgetsInSectionGroupedByNameOrType(int sectionId, String iPlaceId);

    /**
     * The join with GadgetWidgetJoin counts only gadgets that have a widget row, and a gadget with
     * several matching widget rows is counted once per row.
     */
    @Query("SELECT COUNT (*) FROM GadgetSectionJoin GSJ INNER JOIN GadgetWidgetJoin GWJ ON GSJ.gadgetId = GWJ.gadgetId AND GSJ.iPlaceId = GWJ.iPlaceId WHERE sectionId=:sectionId AND GWJ.iPlaceId=:iPlaceId")
    int selectCountGadgetsInSectionGroupedByWidget(int sectionId, String iPlaceId);

}
