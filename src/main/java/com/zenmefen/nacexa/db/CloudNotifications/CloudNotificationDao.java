/*
 * Declares the Room queries for stored cloud notifications, each scoped to a place id except the
 * global unread count. Unread means read is 0 or null, matching how the adapter colors rows, and
 * list queries return the newest first by createdAt.
 */
package com.zenmefen.nacexa.db.CloudNotifications;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface CloudNotificationDao {

   /**
    * The LiveData form runs again and emits whenever the table changes; the plain form below reads
    * once when called.
    */
   @Query("SELECT * FROM CloudNotification WHERE iPlaceId = :iPlaceId ORDER BY createdAt DESC")
   LiveData<List<CloudNotification>> selectAllNotificationsByIplaceLiveData(String iPlaceId);

   @Query("SELECT * FROM CloudNotification WHERE iPlaceId = :iPlaceId ORDER BY createdAt DESC")
   List<CloudNotification> selectAllNotificationsByIplace(String iPlaceId);

   @Query("SELECT COUNT(*) FROM CloudNotification WHERE read = 0 OR read IS NULL")
   int getAllCountNotificationsNotRead();

   @Query("SELECT COUNT(*) FROM CloudNotification WHERE (read = 0 OR read IS NULL) AND iPlaceId = :iPlaceId")
   int getCountNotificationsNotReadByIplaceId(String iPlaceId);

   @Query("SELECT * FROM CloudNotification WHERE iPlaceId = :iPlaceId AND level = :level ORDER BY createdAt DESC")
   List<CloudNotification> selectAllNotificationsByIplaceAndLevel(String iPlaceId, Integer level);

   /**
    * Rows whose notificationId already exists are skipped, so a stored read flag survives a
    * re-sync; insert below uses the default strategy and fails on a duplicate key.
    */
   @Insert(onConflict = OnConflictStrategy.IGNORE)
   public void insertAll(List<CloudNotification> notification);

   @Insert
   public void insert(CloudNotification notification);

   @Query("DELETE FROM CloudNotification WHERE iPlaceId=:iPlaceId")
   public void deleteAllByIplace(String iPlaceId);

   /**
    * Boxed so that a place with no rows returns null instead of a number.
    */
   @Query("SELECT createdAt FROM CloudNotification WHERE iPlaceId = :iPlaceId ORDER BY createdAt DESC LIMIT 1")
   Long selectLastCreatedNotificationByIplaceId(String iPlaceId);

   @Query("SELECT * FROM CloudNotification WHERE iPlaceId = :iPlaceId AND (read = 0 OR read IS NULL)")
   List<CloudNotification> selectAllNotReadByIplace(String iPlaceId);

   @Query("UPDATE CloudNotification SET read = 1 WHERE iPlaceId = :iPlaceId")
   void markAllAsReadByIplaceId(String iPlaceId);

   @Query("UPDATE CloudNotification SET read = 1 WHERE iPlaceId = :iPlaceId AND notificationId IN (:notificationIds)")
   void markNotificationAsRead(String iPlaceId, List<String> notificationIds);
}
