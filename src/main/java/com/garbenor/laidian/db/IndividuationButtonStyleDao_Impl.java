/*
 * Room implementation of IndividuationButtonStyleDao over the RoomDatabase passed to the
 * constructor. Inserts use an INSERT OR REPLACE adapter. The delete-all and image update each
 * reuse a shared compiled statement, acquired and bound per call, executed in a transaction, then
 * released. The query reads at most one row, rebuilding the entity through its three-value
 * constructor and setting id afterwards. Every method asserts it is not in a suspending
 * transaction first, and cleanup sits in finally blocks so exceptions do not leak statements or
 * cursors.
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

import com.garbenor.laidian.db.entity.IndividuationButtonStyleEntity;

public final class IndividuationButtonStyleDao_Impl implements IndividuationButtonStyleDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<IndividuationButtonStyleEntity> __insertionAdapterOfIndividuationButtonStyleEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllIndividuationButton;

  private final SharedSQLiteStatement __preparedStmtOfUpdateHangupOrDownImg;

  public IndividuationButtonStyleDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfIndividuationButtonStyleEntity = new EntityInsertionAdapter<IndividuationButtonStyleEntity>(__db) {
      @Override
      public String createQuery() {
        // Column order here fixes the bind positions below: mHangUpImg 1, mHangDownImg 2,
        // buttonStyleId 3, id 4.
        return "INSERT OR REPLACE INTO `IndividuationButtonStyleEntity` (`mHangUpImg`,`mHangDownImg`,`buttonStyleId`,`id`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, IndividuationButtonStyleEntity value) {
        if (value.getHangUpImg() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getHangUpImg());
        }
        if (value.getHangDownImg() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getHangDownImg());
        }
        stmt.bindLong(3, value.getButtonStyleId());
        stmt.bindLong(4, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAllIndividuationButton = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from IndividuationButtonStyleEntity";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateHangupOrDownImg = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update IndividuationButtonStyleEntity set mHangUpImg=?,mHangDownImg=?,buttonStyleId=?";
        return _query;
      }
    };
  }

  @Override
  public void insertIndividuationButton(IndividuationButtonStyleEntity individuationButtonStyle) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Inside the transaction, a throwing insert means setTransactionSuccessful is never called,
      // so endTransaction discards the write.
      __insertionAdapterOfIndividuationButtonStyleEntity.insert(individuationButtonStyle);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllIndividuationButton() {
    __db.assertNotSuspendingTransaction();
    // Acquire and release must pair; the release sits in finally so it runs even when the delete
    // throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllIndividuationButton.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllIndividuationButton.release(_stmt);
    }
  }

  @Override
  public void updateHangupOrDownImg(String hangUpImg, String hangDownImg, int buttonStyleId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateHangupOrDownImg.acquire();
    // Positions 1 to 3 match the placeholders in order: up image, down image, style id. A null
    // image string becomes SQL NULL.
    int _argIndex = 1;
    if (hangUpImg == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, hangUpImg);
    }
    _argIndex = 2;
    if (hangDownImg == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, hangDownImg);
    }
    _argIndex = 3;
    _stmt.bindLong(_argIndex, buttonStyleId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateHangupOrDownImg.release(_stmt);
    }
  }

  @Override
  public IndividuationButtonStyleEntity queryIndividuationButton() {
    // SQLite table names are case-insensitive, so this lowercase name reads the same table the
    // adapter writes.
    final String _sql = "select * from individuationbuttonstyleentity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column index is resolved once by name; getColumnIndexOrThrow fails at once if the
      // table lacks a column.
      final int _cursorIndexOfMHangUpImg = CursorUtil.getColumnIndexOrThrow(_cursor, "mHangUpImg");
      final int _cursorIndexOfMHangDownImg = CursorUtil.getColumnIndexOrThrow(_cursor, "mHangDownImg");
      final int _cursorIndexOfButtonStyleId = CursorUtil.getColumnIndexOrThrow(_cursor, "buttonStyleId");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final IndividuationButtonStyleEntity _result;
      // Only the first row is mapped. An empty table returns null, so callers must handle a
      // missing style.
      if(_cursor.moveToFirst()) {
        final String _tmpMHangUpImg;
        _tmpMHangUpImg = _cursor.getString(_cursorIndexOfMHangUpImg);
        final String _tmpMHangDownImg;
        _tmpMHangDownImg = _cursor.getString(_cursorIndexOfMHangDownImg);
        final int _tmpButtonStyleId;
        _tmpButtonStyleId = _cursor.getInt(_cursorIndexOfButtonStyleId);
        // The entity is built from the two images and the style id, and the row's id is copied in
        // afterwards because the constructor does not take it.
        _result = new IndividuationButtonStyleEntity(_tmpMHangUpImg,_tmpMHangDownImg,_tmpButtonStyleId);
        _result.setId(_cursor.getInt(_cursorIndexOfId));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query released on every path, including a throwing read.
      _cursor.close();
      _statement.release();
    }
  }
}
