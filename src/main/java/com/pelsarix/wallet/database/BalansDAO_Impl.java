package com.pelsarix.wallet.database;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.pelsarix.wallet.database.entities.Balans;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO for the Balans table. Methods taking a Continuation suspend until their work finishes.
 * deleteByAdr, deleteAll, getBalanceByAN, getBalanceByACN, updateRate and clearRates block the
 * calling thread instead, and the LiveData methods query again whenever Balans changes.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class BalansDAO_Impl implements BalansDAO {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Balans> __insertionAdapterOfBalans;

  private final SharedSQLiteStatement __preparedStmtOfUpdateAmount;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByAdr;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfUpdateRate;

  private final SharedSQLiteStatement __preparedStmtOfClearRates;

  /**
   * The adapter and the shared statements are built once and reused by every call.
   */
  public BalansDAO_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBalans = new EntityInsertionAdapter<Balans>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE: a row with the same name, addr and network_id is deleted and written again
        // from the entity.
        return "INSERT OR REPLACE INTO `Balans` (`name`,`contract`,`addr`,`network_id`,`amount`,`price`) VALUES (?,?,?,?,?,?)";
      }

      // Bind positions are 1-based and follow the column list of the query above.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, final Balans entity) {
        if (entity.getName() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getName());
        }
        if (entity.getContract() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getContract());
        }
        if (entity.getAddr() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getAddr());
        }
        statement.bindLong(4, entity.getNetwork_id());
        statement.bindDouble(5, entity.getAmount());
        statement.bindDouble(6, entity.getPrice());
      }
    };
    this.__preparedStmtOfUpdateAmount = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE Balans SET amount = ? WHERE name = ? AND addr = ? AND network_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByAdr = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM Balans WHERE addr = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM Balans";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateRate = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE Balans SET price = ? WHERE name = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearRates = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE Balans SET price = 0";
        return _query;
      }
    };
  }

  /**
   * Emits every row of Balans, and again after each change to the table.
   */
  @Override
  public LiveData<List<Balans>> getLiveBalances() {
    final String _sql = "SELECT * FROM Balans";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"Balans"}, false, new Callable<List<Balans>>() {
      @Override
      @Nullable
      public List<Balans> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfContract = CursorUtil.getColumnIndexOrThrow(_cursor, "contract");
          final int _cursorIndexOfAddr = CursorUtil.getColumnIndexOrThrow(_cursor, "addr");
          final int _cursorIndexOfNetworkId = CursorUtil.getColumnIndexOrThrow(_cursor, "network_id");
          final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final List<Balans> _result = new ArrayList<Balans>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Balans _item;
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpContract;
            if (_cursor.isNull(_cursorIndexOfContract)) {
              _tmpContract = null;
            } else {
              _tmpContract = _cursor.getString(_cursorIndexOfContract);
            }
            final String _tmpAddr;
            if (_cursor.isNull(_cursorIndexOfAddr)) {
              _tmpAddr = null;
            } else {
              _tmpAddr = _cursor.getString(_cursorIndexOfAddr);
            }
            final int _tmpNetwork_id;
            _tmpNetwork_id = _cursor.getInt(_cursorIndexOfNetworkId);
            final double _tmpAmount;
            _tmpAmount = _cursor.getDouble(_cursorIndexOfAmount);
            final double _tmpPrice;
            _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
            _item = new Balans(_tmpName,_tmpContract,_tmpAddr,_tmpNetwork_id,_tmpAmount,_tmpPrice);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The LiveData runs this query again on every refresh, so the statement is released only
      // when the callable is finalized, not after each run.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Emits the rows whose addr equals adr, and again after each change to the table.
   */
  @Override
  public LiveData<List<Balans>> getLiveBalancesForAdr(final String adr) {
    final String _sql = "SELECT * FROM Balans WHERE addr = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // adr is bound once here and kept for every refresh of the LiveData.
    int _argIndex = 1;
    if (adr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, adr);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"Balans"}, false, new Callable<List<Balans>>() {
      @Override
      @Nullable
      public List<Balans> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfContract = CursorUtil.getColumnIndexOrThrow(_cursor, "contract");
          final int _cursorIndexOfAddr = CursorUtil.getColumnIndexOrThrow(_cursor, "addr");
          final int _cursorIndexOfNetworkId = CursorUtil.getColumnIndexOrThrow(_cursor, "network_id");
          final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final List<Balans> _result = new ArrayList<Balans>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Balans _item;
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpContract;
            if (_cursor.isNull(_cursorIndexOfContract)) {
              _tmpContract = null;
            } else {
              _tmpContract = _cursor.getString(_cursorIndexOfContract);
            }
            final String _tmpAddr;
            if (_cursor.isNull(_cursorIndexOfAddr)) {
              _tmpAddr = null;
            } else {
              _tmpAddr = _cursor.getString(_cursorIndexOfAddr);
            }
            final int _tmpNetwork_id;
            _tmpNetwork_id = _cursor.getInt(_cursorIndexOfNetworkId);
            final double _tmpAmount;
            _tmpAmount = _cursor.getDouble(_cursorIndexOfAmount);
            final double _tmpPrice;
            _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
            _item = new Balans(_tmpName,_tmpContract,_tmpAddr,_tmpNetwork_id,_tmpAmount,_tmpPrice);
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
   * Writes one balance, replacing any stored row with the same key.
   */
  @Override
  public Object insert(final Balans item, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfBalans.insert(item);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Sets amount on the row matched by name, adr and net.
   */
  @Override
  public Object updateAmount(final String name, final String adr, final int net,
      final double amount, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The bind indexes follow the SQL, where amount comes first, not the parameter order.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAmount.acquire();
        int _argIndex = 1;
        _stmt.bindDouble(_argIndex, amount);
        _argIndex = 2;
        if (name == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, name);
        }
        _argIndex = 3;
        if (adr == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, adr);
        }
        _argIndex = 4;
        _stmt.bindLong(_argIndex, net);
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
          __preparedStmtOfUpdateAmount.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Writes the whole list in one transaction, replacing rows with the same key.
   */
  @Override
  public Object add(final List<Balans> items, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // If any item fails, the items written before it are rolled back too.
          __insertionAdapterOfBalans.insert(items);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Returns the number of rows in Balans, or 0 when the query yields no row.
   */
  @Override
  public Object getCount(final Continuation<? super Integer> $completion) {
    final String _sql = "SELECT COUNT(*) FROM Balans";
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
   * Deletes the rows whose addr equals adr. Blocks the calling thread.
   */
  @Override
  public void deleteByAdr(final String adr) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByAdr.acquire();
    int _argIndex = 1;
    if (adr == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, adr);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteByAdr.release(_stmt);
    }
  }

  /**
   * Empties the Balans table. Blocks the calling thread.
   */
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Returns every row of Balans, or an empty list.
   */
  @Override
  public Object getAll(final Continuation<? super List<Balans>> $completion) {
    final String _sql = "SELECT * FROM Balans";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Balans>>() {
      @Override
      @NonNull
      public List<Balans> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfContract = CursorUtil.getColumnIndexOrThrow(_cursor, "contract");
          final int _cursorIndexOfAddr = CursorUtil.getColumnIndexOrThrow(_cursor, "addr");
          final int _cursorIndexOfNetworkId = CursorUtil.getColumnIndexOrThrow(_cursor, "network_id");
          final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final List<Balans> _result = new ArrayList<Balans>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Balans _item;
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpContract;
            if (_cursor.isNull(_cursorIndexOfContract)) {
              _tmpContract = null;
            } else {
              _tmpContract = _cursor.getString(_cursorIndexOfContract);
            }
            final String _tmpAddr;
            if (_cursor.isNull(_cursorIndexOfAddr)) {
              _tmpAddr = null;
            } else {
              _tmpAddr = _cursor.getString(_cursorIndexOfAddr);
            }
            final int _tmpNetwork_id;
            _tmpNetwork_id = _cursor.getInt(_cursorIndexOfNetworkId);
            final double _tmpAmount;
            _tmpAmount = _cursor.getDouble(_cursorIndexOfAmount);
            final double _tmpPrice;
            _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
            _item = new Balans(_tmpName,_tmpContract,_tmpAddr,_tmpNetwork_id,_tmpAmount,_tmpPrice);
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
   * Returns the rows whose addr equals adr, or an empty list.
   */
  @Override
  public Object getAllByAddr(final String adr,
      final Continuation<? super List<Balans>> $completion) {
    final String _sql = "SELECT * FROM Balans WHERE addr = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (adr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, adr);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Balans>>() {
      @Override
      @NonNull
      public List<Balans> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfContract = CursorUtil.getColumnIndexOrThrow(_cursor, "contract");
          final int _cursorIndexOfAddr = CursorUtil.getColumnIndexOrThrow(_cursor, "addr");
          final int _cursorIndexOfNetworkId = CursorUtil.getColumnIndexOrThrow(_cursor, "network_id");
          final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final List<Balans> _result = new ArrayList<Balans>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Balans _item;
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpContract;
            if (_cursor.isNull(_cursorIndexOfContract)) {
              _tmpContract = null;
            } else {
              _tmpContract = _cursor.getString(_cursorIndexOfContract);
            }
            final String _tmpAddr;
            if (_cursor.isNull(_cursorIndexOfAddr)) {
              _tmpAddr = null;
            } else {
              _tmpAddr = _cursor.getString(_cursorIndexOfAddr);
            }
            final int _tmpNetwork_id;
            _tmpNetwork_id = _cursor.getInt(_cursorIndexOfNetworkId);
            final double _tmpAmount;
            _tmpAmount = _cursor.getDouble(_cursorIndexOfAmount);
            final double _tmpPrice;
            _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
            _item = new Balans(_tmpName,_tmpContract,_tmpAddr,_tmpNetwork_id,_tmpAmount,_tmpPrice);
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
   * Returns the row matched by name, adr and net, or null when there is none. Blocks the calling
   * thread.
   */
  @Override
  public Balans getBalanceByAN(final String name, final String adr, final int net) {
    final String _sql = "SELECT * FROM Balans WHERE name = ? AND addr = ? AND network_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    _argIndex = 2;
    if (adr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, adr);
    }
    _argIndex = 3;
    _statement.bindLong(_argIndex, net);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfContract = CursorUtil.getColumnIndexOrThrow(_cursor, "contract");
      final int _cursorIndexOfAddr = CursorUtil.getColumnIndexOrThrow(_cursor, "addr");
      final int _cursorIndexOfNetworkId = CursorUtil.getColumnIndexOrThrow(_cursor, "network_id");
      final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final Balans _result;
      // name, addr and network_id form the primary key, so at most one row matches.
      if (_cursor.moveToFirst()) {
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpContract;
        if (_cursor.isNull(_cursorIndexOfContract)) {
          _tmpContract = null;
        } else {
          _tmpContract = _cursor.getString(_cursorIndexOfContract);
        }
        final String _tmpAddr;
        if (_cursor.isNull(_cursorIndexOfAddr)) {
          _tmpAddr = null;
        } else {
          _tmpAddr = _cursor.getString(_cursorIndexOfAddr);
        }
        final int _tmpNetwork_id;
        _tmpNetwork_id = _cursor.getInt(_cursorIndexOfNetworkId);
        final double _tmpAmount;
        _tmpAmount = _cursor.getDouble(_cursorIndexOfAmount);
        final double _tmpPrice;
        _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
        _result = new Balans(_tmpName,_tmpContract,_tmpAddr,_tmpNetwork_id,_tmpAmount,_tmpPrice);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the row matched by name, adr, contract and net, or null when there is none. Blocks
   * the calling thread.
   */
  @Override
  public Balans getBalanceByACN(final String name, final String adr, final String contract,
      final int net) {
    final String _sql = "SELECT * FROM Balans WHERE name = ? AND addr = ? AND contract = ? AND network_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    _argIndex = 2;
    if (adr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, adr);
    }
    _argIndex = 3;
    if (contract == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, contract);
    }
    _argIndex = 4;
    _statement.bindLong(_argIndex, net);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfContract = CursorUtil.getColumnIndexOrThrow(_cursor, "contract");
      final int _cursorIndexOfAddr = CursorUtil.getColumnIndexOrThrow(_cursor, "addr");
      final int _cursorIndexOfNetworkId = CursorUtil.getColumnIndexOrThrow(_cursor, "network_id");
      final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final Balans _result;
      if (_cursor.moveToFirst()) {
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpContract;
        if (_cursor.isNull(_cursorIndexOfContract)) {
          _tmpContract = null;
        } else {
          _tmpContract = _cursor.getString(_cursorIndexOfContract);
        }
        final String _tmpAddr;
        if (_cursor.isNull(_cursorIndexOfAddr)) {
          _tmpAddr = null;
        } else {
          _tmpAddr = _cursor.getString(_cursorIndexOfAddr);
        }
        final int _tmpNetwork_id;
        _tmpNetwork_id = _cursor.getInt(_cursorIndexOfNetworkId);
        final double _tmpAmount;
        _tmpAmount = _cursor.getDouble(_cursorIndexOfAmount);
        final double _tmpPrice;
        _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
        _result = new Balans(_tmpName,_tmpContract,_tmpAddr,_tmpNetwork_id,_tmpAmount,_tmpPrice);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the rows of one network, or an empty list.
   */
  @Override
  public Object getAllByNet(final int netID,
      final Continuation<? super List<Balans>> $completion) {
    final String _sql = "SELECT * FROM Balans WHERE network_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, netID);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Balans>>() {
      @Override
      @NonNull
      public List<Balans> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfContract = CursorUtil.getColumnIndexOrThrow(_cursor, "contract");
          final int _cursorIndexOfAddr = CursorUtil.getColumnIndexOrThrow(_cursor, "addr");
          final int _cursorIndexOfNetworkId = CursorUtil.getColumnIndexOrThrow(_cursor, "network_id");
          final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final List<Balans> _result = new ArrayList<Balans>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Balans _item;
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpContract;
            if (_cursor.isNull(_cursorIndexOfContract)) {
              _tmpContract = null;
            } else {
              _tmpContract = _cursor.getString(_cursorIndexOfContract);
            }
            final String _tmpAddr;
            if (_cursor.isNull(_cursorIndexOfAddr)) {
              _tmpAddr = null;
            } else {
              _tmpAddr = _cursor.getString(_cursorIndexOfAddr);
            }
            final int _tmpNetwork_id;
            _tmpNetwork_id = _cursor.getInt(_cursorIndexOfNetworkId);
            final double _tmpAmount;
            _tmpAmount = _cursor.getDouble(_cursorIndexOfAmount);
            final double _tmpPrice;
            _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
            _item = new Balans(_tmpName,_tmpContract,_tmpAddr,_tmpNetwork_id,_tmpAmount,_tmpPrice);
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
   * Sets price on every row with this name, whatever its addr or network. Blocks the calling
   * thread.
   */
  @Override
  public void updateRate(final String name, final double price) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateRate.acquire();
    int _argIndex = 1;
    _stmt.bindDouble(_argIndex, price);
    _argIndex = 2;
    if (name == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, name);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateRate.release(_stmt);
    }
  }

  /**
   * Emits one summed row per name, and again after each change to the table.
   */
  @Override
  public LiveData<List<Balans>> getLiveOverall(final int divider) {
    // contract, addr and network_id are constants aliased to the entity's column names, so the
    // rows are read by name like a plain SELECT *.
    final String _sql = "SELECT name, '' AS contract, '' AS addr, 0 AS network_id, SUM(amount) AS amount, MAX(price) AS price FROM Balans WHERE network_id % ? % 100 = 0 GROUP BY name ORDER BY name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, divider);
    return __db.getInvalidationTracker().createLiveData(new String[]{"Balans"}, false, new Callable<List<Balans>>() {
      @Override
      @Nullable
      public List<Balans> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfContract = CursorUtil.getColumnIndexOrThrow(_cursor, "contract");
          final int _cursorIndexOfAddr = CursorUtil.getColumnIndexOrThrow(_cursor, "addr");
          final int _cursorIndexOfNetworkId = CursorUtil.getColumnIndexOrThrow(_cursor, "network_id");
          final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final List<Balans> _result = new ArrayList<Balans>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Balans _item;
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpContract;
            if (_cursor.isNull(_cursorIndexOfContract)) {
              _tmpContract = null;
            } else {
              _tmpContract = _cursor.getString(_cursorIndexOfContract);
            }
            final String _tmpAddr;
            if (_cursor.isNull(_cursorIndexOfAddr)) {
              _tmpAddr = null;
            } else {
              _tmpAddr = _cursor.getString(_cursorIndexOfAddr);
            }
            final int _tmpNetwork_id;
            _tmpNetwork_id = _cursor.getInt(_cursorIndexOfNetworkId);
            final double _tmpAmount;
            _tmpAmount = _cursor.getDouble(_cursorIndexOfAmount);
            final double _tmpPrice;
            _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
            _item = new Balans(_tmpName,_tmpContract,_tmpAddr,_tmpNetwork_id,_tmpAmount,_tmpPrice);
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
   * Sets price to 0 on every row. Blocks the calling thread.
   */
  @Override
  public void clearRates() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearRates.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfClearRates.release(_stmt);
    }
  }

  /**
   * Returns one summed row per name, ordered by name, or an empty list.
   */
  @Override
  public Object getOverall(final int divider,
      final Continuation<? super List<Balans>> $completion) {
    final String _sql = "SELECT name, '' AS contract, '' AS addr, 0 AS network_id, SUM(amount) AS amount, MAX(price) AS price FROM Balans WHERE network_id % ? % 100 = 0 GROUP BY name ORDER BY name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, divider);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Balans>>() {
      @Override
      @NonNull
      public List<Balans> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfContract = CursorUtil.getColumnIndexOrThrow(_cursor, "contract");
          final int _cursorIndexOfAddr = CursorUtil.getColumnIndexOrThrow(_cursor, "addr");
          final int _cursorIndexOfNetworkId = CursorUtil.getColumnIndexOrThrow(_cursor, "network_id");
          final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final List<Balans> _result = new ArrayList<Balans>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Balans _item;
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpContract;
            if (_cursor.isNull(_cursorIndexOfContract)) {
              _tmpContract = null;
            } else {
              _tmpContract = _cursor.getString(_cursorIndexOfContract);
            }
            final String _tmpAddr;
            if (_cursor.isNull(_cursorIndexOfAddr)) {
              _tmpAddr = null;
            } else {
              _tmpAddr = _cursor.getString(_cursorIndexOfAddr);
            }
            final int _tmpNetwork_id;
            _tmpNetwork_id = _cursor.getInt(_cursorIndexOfNetworkId);
            final double _tmpAmount;
            _tmpAmount = _cursor.getDouble(_cursorIndexOfAmount);
            final double _tmpPrice;
            _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
            _item = new Balans(_tmpName,_tmpContract,_tmpAddr,_tmpNetwork_id,_tmpAmount,_tmpPrice);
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

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
