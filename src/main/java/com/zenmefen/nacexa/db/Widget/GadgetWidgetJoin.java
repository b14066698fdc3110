/*
 * Room entity linking a gadget to a widget within one iPlaceId, with a position used for ordering
 * and an optional elementId. Foreign keys tie each row to an Iplace row and to a Gadget row, so
 * deleting either parent, or changing its key, cascades to these rows.
 */
package com.zenmefen.nacexa.db.Widget;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;

import com.zenmefen.nacexa.db.Gadget.Gadget;
import com.zenmefen.nacexa.db.Iplace.Iplace;

/**
 * The three-column key allows a widget once per gadget per iPlaceId; position and elementId are
 * not in it, so a REPLACE insert of the same triple overwrites them. The indices cover the
 * foreign-key and join columns.
 */
@Entity(primaryKeys = {"gadgetId", "iPlaceId", "widgetId"},
        foreignKeys = {
                @ForeignKey(entity = Iplace.class,
                            parentColumns = "iPlaceId",
                            childColumns = "iPlaceId",
                            onUpdate = ForeignKey.CASCADE,
                            onDelete = ForeignKey.CASCADE),
                @ForeignKey(entity = Gadget.class,
                            parentColumns = {"gadgetId", "iPlaceId"},
                            childColumns = {"gadgetId", "iPlaceId"},
                            onUpdate = ForeignKey.CASCADE,
                            onDelete = ForeignKey.CASCADE),
        },
        indices = {@Index({"gadgetId", "iPlaceId"}), @Index({"widgetId", "iPlaceId"}), @Index("iPlaceId")})
@SuppressWarnings("unused")
public class GadgetWidgetJoin {

    private int gadgetId;
    private int widgetId;
    private int position;
    // Initialised to an empty string so a new object never holds null in this non-null key column.
    @NonNull
    private String iPlaceId = "";
    private String elementId;

    public int getWidgetId() {
        return widgetId;
    }

    public void setWidgetId(int widgetId) {
        this.widgetId = widgetId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getIPlaceId() {
        return iPlaceId;
    }

    public void setIPlaceId(String iPlaceId) {
        this.iPlaceId = iPlaceId;
    }

    public int getGadgetId() {
        return gadgetId;
    }

    public void setGadgetId(int gadgetId) {
        this.gadgetId = gadgetId;
    }

    public String getElementId() {
        return elementId;
    }

    public void setElementId(String elementId) {
        this.elementId = elementId;
    }
}
