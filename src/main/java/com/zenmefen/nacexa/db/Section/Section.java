package com.zenmefen.nacexa.db.Section;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Ignore;
import androidx.room.Index;

import com.zenmefen.nacexa.db.Gadget.Gadget;
import com.zenmefen.nacexa.db.Iplace.Iplace;

import java.util.List;

import static androidx.room.ForeignKey.CASCADE;

/**
 * The @Entity annotation in the Section class has:
 * foreignKeys, which points to the Iplace table through the iPlaceId column;
 * indices, which in turn creates indexes in those columns to improve the performance of searches;
 * and tells Room that the primary keys of this table are sectionId and iPlaceId.
 * This entity corresponds to the Section table in the database
 */
@Entity(primaryKeys = {"sectionId", "iPlaceId"},
        indices = {@Index(value = {"iPlaceId"})},
        foreignKeys = @ForeignKey(entity = Iplace.class,
                parentColumns = "iPlaceId",
                childColumns = "iPlaceId",
                onDelete = CASCADE,
                onUpdate = CASCADE))
public class Section {

    // Unique only together with iPlaceId, so the same id may appear under different iPlaces.
    // Deleting the Iplace row cascades to its sections.
    private int sectionId;
    // Part of the primary key, so it must not be null. It defaults to "".
    @NonNull
    private String iPlaceId = "";

    private String name;

    // The adapter treats both null and 0 as top level, but selectRootSection only matches NULL.
    private Integer parent;

    private String icon;

    // Not stored in the table, so it is only filled in memory.
    @Ignore
    public List<Gadget> gadgets;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getParent() {
        return parent;
    }

    public void setParent(Integer parent) {
        this.parent = parent;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
