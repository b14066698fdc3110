/*
 * Room entity for a scheduled task of one iPlace. It is keyed by taskId together with iPlaceId and
 * is removed or re-keyed with its Iplace through the cascades. Its trigger and rule lists are not
 * columns. They are read separately through TaskDao by the same key pair, and TaskAdapter reads
 * them when it draws a row.
 */
package com.zenmefen.nacexa.db.Task;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Ignore;
import androidx.room.Index;

import com.zenmefen.nacexa.db.Iplace.Iplace;

import java.util.List;

/**
 * A scheduled task of one place. The key is taskId plus iPlaceId; TaskTrigger and TaskRule rows
 * hang from that pair. The trigger and rule lists are not columns: they come with the iPlace data
 * and are stored in their own tables.
 */
@Entity(primaryKeys = {"taskId", "iPlaceId"},
        foreignKeys = @ForeignKey(entity = Iplace.class,
                parentColumns = "iPlaceId",
                childColumns = "iPlaceId",
                onDelete = ForeignKey.CASCADE,
                onUpdate = ForeignKey.CASCADE),
        indices = {@Index(value = {"iPlaceId"})})
public class Task {

    // Part of the primary key, so it starts as "" instead of null.
    @NonNull
    private String iPlaceId = "";

    // Unique only within one iPlace; updateTask needs both parts of the key to hit exactly one
    // row.
    private int taskId;

    // Room keeps this boolean as an integer, which is why updateTask is given 1 or 0.
    private boolean activated;

    private String name;

    // Room neither writes nor reads this list, so a Task loaded from the database has it null
    // until it is set. TaskAdapter loops over it, so it must be set before the task is shown.
    @Ignore
    private List<TaskTrigger> taskTriggers;

    // Same as taskTriggers: filled separately, and needed before a row is bound.
    @Ignore
    private List<TaskRule> taskRules;

    @NonNull
    public String getIPlaceId() {
        return iPlaceId;
    }

    public void setIPlaceId(@NonNull String iPlaceId) {
        this.iPlaceId = iPlaceId;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public boolean isActivated() {
        return activated;
    }

    public void setActivated(boolean activated) {
        this.activated = activated;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<TaskTrigger> getTaskTriggers() {
        return taskTriggers;
    }

    public void setTaskTriggers(List<TaskTrigger> taskTriggers) {
        this.taskTriggers = taskTriggers;
    }

    public List<TaskRule> getTaskRules() {
        return taskRules;
    }

    public void setTaskRules(List<TaskRule> taskRules) {
        this.taskRules = taskRules;
    }
}
