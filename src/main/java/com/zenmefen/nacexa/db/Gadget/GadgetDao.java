/*
 * Room data-access interface for the Gadget table, where every query is limited to a single
 * iPlaceId. Gadgets are found through the GadgetSectionJoin, GadgetWidgetJoin, Widget and Element
 * tables, or by their own favorite and type columns. Writes replace rows on conflict, and deletes
 * work per place or per gadget.
 */
package com.zenmefen.nacexa.db.Gadget;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

/**
 * La clase GadgetDao se encarga de todas las peticiones de información sobre los Gadget
 */
@Dao
public interface GadgetDao {


    /**
     * Both columns must match, so a gadgetId is only looked up within the given iPlaceId; Room
     * returns null when no row matches.
     */
    @Query("SELECT * FROM Gadget WHERE gadgetId = :gadgetId AND iPlaceId =:iPlaceId")
    Gadget select (int gadgetId, String iPlaceId);

    /**
     * There is no DISTINCT here, so a gadget linked to the same section by several join rows is
     * returned once per link.
     */
    @Query("SELECT G.* FROM Gadget G INNER JOIN GadgetSectionJoin GSJ ON G.gadgetId = GSJ.gadgetId AND GSJ.iPlaceId = G.iPlaceId WHERE G.iPlaceId=:iPlaceId AND GSJ.sectionId=:sectionId ORDER BY name")
    List<Gadget> selectGadgetsInSection(String iPlaceId,  int sectionId);

    @Query("SELECT DISTINCT G.* FROM Gadget G INNER JOIN GadgetSectionJoin GSJ ON G.gadgetId = GSJ.gadgetId AND GSJ.iPlaceId = G.iPlaceId WHERE G.iPlaceId=:iPlaceId AND GSJ.sectionId=:sectionId ORDER BY typeName, G.name")
    List<Gadget> selectAllGadgetsByIplaceInSectionOrderByType(String iPlaceId,  int sectionId);

    /**
     * Inner joins drop any gadget in the section that has no widget link; the rest come out
     * ordered by widget name, then by position inside that widget.
     */
    @Query("SELECT DISTINCT G.* FROM Gadget G INNER JOIN GadgetSectionJoin GSJ ON G.gadgetId = GSJ.gadgetId AND GSJ.iPlaceId = G.iPlaceId INNER JOIN GadgetWidgetJoin GWJ ON G.gadgetId = GWJ.gadgetId AND GWJ.iPlaceId = G.iPlaceId INNER JOIN Widget W ON W.widgetId = GWJ.widgetId AND W.iPlaceId = GWJ.iPlaceId  WHERE G.iPlaceId=:iPlaceId AND GSJ.sectionId=:sectionId ORDER BY W.name , GWJ.position")
    List<Gadget> selectAllGadgetsByIplaceInSectionGroupedByWidget(String iPlaceId,  int sectionId);

    /**
     * The join matches only gadgetId, but the WHERE clause pins both tables to the same iPlaceId,
     * which keeps each row within one place.
     */
    @Query("SELECT DISTINCT G.* FROM Gadget G INNER JOIN GadgetSectionJoin GSJ ON G.gadgetId = GSJ.gadgetId  WHERE GSJ.iPlaceId=:iPlaceId  AND G.iPlaceId=:iPlaceId AND GSJ.sectionId=:sectionId ORDER BY name")
    List<Gadget> selectAllGadgetsByIplaceInSectionOrderByName(String iPlaceId,  int sectionId);

    @Query("SELECT * FROM Gadget WHERE iPlaceId=:iPlaceId AND favorite = 1 ORDER BY name")
    List<Gadget> selectFavorites(String iPlaceId);

    @Query("SELECT COUNT (*) FROM Gadget G WHERE iPlaceId=:iPlaceId AND favorite = 1")
    int countFavorites(String iPlaceId);

    @Query("SELECT G.gadgetId FROM Gadget G JOIN Element E ON G.gadgetId = E.gadgetId AND E.iPlaceId = G.iPlaceId WHERE G.iPlaceId = :iPlaceId AND E.elementId = :elementId")
    List<Integer> selectGadgetsIdByElement(String iPlaceId, String elementId);

    @Query("SELECT * FROM Gadget WHERE iPlaceId=:iPlaceId AND favorite = 1 ORDER BY name")
    List<Gadget> selectAllFavoriteGadgets(String iPlaceId);

    @Query("SELECT gadgetId FROM Gadget WHERE iPlaceId=:iPlaceId AND favorite = 1 ORDER BY name")
    List<Integer> selectAllFavoriteGadgetsIds(String iPlaceId);

    /**
     * Room binds the Boolean as 1 or 0, which is the value the favorite = 1 filters compare
     * against.
     */
    @Query("UPDATE Gadget SET favorite = :favorite WHERE gadgetId=:gadgetId AND iPlaceId=:iPlaceId")
    void updateFavorite(Boolean favorite, int gadgetId, String iPlaceId);

    /**
     * Returns the same ids as the query above, minus the given gadget.
     */
    @Query("SELECT gadgetId FROM Gadget WHERE iPlaceId=:iPlaceId AND favorite = 1 AND gadgetId!=:gadgetId ORDER BY name")
    List<Integer> selectAllFavoriteGadgetsIdsBut(String iPlaceId, int gadgetId);

    /**
     * REPLACE removes any row that conflicts with the new one before inserting it.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Gadget gadget);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<Gadget> gadgets);

    @Query("DELETE FROM Gadget WHERE iPlaceId=:iPlaceId")
    void delete(String iPlaceId);

    @Query("DELETE FROM Gadget WHERE gadgetId=:gadgetId AND iPlaceId=:iPlaceId")
    void deleteGadget(int gadgetId, String iPlaceId);

    /**
     * DISTINCT turns a gadget with several status-0 elements into a single row.
     */
    @Query("SELECT DISTINCT G.* FROM Gadget G INNER JOIN Element E ON E.gadgetId = G.gadgetId AND E.iPlaceId = G.iPlaceId WHERE G.iPlaceId = :iPlaceId AND E.status = 0")
    List<Gadget> selectErroneous(String iPlaceId);

    @Query("SELECT * FROM Gadget WHERE iPlaceId = :iPlaceId AND type = :type")
    List<Gadget> selectByType(String iPlaceId, int type);

    /**
     * After this, countFavorites returns 0 for the place.
     */
    @Query("UPDATE Gadget SET favorite = 0 WHERE iPlaceId=:iPlaceId")
    void removeAllFavorites(String iPlaceId);
}
