/*
 * Room entity for a named widget scoped to one iPlaceId; its rows are deleted with their Iplace
 * row and follow it when that row's iPlaceId changes.
 */
package com.zenmefen.nacexa.db.Widget;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;

import com.zenmefen.nacexa.db.Iplace.Iplace;

/**
 * widgetId alone is not unique: widgetId 5 may exist under both iPlaceId "A" and "B", so lookups
 * must match both columns.
 */
@Entity(primaryKeys = {"widgetId", "iPlaceId"},
        foreignKeys = @ForeignKey(entity = Iplace.class,
                                  parentColumns = "iPlaceId",
                                  childColumns = "iPlaceId",
                                  onUpdate = ForeignKey.CASCADE,
                                  onDelete = ForeignKey.CASCADE),
        indices = @Index("iPlaceId"))
@SuppressWarnings("unused")
public class Widget {

    @SuppressWarnings("unused")
    private static final String TAG = Widget.class.getSimpleName();
    private int widgetId;
    // Defaults to an empty string because it is part of the non-null primary key.
    @NonNull
    private String iPlaceId = "";
    private String name;

    public int getWidgetId() {
        return widgetId;
    }

    public void setWidgetId(int widgetId) {
        this.widgetId = widgetId;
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
}
