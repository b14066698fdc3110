/*
 * Implements the Rule queries on a RoomDatabase. The constructor prepares one insertion adapter
 * and two reusable delete statements, and each write runs in its own transaction. Each delete
 * acquires its statement, binds the arguments, executes, and releases the statement in finally.
 * selectAll reads through a pooled query and maps rows with the private converter. Where the
 * cascading foreign key is enforced, deleting Rule rows also removes their GadgetRuleJoin rows.
 */
package com.zenmefen.nacexa.db.Rule;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class RuleDao_Impl implements RuleDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfRule;

  /**
   * Shared statements are compiled once and handed out by acquire; each caller must release its
   * statement so the next call can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteRule;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public RuleDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRule = new EntityInsertionAdapter<Rule>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a row whose key already exists is removed and the new values are
        // inserted, so insertAll acts as an upsert.
        return "INSERT OR REPLACE INTO `Rule`(`ruleId`,`name`,`iPlaceId`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Rule value) {
        stmt.bindLong(1, value.getRuleId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getIPlaceId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getIPlaceId());
        }
      }
    };
    this.__preparedStmtOfDeleteRule = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM Rule WHERE ruleId=? AND iPlaceId=?";
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM Rule WHERE  iPlaceId=?";
      }
    };
  }

  @Override
  public void insertAll(List<Rule> rules) {
    // One transaction covers the batch, so a failure on any rule rolls back all of them.
    __db.beginTransaction();
    try {
      __insertionAdapterOfRule.insert(rules);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteRule(int ruleId, String iPlaceId) {
    // The statement is acquired before the transaction opens and released only after it ends, in
    // finally, so an exception while binding or executing still returns it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteRule.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, ruleId);
      _argIndex = 2;
      // A null iPlaceId binds NULL, which never equals any value in SQL, so nothing is deleted.
      if (iPlaceId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, iPlaceId);
      }
      // The count of affected rows is discarded, so deleting a rule that does not exist is not an
      // error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteRule.release(_stmt);
    }
  }

  @Override
  public void delete(String iPlaceId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // For example, delete with iPlaceId "A" removes every Rule whose iPlaceId is "A", whatever
      // its ruleId.
      if (iPlaceId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, iPlaceId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public List<Rule> selectAll(String iPlaceId) {
    final String _sql = "SELECT * FROM Rule WHERE iPlaceId =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (iPlaceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, iPlaceId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // The query has no ORDER BY, so rows come back in whatever order SQLite returns them.
      final List<Rule> _result = new ArrayList<Rule>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Rule _item;
        _item = __entityCursorConverter_comZenmefenNacexaDbRuleRule(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed first, then the query object is returned to its pool, even if mapping
      // a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Columns missing from the cursor leave the entity's default values untouched.
  private Rule __entityCursorConverter_comZenmefenNacexaDbRuleRule(Cursor cursor) {
    final int columnIndexOfRuleId = cursor.getColumnIndex("ruleId");
    final int columnIndexOfName = cursor.getColumnIndex("name");
    final int columnIndexOfIPlaceId = cursor.getColumnIndex("iPlaceId");
    final Rule _entity = new Rule();
    if (columnIndexOfRuleId != -1) {
      _entity.setRuleId(cursor.getInt(columnIndexOfRuleId));
    }
    if (columnIndexOfName != -1) {
      _entity.setName(cursor.getString(columnIndexOfName));
    }
    if (columnIndexOfIPlaceId != -1) {
      _entity.setIPlaceId(cursor.getString(columnIndexOfIPlaceId));
    }
    return _entity;
  }
}
