/*
 * Holds one cached weather reading per place as a Room row keyed by iPlaceId, which must match an
 * existing Iplace row. Values are stored as text and stamped with the time the object was built.
 * shouldPerformUpdate uses that stamp to tell when the cached row is more than an hour old.
 */
package com.zenmefen.nacexa.db.Weather;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.PrimaryKey;

import com.zenmefen.nacexa.api.MySharedPreferences;
import com.zenmefen.nacexa.db.Iplace.Iplace;

import java.util.concurrent.TimeUnit;

/**
 * Deleting an Iplace deletes its weather row, and changing an Iplace's key rewrites the key here.
 */
@Entity(
        foreignKeys = {
                @ForeignKey(
                        entity = Iplace.class,
                        parentColumns = {"iPlaceId"},
                        childColumns = {"iPlaceId"},
                        onDelete = ForeignKey.CASCADE,
                        onUpdate = ForeignKey.CASCADE
                 ),
        }
)
public class WeatherDB {
    @NonNull
    @PrimaryKey
    private String iPlaceId;
    private String locationName;
    private String temperature;
    private String humidity;
    private String wind;
    private String iconName;
    private Long updated;


    // Used when a row is read back; the key starts non-null to satisfy @NonNull, and the setters
    // then overwrite it.
    public WeatherDB() {
        this.iPlaceId = "";
    }

    public WeatherDB(String locationName, Integer temperature, Integer humidity, Integer wind, String iconName) {
        // The key is read at construction time, so a new reading for the same place replaces the
        // stored row when inserted.
        this.iPlaceId = MySharedPreferences.getLoggedServerUUID();
        this.updated = System.currentTimeMillis();
        this.locationName = locationName;
        // String.valueOf on a null Integer yields the text "null", not a null field.
        this.temperature = String.valueOf(temperature);
        this.humidity = String.valueOf(humidity);
        this.wind = String.valueOf(wind);
        this.iconName = iconName;
    }

    @NonNull
    public String getIPlaceId() {
        return iPlaceId;
    }

    public void setIPlaceId(@NonNull String iPlaceId) {
        this.iPlaceId = iPlaceId;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getHumidity() {
        return humidity;
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }

    public String getWind() {
        return wind;
    }

    public void setWind(String wind) {
        this.wind = wind;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public Long getUpdated() {
        return updated;
    }

    public void setUpdated(Long updated) {
        this.updated = updated;
    }

    // True when no timestamp is set or when more than 3,600,000 ms have passed. With updated =
    // 1,000,000, it becomes true only once the clock passes 4,600,000.
    public boolean shouldPerformUpdate() {
        return this.updated == null || this.updated + TimeUnit.HOURS.toMillis(1) < System.currentTimeMillis();
    }
}
