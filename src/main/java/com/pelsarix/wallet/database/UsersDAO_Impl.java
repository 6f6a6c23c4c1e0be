/*
 * Converts between Users objects and rows of the Users table for UsersDAO, on one RoomDatabase
 * that every method shares. The constructor compiles the insert and the delete once; each write
 * binds its argument into one of them and runs it between beginTransaction and endTransaction.
 * Each read acquires its SELECT once and, on every run, maps the cursor's columns by name into a
 * new list of Users. Rows written by insertUser or removed by deleteUsersByAddress mark Users as
 * changed, which makes both Flows emit again.
 */
package com.pelsarix.wallet.database;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.pelsarix.wallet.database.entities.Users;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * Room DAO for the Users table. Writes are suspend functions run through CoroutinesRoom.execute;
 * reads return a Flow that queries again whenever the Users table changes.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UsersDAO_Impl implements UsersDAO {
  // The database that every statement and query runs against; the adapter and the shared delete
  // statement below are tied to it.
  private final RoomDatabase __db;

  // Compiles the INSERT OR REPLACE once and binds each Users into it; only insertUser uses it.
  private final EntityInsertionAdapter<Users> __insertionAdapterOfUsers;

  // One compiled DELETE that deleteUsersByAddress acquires and releases on each call, so calls
  // reuse it instead of compiling the SQL again.
  private final SharedSQLiteStatement __preparedStmtOfDeleteUsersByAddress;

  /**
   * The adapter and the shared statement are built once and reused by every call.
   */
  public UsersDAO_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUsers = new EntityInsertionAdapter<Users>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE: a row with the same address is deleted and written again from the entity.
        return "INSERT OR REPLACE INTO `Users` (`address`,`name`,`email`,`telephone`,`type`,`status`) VALUES (?,?,?,?,?,?)";
      }

      // Bind positions are 1-based and follow the column list of the query above.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, final Users entity) {
        // Each nullable getter result is bound as SQL NULL rather than passed to bindString.
        if (entity.getAddress() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getAddress());
        }
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getName());
        }
        if (entity.getEmail() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getEmail());
        }
        if (entity.getTelephone() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getTelephone());
        }
        // type and status are Int and widen to long for bindLong; they have no null branch because
        // an Int cannot be null.
        statement.bindLong(5, entity.getType());
        statement.bindLong(6, entity.getStatus());
      }
    };
    this.__preparedStmtOfDeleteUsersByAddress = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "Delete from Users where address = ?";
        return _query;
      }
    };
  }

  /**
   * Writes one user, replacing any stored row with the same address.
   */
  @Override
  public Object insertUser(final Users user, final Continuation<? super Unit> $completion) {
    // The true argument marks this work as a transaction, so Room runs it on its transaction
    // executor and the suspend call completes with Unit when it finishes.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // If insert throws, setTransactionSuccessful is skipped and endTransaction in the finally
        // rolls the write back; the exception then reaches the caller of insertUser.
        __db.beginTransaction();
        try {
          __insertionAdapterOfUsers.insert(user);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Emits every row of Users, and again after each change to the table.
   */
  @Override
  public Flow<List<Users>> getAllUsers() {
    // Kept as declared in UsersDAO. The ORDER BY names an id column that Users lacks, so SQLite
    // rejects the query with "no such column: id" when the Flow is collected.
    final String _sql = "SELECT * FROM Users order by id ASC";
    // The query has no placeholders, hence 0 bind arguments; the same statement object serves
    // every run of the Flow below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // false means each read is not wrapped in a transaction; the table list names only Users, so
    // changes to that table trigger a new query.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"Users"}, new Callable<List<Users>>() {
      @Override
      @NonNull
      public List<Users> call() throws Exception {
        // The statement is read without copying the cursor, and null means no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are found by name on each run, so the SELECT * column order does not matter; a
          // missing column throws IllegalArgumentException and the finally still closes the
          // cursor.
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfTelephone = CursorUtil.getColumnIndexOrThrow(_cursor, "telephone");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          // getCount sizes the list up front; an empty table yields an empty list, never null.
          final List<Users> _result = new ArrayList<Users>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Users _item;
            final String _tmpAddress;
            if (_cursor.isNull(_cursorIndexOfAddress)) {
              _tmpAddress = null;
            } else {
              _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpEmail;
            if (_cursor.isNull(_cursorIndexOfEmail)) {
              _tmpEmail = null;
            } else {
              _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            }
            final String _tmpTelephone;
            if (_cursor.isNull(_cursorIndexOfTelephone)) {
              _tmpTelephone = null;
            } else {
              _tmpTelephone = _cursor.getString(_cursorIndexOfTelephone);
            }
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            _item = new Users(_tmpAddress,_tmpName,_tmpEmail,_tmpTelephone,_tmpType,_tmpStatus);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor whether mapping finishes or throws; the statement
          // itself stays acquired for later runs.
          _cursor.close();
        }
      }

      // The Flow runs this query again on every change, so the statement is released only when
      // the callable is finalized, not after each run.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Emits every row of Users ordered by name, and again after each change to the table.
   */
  @Override
  public Flow<List<Users>> getAllUsersByName() {
    // Same mapping as getAllUsers; only the order differs. name has no NOCASE collation, so SQLite
    // compares it byte by byte and upper case sorts first: "Zoe" comes before "adam" because 'Z'
    // is 0x5A and 'a' is 0x61.
    final String _sql = "SELECT * FROM Users order by name ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[]{"Users"}, new Callable<List<Users>>() {
      @Override
      @NonNull
      public List<Users> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfTelephone = CursorUtil.getColumnIndexOrThrow(_cursor, "telephone");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final List<Users> _result = new ArrayList<Users>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Users _item;
            final String _tmpAddress;
            if (_cursor.isNull(_cursorIndexOfAddress)) {
              _tmpAddress = null;
            } else {
              _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpEmail;
            if (_cursor.isNull(_cursorIndexOfEmail)) {
              _tmpEmail = null;
            } else {
              _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            }
            final String _tmpTelephone;
            if (_cursor.isNull(_cursorIndexOfTelephone)) {
              _tmpTelephone = null;
            } else {
              _tmpTelephone = _cursor.getString(_cursorIndexOfTelephone);
            }
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            _item = new Users(_tmpAddress,_tmpName,_tmpEmail,_tmpTelephone,_tmpType,_tmpStatus);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Deletes the rows whose address equals the argument. address uses NOCASE, so case is ignored.
   */
  @Override
  public Object deleteUsersByAddress(final String address,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // acquire returns the shared compiled statement, or a new one if another call holds it;
        // the release at the end hands it back.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteUsersByAddress.acquire();
        // The DELETE has one placeholder, so the address binds at index 1.
        int _argIndex = 1;
        // A null address binds NULL; address = NULL is never true in SQL, so that call deletes
        // nothing.
        if (address == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, address);
        }
        // Binding happens before the transaction opens; the outer finally releases the statement
        // even when the delete throws.
        try {
          __db.beginTransaction();
          try {
            // The count of removed rows is discarded, so deleting an address that is not stored is
            // not an error.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteUsersByAddress.release(_stmt);
        }
      }
    }, $completion);
  }

  // Empty because every Users column is a String or an Int, which Room stores without a
  // TypeConverter.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
