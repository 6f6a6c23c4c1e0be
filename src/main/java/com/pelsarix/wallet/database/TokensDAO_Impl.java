/*
 * Maps the Tokens entity to and from SQLite rows through Room, with a three-column key of
 * network_id, name and addr. The constructor builds an insert-or-replace writer, a delete matching
 * that key and a whole-table delete, and the write methods run them inside a transaction on Room's
 * write path. The three list reads differ only in their filter: one network, a list of networks
 * expanded into an IN clause at call time, or no filter. All three sort by name. Each read binds
 * its arguments into a pooled RoomSQLiteQuery on the calling thread, maps rows by column name, and
 * closes the cursor and releases the query in a finally block.
 */
package com.pelsarix.wallet.database;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.pelsarix.wallet.database.entities.Tokens;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO for the Tokens table. Every method is a Kotlin suspend function seen from Java: it
 * takes a Continuation and returns through CoroutinesRoom.execute. Writes run in a transaction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class TokensDAO_Impl implements TokensDAO {
  // Target of every statement, query and transaction call below.
  private final RoomDatabase __db;

  // Reused by insert and add. Each entity binds all ten columns into the same compiled statement.
  private final EntityInsertionAdapter<Tokens> __insertionAdapterOfTokens;

  // Used only by deleteItem, which binds just the three columns of the WHERE clause.
  private final EntityDeletionOrUpdateAdapter<Tokens> __deletionAdapterOfTokens;

  // Used only by deleteAll: acquire hands out the compiled statement, and release must follow so
  // the next call can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * The adapters and the shared statement are built once and reused by every call.
   */
  public TokensDAO_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTokens = new EntityInsertionAdapter<Tokens>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE: a row with the same network_id, name and addr is deleted and written again
        // from the entity.
        return "INSERT OR REPLACE INTO `Tokens` (`network_id`,`name`,`addr`,`myFlags`,`decimals`,`info`,`c`,`cMin`,`cMax`,`cBase`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      // Bind positions are 1-based and follow the column list of the query above.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, final Tokens entity) {
        // network_id and decimals go through bindLong with no null check. Each text column is
        // checked for null first, because bindString does not accept null.
        statement.bindLong(1, entity.getNetwork_id());
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getName());
        }
        if (entity.getAddr() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getAddr());
        }
        if (entity.getMyFlags() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getMyFlags());
        }
        statement.bindLong(5, entity.getDecimals());
        if (entity.getInfo() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getInfo());
        }
        // The four double fields fill positions 7 to 10 through bindDouble, with no null check.
        statement.bindDouble(7, entity.getC());
        statement.bindDouble(8, entity.getCMin());
        statement.bindDouble(9, entity.getCMax());
        statement.bindDouble(10, entity.getCBase());
      }
    };
    this.__deletionAdapterOfTokens = new EntityDeletionOrUpdateAdapter<Tokens>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // In SQL, name = NULL is never true. So when an item's name or addr is null, the bound
        // NULL matches no row and nothing is deleted.
        return "DELETE FROM `Tokens` WHERE `network_id` = ? AND `name` = ? AND `addr` = ?";
      }

      // The three key columns, in the order of the WHERE clause above.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, final Tokens entity) {
        statement.bindLong(1, entity.getNetwork_id());
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getName());
        }
        if (entity.getAddr() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getAddr());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // With no WHERE clause every row goes. deleteAll ignores the deleted-row count that
        // executeUpdateDelete returns.
        final String _query = "Delete from Tokens";
        return _query;
      }
    };
  }

  /**
   * Writes one token, replacing any stored row with the same key.
   */
  @Override
  public Object insert(final Tokens item, final Continuation<? super Unit> $completion) {
    // true sends the callable down Room's write path. CoroutinesRoom suspends the caller until the
    // callable returns Unit or throws.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // If insert throws, setTransactionSuccessful is skipped and endTransaction in the finally
        // block rolls the write back. The exception then reaches the caller.
        __db.beginTransaction();
        try {
          __insertionAdapterOfTokens.insert(item);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Writes the whole list in one transaction, replacing rows with the same key.
   */
  @Override
  public Object add(final List<Tokens> tokens, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // If any item fails, the items written before it are rolled back too.
          __insertionAdapterOfTokens.insert(tokens);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Returns the value of the count query, or 0 when it yields no row.
   */
  @Override
  public Object getCount(final Continuation<? super Integer> $completion) {
    // The query text is kept as declared in TokensDAO. Tokens has no id column, so SQLite rejects
    // it with "no such column: id" when it is prepared.
    final String _sql = "select Count(id) from Tokens";
    // Taken from Room's shared pool with zero arguments. It must be released exactly once, which
    // the finally block below does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false marks a read. The signal lets a cancelled coroutine cancel the query.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _result;
          // A cursor with no row takes the 0 branch. Otherwise column 0 of the first row is the
          // count.
          if (_cursor.moveToFirst()) {
            _result = _cursor.getInt(0);
          } else {
            _result = 0;
          }
          return _result;
        } finally {
          // The cursor is closed before the query object goes back to the pool, both on success
          // and on error.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Deletes the row whose network_id, name and addr equal those of item.
   */
  @Override
  public Object deleteItem(final Tokens item, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle binds the three key values and runs the delete. The number of rows removed is
          // not passed back to the caller.
          __deletionAdapterOfTokens.handle(item);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Empties the Tokens table in one statement.
   */
  @Override
  public Object deleteAll(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The shared statement is acquired outside the transaction and released in the outer
        // finally block, after endTransaction. So it is returned even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Returns the tokens of one network ordered by name, or an empty list.
   */
  @Override
  public Object getAllForNet(final int network_id,
      final Continuation<? super List<Tokens>> $completion) {
    // One parameter for network_id. Rows are sorted ascending by name, and the query sets no
    // further order among equal names.
    final String _sql = "SELECT * FROM Tokens where network_id=? order by name ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Bound here on the calling thread, before the query runs on Room's executor. For network_id
    // 3, only rows whose network_id is 3 come back.
    _statement.bindLong(_argIndex, network_id);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Tokens>>() {
      @Override
      @NonNull
      public List<Tokens> call() throws Exception {
        // The query runs on Room's executor. The finally block below closes the cursor and then
        // releases the pooled query, whatever happens in between.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are found by name once, before the loop, so the column order of
          // SELECT * does not matter. A missing column throws here before any row is read.
          final int _cursorIndexOfNetworkId = CursorUtil.getColumnIndexOrThrow(_cursor, "network_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfAddr = CursorUtil.getColumnIndexOrThrow(_cursor, "addr");
          final int _cursorIndexOfMyFlags = CursorUtil.getColumnIndexOrThrow(_cursor, "myFlags");
          final int _cursorIndexOfDecimals = CursorUtil.getColumnIndexOrThrow(_cursor, "decimals");
          final int _cursorIndexOfInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "info");
          final int _cursorIndexOfC = CursorUtil.getColumnIndexOrThrow(_cursor, "c");
          final int _cursorIndexOfCMin = CursorUtil.getColumnIndexOrThrow(_cursor, "cMin");
          final int _cursorIndexOfCMax = CursorUtil.getColumnIndexOrThrow(_cursor, "cMax");
          final int _cursorIndexOfCBase = CursorUtil.getColumnIndexOrThrow(_cursor, "cBase");
          // Sized from the cursor's row count. An empty result never enters the loop and returns
          // an empty list, never null.
          final List<Tokens> _result = new ArrayList<Tokens>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Tokens _item;
            final int _tmpNetwork_id;
            // network_id and decimals are read with getInt and no null check, unlike the text
            // columns.
            _tmpNetwork_id = _cursor.getInt(_cursorIndexOfNetworkId);
            final String _tmpName;
            // isNull is tested first so that a NULL text column becomes null in the entity.
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpAddr;
            if (_cursor.isNull(_cursorIndexOfAddr)) {
              _tmpAddr = null;
            } else {
              _tmpAddr = _cursor.getString(_cursorIndexOfAddr);
            }
            final String _tmpMyFlags;
            if (_cursor.isNull(_cursorIndexOfMyFlags)) {
              _tmpMyFlags = null;
            } else {
              _tmpMyFlags = _cursor.getString(_cursorIndexOfMyFlags);
            }
            final int _tmpDecimals;
            _tmpDecimals = _cursor.getInt(_cursorIndexOfDecimals);
            final String _tmpInfo;
            if (_cursor.isNull(_cursorIndexOfInfo)) {
              _tmpInfo = null;
            } else {
              _tmpInfo = _cursor.getString(_cursorIndexOfInfo);
            }
            final double _tmpC;
            // The four double columns are read with getDouble and no null check.
            _tmpC = _cursor.getDouble(_cursorIndexOfC);
            final double _tmpCMin;
            _tmpCMin = _cursor.getDouble(_cursorIndexOfCMin);
            final double _tmpCMax;
            _tmpCMax = _cursor.getDouble(_cursorIndexOfCMax);
            final double _tmpCBase;
            _tmpCBase = _cursor.getDouble(_cursorIndexOfCBase);
            // The arguments follow the Tokens constructor order, which matches the insert column
            // list.
            _item = new Tokens(_tmpNetwork_id,_tmpName,_tmpAddr,_tmpMyFlags,_tmpDecimals,_tmpInfo,_tmpC,_tmpCMin,_tmpCMax,_tmpCBase);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Returns the tokens of every listed network ordered by name, or an empty list.
   */
  @Override
  public Object getAllForNet(final List<Integer> network_id,
      final Continuation<? super List<Tokens>> $completion) {
    // IN (:network_id) becomes one ? per element of the list, so the SQL text and the argument
    // count are built for each call. An empty list gives IN (), which matches no row.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Example: for the list [1, 5] the text becomes SELECT * FROM Tokens where network_id in (?,?)
    // order by name ASC.
    _stringBuilder.append("SELECT * FROM Tokens where network_id in (");
    final int _inputSize = network_id.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") order by name ASC");
    final String _sql = _stringBuilder.toString();
    // The IN list supplies the only arguments, one per element, so [1, 5] gives 2.
    final int _argCount = 0 + _inputSize;
    // Pooled like the other reads and released in the finally block. A very long list can exceed
    // SQLite's limit on bound parameters and fail when the query is prepared.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Arguments are bound in list order from index 1. A null element binds NULL, which never
    // equals a network_id and so adds no rows. A repeated id binds twice, but each matching row
    // still comes back once.
    for (Integer _item : network_id) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Tokens>>() {
      @Override
      @NonNull
      public List<Tokens> call() throws Exception {
        // The query runs on Room's executor. The finally block below closes the cursor and then
        // releases the pooled query.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Positions are looked up by name once per call, and a missing column throws before any
          // row is read.
          final int _cursorIndexOfNetworkId = CursorUtil.getColumnIndexOrThrow(_cursor, "network_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfAddr = CursorUtil.getColumnIndexOrThrow(_cursor, "addr");
          final int _cursorIndexOfMyFlags = CursorUtil.getColumnIndexOrThrow(_cursor, "myFlags");
          final int _cursorIndexOfDecimals = CursorUtil.getColumnIndexOrThrow(_cursor, "decimals");
          final int _cursorIndexOfInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "info");
          final int _cursorIndexOfC = CursorUtil.getColumnIndexOrThrow(_cursor, "c");
          final int _cursorIndexOfCMin = CursorUtil.getColumnIndexOrThrow(_cursor, "cMin");
          final int _cursorIndexOfCMax = CursorUtil.getColumnIndexOrThrow(_cursor, "cMax");
          final int _cursorIndexOfCBase = CursorUtil.getColumnIndexOrThrow(_cursor, "cBase");
          // Sized from the row count. No matching row, or an empty id list, gives an empty list.
          final List<Tokens> _result = new ArrayList<Tokens>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Tokens _item_1;
            final int _tmpNetwork_id;
            // Same row mapping as the single-network overload: ints and doubles read directly,
            // text columns null-checked.
            _tmpNetwork_id = _cursor.getInt(_cursorIndexOfNetworkId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpAddr;
            if (_cursor.isNull(_cursorIndexOfAddr)) {
              _tmpAddr = null;
            } else {
              _tmpAddr = _cursor.getString(_cursorIndexOfAddr);
            }
            final String _tmpMyFlags;
            if (_cursor.isNull(_cursorIndexOfMyFlags)) {
              _tmpMyFlags = null;
            } else {
              _tmpMyFlags = _cursor.getString(_cursorIndexOfMyFlags);
            }
            final int _tmpDecimals;
            _tmpDecimals = _cursor.getInt(_cursorIndexOfDecimals);
            final String _tmpInfo;
            if (_cursor.isNull(_cursorIndexOfInfo)) {
              _tmpInfo = null;
            } else {
              _tmpInfo = _cursor.getString(_cursorIndexOfInfo);
            }
            final double _tmpC;
            _tmpC = _cursor.getDouble(_cursorIndexOfC);
            final double _tmpCMin;
            _tmpCMin = _cursor.getDouble(_cursorIndexOfCMin);
            final double _tmpCMax;
            _tmpCMax = _cursor.getDouble(_cursorIndexOfCMax);
            final double _tmpCBase;
            _tmpCBase = _cursor.getDouble(_cursorIndexOfCBase);
            // The arguments follow the Tokens constructor order, which matches the insert column
            // list.
            _item_1 = new Tokens(_tmpNetwork_id,_tmpName,_tmpAddr,_tmpMyFlags,_tmpDecimals,_tmpInfo,_tmpC,_tmpCMin,_tmpCMax,_tmpCBase);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Returns every row of Tokens ordered by name, or an empty list.
   */
  @Override
  public Object getAll(final Continuation<? super List<Tokens>> $completion) {
    // No filter and no bound argument: every stored token, sorted ascending by name.
    final String _sql = "SELECT * FROM Tokens order by name ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Tokens>>() {
      @Override
      @NonNull
      public List<Tokens> call() throws Exception {
        // The cursor is closed and the pooled query released in the finally block below.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Positions are looked up by name once, and a missing column throws before any row is
          // read.
          final int _cursorIndexOfNetworkId = CursorUtil.getColumnIndexOrThrow(_cursor, "network_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfAddr = CursorUtil.getColumnIndexOrThrow(_cursor, "addr");
          final int _cursorIndexOfMyFlags = CursorUtil.getColumnIndexOrThrow(_cursor, "myFlags");
          final int _cursorIndexOfDecimals = CursorUtil.getColumnIndexOrThrow(_cursor, "decimals");
          final int _cursorIndexOfInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "info");
          final int _cursorIndexOfC = CursorUtil.getColumnIndexOrThrow(_cursor, "c");
          final int _cursorIndexOfCMin = CursorUtil.getColumnIndexOrThrow(_cursor, "cMin");
          final int _cursorIndexOfCMax = CursorUtil.getColumnIndexOrThrow(_cursor, "cMax");
          final int _cursorIndexOfCBase = CursorUtil.getColumnIndexOrThrow(_cursor, "cBase");
          // Sized from the row count. An empty table returns an empty list.
          final List<Tokens> _result = new ArrayList<Tokens>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Tokens _item;
            final int _tmpNetwork_id;
            // Ints and doubles are read without null checks, and text columns keep NULL as null.
            _tmpNetwork_id = _cursor.getInt(_cursorIndexOfNetworkId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpAddr;
            if (_cursor.isNull(_cursorIndexOfAddr)) {
              _tmpAddr = null;
            } else {
              _tmpAddr = _cursor.getString(_cursorIndexOfAddr);
            }
            final String _tmpMyFlags;
            if (_cursor.isNull(_cursorIndexOfMyFlags)) {
              _tmpMyFlags = null;
            } else {
              _tmpMyFlags = _cursor.getString(_cursorIndexOfMyFlags);
            }
            final int _tmpDecimals;
            _tmpDecimals = _cursor.getInt(_cursorIndexOfDecimals);
            final String _tmpInfo;
            if (_cursor.isNull(_cursorIndexOfInfo)) {
              _tmpInfo = null;
            } else {
              _tmpInfo = _cursor.getString(_cursorIndexOfInfo);
            }
            final double _tmpC;
            _tmpC = _cursor.getDouble(_cursorIndexOfC);
            final double _tmpCMin;
            _tmpCMin = _cursor.getDouble(_cursorIndexOfCMin);
            final double _tmpCMax;
            _tmpCMax = _cursor.getDouble(_cursorIndexOfCMax);
            final double _tmpCBase;
            _tmpCBase = _cursor.getDouble(_cursorIndexOfCBase);
            // The arguments follow the Tokens constructor order, which matches the insert column
            // list.
            _item = new Tokens(_tmpNetwork_id,_tmpName,_tmpAddr,_tmpMyFlags,_tmpDecimals,_tmpInfo,_tmpC,_tmpCMin,_tmpCMax,_tmpCBase);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Empty: this DAO binds and reads only longs, ints, doubles and strings, so it names no
  // TypeConverter classes.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
