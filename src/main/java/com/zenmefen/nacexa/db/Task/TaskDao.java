/*
 * Room data-access interface for tasks and for the TaskTrigger and TaskRule rows kept in separate
 * tables. All inserts replace rows with the same key. Tasks are read per iPlace, and the two lists
 * of a task are then read by the taskId and iPlaceId pair.
 */
package com.zenmefen.nacexa.db.Task;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface TaskDao {

    /**
     * REPLACE deletes a conflicting row and inserts the new one, so saving data again overwrites
     * tasks with the same key instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Task task);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<Task> taskList);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAllTaskTrigger(List<TaskTrigger> taskTriggers);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAllTaskRules(List<TaskRule> taskRules);

    /**
     * Removes every task of one iPlace.
     */
    @Query("DELETE FROM Task WHERE  iPlaceId=:iPlaceId")
    void delete(String iPlaceId);

    /**
     * activated is given as 1 or 0, the way Room stores the boolean, and the row is matched by
     * both key columns.
     */
    @Query("UPDATE Task SET activated = :activated WHERE taskId = :taskId AND iPlaceId = :iplaceId ")
    void updateTask(int activated, int taskId, String iplaceId);

    @Query("SELECT * FROM Task WHERE iPlaceId =:iPlaceId ORDER BY name")
    List<Task> selectAll(String iPlaceId);

    /**
     * Fills Task.taskTriggers for one task, matched on both parts of its key.
     */
    @Query("SELECT * FROM TaskTrigger WHERE iPlaceId =:iPlaceId AND taskId = :taskId")
    List<TaskTrigger> selectTaskTriggersForTask(String iPlaceId, int taskId);

    /**
     * Fills Task.taskRules for one task in the same way.
     */
    @Query("SELECT * FROM TaskRule WHERE iPlaceId =:iPlaceId AND taskId = :taskId")
    List<TaskRule> selectTaskRulesForTask(String iPlaceId, int taskId);
}
