/*
 * Room implementation of IndividuationAvatarStyleDao over the RoomDatabase passed to the
 * constructor. The insert goes through an INSERT OR REPLACE adapter. The delete-all and update
 * methods each acquire a shared prebuilt statement, bind the arguments, run it in a transaction
 * and release it. The query maps only the first row of the table to an entity and returns null
 * when the table is empty. Each method asserts it is not inside a suspending transaction before
 * touching the database.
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

import com.garbenor.laidian.db.entity.IndividuationAvatarStyleEntity;

public final class IndividuationAvatarStyleDao_Impl implements IndividuationAvatarStyleDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<IndividuationAvatarStyleEntity> __insertionAdapterOfIndividuationAvatarStyleEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllIndividuationAvatar;

  private final SharedSQLiteStatement __preparedStmtOfUpdateHeadImg;

  public IndividuationAvatarStyleDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfIndividuationAvatarStyleEntity = new EntityInsertionAdapter<IndividuationAvatarStyleEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `IndividuationAvatarStyleEntity` (`headImg`,`headImgId`,`id`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, IndividuationAvatarStyleEntity value) {
        if (value.getHeadImg() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getHeadImg());
        }
        stmt.bindLong(2, value.getHeadImgId());
        stmt.bindLong(3, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAllIndividuationAvatar = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from IndividuationAvatarStyleEntity";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateHeadImg = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update individuationavatarstyleentity set headImg=?,headImgId=?";
        return _query;
      }
    };
  }

  @Override
  public void insertIndividuationAvatar(IndividuationAvatarStyleEntity avatarStyle) {
    __db.assertNotSuspendingTransaction();
    // The transaction commits only if insert returns normally. An exception skips
    // setTransactionSuccessful, so endTransaction rolls the insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfIndividuationAvatarStyleEntity.insert(avatarStyle);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllIndividuationAvatar() {
    __db.assertNotSuspendingTransaction();
    // The statement comes from the shared instance and must be handed back through release, which
    // the finally block does after endTransaction.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllIndividuationAvatar.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllIndividuationAvatar.release(_stmt);
    }
  }

  @Override
  public void updateHeadImg(String headImg, int headImgId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateHeadImg.acquire();
    // Arguments bind in placeholder order: headImg at position 1, where null becomes SQL NULL, and
    // headImgId at position 2.
    int _argIndex = 1;
    if (headImg == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, headImg);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, headImgId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateHeadImg.release(_stmt);
    }
  }

  @Override
  public IndividuationAvatarStyleEntity queryIndividuationAvatar() {
    final String _sql = "select * from individuationavatarstyleentity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfHeadImg = CursorUtil.getColumnIndexOrThrow(_cursor, "headImg");
      final int _cursorIndexOfHeadImgId = CursorUtil.getColumnIndexOrThrow(_cursor, "headImgId");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final IndividuationAvatarStyleEntity _result;
      // Only the first row is read; any further rows are ignored.
      if(_cursor.moveToFirst()) {
        final String _tmpHeadImg;
        _tmpHeadImg = _cursor.getString(_cursorIndexOfHeadImg);
        final int _tmpHeadImgId;
        // headImgId is read with getInt and has no null check, because it is always bound from a
        // primitive int.
        _tmpHeadImgId = _cursor.getInt(_cursorIndexOfHeadImgId);
        // The constructor takes only headImg and headImgId, so the row's id is applied afterwards
        // through setId.
        _result = new IndividuationAvatarStyleEntity(_tmpHeadImg,_tmpHeadImgId);
        _result.setId(_cursor.getInt(_cursorIndexOfId));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Runs whether or not mapping throws, so the cursor is closed and the pooled query returned.
      _cursor.close();
      _statement.release();
    }
  }
}
