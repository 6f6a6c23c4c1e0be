package com.pelsarix.wallet.database;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.pelsarix.wallet.database.entities.Exchange;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO for the Exchange table. Every method is a Kotlin suspend function seen from Java: it
 * takes a Continuation and returns through CoroutinesRoom.execute. Writes run in a transaction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class EXDAO_Impl implements EXDAO {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Exchange> __insertionAdapterOfExchange;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * The adapter and the shared statement are built once and reused by every call.
   */
  public EXDAO_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfExchange = new EntityInsertionAdapter<Exchange>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE: a row with the same tokenSell and addr is deleted and written again from the
        // entity.
        return "INSERT OR REPLACE INTO `Exchange` (`netSell`,`tokenSell`,`netBuy`,`tokenBuy`,`addr`,`min`,`comission`,`ex`) VALUES (?,?,?,?,?,?,?,?)";
      }

      // Bind positions are 1-based and follow the column list of the query above.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, final Exchange entity) {
        statement.bindLong(1, entity.getNetSell());
        if (entity.getTokenSell() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getTokenSell());
        }
        statement.bindLong(3, entity.getNetBuy());
        if (entity.getTokenBuy() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getTokenBuy());
        }
        if (entity.getAddr() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getAddr());
        }
        statement.bindDouble(6, entity.getMin());
        statement.bindDouble(7, entity.getComission());
        statement.bindDouble(8, entity.getEx());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "Delete from Exchange";
        return _query;
      }
    };
  }

  /**
   * Writes one exchange entry, replacing any stored row with the same tokenSell and addr.
   */
  @Override
  public Object insertEx(final Exchange item, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfExchange.insert(item);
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
    // The query text is kept as declared in EXDAO. Exchange has no id column, so SQLite rejects it
    // with "no such column: id" when it is prepared.
    final String _sql = "select Count(id) from Exchange";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _result;
          if (_cursor.moveToFirst()) {
            _result = _cursor.getInt(0);
          } else {
            _result = 0;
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
   * Returns every row of Exchange, or an empty list.
   */
  @Override
  public Object fetchAll(final Continuation<? super List<Exchange>> $completion) {
    // Kept as declared in EXDAO. The ORDER BY names an id column that Exchange lacks, so SQLite
    // rejects the query with "no such column: id" when it is prepared.
    final String _sql = "SELECT * FROM Exchange order by id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Exchange>>() {
      @Override
      @NonNull
      public List<Exchange> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfNetSell = CursorUtil.getColumnIndexOrThrow(_cursor, "netSell");
          final int _cursorIndexOfTokenSell = CursorUtil.getColumnIndexOrThrow(_cursor, "tokenSell");
          final int _cursorIndexOfNetBuy = CursorUtil.getColumnIndexOrThrow(_cursor, "netBuy");
          final int _cursorIndexOfTokenBuy = CursorUtil.getColumnIndexOrThrow(_cursor, "tokenBuy");
          final int _cursorIndexOfAddr = CursorUtil.getColumnIndexOrThrow(_cursor, "addr");
          final int _cursorIndexOfMin = CursorUtil.getColumnIndexOrThrow(_cursor, "min");
          final int _cursorIndexOfComission = CursorUtil.getColumnIndexOrThrow(_cursor, "comission");
          final int _cursorIndexOfEx = CursorUtil.getColumnIndexOrThrow(_cursor, "ex");
          final List<Exchange> _result = new ArrayList<Exchange>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Exchange _item;
            final int _tmpNetSell;
            _tmpNetSell = _cursor.getInt(_cursorIndexOfNetSell);
            final String _tmpTokenSell;
            if (_cursor.isNull(_cursorIndexOfTokenSell)) {
              _tmpTokenSell = null;
            } else {
              _tmpTokenSell = _cursor.getString(_cursorIndexOfTokenSell);
            }
            final int _tmpNetBuy;
            _tmpNetBuy = _cursor.getInt(_cursorIndexOfNetBuy);
            final String _tmpTokenBuy;
            if (_cursor.isNull(_cursorIndexOfTokenBuy)) {
              _tmpTokenBuy = null;
            } else {
              _tmpTokenBuy = _cursor.getString(_cursorIndexOfTokenBuy);
            }
            final String _tmpAddr;
            if (_cursor.isNull(_cursorIndexOfAddr)) {
              _tmpAddr = null;
            } else {
              _tmpAddr = _cursor.getString(_cursorIndexOfAddr);
            }
            final double _tmpMin;
            _tmpMin = _cursor.getDouble(_cursorIndexOfMin);
            final double _tmpComission;
            _tmpComission = _cursor.getDouble(_cursorIndexOfComission);
            final double _tmpEx;
            _tmpEx = _cursor.getDouble(_cursorIndexOfEx);
            _item = new Exchange(_tmpNetSell,_tmpTokenSell,_tmpNetBuy,_tmpTokenBuy,_tmpAddr,_tmpMin,_tmpComission,_tmpEx);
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
   * Writes the whole list in one transaction, replacing rows with the same tokenSell and addr.
   */
  @Override
  public Object addExList(final List<Exchange> ex, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // If any item fails, the items written before it are rolled back too.
          __insertionAdapterOfExchange.insert(ex);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Empties the Exchange table in one statement.
   */
  @Override
  public Object deleteAll(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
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

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
