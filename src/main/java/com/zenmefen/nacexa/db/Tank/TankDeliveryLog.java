/*
 * Room entity for one delivery into a tank. Its own string id is the primary key, and the pair
 * tankId and iPlaceId points at one Tank row. Deleting that tank deletes its logs, and changing
 * its key updates them. The adapter reads the name, the start and end dates, and the volume and
 * corrected volume; the other readings are only held and handed out through the getters.
 */
package com.zenmefen.nacexa.db.Tank;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * One fuel delivery into a tank. tankId holds the Tank's tankWidgetId, the first half of the
 * Tank key, so a log goes with its tank. The id alone is the key.
 */
@Entity(foreignKeys = @ForeignKey(entity = Tank.class,
                parentColumns = {"tankWidgetId", "iPlaceId"},
                childColumns = {"tankId", "iPlaceId"},
                onUpdate = ForeignKey.CASCADE,
                onDelete = ForeignKey.CASCADE),
        indices = @Index(value = {"tankId", "iPlaceId"}))
public class TankDeliveryLog {

    // This id alone is the primary key and cannot be null, so it starts as an empty string until
    // it is set.
    @PrimaryKey
    @NonNull
    private String tankDeliveryLogId = "";

    // Second half of the link to Tank. It can be null, and SQLite does not check a foreign key in
    // which any column is null, so such a row is kept with no tank.
    private String iPlaceId;
    // The int must equal a Tank's tankWidgetId, and that tank must have the same iPlaceId, for the
    // foreign key to hold.
    private int tankId;
    private String name;
    // endDate and startDate are primitive longs, so a missing date reads as 0 instead of null; the
    // adapter formats both with DateUtils.getUpdateDateString.
    private long endDate;
    // The readings are boxed Doubles, so a value the source did not send stays null instead of
    // becoming 0.0.
    private Double volume;
    // Temperature-corrected counterpart of volume; it is shown on the row next to it.
    private Double tcCorrVol;
    private long startDate;
    // The start and end fields come in pairs taken at the two ends of the delivery: volume,
    // density, corrected density and temperature.
    private Double startVolume;
    private Double endVolume;
    private Double startDensity;
    private Double endDensity;
    private Double startTCDensity;
    private Double endTCDensity;
    private Double startTemp;
    private Double endTemp;
    private Double delivProdTemp;
    // The sale fields are stored with the rest of the record, but no shown code reads them.
    private Double saleAdjustedVolume;
    private Double saleAdjustedTCVol;
    private Double saleVolume;
    // A primitive long, so it defaults to 0 when it is not set.
    private long updated;

    //region Getters and Setters
    @NonNull
    public String getTankDeliveryLogId() {
        return tankDeliveryLogId;
    }

    public void setTankDeliveryLogId(@NonNull String tankDeliveryLogId) {
        this.tankDeliveryLogId = tankDeliveryLogId;
    }

    public String getIPlaceId() {
        return iPlaceId;
    }

    public void setIPlaceId(String iPlaceId) {
        this.iPlaceId = iPlaceId;
    }

    public int getTankId() {
        return tankId;
    }

    public void setTankId(int tankId) {
        this.tankId = tankId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public Double getVolume() {
        return volume;
    }

    public void setVolume(Double volume) {
        this.volume = volume;
    }

    public Double getTcCorrVol() {
        return tcCorrVol;
    }

    public void setTcCorrVol(Double tcCorrVol) {
        this.tcCorrVol = tcCorrVol;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public Double getStartVolume() {
        return startVolume;
    }

    public void setStartVolume(Double startVolume) {
        this.startVolume = startVolume;
    }

    public Double getEndVolume() {
        return endVolume;
    }

    public void setEndVolume(Double endVolume) {
        this.endVolume = endVolume;
    }

    public Double getStartDensity() {
        return startDensity;
    }

    public void setStartDensity(Double startDensity) {
        this.startDensity = startDensity;
    }

    public Double getEndDensity() {
        return endDensity;
    }

    public void setEndDensity(Double endDensity) {
        this.endDensity = endDensity;
    }

    public Double getStartTCDensity() {
        return startTCDensity;
    }

    public void setStartTCDensity(Double startTCDensity) {
        this.startTCDensity = startTCDensity;
    }

    public Double getEndTCDensity() {
        return endTCDensity;
    }

    public void setEndTCDensity(Double endTCDensity) {
        this.endTCDensity = endTCDensity;
    }

    public Double getStartTemp() {
        return startTemp;
    }

    public void setStartTemp(Double startTemp) {
        this.startTemp = startTemp;
    }

    public Double getEndTemp() {
        return endTemp;
    }

    public void setEndTemp(Double endTemp) {
        this.endTemp = endTemp;
    }

    public Double getDelivProdTemp() {
        return delivProdTemp;
    }

    public void setDelivProdTemp(Double delivProdTemp) {
        this.delivProdTemp = delivProdTemp;
    }

    public Double getSaleAdjustedVolume() {
        return saleAdjustedVolume;
    }

    public void setSaleAdjustedVolume(Double saleAdjustedVolume) {
        this.saleAdjustedVolume = saleAdjustedVolume;
    }

    public Double getSaleAdjustedTCVol() {
        return saleAdjustedTCVol;
    }

    public void setSaleAdjustedTCVol(Double saleAdjustedTCVol) {
        this.saleAdjustedTCVol = saleAdjustedTCVol;
    }

    public Double getSaleVolume() {
        return saleVolume;
    }

    public void setSaleVolume(Double saleVolume) {
        this.saleVolume = saleVolume;
    }

    public long getUpdated() {
        return updated;
    }

    public void setUpdated(long updated) {
        this.updated = updated;
    }
    //endregion
}
