/*
 * Implements AllCallVideoDao by binding method arguments into prepared SQLite statements on a
 * RoomDatabase. The insert adapter and the shared update statement are built once in the
 * constructor and reused for every call. Both writes run in a transaction that commits only if the
 * statement completes without throwing. The reads bind the type, run a pooled query, and map each
 * row's videoUrl, type and id into an entity. They close the cursor and release the query in
 * finally.
 */
package com.garbenor.laidian.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garbenor.laidian.db.entity.AllCallVideoEntity;

import java.util.ArrayList;
import java.util.List;

public final class AllCallVideoDao_Impl implements AllCallVideoDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<AllCallVideoEntity> __insertionAdapterOfAllCallVideoEntity;

  private final SharedSQLiteStatement __preparedStmtOfUpdateAllCallVideo;

  public AllCallVideoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAllCallVideoEntity = new EntityInsertionAdapter<AllCallVideoEntity>(__db) {
      @Override
      public String createQuery() {
        // The column order fixes the bind indexes below: videoUrl 1, type 2, id 3. OR REPLACE
        // makes a constraint conflict delete the old row and insert this one instead of failing.
        return "INSERT OR REPLACE INTO `AllCallVideoEntity` (`videoUrl`,`type`,`id`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AllCallVideoEntity value) {
        // A null videoUrl is bound as SQL NULL because bindString rejects null.
        if (value.getVideoUrl() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getVideoUrl());
        }
        stmt.bindLong(2, value.getType());
        stmt.bindLong(3, value.getId());
      }
    };
    this.__preparedStmtOfUpdateAllCallVideo = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Compiled once and shared. acquire hands out this cached statement, or a fresh one if it
        // is already in use.
        final String _query = "update allcallvideoentity set videoUrl=? where type=?";
        return _query;
      }
    };
  }

  @Override
  public void insertAllCallVideo(AllCallVideoEntity allCallVideoEntity) {
    // Throws if called inside a Room transaction that is suspending a coroutine, since this
    // blocking call cannot join it.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAllCallVideoEntity.insert(allCallVideoEntity);
      // Without this mark, endTransaction rolls the insert back; an exception from insert skips
      // the mark and so undoes the write.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAllCallVideo(String videoUrl, int type) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAllCallVideo.acquire();
    int _argIndex = 1;
    if (videoUrl == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, videoUrl);
    }
    _argIndex = 2;
    // Placeholder 1 is videoUrl and 2 is type. For example, updateAllCallVideo(url, 3) sets url on
    // every row whose type is 3 and changes nothing if there is none.
    _stmt.bindLong(_argIndex, type);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing in finally returns the statement for reuse even when execution throws.
      __preparedStmtOfUpdateAllCallVideo.release(_stmt);
    }
  }

  @Override
  public AllCallVideoEntity getAllCallVideo(int type) {
    final String _sql = "select * from allcallvideoentity where type=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, type);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "videoUrl");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final AllCallVideoEntity _result;
      // Only the first row is read. If several rows share the type the rest are ignored, and no
      // match gives null.
      if(_cursor.moveToFirst()) {
        final String _tmpVideoUrl;
        _tmpVideoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        // The constructor takes only videoUrl and type, so the id is applied afterwards through
        // setId.
        _result = new AllCallVideoEntity(_tmpVideoUrl,_tmpType);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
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
  public List<AllCallVideoEntity> getItemCallVideo(int type) {
    final String _sql = "select * from AllCallVideoEntity where type=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, type);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "videoUrl");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // Presized to the row count; with no matches the loop never runs and an empty list, not
      // null, is returned.
      final List<AllCallVideoEntity> _result = new ArrayList<AllCallVideoEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AllCallVideoEntity _item;
        final String _tmpVideoUrl;
        _tmpVideoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item = new AllCallVideoEntity(_tmpVideoUrl,_tmpType);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
