/*
 * Maps the Networks entity to and from SQLite rows through Room. The constructor builds three
 * statements on the given database: an insert-or-replace writer, a delete by network_id and a
 * whole-table delete. The write methods reuse them inside a transaction on Room's write path. The
 * reads build a pooled RoomSQLiteQuery per call, run it with a CancellationSignal tied to the
 * calling coroutine, and map each cursor row into a new Networks object by column name. Each read
 * closes its cursor and releases its query in a finally block, so the pooled query goes back on
 * errors as well.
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
import androidx.sqlite.db.SupportSQLiteStatement;

import com.pelsarix.wallet.database.entities.Networks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO for the Networks table. Every method is a Kotlin suspend function seen from Java: it
 * takes a Continuation and returns through CoroutinesRoom.execute. Writes run in a transaction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class NetworksDAO_Impl implements NetworksDAO {
  // Target of every statement, query and transaction call below.
  private final RoomDatabase __db;

  // Reused by insertNet and addNetworks, which bind each entity into the same statement rather
  // than building SQL per call.
  private final EntityInsertionAdapter<Networks> __insertionAdapterOfNetworks;

  // Used only by deleteNet, which binds nothing but network_id from the entity.
  private final EntityDeletionOrUpdateAdapter<Networks> __deletionAdapterOfNetworks;

  // Used only by deleteAll: acquire hands out the compiled statement, and release must follow so
  // the next call can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * The adapters and the shared statement are built once and reused by every call.
   */
  public NetworksDAO_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNetworks = new EntityInsertionAdapter<Networks>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE: a row with the same network_id is deleted and written again from the
        // entity.
        return "INSERT OR REPLACE INTO `Networks` (`network_id`,`network_name`,`link`,`address_explorer`,`tx_explorer`,`block_explorer`,`info`,`status`) VALUES (?,?,?,?,?,?,?,?)";
      }

      // Bind positions are 1-based and follow the column list of the query above.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, final Networks entity) {
        // Integer columns are bound directly. Each text column is checked for null first, because
        // bindString does not accept null and a NULL has to be bound explicitly.
        statement.bindLong(1, entity.getNetwork_id());
        if (entity.getNetwork_name() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getNetwork_name());
        }
        if (entity.getLink() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getLink());
        }
        if (entity.getAddress_explorer() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getAddress_explorer());
        }
        if (entity.getTx_explorer() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getTx_explorer());
        }
        if (entity.getBlock_explorer() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getBlock_explorer());
        }
        if (entity.getInfo() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getInfo());
        }
        statement.bindLong(8, entity.getStatus());
      }
    };
    this.__deletionAdapterOfNetworks = new EntityDeletionOrUpdateAdapter<Networks>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Matches on network_id alone, so an item with no stored match deletes nothing and raises
        // no error.
        return "DELETE FROM `Networks` WHERE `network_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, final Networks entity) {
        statement.bindLong(1, entity.getNetwork_id());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // With no WHERE clause every row goes. deleteAll ignores the deleted-row count that
        // executeUpdateDelete returns.
        final String _query = "Delete from Networks";
        return _query;
      }
    };
  }

  /**
   * Writes one network, replacing any stored row with the same network_id.
   */
  @Override
  public Object insertNet(final Networks item, final Continuation<? super Unit> $completion) {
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
          __insertionAdapterOfNetworks.insert(item);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Writes the whole list in one transaction, replacing rows with the same network_id.
   */
  @Override
  public Object addNetworks(final List<Networks> networks,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // If any item fails, the items written before it are rolled back too.
          __insertionAdapterOfNetworks.insert(networks);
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
    // The query text is kept as declared in NetworksDAO. Networks has no id column, so SQLite
    // rejects it with "no such column: id" when it is prepared.
    final String _sql = "select Count(id) from Networks";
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
   * Deletes the row whose network_id equals that of item. The other fields play no part.
   */
  @Override
  public Object deleteNet(final Networks item, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle binds the key and runs the delete. The number of rows removed is not passed
          // back to the caller.
          __deletionAdapterOfNetworks.handle(item);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Empties the Networks table in one statement.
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
   * Returns every row of Networks, or an empty list.
   */
  @Override
  public Object fetchNets(final Continuation<? super List<Networks>> $completion) {
    // Kept as declared in NetworksDAO. The ORDER BY names an id column that Networks lacks, so
    // SQLite rejects the query with "no such column: id" when it is prepared.
    final String _sql = "SELECT * FROM Networks order by id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Networks>>() {
      @Override
      @NonNull
      public List<Networks> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are found by name once, before the loop, so the column order of
          // SELECT * does not matter. A missing column throws here before any row is read.
          final int _cursorIndexOfNetworkId = CursorUtil.getColumnIndexOrThrow(_cursor, "network_id");
          final int _cursorIndexOfNetworkName = CursorUtil.getColumnIndexOrThrow(_cursor, "network_name");
          final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
          final int _cursorIndexOfAddressExplorer = CursorUtil.getColumnIndexOrThrow(_cursor, "address_explorer");
          final int _cursorIndexOfTxExplorer = CursorUtil.getColumnIndexOrThrow(_cursor, "tx_explorer");
          final int _cursorIndexOfBlockExplorer = CursorUtil.getColumnIndexOrThrow(_cursor, "block_explorer");
          final int _cursorIndexOfInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "info");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          // Sized from the cursor's row count. An empty result never enters the loop and returns
          // an empty list, never null.
          final List<Networks> _result = new ArrayList<Networks>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Networks _item;
            final int _tmpNetwork_id;
            // network_id and status are read with getInt and no null check, unlike the text
            // columns.
            _tmpNetwork_id = _cursor.getInt(_cursorIndexOfNetworkId);
            final String _tmpNetwork_name;
            // isNull is tested first so that a NULL text column becomes null in the entity.
            if (_cursor.isNull(_cursorIndexOfNetworkName)) {
              _tmpNetwork_name = null;
            } else {
              _tmpNetwork_name = _cursor.getString(_cursorIndexOfNetworkName);
            }
            final String _tmpLink;
            if (_cursor.isNull(_cursorIndexOfLink)) {
              _tmpLink = null;
            } else {
              _tmpLink = _cursor.getString(_cursorIndexOfLink);
            }
            final String _tmpAddress_explorer;
            if (_cursor.isNull(_cursorIndexOfAddressExplorer)) {
              _tmpAddress_explorer = null;
            } else {
              _tmpAddress_explorer = _cursor.getString(_cursorIndexOfAddressExplorer);
            }
            final String _tmpTx_explorer;
            if (_cursor.isNull(_cursorIndexOfTxExplorer)) {
              _tmpTx_explorer = null;
            } else {
              _tmpTx_explorer = _cursor.getString(_cursorIndexOfTxExplorer);
            }
            final String _tmpBlock_explorer;
            if (_cursor.isNull(_cursorIndexOfBlockExplorer)) {
              _tmpBlock_explorer = null;
            } else {
              _tmpBlock_explorer = _cursor.getString(_cursorIndexOfBlockExplorer);
            }
            final String _tmpInfo;
            if (_cursor.isNull(_cursorIndexOfInfo)) {
              _tmpInfo = null;
            } else {
              _tmpInfo = _cursor.getString(_cursorIndexOfInfo);
            }
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            // The arguments follow the Networks constructor order, which matches the insert column
            // list.
            _item = new Networks(_tmpNetwork_id,_tmpNetwork_name,_tmpLink,_tmpAddress_explorer,_tmpTx_explorer,_tmpBlock_explorer,_tmpInfo,_tmpStatus);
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

  // Empty: this DAO binds and reads only longs, ints and strings, so it names no TypeConverter
  // classes.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
