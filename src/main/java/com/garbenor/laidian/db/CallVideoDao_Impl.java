/*
 * Implements CallVideoDao by binding arguments into prepared SQLite statements on a RoomDatabase.
 * The insert adapter and the shared update statement are created once in the constructor and
 * reused. Each write runs inside a transaction that is committed only on success. queryCallVideo
 * binds the number, reads at most one row into a CallVideoEntity, and always closes the cursor and
 * releases the pooled query.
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

import com.garbenor.laidian.db.entity.CallVideoEntity;

public final class CallVideoDao_Impl implements CallVideoDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CallVideoEntity> __insertionAdapterOfCallVideoEntity;

  private final SharedSQLiteStatement __preparedStmtOfUpdateCallVideo;

  public CallVideoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCallVideoEntity = new EntityInsertionAdapter<CallVideoEntity>(__db) {
      @Override
      public String createQuery() {
        // No id column is written. OR REPLACE resolves a constraint conflict by replacing the old
        // row. Bind indexes follow this column list: videoUrl 1, phoneNum 2, avatarUrl 3, nickname
        // 4, type 5.
        return "INSERT OR REPLACE INTO `CallVideoEntity` (`videoUrl`,`phoneNum`,`avatarUrl`,`nickname`,`type`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CallVideoEntity value) {
        // Each nullable string becomes SQL NULL because bindString rejects null; type is a
        // primitive and is bound directly.
        if (value.videoUrl == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.videoUrl);
        }
        if (value.phoneNum == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.phoneNum);
        }
        if (value.avatarUrl == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.avatarUrl);
        }
        if (value.nickname == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.nickname);
        }
        stmt.bindLong(5, value.type);
      }
    };
    this.__preparedStmtOfUpdateCallVideo = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The placeholder order differs from the method's parameter order, which is why
        // updateCallVideo binds headImageUrl second and phoneNum last.
        final String _query = "update callvideoentity set videoUrl=?,avatarUrl=?,nickname=? where phoneNum=?";
        return _query;
      }
    };
  }

  @Override
  public void insertCallVideo(CallVideoEntity callVideoEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCallVideoEntity.insert(callVideoEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateCallVideo(String videoUrl, String phoneNum, String headImageUrl, String nickName) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCallVideo.acquire();
    // For example, updateCallVideo(v, p, h, n) binds v to 1, h to 2, n to 3 and p to 4, matching
    // the SQL rather than the argument list.
    int _argIndex = 1;
    if (videoUrl == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, videoUrl);
    }
    _argIndex = 2;
    if (headImageUrl == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, headImageUrl);
    }
    _argIndex = 3;
    if (nickName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, nickName);
    }
    _argIndex = 4;
    // A null phoneNum binds NULL. Since phoneNum=NULL is never true in SQL, no row is updated.
    if (phoneNum == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, phoneNum);
    }
    __db.beginTransaction();
    try {
      // Every row with this phone number is overwritten; none matching leaves the table unchanged.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released in finally, so the shared statement is freed even when the update throws.
      __preparedStmtOfUpdateCallVideo.release(_stmt);
    }
  }

  @Override
  public CallVideoEntity queryCallVideo(String phoneNum) {
    final String _sql = "select * from callvideoentity where phoneNum=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // As in the update, a null phoneNum matches no row, so the method returns null.
    if (phoneNum == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, phoneNum);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "videoUrl");
      final int _cursorIndexOfPhoneNum = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneNum");
      final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarUrl");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final CallVideoEntity _result;
      // Only the first matching row is read; no match gives null.
      if(_cursor.moveToFirst()) {
        final String _tmpVideoUrl;
        _tmpVideoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
        final String _tmpPhoneNum;
        _tmpPhoneNum = _cursor.getString(_cursorIndexOfPhoneNum);
        final String _tmpAvatarUrl;
        _tmpAvatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
        final String _tmpNickname;
        _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        // All five columns go through the constructor, so no setter is needed afterwards.
        _result = new CallVideoEntity(_tmpVideoUrl,_tmpPhoneNum,_tmpAvatarUrl,_tmpNickname,_tmpType);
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
