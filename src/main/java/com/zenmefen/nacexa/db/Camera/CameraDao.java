/*
 * Declares the Room queries for Camera rows. Inserts replace any row with the same cameraId and
 * iPlaceId pair, and the string-argument queries select or delete every camera of one place.
 */
package com.zenmefen.nacexa.db.Camera;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface CameraDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Camera camera);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<Camera> cameras);

    @Delete
    void delete(Camera... cameras);

    @Query("DELETE FROM Camera WHERE  iPlaceId=:iPlaceId")
    void delete(String iPlaceId);

    @Query("SELECT * FROM Camera WHERE iPlaceId=:iPlaceId")
    List<Camera> selectAll(String iPlaceId);
}
