/*
 * Declares the Room operations on Element rows, nearly all scoped to one iPlaceId: replacing
 * inserts, a per-place delete, an update of value and status, and lookups by element id or gadget.
 */
package com.zenmefen.nacexa.db.Element;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface ElementDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Element element);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<Element> elements);

    @Query("DELETE FROM Element WHERE iPlaceId=:iPlaceId")
    void delete(String iPlaceId);

    /**
     * Matches on elementId and iPlaceId only, not gadgetId, so the rows with that elementId under
     * every gadget in the place change together; a key with no match changes nothing.
     */
    @Query("UPDATE Element SET value = :value , updatedValue = :updatedValue , status = :status , updatedStatus = :updatedStatus WHERE elementId= :elementId AND iPlaceId=:iPlaceId")
    void updateElement(String value, long updatedValue, int status, long updatedStatus, String elementId, String iPlaceId);

    @Query("SELECT * FROM Element WHERE iPlaceId =:iPlaceId ORDER BY gadgetId,position")
    List<Element> selectAll(String iPlaceId);

    /**
     * Because elementId alone is not unique within a place, this can return several rows. The
     * LIMIT 1 variant below returns one of them, and no ORDER BY fixes which one.
     */
    @Query("SELECT * FROM Element WHERE elementId = :elementId AND iPlaceId = :iPlaceId")
    List<Element> selectElementsById(String iPlaceId, String elementId);

    @Query("SELECT * FROM Element WHERE elementId = :elementId AND iPlaceId = :iPlaceId LIMIT 1")
    Element selectElementById(String iPlaceId, String elementId);

    @Query("SELECT * FROM Element WHERE gadgetId = :gadgetId AND iPlaceId = :iPlaceId ORDER BY position")
    List<Element> selectElementsByGadgetId(String iPlaceId, int gadgetId);

}
