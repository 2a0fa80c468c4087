/*
 * Room data access for ToTelegramEntity rows looked up by phone number: one insert, two
 * single-column updates (the video URL and the isShied flag) and one lookup by phone. The
 * constructor builds the insert adapter and both update statements once, and later calls reuse
 * them. Each write first asserts that it is not inside a suspending transaction, then runs in its
 * own transaction, so a failure rolls it back. The read maps the first row that matches the phone,
 * or returns null.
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

import com.garbenor.laidian.db.entity.ToTelegramEntity;

public final class ToTelegramDao_Impl implements ToTelegramDao {
  private final RoomDatabase __db;

  /**
   * Compiles the INSERT once and binds each entity into it; insertToTelegram uses it.
   */
  private final EntityInsertionAdapter<ToTelegramEntity> __insertionAdapterOfToTelegramEntity;

  /**
   * SharedSQLiteStatement hands out one compiled statement and reuses it while no other caller
   * holds it, so each acquire must be paired with a release.
   */
  private final SharedSQLiteStatement __preparedStmtOfSetToTelegram;

  private final SharedSQLiteStatement __preparedStmtOfSetIsShield;

  public ToTelegramDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfToTelegramEntity = new EntityInsertionAdapter<ToTelegramEntity>(__db) {
      @Override
      public String createQuery() {
        // id is left out when it is 0, so SQLite assigns the next AUTOINCREMENT value.
        return "INSERT OR ABORT INTO `ToTelegramEntity` (`id`,`phone`,`videoUrl`,`nickname`,`isShied`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ToTelegramEntity value) {
        // A nonzero id is inserted as it is, so in that case the caller chooses the key.
        stmt.bindLong(1, value.getId());
        if (value.getPhone() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPhone());
        }
        if (value.getVideoUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getVideoUrl());
        }
        if (value.getNickname() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getNickname());
        }
        final int _tmp;
        // SQLite has no boolean type, so the flag is stored as 1 or 0.
        _tmp = value.isShied() ? 1 : 0;
        stmt.bindLong(5, _tmp);
      }
    };
    this.__preparedStmtOfSetToTelegram = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update ToTelegramEntity set videoUrl=? where phone=?";
        return _query;
      }
    };
    this.__preparedStmtOfSetIsShield = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update ToTelegramEntity set isShied=? where phone=?";
        return _query;
      }
    };
  }

  @Override
  public void insertToTelegram(ToTelegramEntity toTelegramEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // OR ABORT makes a clash on a unique or primary key throw; endTransaction then runs without
      // success and rolls the insert back.
      __insertionAdapterOfToTelegramEntity.insert(toTelegramEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void setToTelegram(String videoUrl, String phone) {
    __db.assertNotSuspendingTransaction();
    // Bind order follows the SQL: videoUrl fills the first placeholder and phone the second.
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetToTelegram.acquire();
    int _argIndex = 1;
    if (videoUrl == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, videoUrl);
    }
    _argIndex = 2;
    if (phone == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, phone);
    }
    __db.beginTransaction();
    try {
      // Changes every row whose phone matches; when nothing matches, or phone is null, no row
      // changes and no error is raised.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after the transaction ends, so the next call can reuse the compiled statement.
      __preparedStmtOfSetToTelegram.release(_stmt);
    }
  }

  @Override
  public void setIsShield(boolean isShield, String phone) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetIsShield.acquire();
    int _argIndex = 1;
    final int _tmp;
    _tmp = isShield ? 1 : 0;
    // true is bound as 1 and false as 0, the same encoding the insert writes.
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    if (phone == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, phone);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetIsShield.release(_stmt);
    }
  }

  @Override
  public ToTelegramEntity getToTelegram(String phone) {
    final String _sql = "select * from ToTelegramEntity where phone=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (phone == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, phone);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
      final int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "videoUrl");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
      final int _cursorIndexOfIsShied = CursorUtil.getColumnIndexOrThrow(_cursor, "isShied");
      final ToTelegramEntity _result;
      if(_cursor.moveToFirst()) {
        final String _tmpPhone;
        _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
        final String _tmpVideoUrl;
        _tmpVideoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
        final String _tmpNickname;
        _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
        final boolean _tmpIsShied;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsShied);
        // Any nonzero isShied reads as true: 1 gives true and 0 gives false.
        _tmpIsShied = _tmp != 0;
        // If several rows share the phone, only the first one the cursor returns is mapped.
        _result = new ToTelegramEntity(_tmpPhone,_tmpVideoUrl,_tmpNickname,_tmpIsShied);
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
}
