/*
 * Room entity linking a Rule to a Gadget that share the same iPlaceId, with a position used to
 * order a gadget's rules. The composite key ruleId, gadgetId, iPlaceId allows one link per rule
 * and gadget for each iPlaceId. An upsert of the same triple with a new position therefore
 * replaces the old row. Both foreign keys are declared to cascade deletes and key updates from the
 * parent Rule and Gadget rows.
 */
package com.zenmefen.nacexa.db.Rule;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;

import com.zenmefen.nacexa.db.Gadget.Gadget;

@Entity (primaryKeys = {"ruleId", "gadgetId", "iPlaceId"},
    foreignKeys = {
        @ForeignKey(entity = Rule.class,
                parentColumns = {"ruleId", "iPlaceId"},
                childColumns = {"ruleId", "iPlaceId"},
                onDelete = ForeignKey.CASCADE,
                onUpdate = ForeignKey.CASCADE),
        @ForeignKey(entity = Gadget.class,
                parentColumns = {"gadgetId", "iPlaceId"},
                childColumns = {"gadgetId", "iPlaceId"},
                onDelete = ForeignKey.CASCADE,
                onUpdate = ForeignKey.CASCADE)
    },
    indices = {
        @Index(value = {"ruleId", "iPlaceId"}),
        @Index(value = {"gadgetId", "iPlaceId"})
    }
)
public class GadgetRuleJoin
{
    private int ruleId;

    private int gadgetId;

    // Initialised so the non-null key field is never null on a fresh instance, because the cursor
    // converter may skip the setter.
    @NonNull
    private String iPlaceId ="";

    // Not part of the key; the queries sort on it in descending order, so larger values come
    // first.
    private int position;

    public int getRuleId()
    {
        return ruleId;
    }

    public void setRuleId(int ruleId)
    {
        this.ruleId = ruleId;
    }

    public int getGadgetId()
    {
        return gadgetId;
    }

    public void setGadgetId(int gadgetId)
    {
        this.gadgetId = gadgetId;
    }

    @NonNull
    public String getIPlaceId()
    {
        return iPlaceId;
    }

    public void setIPlaceId(@NonNull String iPlaceId)
    {
        this.iPlaceId = iPlaceId;
    }

    public int getPosition()
    {
        return position;
    }

    public void setPosition(int position)
    {
        this.position = position;
    }
}
