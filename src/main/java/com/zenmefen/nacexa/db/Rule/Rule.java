/*
 * Room entity for a rule of one iPlace. The composite key lets two places use the same ruleId. The
 * foreign key ties each row to its Iplace: deleting that Iplace deletes its rules, and changing
 * its iPlaceId changes theirs to match.
 */
package com.zenmefen.nacexa.db.Rule;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;

import com.zenmefen.nacexa.db.Iplace.Iplace;

/**
 * A rule of one place. The key is ruleId plus iPlaceId, and the row goes with its Iplace.
 */
@Entity(primaryKeys = {"ruleId", "iPlaceId"},
        foreignKeys = @ForeignKey(entity = Iplace.class,
                parentColumns = "iPlaceId",
                childColumns = "iPlaceId",
                onDelete = ForeignKey.CASCADE,
                onUpdate = ForeignKey.CASCADE),
        indices = {@Index(value = {"iPlaceId"})})
public class Rule {

    // This value is unique only within one iPlace; it needs iPlaceId beside it to find one row.
    private int ruleId;

    private String name;

    // Part of the primary key, so it starts as "" instead of null.
    @NonNull
    private String iPlaceId = "";

    public int getRuleId() {
        return ruleId;
    }

    public void setRuleId(int ruleId) {
        this.ruleId = ruleId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @NonNull
    public String getIPlaceId() {
        return iPlaceId;
    }

    public void setIPlaceId(@NonNull String iPlaceId) {
        this.iPlaceId = iPlaceId;
    }
}
