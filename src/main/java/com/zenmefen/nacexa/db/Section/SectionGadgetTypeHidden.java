/*
 * Room entity recording that one gadget type is hidden in one section of a place. Each row is
 * keyed by the triple gadgetType, sectionId, iPlaceId, and SectionDao_Impl inserts, deletes and
 * checks these rows. The foreign key makes deleting or changing a place's iPlaceId cascade to its
 * markers, and the index on iPlaceId serves that lookup.
 */
package com.zenmefen.nacexa.db.Section;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Ignore;
import androidx.room.Index;

import com.zenmefen.nacexa.db.Iplace.Iplace;

@Entity(primaryKeys = {"gadgetType", "sectionId", "iPlaceId"},
        foreignKeys = @ForeignKey(entity = Iplace.class,
                parentColumns = "iPlaceId",
                childColumns = "iPlaceId",
                onUpdate = ForeignKey.CASCADE,
                onDelete = ForeignKey.CASCADE),
        indices = @Index(value = {"iPlaceId"}))
public class SectionGadgetTypeHidden {

    private int sectionId;
    // Starts with a non-null default so an object built with the empty constructor already
    // satisfies @NonNull before setIPlaceId is called.
    @NonNull
    private String iPlaceId = "";
    private int gadgetType;

    // Room uses this no-arg constructor when it builds objects; the three-argument one is marked
    // @Ignore so Room skips it.
    public SectionGadgetTypeHidden() {
    }

    @Ignore
    public SectionGadgetTypeHidden(int sectionId, @NonNull String iPlaceId, int gadgetType) {
        this.sectionId = sectionId;
        this.iPlaceId = iPlaceId;
        this.gadgetType = gadgetType;
    }

    //region Getters and Setters

    public int getSectionId() {
        return sectionId;
    }

    public void setSectionId(int sectionId) {
        this.sectionId = sectionId;
    }

    @NonNull
    public String getIPlaceId() {
        return iPlaceId;
    }

    public void setIPlaceId(@NonNull String iPlaceId) {
        this.iPlaceId = iPlaceId;
    }

    public int getGadgetType() {
        return gadgetType;
    }

    public void setGadgetType(int gadgetType) {
        this.gadgetType = gadgetType;
    }

    //endregion

}
