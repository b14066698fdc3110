/*
 * Room entity for a named rule that belongs to one task at one iPlaceId, keyed by taskId,
 * taskRuleId and iPlaceId together. Its foreign key on Task's (taskId, iPlaceId) deletes or
 * rewrites its rows along with the parent task. The index on those two columns supports that link
 * and the per-task lookups.
 */
package com.zenmefen.nacexa.db.Task;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;

@Entity(primaryKeys = {"taskId", "taskRuleId", "iPlaceId"}
            , indices = {@Index({"taskId", "iPlaceId"})}
            , foreignKeys = @ForeignKey(entity = Task.class
                                        , parentColumns = {"taskId", "iPlaceId"}
                                        , childColumns = {"taskId", "iPlaceId"}
                                        , onDelete = ForeignKey.CASCADE
                                        , onUpdate = ForeignKey.CASCADE)
)
public class TaskRule {

    @NonNull
    private String iPlaceId = "";

    private int taskId;

    private int taskRuleId;

    private String name;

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

    public int getTaskRuleId() {
        return taskRuleId;
    }

    public void setTaskRuleId(int taskRuleId) {
        this.taskRuleId = taskRuleId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
