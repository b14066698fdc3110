/*
 * Stores sections and the hidden gadget-type markers of each section in SQLite through a
 * RoomDatabase, and reads them back. The constructor builds two INSERT OR REPLACE adapters and two
 * reusable DELETE statements. Every write runs inside a transaction that commits only once
 * setTransactionSuccessful is reached, so a failure part way through rolls the whole write back.
 * Reads acquire a RoomSQLiteQuery, bind its arguments by 1-based position, run it through
 * __db.query and turn each row into a Section with cursorToSection. The cursor and query are
 * always released in a finally block. Sections are scoped by iPlaceId and form a tree through
 * parent, with a null parent marking a root.
 */
package com.zenmefen.nacexa.db.Section;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class SectionDao_Impl implements SectionDao {
  private final RoomDatabase __db;

  /**
   * Fills the five placeholders of its INSERT from a Section; a row that collides on a key of the
   * table replaces the stored one instead of failing.
   */
  private final EntityInsertionAdapter<Section> __insertionAdapterOfSection;

  private final EntityInsertionAdapter<SectionGadgetTypeHidden> __insertionAdapterOfSectionGadgetTypeHidden;

  /**
   * Each shared statement is compiled once and lent out by acquire(). Every acquire must be
   * matched by release(), or later callers cannot reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfDeleteSectionGadgetTypeHidden;

  public SectionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSection = new EntityInsertionAdapter<Section>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `Section`(`sectionId`,`iPlaceId`,`name`,`parent`,`icon`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Section value) {
        // Placeholder positions follow the column list in createQuery. Nullable fields are bound
        // as SQL NULL when their getter returns null; a null parent is exactly what
        // selectRootSection searches for.
        stmt.bindLong(1, value.getSectionId());
        if (value.getIPlaceId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getIPlaceId());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getParent() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getParent());
        }
        if (value.getIcon() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getIcon());
        }
      }
    };
    this.__insertionAdapterOfSectionGadgetTypeHidden = new EntityInsertionAdapter<SectionGadgetTypeHidden>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `SectionGadgetTypeHidden`(`sectionId`,`iPlaceId`,`gadgetType`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SectionGadgetTypeHidden value) {
        stmt.bindLong(1, value.getSectionId());
        if (value.getIPlaceId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getIPlaceId());
        }
        // sectionId and gadgetType are primitives, so they are always bound as numbers and never
        // as NULL.
        stmt.bindLong(3, value.getGadgetType());
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every section belonging to the given place, not a single section.
        String _query = "DELETE FROM Section WHERE  iPlaceId=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteSectionGadgetTypeHidden = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes only the marker whose three key columns all match, so at most one row goes.
        String _query = "DELETE FROM SectionGadgetTypeHidden WHERE iPlaceId = ? AND sectionId = ? AND gadgetType = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final List<Section> sections) {
    // The whole list is inserted as one unit: if any row throws, endTransaction runs without the
    // success flag and none of the rows are kept.
    __db.beginTransaction();
    try {
      __insertionAdapterOfSection.insert(sections);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertSectionGadgetTypeHidden(final SectionGadgetTypeHidden sectionGadgetTypeHidden) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfSectionGadgetTypeHidden.insert(sectionGadgetTypeHidden);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final String iPlaceId) {
    // The statement is acquired before the transaction starts and released after it ends in
    // finally, so it goes back to the pool even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null iPlaceId is bound as NULL. Since iPlaceId=NULL is never true in SQL, nothing is
      // deleted then.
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
  public void deleteSectionGadgetTypeHidden(final String iPlaceId, final int sectionId,
      final int gadgetType) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSectionGadgetTypeHidden.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (iPlaceId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, iPlaceId);
      }
      _argIndex = 2;
      _stmt.bindLong(_argIndex, sectionId);
      _argIndex = 3;
      _stmt.bindLong(_argIndex, gadgetType);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteSectionGadgetTypeHidden.release(_stmt);
    }
  }

  @Override
  public List<Section> selectAllByIplaceId(final String iPlaceId) {
    final String _sql = "SELECT * FROM Section WHERE iPlaceId=? ORDER BY name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (iPlaceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, iPlaceId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // The list is presized to the row count, and rows are added in the name order set by the
      // query.
      final List<Section> _result = new ArrayList<Section>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(cursorToSection(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Section selectById(final int sectionId, final String iPlaceId) {
    // At most one row is expected. The first row is mapped, and null is returned when no section
    // matches.
    final String _sql = "SELECT * FROM Section WHERE sectionId=? AND iPlaceId=? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, sectionId);
    _argIndex = 2;
    if (iPlaceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, iPlaceId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      if(_cursor.moveToFirst()) {
        return cursorToSection(_cursor);
      } else {
        return null;
      }
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Section> selectAllHavingGadgets(final String iPlaceId) {
    // DISTINCT keeps a section linked to several GadgetSectionJoin rows from appearing once per
    // link. The same iPlaceId is bound twice, once for each table's column.
    final String _sql = "SELECT DISTINCT S.* FROM Section S INNER JOIN GadgetSectionJoin GSJ ON S.sectionId = GSJ.sectionId WHERE S.iPlaceId=? AND GSJ.iPlaceId=? ORDER BY name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (iPlaceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, iPlaceId);
    }
    _argIndex = 2;
    if (iPlaceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, iPlaceId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<Section> _result = new ArrayList<Section>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(cursorToSection(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Section selectRootSection(final String iPlaceId) {
    // A root is a section with no parent. LIMIT 1 makes the query return only one of them when a
    // place has several.
    final String _sql = "SELECT * FROM Section WHERE parent IS NULL AND iPlaceId=? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (iPlaceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, iPlaceId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      if(_cursor.moveToFirst()) {
        return cursorToSection(_cursor);
      } else {
        return null;
      }
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Section> selectSectionsByParent(final int parent, final String iPlaceId) {
    // Matches direct children only; deeper descendants need further calls with each child's
    // sectionId.
    final String _sql = "SELECT * FROM Section WHERE parent =? AND iPlaceId=? ORDER BY name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, parent);
    _argIndex = 2;
    if (iPlaceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, iPlaceId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<Section> _result = new ArrayList<Section>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(cursorToSection(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public boolean existSectionGadgetTypeHidden(final String iPlaceId, final int sectionId,
      final int gadgetType) {
    // EXISTS always yields a single 0 or 1 row, so the false branch below only guards against an
    // empty cursor.
    final String _sql = "SELECT EXISTS ( SELECT 1 FROM SectionGadgetTypeHidden WHERE iPlaceId = ? AND sectionId = ? AND gadgetType = ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (iPlaceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, iPlaceId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, sectionId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, gadgetType);
    final Cursor _cursor = __db.query(_statement);
    try {
      final boolean _result;
      if(_cursor.moveToFirst()) {
        final int _tmp;
        // For example, a value of 1 becomes true and 0 becomes false.
        _tmp = _cursor.getInt(0);
        _result = _tmp != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Finds each column by name and skips any that getColumnIndex reports as -1, so both SELECT *
   * and S.* result sets map correctly. A missing column leaves that field at its default.
   */
  private Section cursorToSection(Cursor cursor) {
    final int _cursorIndexOfSectionId = cursor.getColumnIndex("sectionId");
    final int _cursorIndexOfIPlaceId = cursor.getColumnIndex("iPlaceId");
    final int _cursorIndexOfName = cursor.getColumnIndex("name");
    final int _cursorIndexOfParent = cursor.getColumnIndex("parent");
    final int _cursorIndexOfIcon = cursor.getColumnIndex("icon");
    final Section _result = new Section();
    if (_cursorIndexOfSectionId != -1) {
      final int _tmpSectionId;
      _tmpSectionId = cursor.getInt(_cursorIndexOfSectionId);
      _result.setSectionId(_tmpSectionId);
    }
    if (_cursorIndexOfIPlaceId != -1) {
      final String _tmpIPlaceId;
      _tmpIPlaceId = cursor.getString(_cursorIndexOfIPlaceId);
      _result.setIPlaceId(_tmpIPlaceId);
    }
    if (_cursorIndexOfName != -1) {
      final String _tmpName;
      _tmpName = cursor.getString(_cursorIndexOfName);
      _result.setName(_tmpName);
    }
    if (_cursorIndexOfParent != -1) {
      final Integer _tmpParent;
      // isNull is checked first because getInt would turn NULL into 0, and 0 would not mark a
      // root.
      if (cursor.isNull(_cursorIndexOfParent)) {
        _tmpParent = null;
      } else {
        _tmpParent = cursor.getInt(_cursorIndexOfParent);
      }
      _result.setParent(_tmpParent);
    }
    if (_cursorIndexOfIcon != -1) {
      final String _tmpIcon;
      _tmpIcon = cursor.getString(_cursorIndexOfIcon);
      _result.setIcon(_tmpIcon);
    }
    return _result;
  }
}
