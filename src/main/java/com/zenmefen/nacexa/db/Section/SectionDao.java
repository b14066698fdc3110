package com.zenmefen.nacexa.db.Section;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

/**
 * SectionDao contains methods (CRUD operations) to select, insert and delete records in the section table from the database.
 * DAO stands for Data Access Object and so it accesses the database in an abstract way.
 */
@Dao
public interface SectionDao {

    /**
     * An existing (sectionId, iPlaceId) row is replaced instead of raising a conflict.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<Section> sections);

    /**
     * Removes every section of the iPlace. Their GadgetSectionJoin rows go with them through the
     * cascading foreign key.
     */
    @Query("DELETE FROM Section WHERE  iPlaceId=:iPlaceId")
    void delete(String iPlaceId);

    @Query("SELECT * FROM Section WHERE iPlaceId=:iPlaceId ORDER BY name")
    List<Section> selectAllByIplaceId(String iPlaceId);

    /**
     * DISTINCT is needed because the join yields one row per gadget. A section with three gadgets
     * would otherwise appear three times.
     */
    @Query("SELECT DISTINCT S.* FROM Section S INNER JOIN GadgetSectionJoin GSJ ON S.sectionId = GSJ.sectionId WHERE S.iPlaceId=:iPlaceId AND GSJ.iPlaceId=:iPlaceId ORDER BY name")
    List<Section> selectAllHavingGadgets(String iPlaceId);

    /**
     * With several NULL-parent sections, LIMIT 1 returns just one of them. Room returns null when
     * none exists.
     */
    @Query("SELECT * FROM Section WHERE parent IS NULL AND iPlaceId=:iPlaceId LIMIT 1")
    Section selectRootSection(String iPlaceId);

    /**
     * Returns direct children only, sorted by name.
     */
    @Query("SELECT * FROM Section WHERE parent =:sectionId AND iPlaceId=:iPlaceId ORDER BY name")
    List<Section> selectSectionsByParent(int sectionId, String iPlaceId);

    /**
     * Looks up a single section by sectionId within one iPlace.
     */
    @Query("SELECT * FROM Section WHERE sectionId=:sectionId AND iPlaceId=:iPlaceId ")
    Section selectById(int sectionId, String iPlaceId);

    /**
     * Add this action to hide on a section the gadgets of some type
     *
     * @param sectionGadgetTypeHidden the section, iPlace and gadget type to hide
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertSectionGadgetTypeHidden(SectionGadgetTypeHidden sectionGadgetTypeHidden);

    /**
     * Remove the action that hides on a section the gadgets of some type
     *
     * @param iPlaceId    Identifier of the iPlace
     * @param sectionId   Identifier of the section
     * @param gadgetType  Identifier of the gadget type
     */
    @Query("DELETE FROM SectionGadgetTypeHidden WHERE iPlaceId = :iPlaceId AND sectionId = :sectionId AND gadgetType = :gadgetType")
    void deleteSectionGadgetTypeHidden(String iPlaceId, int sectionId, int gadgetType);

    /**
     * Find out if the action that hides on a section the gadgets of some type exists
     *
     * @param iPlaceId    Identifier of the iPlace
     * @param sectionId   Identifier of the section
     * @param gadgetType  Identifier of the gadget type
     */
    @Query("SELECT EXISTS ( SELECT 1 FROM SectionGadgetTypeHidden WHERE iPlaceId = :iPlaceId AND sectionId = :sectionId AND gadgetType = :gadgetType)")
    boolean existSectionGadgetTypeHidden(String iPlaceId, int sectionId, int gadgetType);

}
