/*
 * Room row for a price pole of a place, keyed by pricePoleWidgetId and iPlaceId together, with
 * pricePoleId as an ordinary column. iPlaceId must match an Iplace row, and deleting or re-keying
 * that row cascades here and from here to the pole's PriceOption rows. priceOptions is not stored
 * and is only set through setPriceOptions.
 */
package com.zenmefen.nacexa.db.PricePole;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Ignore;
import androidx.room.Index;

import com.zenmefen.nacexa.db.Iplace.Iplace;

import java.util.List;

@Entity(
        primaryKeys = {"pricePoleWidgetId","iPlaceId"},
        indices = {
                @Index("iPlaceId")
        },
        foreignKeys = @ForeignKey(
                entity = Iplace.class,
                parentColumns = "iPlaceId",
                childColumns = "iPlaceId",
                onDelete  = ForeignKey.CASCADE,
                onUpdate = ForeignKey.CASCADE
        )
)

public class PricePole {

    // Not part of the key; updatePricePole, and updatePriceOption through its subquery, select
    // poles by this value, so more than one row of a place may match.
    private int pricePoleId;

    // Together with iPlaceId, this is the key that PriceOption.pricePoleId points at.
    private int pricePoleWidgetId;

    @NonNull
    private String iPlaceId = "";

    private String name;

    // Stored as 1, 0 or NULL; PricePoleAdapter shows null the same as false.
    private Boolean status;

    // Shown through DateUtils.getUpdateDateString and rewritten together with status by
    // updatePricePole.
    private Long updated;

    private Long sync;

    // @Ignore keeps the list out of the table, so rows read from the database have it null.
    @Ignore
    private List<PriceOption> priceOptions;

    public int getPricePoleId() {
        return pricePoleId;
    }

    public void setPricePoleId(int pricePoleId) {
        this.pricePoleId = pricePoleId;
    }

    @NonNull
    public String getIPlaceId() {
        return iPlaceId;
    }

    public void setIPlaceId(@NonNull String iPlaceId) {
        this.iPlaceId = iPlaceId;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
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

    public List<PriceOption> getPriceOptions() {
        return priceOptions;
    }

    public void setPriceOptions(List<PriceOption> priceOptions) {
        this.priceOptions = priceOptions;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPricePoleWidgetId() {
        return pricePoleWidgetId;
    }

    public void setPricePoleWidgetId(int pricePoleWidgetId) {
        this.pricePoleWidgetId = pricePoleWidgetId;
    }
}
