/*
 * Loads the call window's template: selects all of ModelSettingEntity, maps the first row into an
 * entity whose status may be null, and returns null for an empty table.
 */
package com.garbenor.laidian.db;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.garbenor.laidian.db.entity.ModelSettingEntity;

public final class ModelSettingDao_Impl implements ModelSettingDao {
  private final RoomDatabase __db;

  public ModelSettingDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public ModelSettingEntity getModel() {
    final String _sql = "select * from ModelSettingEntity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfDisplay = CursorUtil.getColumnIndexOrThrow(_cursor, "display");
      final ModelSettingEntity _result;
      if(_cursor.moveToFirst()) {
        final Integer _tmpStatus;
        // status is a nullable Integer, so a NULL column is checked first and kept as null instead
        // of being read as a number.
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        }
        final String _tmpDisplay;
        _tmpDisplay = _cursor.getString(_cursorIndexOfDisplay);
        // The constructor takes status and display; id is filled in afterwards with setId.
        _result = new ModelSettingEntity(_tmpStatus,_tmpDisplay);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Both resources are freed even when a column lookup throws.
      _statement.release();
    }
  }
}
