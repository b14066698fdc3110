/*
 * Stores one cloud notification as a database row tied to a place, and turns its numeric level
 * into the values used to present it: sound, channel id, priority and a color resource. Rows are
 * deleted or rekeyed with their parent place through the cascading foreign key, and the index on
 * iPlaceId serves the per-place queries. Instances come either from a received Notification or
 * from the database through the empty constructor and setters. All four level getters unbox level,
 * so they need it non-null; screenshot entries are expanded into full URLs against the logged
 * server.
 */
package com.zenmefen.nacexa.db.CloudNotifications;

import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.zenmefen.nacexa.R;
import com.zenmefen.nacexa.api.MySharedPreferences;
import com.zenmefen.nacexa.controller.IplaceApplication;
import com.zenmefen.nacexa.db.Iplace.Iplace;

import java.io.Serializable;
import java.util.ArrayList;

@Entity(indices = {@Index("iPlaceId"),},
        foreignKeys = @ForeignKey(entity = Iplace.class,
                parentColumns = "iPlaceId", childColumns = "iPlaceId",
                onDelete = ForeignKey.CASCADE, onUpdate = ForeignKey.CASCADE))
public class CloudNotification implements Serializable {

   //   Estados
   public static final Integer CLOUD_CODE_DISCONNECTED = 101;
   public static final Integer CLOUD_CODE_CONNECTED = 102;
   //   Niveles de importancia.
   public static final String CHANNEL_ID_LOW_IMPORTANCE = "1";
   public static final String CHANNEL_ID_MEDIUM_IMPORTANCE = "2";
   public static final String CHANNEL_ID_HIGH_IMPORTANCE = "3";
   public static final String CHANNEL_ID_MAX_IMPORTANCE = "4";
   // The primary key; it and iPlaceId start non-null, so a row built with the empty constructor
   // already satisfies the non-null columns.
   @PrimaryKey
   @NonNull
   private String notificationId = "";
   @NonNull
   private String iPlaceId = "";
   private String title; //   BodyFromPush
   private String subtitle; //   Title
   private String description;
   private Long createdAt;
   private String screenShots;
   private Integer level;
   private Integer code;
   // Null counts as unread, both in the DAO's unread queries and in the adapter's row colors.
   private Boolean read;

   // Lets the database build rows with this constructor and then fill the fields through the
   // setters.
   public CloudNotification() {
   }

   //   Constructor
   public CloudNotification(Notification notification) {
      this.notificationId = notification.getNotificationId();
      this.iPlaceId = notification.getIdiPlace();
      this.title = notification.getBodyFromPush();
      this.subtitle = notification.getTitle();
      this.description = notification.getDescriptionFromPush();
      this.createdAt = notification.getLaunchDate();
      this.screenShots = notification.getScreenShots();
      this.level = notification.getLevel();
      this.code = notification.getCloudNotificationCode();
      this.read = notification.getRead();
   }

   //   Getters y Setters
   @NonNull
   public String getNotificationId() {
      return notificationId;
   }

   public void setNotificationId(@NonNull String notificationId) {
      this.notificationId = notificationId;
   }

   @NonNull
   public String getIPlaceId() {
      return iPlaceId;
   }

   public void setIPlaceId(@NonNull String iPlaceId) {
      this.iPlaceId = iPlaceId;
   }

   public String getTitle() {
      return title;
   }

   public void setTitle(String title) {
      this.title = title;
   }

   public String getSubtitle() {
      return subtitle;
   }

   public void setSubtitle(String subtitle) {
      this.subtitle = subtitle;
   }

   public String getDescription() {
      return description;
   }

   public void setDescription(String description) {
      this.description = description;
   }

   public Long getCreatedAt() {
      return createdAt;
   }

   public void setCreatedAt(Long createdAt) {
      this.createdAt = createdAt;
   }

   public String getScreenShots() {
      return screenShots;
   }

   public void setScreenShots(String screenShots) {
      this.screenShots = screenShots;
   }

   public Integer getLevel() {
      return level;
   }

   public void setLevel(Integer level) {
      this.level = level;
   }

   public Integer getCode() { return code; }

   public void setCode(Integer code) { this.code = code; }


   public Boolean getRead() { return read; }

   public void setRead(Boolean read) { this.read = read; }

   //   Retorna el tipo de sonido.
   public Uri getSound() {

      Uri uri;

      // Only level 4 gets the bundled alarm sound; the android.resource URI names it by package
      // and raw resource id.
      if (level == 4) { //  Categoría MAX IMPORTANCE

         uri = Uri.parse("android.resource://" + IplaceApplication.getInstance()
                 .getPackageName() + "/" + R.raw.alarm);

         //   Si el sonido propio no es accesible, se usa el de notificación por defecto.
         Ringtone ringtone = RingtoneManager.getRingtone(IplaceApplication.getInstance(), uri);
         if (ringtone == null) {
            uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
         }

      } else { //   Resto por defecto.
         uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION); //  Default
      }

      return uri;
   }

   //   Estilos de notificacion.
   public String getChannelId() {

      String channelID;

      // Example: level 3 gives "3", while 0, 5 or any level outside 1 to 4 falls back to the
      // medium channel "2".
      switch (level) {
         case 1: // LOW importance
            channelID = CHANNEL_ID_LOW_IMPORTANCE;
            break;
         case 2:  // MEDIUM importance
            channelID = CHANNEL_ID_MEDIUM_IMPORTANCE;
            break;
         case 3:  // HIGH importance
            channelID = CHANNEL_ID_HIGH_IMPORTANCE;
            break;
         case 4: // MAX importance
            channelID = CHANNEL_ID_MAX_IMPORTANCE;
            break;
         default:
            channelID = CHANNEL_ID_MEDIUM_IMPORTANCE;
            break;
      }

      return channelID;
   }

   //   Prioridad de la notificación según nivel.
   public Integer getPriority() {

      int priority;

      // Levels 3 and 4 both map to PRIORITY_HIGH. Any other value gets PRIORITY_DEFAULT, as level 2
      // does.
      switch (level) {
         case 1: //  LOW IMPORTANCE
            priority = NotificationCompat.PRIORITY_LOW;
            break;

         case 2:  // MEDIUM IMPORTANCE
            priority = NotificationCompat.PRIORITY_DEFAULT;
            break;

         case 3: // HIGH IMPORTANCE
            priority = NotificationCompat.PRIORITY_HIGH;
            break;

         case 4: // MAX IMPORTANCE
            priority = NotificationCompat.PRIORITY_HIGH;
            break;

         default:
            priority = NotificationCompat.PRIORITY_DEFAULT;
            break;
      }

      return priority;
   }

   //   Color según nivel de prioridad.
   public int getColorNotification() {

      int nivelColor;

      switch (level) {
         case 1:
            nivelColor = R.color.colorGreen;
            break;
         case 2:
            nivelColor = R.color.colorOrange;
            break;
         case 3:
            nivelColor = R.color.colorRedDark;
            break;
         case 4:
            nivelColor = R.color.colorRed;
            break;
         default:
            nivelColor = R.color.colorGray;
            break;
      }

      return nivelColor;
   }

   // Generar listado de screenshot válido
   public ArrayList<String> getFinalValidUrlsScreenShots() {

      ArrayList<String> tFinalValidUrlScreenShotsList = new ArrayList<>();

      // The stored text may hold the literal strings null or null; in place of screenshots, so
      // both are treated like an empty field.
      if (screenShots != null && !screenShots.isEmpty() && !screenShots.equals("null") && !screenShots.equals("null;")) {

         // Example: "a.jpg;b.jpg" gives two entries; split drops trailing empty pieces, so ";;"
         // gives an empty array and the result stays empty.
         String[] tUrlScreenShotsList = screenShots.split(";");

         if (tUrlScreenShotsList.length > 0) {

            for (String tUrlScreenShot : tUrlScreenShotsList) {

               // Each entry is made into a full URL before the check, so validity is judged on the
               // prefixed string and the list holds absolute URLs.
               tUrlScreenShot = getScreenShotAbsoluteUrl(tUrlScreenShot);

               if (URLUtil.isValidUrl(tUrlScreenShot)) {
                  tFinalValidUrlScreenShotsList.add(tUrlScreenShot);
               }
            }
         }
      }

      return tFinalValidUrlScreenShotsList;
   }

   // Uses the server URL stored at call time, so the same row expands differently after the logged
   // server changes.
   public String getScreenShotAbsoluteUrl(String aScreenShot) {

      return MySharedPreferences.getLoggedFastestServerURL() + "/images/notifications/" + aScreenShot;
   }
}
