/*
 * Room entity holding an expression for one task at one iPlaceId, keyed by taskId, taskTriggerId
 * and iPlaceId together. A foreign key on Task's (taskId, iPlaceId) cascades deletes and key
 * updates from the parent task. The matching index serves both that link and lookups of all
 * triggers for a task.
 */
package com.zenmefen.nacexa.db.Task;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;

@Entity(primaryKeys = {"taskId", "taskTriggerId", "iPlaceId"}
            , indices = {@Index({"taskId", "iPlaceId"})}
            , foreignKeys = @ForeignKey(entity = Task.class
                                        , parentColumns = {"taskId", "iPlaceId"}
                                        , childColumns = {"taskId", "iPlaceId"}
                                        , onDelete = ForeignKey.CASCADE
                                        , onUpdate = ForeignKey.CASCADE)
)
public class TaskTrigger {

    @NonNull
    private String iPlaceId = "";

    private int taskId;

    private int taskTriggerId;

    // May be null; the DAO then stores SQL NULL.
    private String expression;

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

    public int getTaskTriggerId() {
        return taskTriggerId;
    }

    public void setTaskTriggerId(int taskTriggerId) {
        this.taskTriggerId = taskTriggerId;
    }

    public String getExpression() {
        return expression;
    }

    public void setExpression(String expression) {
        this.expression = expression;
    }
}
