package com.zenmefen.nacexa.db.Tank;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Ignore;
import androidx.room.Index;

import com.zenmefen.nacexa.db.Iplace.Iplace;

import java.util.List;

/**
 * The key is the widget id plus the place, not tankId, so REPLACE inserts overwrite on that pair.
 * Rows are deleted with their Iplace and follow changes to its id.
 */
@Entity(primaryKeys = {"tankWidgetId", "iPlaceId"},
        foreignKeys = @ForeignKey(entity = Iplace.class,
                parentColumns = "iPlaceId",
                childColumns = "iPlaceId",
                onUpdate = ForeignKey.CASCADE,
                onDelete = ForeignKey.CASCADE),
        indices = @Index(value = {"iPlaceId"}))
public class Tank {

    /* The tankId assign to a specific tank. */
    private int tankId;
    /* Name of the tank */
    private String name;
    /* The iPlaceId of the location where the tank is. */
    @NonNull
    private String iPlaceId = "";
    /* Tank temperature */
    private Double temperature;
    /*Tank capacity in litres*/
    private Double capacity;
    /*The volume of product in litres.*/
    private Double productVolume;
    /*The height of product in cm.*/
    private Double productHeight;
    /*The volume of water in litres.*/
    private Double waterVolume;
    /*The height of water in cm.*/
    private Double waterHeight;
    /** Time of the last update. */
    private Long updated;
    /** Time of a request to update. */
    private Long sync;
    /* the id of the tank widget */
    private int tankWidgetId;
    /*The list of deliveries of the tank */
    @Ignore private List<TankDeliveryLog> tankDeliveries;

    //region Getters and Setters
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

    public String getIPlaceId() {
        return iPlaceId;
    }

    public void setIPlaceId(String iPlaceId) {
        this.iPlaceId = iPlaceId;
    }

    public Double getTemperature() {
        return temperature;
    }

    public void setTemperature(Double temperature) {
        this.temperature = temperature;
    }

    public Double getCapacity() {
        return capacity;
    }

    public void setCapacity(Double capacity) {
        this.capacity = capacity;
    }

    public Double getProductVolume() {
        return productVolume;
    }

    public void setProductVolume(Double volume) {
        this.productVolume = volume;
    }

    public Double getProductHeight() {
        return productHeight;
    }

    public void setProductHeight(Double height) {
        this.productHeight = height;
    }

    public Double getWaterVolume() {
        return waterVolume;
    }

    public void setWaterVolume(Double waterVolume) {
        this.waterVolume = waterVolume;
    }

    public Double getWaterHeight() {
        return waterHeight;
    }

    public void setWaterHeight(Double waterHeight) {
        this.waterHeight = waterHeight;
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

    public int getTankWidgetId() {
        return tankWidgetId;
    }

    public void setTankWidgetId(int tankWidgetId) {
        this.tankWidgetId = tankWidgetId;
    }

    // Fill level as a whole percent of capacity. For example, 750 L in a 1000 L tank gives 75.
    // Returns 0 when volume or capacity is missing or capacity is zero, which avoids dividing by
    // zero. The result is not clamped, so an overfull tank gives more than 100.
    public int getPercentage() {
        if (productVolume != null && capacity != null && capacity != 0)
            return (int) Math.round(productVolume/capacity*100);
        else return 0;
    }

    public List<TankDeliveryLog> getTankDeliveries() {
        return tankDeliveries;
    }

    public void setTankDeliveries(List<TankDeliveryLog> tankDeliveries) {
        this.tankDeliveries = tankDeliveries;
    }
    //endregion
}
