/*
 * Reads the stored video with a select over MediaEntity, keeping only the first row and returning
 * null when there is none.
 */
package com.garbenor.laidian.db;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.garbenor.laidian.db.entity.MediaEntity;

public final class MediaDao_Impl implements MediaDao {
  private final RoomDatabase __db;

  public MediaDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public MediaEntity getMedia() {
    final String _sql = "select * from MediaEntity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // Both indexes are looked up once, before any row is read, and the lookup throws if either
      // column is missing.
      final int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "videoUrl");
      final MediaEntity _result;
      if(_cursor.moveToFirst()) {
        final String _tmpVideoUrl;
        _tmpVideoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
        _result = new MediaEntity(_tmpVideoUrl);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        // id is set after the entity is built, because MediaEntity's constructor takes only the
        // URL.
        _result.setId(_tmpId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // release returns the RoomSQLiteQuery to Room's shared pool, so it must not be used after
      // this.
      _statement.release();
    }
  }
}
