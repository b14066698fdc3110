/*
 * Room data-access interface for Iplace rows. It reads by id, by type and by the keep-background
 * flag; inserts rows that either replace or keep an existing row with the same id; deletes rows;
 * and runs single-column updates keyed by iPlaceId. The type literals 0 and 1 match
 * Iplace.TYPE_IPLACE and TYPE_CLOUD.
 */
package com.zenmefen.nacexa.db.Iplace;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface IplaceDao {
    @Query("SELECT * FROM Iplace ORDER BY name ")
    List<Iplace> selectAll();

    /**
     * Returns null when no row has this id.
     */
    @Query("SELECT * FROM Iplace WHERE iPlaceId = :iPlaceId LIMIT 1")
    Iplace selectByUUID(String iPlaceId);

    @Query("SELECT * FROM Iplace WHERE type = :type ORDER BY name")
    List<Iplace> selectAllIplacesByType(int type);

    /**
     * LiveData queries re-run and emit again when the table changes. The List queries run once and
     * block, so Room rejects them on the main thread unless the database allows it.
     */
    @Query("SELECT * FROM Iplace WHERE type = 0 ORDER BY name")
    LiveData<List<Iplace>> selectAllLocalType();

    @Query("SELECT * FROM Iplace WHERE type = 1 ORDER BY name")
    LiveData<List<Iplace>> selectAllCloudType();

    @Query("SELECT * FROM Iplace WHERE type = 1 ORDER BY name")
    List<Iplace> selectAllCloud();

    /**
     * Returns rows whose keepBackground is true, except the given id. A null keepBackground does
     * not match 1.
     */
    @Query("SELECT * FROM Iplace WHERE keepBackground = 1 AND iPlaceId != :iPlaceId ORDER BY name")
    List<Iplace> selectAllWithKeepBackgroundButLogged(String iPlaceId);

    /**
     * REPLACE: an existing row with the same iPlaceId is replaced by the new one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(Iplace... iplaces);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Iplace iplace);

    /**
     * IGNORE: if the id already exists, the stored row is kept unchanged.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insertDemo(Iplace iplace);

    /**
     * Matches rows by primary key only.
     */
    @Delete
    void delete(Iplace... iplaces);

    @Query("DELETE FROM Iplace WHERE iPlaceId = :iPlaceId")
    public void delete(String iPlaceId);

    @Query("DELETE FROM Iplace WHERE type = 1")
    void deleteAllCloudType();

    @Query("UPDATE Iplace SET needSync = :needSync WHERE iPlaceId =:iPlaceId")
    void updateNeedSync(boolean needSync, String iPlaceId);

    @Query("UPDATE Iplace SET updatedAt = :updatedAt WHERE iPlaceId =:iPlaceId")
    void updateUpdatedAt(Long updatedAt, String iPlaceId);

    @Query("UPDATE Iplace SET syncAt = :syncAt WHERE iPlaceId =:iPlaceId")
    void updateSyncAt(Long syncAt, String iPlaceId);

    @Query("UPDATE Iplace SET latitude = :latitude , longitude = :longitude WHERE iPlaceId = :iPlaceId")
    void updatePartialIplace(String iPlaceId, double latitude, double longitude);

    @Query("UPDATE Iplace SET cloudNotificationCode = :cloudNotificationCode, lastStatusChange = :lastStatusChange WHERE iPlaceId =:iPlaceId")
    void updateCodeNotification(int cloudNotificationCode, Long lastStatusChange, String iPlaceId);

    /**
     * Takes an int because the column holds the Boolean as 1 or 0.
     */
    @Query("UPDATE Iplace SET keepBackground = :keepBackground WHERE iPlaceId = :iPlaceId")
    void updateKeepBackground(int keepBackground, String iPlaceId);
}
