/*
 * Room implementation of IndividuationHangModeStyleDao over the RoomDatabase passed to the
 * constructor. A replace-on-conflict adapter handles inserts. The delete-all and mode update share
 * prebuilt statements that are acquired, bound, executed in a transaction and released per call.
 * The query maps the first row, if any, to an entity with its id copied in, and otherwise returns
 * null. Each method asserts it is not inside a suspending transaction before touching the
 * database.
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

import com.garbenor.laidian.db.entity.IndividuationHangModeStyleEntity;

public final class IndividuationHangModeStyleDao_Impl implements IndividuationHangModeStyleDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<IndividuationHangModeStyleEntity> __insertionAdapterOfIndividuationHangModeStyleEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllIndividuationHangMode;

  private final SharedSQLiteStatement __preparedStmtOfUpdateHangMode;

  public IndividuationHangModeStyleDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfIndividuationHangModeStyleEntity = new EntityInsertionAdapter<IndividuationHangModeStyleEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `IndividuationHangModeStyleEntity` (`mHangUpOrDownMode`,`id`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, IndividuationHangModeStyleEntity value) {
        if (value.getHangUpOrDownMode() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getHangUpOrDownMode());
        }
        stmt.bindLong(2, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAllIndividuationHangMode = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from individuationhangmodestyleentity";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateHangMode = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update IndividuationHangModeStyleEntity set mHangUpOrDownMode=?";
        return _query;
      }
    };
  }

  @Override
  public void insertIndividuationHangMode(IndividuationHangModeStyleEntity individuationHangModeStyle) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    // The insert commits only when it returns normally; an exception leaves the transaction
    // unmarked, so endTransaction rolls it back.
    try {
      __insertionAdapterOfIndividuationHangModeStyleEntity.insert(individuationHangModeStyle);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllIndividuationHangMode() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is handed back through release in finally, after the transaction has
    // ended.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllIndividuationHangMode.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllIndividuationHangMode.release(_stmt);
    }
  }

  @Override
  public void updateHangMode(String hangUpOrDownMode) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateHangMode.acquire();
    int _argIndex = 1;
    // A null mode is stored as SQL NULL rather than passed to bindString, which does not accept
    // null.
    if (hangUpOrDownMode == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, hangUpOrDownMode);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateHangMode.release(_stmt);
    }
  }

  @Override
  public IndividuationHangModeStyleEntity queryIndividuationHangMode() {
    final String _sql = "select * from individuationhangmodestyleentity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Column lookups happen once by name and throw at once if either column is missing.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMHangUpOrDownMode = CursorUtil.getColumnIndexOrThrow(_cursor, "mHangUpOrDownMode");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final IndividuationHangModeStyleEntity _result;
      // Only the first row is considered; any additional rows are ignored, and an empty table
      // gives null.
      if(_cursor.moveToFirst()) {
        final String _tmpMHangUpOrDownMode;
        _tmpMHangUpOrDownMode = _cursor.getString(_cursorIndexOfMHangUpOrDownMode);
        // The constructor receives just the mode string, so the stored id is applied separately
        // with setId.
        _result = new IndividuationHangModeStyleEntity(_tmpMHangUpOrDownMode);
        _result.setId(_cursor.getInt(_cursorIndexOfId));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Runs on every exit path, so the cursor is closed and the pooled query returned.
      _cursor.close();
      _statement.release();
    }
  }
}
