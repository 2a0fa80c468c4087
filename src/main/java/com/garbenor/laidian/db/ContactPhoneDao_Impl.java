/*
 * Room DAO implementation that stores and reads SubmitAddressbookBean rows through the
 * RoomDatabase passed to the constructor. Writes go through either a prebuilt insertion adapter or
 * a shared, reusable update statement. Each write runs inside a transaction that commits only if
 * setTransactionSuccessful was reached. Reads acquire a pooled RoomSQLiteQuery, walk the cursor
 * and copy each column into a new bean. Every public method first asserts it is not inside a
 * suspending transaction, and every acquired statement and cursor is released in a finally block,
 * so a thrown exception does not leak them.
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

import com.garbenor.laidian.network.entity.SubmitAddressbookBean;

import java.util.ArrayList;
import java.util.List;

public final class ContactPhoneDao_Impl implements ContactPhoneDao {
  private final RoomDatabase __db;

  /**
   * Compiled once per DAO. The INSERT OR REPLACE form means a row that collides with an existing
   * row on a key or unique constraint replaces that row rather than failing.
   */
  private final EntityInsertionAdapter<SubmitAddressbookBean> __insertionAdapterOfSubmitAddressbookBean;

  /**
   * Shared compiled statement: each call acquires, binds and releases it, so the SQL is not
   * recompiled per call.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateContact;

  public ContactPhoneDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSubmitAddressbookBean = new EntityInsertionAdapter<SubmitAddressbookBean>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `SubmitAddressbookBean` (`name`,`phone`,`photoURI`,`nameRawId`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SubmitAddressbookBean value) {
        if (value.getName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getName());
        }
        if (value.getPhone() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPhone());
        }
        if (value.getPhotoURI() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPhotoURI());
        }
        if (value.getNameRawId() == null) {
          stmt.bindNull(4);
        } else {
          // nameRawId is a boxed Integer, unboxed here only after the null check, so a missing id
          // is stored as NULL instead of throwing.
          stmt.bindLong(4, value.getNameRawId());
        }
      }
    };
    this.__preparedStmtOfUpdateContact = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update  submitaddressbookbean set phone=?";
        return _query;
      }
    };
  }

  @Override
  public void insertContact(List<SubmitAddressbookBean> contacts) {
    __db.assertNotSuspendingTransaction();
    // One transaction wraps the whole list, so if any insert throws, none of the list's rows are
    // kept. An empty list commits without writing anything.
    __db.beginTransaction();
    try {
      __insertionAdapterOfSubmitAddressbookBean.insert(contacts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateContact(String phone) {
    __db.assertNotSuspendingTransaction();
    // The acquired statement must go back through release, which the finally block does after the
    // transaction ends.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateContact.acquire();
    int _argIndex = 1;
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
      __preparedStmtOfUpdateContact.release(_stmt);
    }
  }

  @Override
  public List<SubmitAddressbookBean> getAllContact() {
    // SQLite table names are case-insensitive, so this spelling reaches the same table the insert
    // adapter writes.
    final String _sql = "select * from submitaddressbookBean";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow fails at
    // once if any of the four columns is absent.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
      final int _cursorIndexOfPhotoURI = CursorUtil.getColumnIndexOrThrow(_cursor, "photoURI");
      final int _cursorIndexOfNameRawId = CursorUtil.getColumnIndexOrThrow(_cursor, "nameRawId");
      // The list is sized to the row count, so an empty table yields an empty list, never null.
      final List<SubmitAddressbookBean> _result = new ArrayList<SubmitAddressbookBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SubmitAddressbookBean _item;
        _item = new SubmitAddressbookBean();
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpPhone;
        _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
        _item.setPhone(_tmpPhone);
        final String _tmpPhotoURI;
        _tmpPhotoURI = _cursor.getString(_cursorIndexOfPhotoURI);
        _item.setPhotoURI(_tmpPhotoURI);
        final Integer _tmpNameRawId;
        // isNull is checked first because getInt has no way to return NULL. A NULL nameRawId comes
        // back as null, matching how the adapter binds it.
        if (_cursor.isNull(_cursorIndexOfNameRawId)) {
          _tmpNameRawId = null;
        } else {
          _tmpNameRawId = _cursor.getInt(_cursorIndexOfNameRawId);
        }
        _item.setNameRawId(_tmpNameRawId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query happen even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public SubmitAddressbookBean getContact(String phone) {
    final String _sql = "select * from submitaddressbookbean where phone=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Binding NULL makes the condition phone=NULL, which SQL never evaluates as true, so a null
    // phone always yields a null result.
    if (phone == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, phone);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
      final int _cursorIndexOfPhotoURI = CursorUtil.getColumnIndexOrThrow(_cursor, "photoURI");
      final int _cursorIndexOfNameRawId = CursorUtil.getColumnIndexOrThrow(_cursor, "nameRawId");
      final SubmitAddressbookBean _result;
      // Only the first matching row is mapped, and any further rows with the same phone are
      // ignored. When nothing matches, the method returns null.
      if(_cursor.moveToFirst()) {
        _result = new SubmitAddressbookBean();
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final String _tmpPhone;
        _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
        _result.setPhone(_tmpPhone);
        final String _tmpPhotoURI;
        _tmpPhotoURI = _cursor.getString(_cursorIndexOfPhotoURI);
        _result.setPhotoURI(_tmpPhotoURI);
        final Integer _tmpNameRawId;
        if (_cursor.isNull(_cursorIndexOfNameRawId)) {
          _tmpNameRawId = null;
        } else {
          _tmpNameRawId = _cursor.getInt(_cursorIndexOfNameRawId);
        }
        _result.setNameRawId(_tmpNameRawId);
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
