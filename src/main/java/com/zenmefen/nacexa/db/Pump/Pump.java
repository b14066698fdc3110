/*
 * Room entity for one pump within one iPlaceId: its name, status, mode, today's volume and money,
 * and two timestamps. Its fuelling options are stored as separate FuellingOption rows that refer
 * back to it. The in-memory list held here is not persisted.
 */
package com.zenmefen.nacexa.db.Pump;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Ignore;
import androidx.room.Index;

import com.zenmefen.nacexa.db.Iplace.Iplace;

import java.util.List;

/**
 * The key is pumpWidgetId with iPlaceId, not pumpId. Deleting the parent Iplace row, or changing
 * its iPlaceId, cascades to its pumps.
 */
@Entity(primaryKeys = {"pumpWidgetId","iPlaceId"},
        indices = {@Index(value = {"iPlaceId"})},
       foreignKeys =
       @ForeignKey(entity = Iplace.class,
                   parentColumns =  "iPlaceId",
                   childColumns = "iPlaceId",
                   onUpdate = ForeignKey.CASCADE,
                   onDelete = ForeignKey.CASCADE))


public class Pump {

    // Not part of the key; PumpDao's update queries find a pump by this value together with
    // iPlaceId, and updateFuellingOption maps it to pumpWidgetId.
    private int pumpId;

    private int pumpWidgetId;

    @NonNull
    private String iPlaceId ="";

    private String name;

    // PumpAdapter shows the exact value online in green light and any other value in red dark.
    private String status;

    private String mode;

    // Passed to DateUtils.getUpdateDateString for the row's updated label.
    private Long updated;

    private Long sync;

    private Double volumeToday;

    private Double moneyToday;

    // Ignored by Room, so it stays null on rows read from the database unless it is set in code.
    @Ignore
    private List<FuellingOption> fuellingOptions;

    public Integer getPumpId() {
        return pumpId;
    }

    public void setPumpId(Integer pumpId) {
        this.pumpId = pumpId;
    }

    @NonNull
    public String getIPlaceId() {
        return iPlaceId;
    }

    public void setIPlaceId(@NonNull String iPlaceId) {
        this.iPlaceId = iPlaceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public Long getUpdated() {
        return updated;
    }

    public void setUpdated(Long updated) {
        this.updated = updated;
    }

    public Long getSync() {
        return sync;
    }

    public void setSync(Long sync) {
        this.sync = sync;
    }

    public Double getVolumeToday() {
        return volumeToday;
    }

    public void setVolumeToday(Double volumeToday) {
        this.volumeToday = volumeToday;
    }

    public Double getMoneyToday() {
        return moneyToday;
    }

    public void setMoneyToday(Double moneyToday) {
        this.moneyToday = moneyToday;
    }

    public List<FuellingOption> getFuellingOptions() {
        return fuellingOptions;
    }

    public void setFuellingOptions(List<FuellingOption> fuellingOptions) {
        this.fuellingOptions = fuellingOptions;
    }

    public int getPumpWidgetId() {
        return pumpWidgetId;
    }

    public void setPumpWidgetId(int pumpWidgetId) {
        this.pumpWidgetId = pumpWidgetId;
    }
}
