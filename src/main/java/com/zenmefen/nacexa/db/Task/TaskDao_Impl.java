/*
 * Stores and reads Task rows and their TaskTrigger and TaskRule child rows through a Room database
 * on behalf of the TaskDao interface. Each write method runs in its own transaction and commits
 * only once setTransactionSuccessful is reached, so an exception rolls the change back. Inserts go
 * through three INSERT OR REPLACE adapters. Delete and activation updates reuse shared prepared
 * statements that are acquired and released around each call. Queries bind an iPlaceId and, for
 * child rows, a taskId, then turn each cursor row into a new entity through private converters
 * that set only the columns the cursor contains.
 */
package com.zenmefen.nacexa.db.Task;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class TaskDao_Impl implements TaskDao {
  /**
   * Database that every adapter, shared statement and query runs against; each transaction is
   * opened and closed on it.
   */
  private final RoomDatabase __db;

  /**
   * Writes Task rows; OR REPLACE means a row that collides on a unique key replaces the stored one
   * instead of failing the insert.
   */
  private final EntityInsertionAdapter __insertionAdapterOfTask;

  private final EntityInsertionAdapter __insertionAdapterOfTaskTrigger;

  private final EntityInsertionAdapter __insertionAdapterOfTaskRule;

  /**
   * Shared statement reused across delete calls; each acquire must be paired with a release, which
   * the finally block in delete ensures.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfUpdateTask;

  public TaskDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTask = new EntityInsertionAdapter<Task>(__db) {
      public String createQuery() {
        // The column order here fixes bind indexes 1 to 4 used in bind below.
        return "INSERT OR REPLACE INTO `Task`(`iPlaceId`,`taskId`,`activated`,`name`) VALUES (?,?,?,?)";
      }

      public void bind(SupportSQLiteStatement stmt, Task value) {
        // A null iPlaceId is bound as SQL NULL rather than causing an exception.
        if (value.getIPlaceId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getIPlaceId());
        }
        stmt.bindLong(2, value.getTaskId());
        final int _tmp;
        // The boolean is stored as an integer, 1 for activated and 0 otherwise; the Task converter
        // reads any nonzero value back as true.
        _tmp = value.isActivated() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
      }
    };
    this.__insertionAdapterOfTaskTrigger = new EntityInsertionAdapter<TaskTrigger>(__db) {
      public String createQuery() {
        // Same layout as the Task insert; the key here is iPlaceId, taskId and taskTriggerId
        // together, so replacing one trigger leaves its siblings alone.
        return "INSERT OR REPLACE INTO `TaskTrigger`(`iPlaceId`,`taskId`,`taskTriggerId`,`expression`) VALUES (?,?,?,?)";
      }

      public void bind(SupportSQLiteStatement stmt, TaskTrigger value) {
        if (value.getIPlaceId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getIPlaceId());
        }
        stmt.bindLong(2, value.getTaskId());
        stmt.bindLong(3, value.getTaskTriggerId());
        if (value.getExpression() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getExpression());
        }
      }
    };
    this.__insertionAdapterOfTaskRule = new EntityInsertionAdapter<TaskRule>(__db) {
      public String createQuery() {
        return "INSERT OR REPLACE INTO `TaskRule`(`iPlaceId`,`taskId`,`taskRuleId`,`name`) VALUES (?,?,?,?)";
      }

      public void bind(SupportSQLiteStatement stmt, TaskRule value) {
        if (value.getIPlaceId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getIPlaceId());
        }
        stmt.bindLong(2, value.getTaskId());
        stmt.bindLong(3, value.getTaskRuleId());
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      public String createQuery() {
        // Removes every Task row for one iPlaceId; TaskTrigger and TaskRule declare CASCADE
        // foreign keys on Task, so their rows go too when SQLite enforces foreign keys.
        final String _query = "DELETE FROM Task WHERE  iPlaceId=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateTask = new SharedSQLiteStatement(__db) {
      public String createQuery() {
        // Targets only the task matching both taskId and iPlaceId; the activated value is written
        // unchanged, so only 0 reads back as false.
        final String _query = "UPDATE Task SET activated = ? WHERE taskId = ? AND iPlaceId = ? ";
        return _query;
      }
    };
  }

  @Override
  public void insert(Task task) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfTask.insert(task);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(List<Task> taskList) {
    __db.beginTransaction();
    try {
      // The whole list is written in one transaction, so a failure on any element also discards
      // the rows already written in that call.
      __insertionAdapterOfTask.insert(taskList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAllTaskTrigger(List<TaskTrigger> taskTriggers) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfTaskTrigger.insert(taskTriggers);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAllTaskRules(List<TaskRule> taskRules) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfTaskRule.insert(taskRules);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(String iPlaceId) {
    // Acquired before the transaction and released in finally after endTransaction, so the shared
    // statement is returned even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    __db.beginTransaction();
    try {
      if (iPlaceId == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, iPlaceId);
      }
      // The affected-row count is discarded, so deleting an iPlaceId with no rows completes
      // silently.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public void updateTask(int activated, int taskId, String iplaceId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTask.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // activated goes to index 1, taskId to 2 and iPlaceId to 3, matching the placeholder order
      // in the UPDATE text.
      _stmt.bindLong(_argIndex, activated);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, taskId);
      _argIndex = 3;
      if (iplaceId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, iplaceId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateTask.release(_stmt);
    }
  }

  @Override
  public List<Task> selectAll(String iPlaceId) {
    // Results are sorted by name; because a comparison with NULL is never true, passing a null
    // iPlaceId returns an empty list.
    final String _sql = "SELECT * FROM Task WHERE iPlaceId =? ORDER BY name";
    // The second argument is the number of placeholders that will be bound, here one.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (iPlaceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, iPlaceId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Capacity is sized from the row count; the loop then converts each row exactly once in
      // cursor order.
      final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Task _item;
        _item = __entityCursorConverter_comZenmefenNacexaDbTaskTask(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even if a row conversion throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TaskTrigger> selectTaskTriggersForTask(String iPlaceId, int taskId) {
    // There is no ORDER BY, so triggers come back in whatever order SQLite returns them.
    final String _sql = "SELECT * FROM TaskTrigger WHERE iPlaceId =? AND taskId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (iPlaceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, iPlaceId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, taskId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<TaskTrigger> _result = new ArrayList<TaskTrigger>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TaskTrigger _item;
        _item = __entityCursorConverter_comZenmefenNacexaDbTaskTaskTrigger(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TaskRule> selectTaskRulesForTask(String iPlaceId, int taskId) {
    final String _sql = "SELECT * FROM TaskRule WHERE iPlaceId =? AND taskId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (iPlaceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, iPlaceId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, taskId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<TaskRule> _result = new ArrayList<TaskRule>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TaskRule _item;
        _item = __entityCursorConverter_comZenmefenNacexaDbTaskTaskRule(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  private Task __entityCursorConverter_comZenmefenNacexaDbTaskTask(Cursor cursor) {
    // getColumnIndex gives -1 for a column absent from the result, and that field keeps the
    // default value of the new Task.
    final int indexOfIPlaceId = cursor.getColumnIndex("iPlaceId");
    final int indexOfTaskId = cursor.getColumnIndex("taskId");
    final int indexOfActivated = cursor.getColumnIndex("activated");
    final int indexOfName = cursor.getColumnIndex("name");
    final Task entity = new Task();
    if (indexOfIPlaceId != -1) {
      final String _tmpIPlaceId;
      // A NULL column comes back as a null String.
      _tmpIPlaceId = cursor.getString(indexOfIPlaceId);
      entity.setIPlaceId( _tmpIPlaceId);
    }
    if (indexOfTaskId != -1) {
      final int _tmpTaskId;
      _tmpTaskId = cursor.getInt(indexOfTaskId);
      entity.setTaskId( _tmpTaskId);
    }
    if (indexOfActivated != -1) {
      final boolean _tmpActivated;
      final int _tmp;
      _tmp = cursor.getInt(indexOfActivated);
      // Any nonzero stored value counts as activated; for example 2 maps to true and 0 maps to
      // false.
      _tmpActivated = _tmp != 0;
      entity.setActivated( _tmpActivated);
    }
    if (indexOfName != -1) {
      final String _tmpName;
      _tmpName = cursor.getString(indexOfName);
      entity.setName( _tmpName);
    }
    return entity;
  }

  private TaskTrigger __entityCursorConverter_comZenmefenNacexaDbTaskTaskTrigger(Cursor cursor) {
    final int indexOfIPlaceId = cursor.getColumnIndex("iPlaceId");
    final int indexOfTaskId = cursor.getColumnIndex("taskId");
    final int indexOfTaskTriggerId = cursor.getColumnIndex("taskTriggerId");
    final int indexOfExpression = cursor.getColumnIndex("expression");
    final TaskTrigger entity = new TaskTrigger();
    if (indexOfIPlaceId != -1) {
      final String _tmpIPlaceId;
      _tmpIPlaceId = cursor.getString(indexOfIPlaceId);
      entity.setIPlaceId( _tmpIPlaceId);
    }
    if (indexOfTaskId != -1) {
      final int _tmpTaskId;
      _tmpTaskId = cursor.getInt(indexOfTaskId);
      entity.setTaskId( _tmpTaskId);
    }
    if (indexOfTaskTriggerId != -1) {
      final int _tmpTaskTriggerId;
      _tmpTaskTriggerId = cursor.getInt(indexOfTaskTriggerId);
      entity.setTaskTriggerId( _tmpTaskTriggerId);
    }
    if (indexOfExpression != -1) {
      final String _tmpExpression;
      _tmpExpression = cursor.getString(indexOfExpression);
      entity.setExpression( _tmpExpression);
    }
    return entity;
  }

  private TaskRule __entityCursorConverter_comZenmefenNacexaDbTaskTaskRule(Cursor cursor) {
    final int indexOfIPlaceId = cursor.getColumnIndex("iPlaceId");
    final int indexOfTaskId = cursor.getColumnIndex("taskId");
    final int indexOfTaskRuleId = cursor.getColumnIndex("taskRuleId");
    final int indexOfName = cursor.getColumnIndex("name");
    final TaskRule entity = new TaskRule();
    if (indexOfIPlaceId != -1) {
      final String _tmpIPlaceId;
      _tmpIPlaceId = cursor.getString(indexOfIPlaceId);
      entity.setIPlaceId( _tmpIPlaceId);
    }
    if (indexOfTaskId != -1) {
      final int _tmpTaskId;
      _tmpTaskId = cursor.getInt(indexOfTaskId);
      entity.setTaskId( _tmpTaskId);
    }
    if (indexOfTaskRuleId != -1) {
      final int _tmpTaskRuleId;
      _tmpTaskRuleId = cursor.getInt(indexOfTaskRuleId);
      entity.setTaskRuleId( _tmpTaskRuleId);
    }
    if (indexOfName != -1) {
      final String _tmpName;
      _tmpName = cursor.getString(indexOfName);
      entity.setName( _tmpName);
    }
    return entity;
  }
}
