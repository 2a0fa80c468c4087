/*
 * Reads the display setting with a select over the whole DisplayEntity table and maps only the
 * first row, returning null when the table is empty.
 */
package com.garbenor.laidian.db;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.garbenor.laidian.db.entity.DisplayEntity;

public final class DisplayDao_Impl implements DisplayDao {
  private final RoomDatabase __db;

  public DisplayDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public DisplayEntity getDisplay() {
    final String _sql = "select * from DisplayEntity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name; if the id or port column is missing, this throws instead of
      // reading the wrong column.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPort = CursorUtil.getColumnIndexOrThrow(_cursor, "port");
      final DisplayEntity _result;
      if(_cursor.moveToFirst()) {
        final int _tmpPort;
        _tmpPort = _cursor.getInt(_cursorIndexOfPort);
        // port goes in through the constructor and id through setId afterwards, because the
        // constructor takes no id.
        _result = new DisplayEntity(_tmpPort);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Runs after success and after any exception, so the cursor is always closed and the pooled
      // query is given back.
      _cursor.close();
      _statement.release();
    }
  }
}
