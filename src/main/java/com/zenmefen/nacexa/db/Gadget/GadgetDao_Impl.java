/*
 * Stores and reads Gadget rows in a Room database. Writes go through one insert adapter and four
 * reusable UPDATE/DELETE statements, all built once in the constructor, and each write runs in its
 * own transaction. Reads bind their arguments to a pooled query, walk the cursor, and turn each
 * row into a Gadget through the private converter at the bottom. Every statement except the insert
 * filters by iPlaceId, and most joins with GadgetSectionJoin, GadgetWidgetJoin, Widget and Element
 * match on both gadgetId and iPlaceId. Boolean fields are stored as 1, 0 or NULL.
 */
package com.zenmefen.nacexa.db.Gadget;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class GadgetDao_Impl implements GadgetDao {
  /**
   * Database handle shared by every transaction and query in this class; each adapter and
   * statement below is bound to it.
   */
  private final RoomDatabase __db;

  /**
   * Writes whole Gadget objects; the column list in its query and the bind positions in bind()
   * must stay in step.
   */
  private final EntityInsertionAdapter __insertionAdapterOfGadget;

  /**
   * Each SharedSQLiteStatement keeps a compiled statement for reuse. The DAO methods acquire it,
   * bind the arguments, execute it, and release it in a finally block so the next call can reuse
   * it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteGadget;

  private final SharedSQLiteStatement __preparedStmtOfRemoveAllFavorites;

  private final SharedSQLiteStatement __preparedStmtOfUpdateFavorite;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public GadgetDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE means a row that collides on a unique or primary key is removed and the
    // new row is inserted. Re-inserting a gadget therefore overwrites all eleven columns instead
    // of failing.
    this.__insertionAdapterOfGadget = new EntityInsertionAdapter<Gadget>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `Gadget`(`gadgetId`,`iPlaceId`,`name`,`confirm`,`favorite`,`decimalsFormat`,`literal`,`activeIcon`,`inactiveIcon`,`type`,`typeName`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Gadget value) {
        // Positions 1 to 11 follow the column order in createQuery. gadgetId and type are ints, so
        // they are bound directly and are never NULL.
        stmt.bindLong(1, value.getGadgetId());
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

        final Integer _tmp;
        // Boolean maps to an integer: true binds 1, false binds 0, and null binds SQL NULL. For
        // example, a confirm of Boolean.FALSE is stored as 0.
        _tmp = value.getConfirm() == null ? null : (value.getConfirm() ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp);
        }

        final Integer _tmp_1;
        _tmp_1 = value.getFavorite() == null ? null : (value.getFavorite() ? 1 : 0);
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp_1);
        }

        if (value.getDecimalsFormat() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDecimalsFormat());
        }

        if (value.getLiteral() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getLiteral());
        }

        if (value.getActiveIcon() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getActiveIcon());
        }

        if (value.getInactiveIcon() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getInactiveIcon());
        }

        stmt.bindLong(10, value.getType());

        if (value.getTypeName() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getTypeName());
        }
      }
    };
    // Both gadgetId and iPlaceId must match, so a gadget with the same id in another place is left
    // untouched.
    this.__preparedStmtOfDeleteGadget = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Gadget WHERE gadgetId=? AND iPlaceId=?";
        return _query;
      }
    };
    // Sets favorite to 0, not NULL, for every gadget of the place, so later reads give
    // Boolean.FALSE rather than null.
    this.__preparedStmtOfRemoveAllFavorites = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Gadget SET favorite = 0 WHERE iPlaceId=?";
        return _query;
      }
    };
    // The new favorite value is the first placeholder and the ids follow, which is why
    // updateFavorite binds favorite at index 1.
    this.__preparedStmtOfUpdateFavorite = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Gadget SET favorite = ? WHERE gadgetId=? AND iPlaceId=?";
        return _query;
      }
    };
    // Removes every gadget of one place, unlike deleteGadget, which removes a single gadget.
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Gadget WHERE iPlaceId=?";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(List<Gadget> gadgets) {
    // The whole list goes in one transaction. If any row throws, endTransaction runs without
    // setTransactionSuccessful and rolls back the rows already written from this list.
    __db.beginTransaction();
    try {
      __insertionAdapterOfGadget.insert(gadgets);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(Gadget gadget) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfGadget.insert(gadget);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteGadget(int gadgetId, String iPlaceId) {
    // The statement is acquired before the transaction begins and released after it ends, inside
    // finally, so it is returned even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteGadget.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, gadgetId);
      _argIndex = 2;
      // A null iPlaceId binds NULL. Because `iPlaceId=NULL` is never true in SQL, nothing is
      // deleted in that case.
      if (iPlaceId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, iPlaceId);
      }
      // The affected-row count is not passed back to the caller, so deleting a gadget that does
      // not exist completes silently.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteGadget.release(_stmt);
    }
  }

  @Override
  public void removeAllFavorites(String iPlaceId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveAllFavorites.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (iPlaceId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, iPlaceId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveAllFavorites.release(_stmt);
    }
  }

  @Override
  public void updateFavorite(Boolean favorite, int gadgetId, String iPlaceId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFavorite.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      final Integer _tmp;
      // A null favorite writes NULL. That reads back as a null Boolean, which is distinct from
      // false.
      _tmp = favorite == null ? null : (favorite ? 1 : 0);
      if (_tmp == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _tmp);
      }
      _argIndex = 2;
      _stmt.bindLong(_argIndex, gadgetId);
      _argIndex = 3;
      if (iPlaceId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, iPlaceId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateFavorite.release(_stmt);
    }
  }

  @Override
  public void delete(String iPlaceId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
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
  public Gadget select(int gadgetId, String iPlaceId) {
    final String _sql = "SELECT * FROM Gadget WHERE gadgetId = ? AND iPlaceId =?";
    // Takes a pooled query object sized for two arguments; release() in the finally block hands it
    // back.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, gadgetId);
    _argIndex = 2;
    if (iPlaceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, iPlaceId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final Gadget _result;
      // Only the first row is used, and a missing gadget yields null, so callers must handle a
      // null return.
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_comZenmefenNacexaDbGadgetGadget(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Gadget> selectAllGadgetsByIplaceInSectionOrderByName(String iPlaceId, int sectionId) {
    // The join matches only on gadgetId, so iPlaceId is bound twice to filter both tables.
    // DISTINCT collapses a gadget that has several join rows for the section.
    final String _sql = "SELECT DISTINCT G.* FROM Gadget G INNER JOIN GadgetSectionJoin GSJ ON G.gadgetId = GSJ.gadgetId  WHERE GSJ.iPlaceId=?  AND G.iPlaceId=? AND GSJ.sectionId=? ORDER BY name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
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
    _argIndex = 3;
    _statement.bindLong(_argIndex, sectionId);
    final Cursor _cursor = __db.query(_statement);
    try {
      // getCount() sizes the list up front. No matches gives an empty list, never null.
      final List<Gadget> _result = new ArrayList<Gadget>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Gadget _item;
        _item = __entityCursorConverter_comZenmefenNacexaDbGadgetGadget(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Gadget> selectAllGadgetsByIplaceInSectionOrderByType(String iPlaceId, int sectionId) {
    // Results sort by typeName, then by gadget name. For example, two gadgets sharing a typeName
    // appear in alphabetical name order within that group.
    final String _sql = "SELECT DISTINCT G.* FROM Gadget G INNER JOIN GadgetSectionJoin GSJ ON G.gadgetId = GSJ.gadgetId AND GSJ.iPlaceId = G.iPlaceId WHERE G.iPlaceId=? AND GSJ.sectionId=? ORDER BY typeName, G.name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (iPlaceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, iPlaceId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, sectionId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<Gadget> _result = new ArrayList<Gadget>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Gadget _item;
        _item = __entityCursorConverter_comZenmefenNacexaDbGadgetGadget(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Gadget> selectAllGadgetsByIplaceInSectionGroupedByWidget(String iPlaceId,
      int sectionId) {
    // The inner joins drop gadgets that have no widget link. Rows are ordered by widget name, then
    // by the gadget's position inside that widget, and DISTINCT keeps a gadget linked to several
    // widgets from repeating.
    final String _sql = "SELECT DISTINCT G.* FROM Gadget G INNER JOIN GadgetSectionJoin GSJ ON G.gadgetId = GSJ.gadgetId AND GSJ.iPlaceId = G.iPlaceId INNER JOIN GadgetWidgetJoin GWJ ON G.gadgetId = GWJ.gadgetId AND GWJ.iPlaceId = G.iPlaceId INNER JOIN Widget W ON W.widgetId = GWJ.widgetId AND W.iPlaceId = GWJ.iPlaceId  WHERE G.iPlaceId=? AND GSJ.sectionId=? ORDER BY W.name , GWJ.position";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (iPlaceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, iPlaceId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, sectionId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<Gadget> _result = new ArrayList<Gadget>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Gadget _item;
        _item = __entityCursorConverter_comZenmefenNacexaDbGadgetGadget(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int countFavorites(String iPlaceId) {
    // COUNT always returns exactly one row, so the 0 branch is only a fallback. For example, four
    // gadgets with favorite 1 give 4, while rows with favorite 0 or NULL are not counted.
    final String _sql = "SELECT COUNT (*) FROM Gadget G WHERE iPlaceId=? AND favorite = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (iPlaceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, iPlaceId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Gadget> selectAllFavoriteGadgets(String iPlaceId) {
    // Only rows whose favorite column equals 1 match; results are sorted by name.
    final String _sql = "SELECT * FROM Gadget WHERE iPlaceId=? AND favorite = 1 ORDER BY name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (iPlaceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, iPlaceId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<Gadget> _result = new ArrayList<Gadget>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Gadget _item;
        _item = __entityCursorConverter_comZenmefenNacexaDbGadgetGadget(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Gadget> selectFavorites(String iPlaceId) {
    // Runs the same query as selectAllFavoriteGadgets and returns the same rows.
    final String _sql = "SELECT * FROM Gadget WHERE iPlaceId=? AND favorite = 1 ORDER BY name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (iPlaceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, iPlaceId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<Gadget> _result = new ArrayList<Gadget>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Gadget _item;
        _item = __entityCursorConverter_comZenmefenNacexaDbGadgetGadget(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Gadget> selectGadgetsInSection(String iPlaceId, int sectionId) {
    final String _sql = "SELECT G.* FROM Gadget G INNER JOIN GadgetSectionJoin GSJ ON G.gadgetId = GSJ.gadgetId AND GSJ.iPlaceId = G.iPlaceId WHERE G.iPlaceId=? AND GSJ.sectionId=? ORDER BY name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (iPlaceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, iPlaceId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, sectionId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<Gadget> _result = new ArrayList<Gadget>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Gadget _item;
        _item = __entityCursorConverter_comZenmefenNacexaDbGadgetGadget(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Gadget> selectErroneous(String iPlaceId) {
    // Matches gadgets that have at least one Element with status 0. DISTINCT makes a gadget with
    // three such elements appear once, not three times.
    final String _sql = "SELECT DISTINCT G.* FROM Gadget G INNER JOIN Element E ON E.gadgetId = G.gadgetId AND E.iPlaceId = G.iPlaceId WHERE G.iPlaceId = ? AND E.status = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (iPlaceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, iPlaceId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<Gadget> _result = new ArrayList<Gadget>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Gadget _item;
        _item = __entityCursorConverter_comZenmefenNacexaDbGadgetGadget(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Gadget> selectByType(String iPlaceId, int type) {
    // There is no ORDER BY, so the row order is whatever SQLite returns.
    final String _sql = "SELECT * FROM Gadget WHERE iPlaceId = ? AND type = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (iPlaceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, iPlaceId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, type);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<Gadget> _result = new ArrayList<Gadget>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Gadget _item;
        _item = __entityCursorConverter_comZenmefenNacexaDbGadgetGadget(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Integer> selectGadgetsIdByElement(String iPlaceId, String elementId) {
    // There is no DISTINCT, so the list holds one id per matching Element row.
    final String _sql = "SELECT G.gadgetId FROM Gadget G JOIN Element E ON G.gadgetId = E.gadgetId AND E.iPlaceId = G.iPlaceId WHERE G.iPlaceId = ? AND E.elementId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (iPlaceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, iPlaceId);
    }
    _argIndex = 2;
    if (elementId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, elementId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Integer _item;
        // A NULL column becomes a null Integer in the list rather than 0.
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getInt(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Integer> selectAllFavoriteGadgetsIds(String iPlaceId) {
    // Returns only ids, in the same name order as selectAllFavoriteGadgets.
    final String _sql = "SELECT gadgetId FROM Gadget WHERE iPlaceId=? AND favorite = 1 ORDER BY name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (iPlaceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, iPlaceId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Integer _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getInt(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Integer> selectAllFavoriteGadgetsIdsBut(String iPlaceId, int gadgetId) {
    // Excludes one id from the favorites. For example, favorites 3, 5 and 7 with gadgetId 5 give 3
    // and 7, in name order.
    final String _sql = "SELECT gadgetId FROM Gadget WHERE iPlaceId=? AND favorite = 1 AND gadgetId!=? ORDER BY name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (iPlaceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, iPlaceId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, gadgetId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Integer _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getInt(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up each column by name for the current row. getColumnIndex returns -1 for a column the
   * query did not select, and that field keeps the value the Gadget constructor gave it. The
   * lookups repeat for every row it is called on.
   */
  private Gadget __entityCursorConverter_comZenmefenNacexaDbGadgetGadget(Cursor cursor) {
    final int _cursorIndexOfGadgetId = cursor.getColumnIndex("gadgetId");
    final int _cursorIndexOfIPlaceId = cursor.getColumnIndex("iPlaceId");
    final int _cursorIndexOfName = cursor.getColumnIndex("name");
    final int _cursorIndexOfConfirm = cursor.getColumnIndex("confirm");
    final int _cursorIndexOfFavorite = cursor.getColumnIndex("favorite");
    final int _cursorIndexOfDecimalsFormat = cursor.getColumnIndex("decimalsFormat");
    final int _cursorIndexOfLiteral = cursor.getColumnIndex("literal");
    final int _cursorIndexOfActiveIcon = cursor.getColumnIndex("activeIcon");
    final int _cursorIndexOfInactiveIcon = cursor.getColumnIndex("inactiveIcon");
    final int _cursorIndexOfType = cursor.getColumnIndex("type");
    final int _cursorIndexOfTypeName = cursor.getColumnIndex("typeName");
        final Gadget _item;
        _item = new Gadget();
        if(_cursorIndexOfGadgetId != -1) {
          final int _tmp_gadgetId;
          _tmp_gadgetId = cursor.getInt(_cursorIndexOfGadgetId);
          _item.setGadgetId(_tmp_gadgetId);
        }
        if(_cursorIndexOfIPlaceId != -1) {
          final String _tmp_iPlaceId;
          _tmp_iPlaceId = cursor.getString(_cursorIndexOfIPlaceId);
          _item.setIPlaceId(_tmp_iPlaceId);
        }
        if(_cursorIndexOfName != -1) {
          final String _tmp_name;
          _tmp_name = cursor.getString(_cursorIndexOfName);
          _item.setName(_tmp_name);
        }
        if(_cursorIndexOfConfirm != -1) {
          final Boolean _tmp_confirm;
          final Integer _tmp;
          if (cursor.isNull(_cursorIndexOfConfirm)) {
            _tmp = null;
          } else {
            _tmp = cursor.getInt(_cursorIndexOfConfirm);
          }
          // Reverses the write mapping: any nonzero value gives true, 0 gives false, and NULL
          // gives null. For example, a stored 1 reads back as Boolean.TRUE.
          _tmp_confirm = _tmp == null ? null : _tmp != 0;
          _item.setConfirm(_tmp_confirm);
        }
        if(_cursorIndexOfFavorite != -1) {
          final Boolean _tmp_favorite;
          final Integer _tmp_1;
          if (cursor.isNull(_cursorIndexOfFavorite)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = cursor.getInt(_cursorIndexOfFavorite);
          }
          _tmp_favorite = _tmp_1 == null ? null : _tmp_1 != 0;
          _item.setFavorite(_tmp_favorite);
        }
        if(_cursorIndexOfDecimalsFormat != -1) {
          final String _tmp_decimalsFormat;
          _tmp_decimalsFormat = cursor.getString(_cursorIndexOfDecimalsFormat);
          _item.setDecimalsFormat(_tmp_decimalsFormat);
        }
        if(_cursorIndexOfLiteral != -1) {
          final String _tmp_literal;
          _tmp_literal = cursor.getString(_cursorIndexOfLiteral);
          _item.setLiteral(_tmp_literal);
        }
        if(_cursorIndexOfActiveIcon != -1) {
          final String _tmp_activeIcon;
          _tmp_activeIcon = cursor.getString(_cursorIndexOfActiveIcon);
          _item.setActiveIcon(_tmp_activeIcon);
        }
        if(_cursorIndexOfInactiveIcon != -1) {
          final String _tmp_inactiveIcon;
          _tmp_inactiveIcon = cursor.getString(_cursorIndexOfInactiveIcon);
          _item.setInactiveIcon(_tmp_inactiveIcon);
        }
        if(_cursorIndexOfType != -1) {
          final int _tmp_type;
          _tmp_type = cursor.getInt(_cursorIndexOfType);
          _item.setType(_tmp_type);
        }
        if(_cursorIndexOfTypeName != -1) {
          final String _tmp_typeName;
          _tmp_typeName = cursor.getString(_cursorIndexOfTypeName);
          _item.setTypeName(_tmp_typeName);
        }
    return _item;
  }
}
