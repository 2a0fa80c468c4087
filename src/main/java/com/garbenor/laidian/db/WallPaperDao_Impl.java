/*
 * Implements WallPaperDao with an insert adapter and an update statement that the constructor
 * compiles once. Each write runs in its own transaction. The lookup maps the first row for a
 * wallpaper type to a WallPaperEntity, or returns null. Only the videoUrl and wallPaperType
 * columns are written or read.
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

import com.garbenor.laidian.db.entity.WallPaperEntity;

public final class WallPaperDao_Impl implements WallPaperDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<WallPaperEntity> __insertionAdapterOfWallPaperEntity;

  private final SharedSQLiteStatement __preparedStmtOfUpdateWallPaper;

  public WallPaperDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWallPaperEntity = new EntityInsertionAdapter<WallPaperEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE deletes any row that clashes with this one on a unique or primary key before
        // inserting it, so a conflict does not throw.
        return "INSERT OR REPLACE INTO `WallPaperEntity` (`videoUrl`,`wallPaperType`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WallPaperEntity value) {
        if (value.getVideoUrl() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getVideoUrl());
        }
        // wallPaperType is bound as a long; the int widens without loss.
        stmt.bindLong(2, value.getWallPaperType());
      }
    };
    this.__preparedStmtOfUpdateWallPaper = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update WallPaperEntity set videoUrl=? where wallPaperType=?";
        return _query;
      }
    };
  }

  @Override
  public void insertWallPaper(WallPaperEntity wallPaperEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If insert throws, endTransaction runs without setTransactionSuccessful and the change is
      // rolled back.
      __insertionAdapterOfWallPaperEntity.insert(wallPaperEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateWallPaper(String videoUrl, int wallPaperType) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateWallPaper.acquire();
    int _argIndex = 1;
    if (videoUrl == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, videoUrl);
    }
    _argIndex = 2;
    // Placeholder 2 is the type in the WHERE clause; placeholder 1 is the new URL.
    _stmt.bindLong(_argIndex, wallPaperType);
    __db.beginTransaction();
    try {
      // Rows of other types are left unchanged, and a type with no row updates nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateWallPaper.release(_stmt);
    }
  }

  @Override
  public WallPaperEntity queryWallPaperData(int wallPaperType) {
    final String _sql = "select * from WallPaperEntity where wallPaperType=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The type is the only bound argument, which is why the pooled query was acquired with one
    // slot.
    _statement.bindLong(_argIndex, wallPaperType);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "videoUrl");
      final int _cursorIndexOfWallPaperType = CursorUtil.getColumnIndexOrThrow(_cursor, "wallPaperType");
      final WallPaperEntity _result;
      if(_cursor.moveToFirst()) {
        final String _tmpVideoUrl;
        _tmpVideoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
        final int _tmpWallPaperType;
        _tmpWallPaperType = _cursor.getInt(_cursorIndexOfWallPaperType);
        // The entity is built from the two columns only; no id is read.
        _result = new WallPaperEntity(_tmpVideoUrl,_tmpWallPaperType);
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
