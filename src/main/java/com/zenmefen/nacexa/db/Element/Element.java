/*
 * Holds one row of the Element table: a string value and an int status, each paired with a long
 * field (updatedValue, updatedStatus), plus a section name, a name and a position. Each row is
 * addressed by an element id within a gadget within a place. Room reads and writes the fields
 * through the getters and setters. The class implements Serializable, so an instance can go
 * through Java serialization. Deleting or rekeying the matching Gadget or Iplace row cascades to
 * these rows.
 */
package com.zenmefen.nacexa.db.Element;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;

import com.zenmefen.nacexa.db.Gadget.Gadget;
import com.zenmefen.nacexa.db.Iplace.Iplace;

import java.io.Serializable;

/**
 * The key spans all three ids, so the same elementId may appear once per gadget in a place; for
 * example ("e1", 1, "p") and ("e1", 2, "p") are distinct rows. The gadgetId+iPlaceId index backs
 * the composite foreign key to Gadget. The iPlaceId index backs the key to Iplace and the
 * per-place lookups.
 */
@Entity(
        primaryKeys = {"elementId", "gadgetId", "iPlaceId"},
        indices = {@Index(value = {"iPlaceId"}), @Index(value = {"gadgetId", "iPlaceId"})},
        foreignKeys = {
                @ForeignKey(entity = Gadget.class,
                        parentColumns = {"gadgetId", "iPlaceId"},
                        childColumns = {"gadgetId", "iPlaceId"},
                        onDelete = ForeignKey.CASCADE,
                        onUpdate = ForeignKey.CASCADE),
                @ForeignKey(entity = Iplace.class,
                        parentColumns = "iPlaceId",
                        childColumns = "iPlaceId",
                        onDelete = ForeignKey.CASCADE,
                        onUpdate = ForeignKey.CASCADE)}
)
public class Element implements Serializable {
    // Starts as the empty string so a new Element meets @NonNull before its setter runs; iPlaceId
    // below works the same way.
    @NonNull
    private String elementId = "";
    @NonNull
    private String iPlaceId = "";

    private String value;

    private long updatedValue;

    private int status;

    private long updatedStatus;

    private String sectionName;
    // Defaults to 0 when unset, and that 0 then takes part in both the primary key and the Gadget
    // foreign key.
    private int gadgetId;

    private int position;
    private String name;

    @NonNull
    public String getElementId() {
        return elementId;
    }

    public void setElementId(@NonNull String elementId) {
        this.elementId = elementId;
    }


    @NonNull
    public String getIPlaceId() {
        return iPlaceId;
    }

    public void setIPlaceId(@NonNull String iPlaceId) {
        this.iPlaceId = iPlaceId;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public long getUpdatedValue() {
        return updatedValue;
    }

    public void setUpdatedValue(long updatedValue) {
        this.updatedValue = updatedValue;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getUpdatedStatus() {
        return updatedStatus;
    }

    public void setUpdatedStatus(long updatedStatus) {
        this.updatedStatus = updatedStatus;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public int getGadgetId() {
        return gadgetId;
    }

    public void setGadgetId(int gadgetId) {
        this.gadgetId = gadgetId;
    }

    // Lists eight of the ten columns; position and name do not appear in the text.
    @Override
    public String toString() {
        return "Element{" +
                "elementId='" + elementId + '\'' +
                ", iPlaceId='" + iPlaceId + '\'' +
                ", value='" + value + '\'' +
                ", updatedValue=" + updatedValue +
                ", status=" + status +
                ", updatedStatus=" + updatedStatus +
                ", sectionName='" + sectionName + '\'' +
                ", gadgetId=" + gadgetId +
                '}';
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
