/*
 * Looks up the remark for one phone number with a parameterised select and maps the first match
 * into a RemarkEntity, returning null when no row matches.
 */
package com.garbenor.laidian.db;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.garbenor.laidian.db.entity.RemarkEntity;

public final class RemarkDao_Impl implements RemarkDao {
  private final RoomDatabase __db;

  public RemarkDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public RemarkEntity getRemark(String phone) {
    final String _sql = "select * from RemarkEntity where phone=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null phone binds SQL NULL, and phone=NULL is never true in SQL, so the query then finds no
    // row and the method returns null.
    if (phone == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, phone);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
      final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
      final int _cursorIndexOfIsRemarked = CursorUtil.getColumnIndexOrThrow(_cursor, "isRemarked");
      final RemarkEntity _result;
      if(_cursor.moveToFirst()) {
        final String _tmpPhone;
        _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
        final String _tmpRemark;
        _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
        final Boolean _tmpIsRemarked;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfIsRemarked)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfIsRemarked);
        }
        // NULL stays null, 0 becomes false and any other value becomes true; for example, 2 maps
        // to true.
        _tmpIsRemarked = _tmp == null ? null : _tmp != 0;
        // No id column is read here; the entity is built from phone, remark and the flag only.
        _result = new RemarkEntity(_tmpPhone,_tmpRemark,_tmpIsRemarked);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
