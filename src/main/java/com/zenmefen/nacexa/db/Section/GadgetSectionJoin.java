package com.zenmefen.nacexa.db.Section;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;

import com.zenmefen.nacexa.db.Gadget.Gadget;

import static androidx.room.ForeignKey.CASCADE;

/**
 * Entity decorator associates the section with its corresponding gadget table by means of the
 * sectionId field. ForeignKey (which describes the relationship of section table with gadget
 * table), Index (which improves the performance of searches).This entity also corresponds to the
 * GadgetSectionJoin table in the database
 */
@Entity(primaryKeys = {"sectionId", "gadgetId", "iPlaceId"},
        foreignKeys = {
                @ForeignKey(entity = Section.class,
                        parentColumns = {"sectionId", "iPlaceId"},
                        childColumns = {"sectionId", "iPlaceId"},
                        onDelete = CASCADE,
                        onUpdate = CASCADE),
                @ForeignKey(entity = Gadget.class,
                        parentColumns = {"gadgetId", "iPlaceId"},
                        childColumns = {"gadgetId", "iPlaceId"},
                        onDelete = CASCADE,
                        onUpdate = CASCADE)
        },
        indices = {@Index({"sectionId", "iPlaceId"}),
                @Index({"gadgetId", "iPlaceId"})})
public class GadgetSectionJoin {

    // The key spans all three columns, so a gadget may join many sections per iPlace, but each
    // pair only once. Deleting the matching Section or Gadget row cascades to these rows.
    private int sectionId, gadgetId;
    // Part of the primary key, so it must never be null. It defaults to "" until set.
    @NonNull
    private String iPlaceId = "";

    public int getSectionId() {
        return sectionId;
    }

    public void setSectionId(int sectionId) {
        this.sectionId = sectionId;
    }

    public int getGadgetId() {
        return gadgetId;
    }

    public void setGadgetId(int gadgetId) {
        this.gadgetId = gadgetId;
    }

    @NonNull
    public String getIPlaceId() {
        return iPlaceId;
    }

    public void setIPlaceId(@NonNull String iPlaceId) {
        this.iPlaceId = iPlaceId;
    }
}
