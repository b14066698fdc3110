/*
 * Stores one consumption line of a NacexaBonus, with an actual and a maximum figure. The key is
 * the pair of nacexaBonusId and name, so a name only has to be unique within one bonus. Rows
 * follow their parent bonus on delete or key change.
 */
package com.zenmefen.nacexa.db.Nacexa;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;

/**
 * The index on nacexaBonusId serves NacexaBonusItemDao.select, which reads every item of one
 * bonus.
 */
@Entity( indices = {@Index("nacexaBonusId")},
        foreignKeys = @ForeignKey(entity = NacexaBonus.class,
                parentColumns = "nacexaBonusId",
                childColumns = "nacexaBonusId",
                onUpdate = ForeignKey.CASCADE,
                onDelete = ForeignKey.CASCADE ),
        primaryKeys = {"nacexaBonusId", "name"})
public class NacexaBonusItem {

    @NonNull
    private String name = "";

    // Nullable; NacexaBonusItemAdapter divides it by maxConsumption to get the shown percentage.
    private Integer actualConsumption;

    private Integer maxConsumption;

    // Part of the primary key, hence marked non-null. It has no default, so it must be set before
    // insert.
    @NonNull
    private Integer nacexaBonusId;


    @NonNull
    public String getName() {
        return name;
    }

    public void setName(@NonNull String name) {
        this.name = name;
    }

    public Integer getActualConsumption() {
        return actualConsumption;
    }

    public void setActualConsumption(Integer actualConsumption) {
        this.actualConsumption = actualConsumption;
    }

    public Integer getMaxConsumption() {
        return maxConsumption;
    }

    public void setMaxConsumption(Integer maxConsumption) {
        this.maxConsumption = maxConsumption;
    }

    @NonNull
    public Integer getNacexaBonusId() {
        return nacexaBonusId;
    }

    public void setNacexaBonusId(@NonNull Integer nacexaBonusId) {
        this.nacexaBonusId = nacexaBonusId;
    }
}
