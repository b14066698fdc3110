/*
 * Room entity for one fuelling option of a pump, keyed by option id, pump and iPlaceId together.
 */
package com.zenmefen.nacexa.db.Pump;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;

/**
 * The foreign key points pumpId and iPlaceId at Pump's own primary key, pumpWidgetId and iPlaceId,
 * so pumpId here holds a pump's widget id. Deleting or re-keying that pump deletes or updates its
 * options too, and the index serves both that key and the per-pump lookup in PumpDao.
 */
@Entity(primaryKeys = {"fuellingOptionId", "pumpId","iPlaceId"},
        indices = {@Index(value = {"pumpId","iPlaceId"})},
        foreignKeys =
        @ForeignKey(entity = Pump.class,
                    parentColumns = {"pumpWidgetId","iPlaceId"},
                    childColumns = {"pumpId","iPlaceId"},
                    onUpdate = ForeignKey.CASCADE,
                    onDelete = ForeignKey.CASCADE))

public class FuellingOption {

    private int fuellingOptionId;

    private int pumpId;

    private String name;

    private Boolean status;

    private Double volumeToday;


    // Part of the primary key, so it must be non-null; it defaults to an empty string until set.
    @NonNull
    private String iPlaceId = "";


    public int getPumpId() {
        return pumpId;
    }

    public void setPumpId(int pumpId) {
        this.pumpId = pumpId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public Double getVolumeToday() {
        return volumeToday;
    }

    public void setVolumeToday(Double volumeToday) {
        this.volumeToday = volumeToday;
    }

    @NonNull
    public String getIPlaceId() {
        return iPlaceId;
    }

    public void setIPlaceId(@NonNull String iPlaceId) {
        this.iPlaceId = iPlaceId;
    }

    public int getFuellingOptionId() {
        return fuellingOptionId;
    }

    public void setFuellingOptionId(int fuellingOptionId) {
        this.fuellingOptionId = fuellingOptionId;
    }

}
