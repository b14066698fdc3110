/*
 * Room row for one price option of a price pole, keyed by option id, pole id and iPlaceId
 * together, so one option id can repeat under other poles and places. Its pricePoleId and iPlaceId
 * pair must match a PricePole row's pricePoleWidgetId and iPlaceId. Deleting or re-keying that
 * parent row removes or rewrites the option through the cascades.
 */
package com.zenmefen.nacexa.db.PricePole;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;

/**
 * The index covers the two foreign-key columns, which both the parent lookup and the query for one
 * pole's options filter on.
 */
@Entity(
        primaryKeys = {"priceOptionId", "pricePoleId", "iPlaceId"},
        indices = {
                @Index({"pricePoleId", "iPlaceId"})
        },

        foreignKeys = @ForeignKey(
                entity = PricePole.class,
                parentColumns = {"pricePoleWidgetId", "iPlaceId"},
                childColumns = {"pricePoleId", "iPlaceId"},
                onDelete  = ForeignKey.CASCADE,
                onUpdate = ForeignKey.CASCADE
        )
)
public class PriceOption {
    private int priceOptionId;

    private int pricePoleId;

    private String name;

    // Boxed, so a missing price is stored and read back as null rather than 0.
    private Double price;

    private String gradeId;

    // The empty-string default gives the non-null key column a value before setIPlaceId runs.
    @NonNull
    private String iPlaceId ="";


    public int getPricePoleId() {
        return pricePoleId;
    }

    public void setPricePoleId(int pricePoleId) {
        this.pricePoleId = pricePoleId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public String getGradeId() {
        return gradeId;
    }

    public void setGradeId(String gradeId) {
        this.gradeId = gradeId;
    }

    public String getIPlaceId() {
        return iPlaceId;
    }

    public void setIPlaceId(String iPlaceId) {
        this.iPlaceId = iPlaceId;
    }

    public int getPriceOptionId() {
        return priceOptionId;
    }

    public void setPriceOptionId(int priceOptionId) {
        this.priceOptionId = priceOptionId;
    }
}
