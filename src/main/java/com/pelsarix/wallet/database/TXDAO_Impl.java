/*
 * Stores and reads TX rows in the SQLite table TX through Room, implementing TXDAO with
 * suspend-style methods that take a Continuation and hand their work to CoroutinesRoom.execute.
 * The constructor builds reusable statement objects once: an insert-or-replace adapter, a delete
 * adapter keyed on unid, id and tx, a shared delete-all statement, and an upsert adapter that
 * pairs a plain insert with an update. Each write method runs one of these inside its own
 * transaction on the shared RoomDatabase. Each read method acquires a pooled RoomSQLiteQuery, runs
 * it with a cancellation signal, maps every cursor row to a TX built from 27 columns in a fixed
 * order, and releases the cursor and query in a finally block. The column order in each SQL string
 * has to match the bind positions and the TX constructor argument order everywhere in the class.
 */
package com.pelsarix.wallet.database;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityUpsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.pelsarix.wallet.database.entities.TX;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Implements TXDAO over one RoomDatabase. Apart from the adapters and shared statement built in
 * the constructor, it keeps no state between calls, so a single instance serves every caller. All
 * of its SQL, bind positions and cursor mappings depend on the TX table having exactly the 27
 * named columns used throughout.
 */
@SuppressWarnings("unchecked")
public final class TXDAO_Impl implements TXDAO {
  /**
   * Database that every adapter, shared statement and query in this class runs against. The
   * adapters are constructed with it, and each write method opens and ends its own transaction on
   * it.
   */
  private final RoomDatabase __db;

  /**
   * Insert adapter used by insert. It uses INSERT OR REPLACE, so a row that collides with an
   * existing one on a uniqueness constraint replaces that row instead of making the statement
   * fail.
   */
  private final EntityInsertionAdapter<TX> __insertionAdapterOfTX;

  /**
   * Delete adapter that matches a row only by unid, id and tx. Every other field of the passed TX
   * is ignored when choosing which row to remove.
   */
  private final EntityDeletionOrUpdateAdapter<TX> __deletionAdapterOfTX;

  /**
   * Holds the compiled DELETE FROM TX for reuse. SharedSQLiteStatement hands the statement out
   * through acquire and expects a matching release after each use, which deleteAll does in its
   * outer finally.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Upsert adapter used by add. For each entity it tries a plain insert and, on a
   * unique-constraint conflict, runs the update statement that matches on unid, id and tx.
   */
  private final EntityUpsertionAdapter<TX> __upsertionAdapterOfTX;

  /**
   * Builds all four write helpers once, up front, so the write methods only bind values and
   * execute; nothing here touches the database until one of those methods runs.
   */
  public TXDAO_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTX = new EntityInsertionAdapter<TX>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The column list fixes the bind positions: unid is ?1, id is ?2, and so on through r1 at
        // ?27. The bind method below must use the same numbering, or values are stored in the
        // wrong columns. `from` is backquoted because FROM is an SQL keyword.
        return "INSERT OR REPLACE INTO `TX` (`unid`,`id`,`tx`,`minsign`,`waitEC`,`signedEC`,`waitEmail`,`signedEmail`,`waitSMS`,`signedSMS`,`network`,`token`,`to_addr`,`info`,`tx_value`,`value_hex`,`init_ts`,`eMSG`,`instant`,`json_info`,`lifetime`,`cancel`,`deny`,`from`,`status`,`type`,`r1`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, final TX entity) {
        // Each string field is null-checked and bound with bindNull, because bindString does not
        // accept a null argument. The same pattern repeats for every text column in all three
        // 27-column bind methods.
        if (entity.getUnid() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getUnid());
        }
        // Numeric fields such as id are bound directly with bindLong and have no null branch. An
        // int value widens to long, so an id of 7 is stored as the integer 7.
        statement.bindLong(2, entity.getId());
        if (entity.getTx() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getTx());
        }
        statement.bindLong(4, entity.getMinsign());
        if (entity.getWaitEC() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getWaitEC());
        }
        if (entity.getSignedEC() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getSignedEC());
        }
        if (entity.getWaitEmail() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getWaitEmail());
        }
        if (entity.getSignedEmail() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getSignedEmail());
        }
        if (entity.getWaitSMS() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getWaitSMS());
        }
        if (entity.getSignedSMS() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getSignedSMS());
        }
        statement.bindLong(11, entity.getNetwork());
        if (entity.getToken() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getToken());
        }
        if (entity.getTo_addr() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getTo_addr());
        }
        if (entity.getInfo() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getInfo());
        }
        // tx_value is bound as a double and read back with getDouble in the queries below, so it
        // round-trips with double precision only; for example, 0.1 comes back as the nearest
        // double, not an exact decimal.
        statement.bindDouble(15, entity.getTx_value());
        if (entity.getValue_hex() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getValue_hex());
        }
        // init_ts is bound with bindLong here but read back with getInt in every query below. Only
        // values inside the 32-bit int range survive a write followed by a read unchanged.
        statement.bindLong(17, entity.getInit_ts());
        if (entity.getEMSG() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.getEMSG());
        }
        statement.bindLong(19, entity.getInstant());
        if (entity.getJson_info() == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, entity.getJson_info());
        }
        statement.bindLong(21, entity.getLifetime());
        statement.bindLong(22, entity.getCancel());
        if (entity.getDeny() == null) {
          statement.bindNull(23);
        } else {
          statement.bindString(23, entity.getDeny());
        }
        if (entity.getFrom() == null) {
          statement.bindNull(24);
        } else {
          statement.bindString(24, entity.getFrom());
        }
        statement.bindLong(25, entity.getStatus());
        statement.bindLong(26, entity.getType());
        if (entity.getR1() == null) {
          statement.bindNull(27);
        } else {
          statement.bindString(27, entity.getR1());
        }
      }
    };
    // Delete adapter; handle binds only the three key columns of the passed entity and runs the
    // statement once for it.
    this.__deletionAdapterOfTX = new EntityDeletionOrUpdateAdapter<TX>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // A row is removed only when all three equalities hold. In SQL, `unid = NULL` is never
        // true, so an entity whose unid or tx is null deletes no row, even if a stored row also
        // holds NULL there.
        return "DELETE FROM `TX` WHERE `unid` = ? AND `id` = ? AND `tx` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, final TX entity) {
        // Positions 1 to 3 follow the WHERE clause order unid, id, tx, with the same null handling
        // for the two string keys as the insert binding.
        if (entity.getUnid() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getUnid());
        }
        statement.bindLong(2, entity.getId());
        if (entity.getTx() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getTx());
        }
      }
    };
    // The statement has no placeholders, so deleteAll executes it without binding anything and it
    // removes every row in the table.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM TX";
        return _query;
      }
    };
    // The insert half of the upsert uses plain INSERT without OR REPLACE, so a conflicting key
    // raises a constraint exception. EntityUpsertionAdapter catches that exception to switch to
    // the update below, which changes the existing row in place instead of deleting and
    // reinserting it.
    this.__upsertionAdapterOfTX = new EntityUpsertionAdapter<TX>(new EntityInsertionAdapter<TX>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT INTO `TX` (`unid`,`id`,`tx`,`minsign`,`waitEC`,`signedEC`,`waitEmail`,`signedEmail`,`waitSMS`,`signedSMS`,`network`,`token`,`to_addr`,`info`,`tx_value`,`value_hex`,`init_ts`,`eMSG`,`instant`,`json_info`,`lifetime`,`cancel`,`deny`,`from`,`status`,`type`,`r1`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Same 27-position binding as the insert-or-replace adapter above. Each bind method has to
      // stay in step with its own column list, so a new column must be added to all three lists
      // and all three bind methods.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, final TX entity) {
        if (entity.getUnid() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getUnid());
        }
        statement.bindLong(2, entity.getId());
        if (entity.getTx() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getTx());
        }
        statement.bindLong(4, entity.getMinsign());
        if (entity.getWaitEC() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getWaitEC());
        }
        if (entity.getSignedEC() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getSignedEC());
        }
        if (entity.getWaitEmail() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getWaitEmail());
        }
        if (entity.getSignedEmail() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getSignedEmail());
        }
        if (entity.getWaitSMS() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getWaitSMS());
        }
        if (entity.getSignedSMS() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getSignedSMS());
        }
        statement.bindLong(11, entity.getNetwork());
        if (entity.getToken() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getToken());
        }
        if (entity.getTo_addr() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getTo_addr());
        }
        if (entity.getInfo() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getInfo());
        }
        statement.bindDouble(15, entity.getTx_value());
        if (entity.getValue_hex() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getValue_hex());
        }
        statement.bindLong(17, entity.getInit_ts());
        if (entity.getEMSG() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.getEMSG());
        }
        statement.bindLong(19, entity.getInstant());
        if (entity.getJson_info() == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, entity.getJson_info());
        }
        statement.bindLong(21, entity.getLifetime());
        statement.bindLong(22, entity.getCancel());
        if (entity.getDeny() == null) {
          statement.bindNull(23);
        } else {
          statement.bindString(23, entity.getDeny());
        }
        if (entity.getFrom() == null) {
          statement.bindNull(24);
        } else {
          statement.bindString(24, entity.getFrom());
        }
        statement.bindLong(25, entity.getStatus());
        statement.bindLong(26, entity.getType());
        if (entity.getR1() == null) {
          statement.bindNull(27);
        } else {
          statement.bindString(27, entity.getR1());
        }
      }
    }, new EntityDeletionOrUpdateAdapter<TX>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Sets all 27 columns, then finds the stored row by unid, id and tx at positions 28 to 30.
        // Because the key values come from the same entity as the new values, the key columns are
        // rewritten with the values they were matched on and so stay the same.
        return "UPDATE `TX` SET `unid` = ?,`id` = ?,`tx` = ?,`minsign` = ?,`waitEC` = ?,`signedEC` = ?,`waitEmail` = ?,`signedEmail` = ?,`waitSMS` = ?,`signedSMS` = ?,`network` = ?,`token` = ?,`to_addr` = ?,`info` = ?,`tx_value` = ?,`value_hex` = ?,`init_ts` = ?,`eMSG` = ?,`instant` = ?,`json_info` = ?,`lifetime` = ?,`cancel` = ?,`deny` = ?,`from` = ?,`status` = ?,`type` = ?,`r1` = ? WHERE `unid` = ? AND `id` = ? AND `tx` = ?";
      }

      // The update binding fills the 27 SET positions in column order, then the three WHERE
      // positions, for 30 parameters in total.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, final TX entity) {
        if (entity.getUnid() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getUnid());
        }
        statement.bindLong(2, entity.getId());
        if (entity.getTx() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getTx());
        }
        statement.bindLong(4, entity.getMinsign());
        if (entity.getWaitEC() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getWaitEC());
        }
        if (entity.getSignedEC() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getSignedEC());
        }
        if (entity.getWaitEmail() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getWaitEmail());
        }
        if (entity.getSignedEmail() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getSignedEmail());
        }
        if (entity.getWaitSMS() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getWaitSMS());
        }
        if (entity.getSignedSMS() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getSignedSMS());
        }
        statement.bindLong(11, entity.getNetwork());
        if (entity.getToken() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getToken());
        }
        if (entity.getTo_addr() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getTo_addr());
        }
        if (entity.getInfo() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getInfo());
        }
        statement.bindDouble(15, entity.getTx_value());
        if (entity.getValue_hex() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getValue_hex());
        }
        statement.bindLong(17, entity.getInit_ts());
        if (entity.getEMSG() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.getEMSG());
        }
        statement.bindLong(19, entity.getInstant());
        if (entity.getJson_info() == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, entity.getJson_info());
        }
        statement.bindLong(21, entity.getLifetime());
        statement.bindLong(22, entity.getCancel());
        if (entity.getDeny() == null) {
          statement.bindNull(23);
        } else {
          statement.bindString(23, entity.getDeny());
        }
        if (entity.getFrom() == null) {
          statement.bindNull(24);
        } else {
          statement.bindString(24, entity.getFrom());
        }
        statement.bindLong(25, entity.getStatus());
        statement.bindLong(26, entity.getType());
        if (entity.getR1() == null) {
          statement.bindNull(27);
        } else {
          statement.bindString(27, entity.getR1());
        }
        // Positions 28 to 30 bind unid, id and tx a second time for the WHERE clause. A null unid
        // or tx here matches no row, so that update changes nothing.
        if (entity.getUnid() == null) {
          statement.bindNull(28);
        } else {
          statement.bindString(28, entity.getUnid());
        }
        statement.bindLong(29, entity.getId());
        if (entity.getTx() == null) {
          statement.bindNull(30);
        } else {
          statement.bindString(30, entity.getTx());
        }
      }
    });
  }

  /**
   * Seen from Java, a Kotlin suspend function takes a Continuation and returns Object: either the
   * result, Unit here, or the marker telling the caller the coroutine has suspended.
   */
  @Override
  public Object insert(final TX item, final Continuation<? super Unit> $completion) {
    // Passing true runs the callable on Room's transaction executor. The callable still opens its
    // own transaction around the single statement.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // If the insert throws, setTransactionSuccessful is skipped and endTransaction in the
        // finally block rolls the write back before the exception reaches the caller's coroutine.
        __db.beginTransaction();
        try {
          // With OR REPLACE, inserting a TX whose unique key already exists overwrites the stored
          // row instead of throwing.
          __insertionAdapterOfTX.insert(item);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Deletes the one row matching the item's unid, id and tx. An item that matches nothing leaves
   * the table unchanged and completes normally.
   */
  @Override
  public Object deleteItem(final TX item, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle returns the number of rows it removed; that count is dropped here, so callers
          // cannot tell whether a row matched.
          __deletionAdapterOfTX.handle(item);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Empties the TX table inside one transaction. On an already empty table it deletes nothing and
   * still commits.
   */
  @Override
  public Object deleteAll(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The shared statement is acquired before the transaction and released in the outer
        // finally, so it goes back for reuse whether the delete commits, rolls back or throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        try {
          __db.beginTransaction();
          try {
            // executeUpdateDelete returns the count of removed rows, which is discarded; the
            // method completes with Unit only.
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
   * Writes the whole list in a single transaction, so if any item's upsert throws, none of the
   * list's writes are kept. An empty list runs no statements and commits an empty transaction.
   */
  @Override
  public Object add(final List<TX> items, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // For each item, in list order, the insert is tried first. Where an item clashes with a
          // stored row on a unique key, that row is updated in place instead. If the same key
          // appears twice in the list, the later item's values are the ones left.
          __upsertionAdapterOfTX.upsert(items);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Returns every row of TX as a new list. An empty table gives an empty list, not null.
   */
  @Override
  public Object getAll(final Continuation<? super List<TX>> $completion) {
    // There is no WHERE or ORDER BY, so every row comes back in whatever order SQLite scans the
    // table.
    final String _sql = "SELECT * FROM TX";
    // Borrows a pooled query object with zero bind arguments. It has to be released exactly once,
    // which the finally block does after closing the cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // CoroutinesRoom cancels this signal when the calling coroutine is cancelled while the read is
    // running.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // Passing false marks this as a read, so the callable runs on Room's query executor rather
    // than inside a write transaction.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<TX>>() {
      @Override
      @NonNull
      public List<TX> call() throws Exception {
        // maybeCopy is false, so rows are read from the live cursor directly instead of being
        // copied into memory first.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Each column position is looked up once by name before the loop. getColumnIndexOrThrow
          // throws IllegalArgumentException if any of the 27 names is missing, so a renamed column
          // fails the whole read instead of returning partial rows.
          final int _cursorIndexOfUnid = CursorUtil.getColumnIndexOrThrow(_cursor, "unid");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTx = CursorUtil.getColumnIndexOrThrow(_cursor, "tx");
          final int _cursorIndexOfMinsign = CursorUtil.getColumnIndexOrThrow(_cursor, "minsign");
          final int _cursorIndexOfWaitEC = CursorUtil.getColumnIndexOrThrow(_cursor, "waitEC");
          final int _cursorIndexOfSignedEC = CursorUtil.getColumnIndexOrThrow(_cursor, "signedEC");
          final int _cursorIndexOfWaitEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "waitEmail");
          final int _cursorIndexOfSignedEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "signedEmail");
          final int _cursorIndexOfWaitSMS = CursorUtil.getColumnIndexOrThrow(_cursor, "waitSMS");
          final int _cursorIndexOfSignedSMS = CursorUtil.getColumnIndexOrThrow(_cursor, "signedSMS");
          final int _cursorIndexOfNetwork = CursorUtil.getColumnIndexOrThrow(_cursor, "network");
          final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
          final int _cursorIndexOfToAddr = CursorUtil.getColumnIndexOrThrow(_cursor, "to_addr");
          final int _cursorIndexOfInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "info");
          final int _cursorIndexOfTxValue = CursorUtil.getColumnIndexOrThrow(_cursor, "tx_value");
          final int _cursorIndexOfValueHex = CursorUtil.getColumnIndexOrThrow(_cursor, "value_hex");
          final int _cursorIndexOfInitTs = CursorUtil.getColumnIndexOrThrow(_cursor, "init_ts");
          final int _cursorIndexOfEMSG = CursorUtil.getColumnIndexOrThrow(_cursor, "eMSG");
          final int _cursorIndexOfInstant = CursorUtil.getColumnIndexOrThrow(_cursor, "instant");
          final int _cursorIndexOfJsonInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "json_info");
          final int _cursorIndexOfLifetime = CursorUtil.getColumnIndexOrThrow(_cursor, "lifetime");
          final int _cursorIndexOfCancel = CursorUtil.getColumnIndexOrThrow(_cursor, "cancel");
          final int _cursorIndexOfDeny = CursorUtil.getColumnIndexOrThrow(_cursor, "deny");
          final int _cursorIndexOfFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "from");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfR1 = CursorUtil.getColumnIndexOrThrow(_cursor, "r1");
          // The list is pre-sized to the cursor's row count, so adding each TX never has to grow
          // it.
          final List<TX> _result = new ArrayList<TX>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final TX _item;
            final String _tmpUnid;
            // String columns are checked with isNull first, so a stored NULL becomes a Java null
            // rather than being passed through getString.
            if (_cursor.isNull(_cursorIndexOfUnid)) {
              _tmpUnid = null;
            } else {
              _tmpUnid = _cursor.getString(_cursorIndexOfUnid);
            }
            final int _tmpId;
            // Integer columns are read with getInt and have no null branch. Their values go
            // straight into the TX constructor's numeric parameters.
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpTx;
            if (_cursor.isNull(_cursorIndexOfTx)) {
              _tmpTx = null;
            } else {
              _tmpTx = _cursor.getString(_cursorIndexOfTx);
            }
            final int _tmpMinsign;
            _tmpMinsign = _cursor.getInt(_cursorIndexOfMinsign);
            final String _tmpWaitEC;
            if (_cursor.isNull(_cursorIndexOfWaitEC)) {
              _tmpWaitEC = null;
            } else {
              _tmpWaitEC = _cursor.getString(_cursorIndexOfWaitEC);
            }
            final String _tmpSignedEC;
            if (_cursor.isNull(_cursorIndexOfSignedEC)) {
              _tmpSignedEC = null;
            } else {
              _tmpSignedEC = _cursor.getString(_cursorIndexOfSignedEC);
            }
            final String _tmpWaitEmail;
            if (_cursor.isNull(_cursorIndexOfWaitEmail)) {
              _tmpWaitEmail = null;
            } else {
              _tmpWaitEmail = _cursor.getString(_cursorIndexOfWaitEmail);
            }
            final String _tmpSignedEmail;
            if (_cursor.isNull(_cursorIndexOfSignedEmail)) {
              _tmpSignedEmail = null;
            } else {
              _tmpSignedEmail = _cursor.getString(_cursorIndexOfSignedEmail);
            }
            final String _tmpWaitSMS;
            if (_cursor.isNull(_cursorIndexOfWaitSMS)) {
              _tmpWaitSMS = null;
            } else {
              _tmpWaitSMS = _cursor.getString(_cursorIndexOfWaitSMS);
            }
            final String _tmpSignedSMS;
            if (_cursor.isNull(_cursorIndexOfSignedSMS)) {
              _tmpSignedSMS = null;
            } else {
              _tmpSignedSMS = _cursor.getString(_cursorIndexOfSignedSMS);
            }
            final int _tmpNetwork;
            _tmpNetwork = _cursor.getInt(_cursorIndexOfNetwork);
            final String _tmpToken;
            if (_cursor.isNull(_cursorIndexOfToken)) {
              _tmpToken = null;
            } else {
              _tmpToken = _cursor.getString(_cursorIndexOfToken);
            }
            final String _tmpTo_addr;
            if (_cursor.isNull(_cursorIndexOfToAddr)) {
              _tmpTo_addr = null;
            } else {
              _tmpTo_addr = _cursor.getString(_cursorIndexOfToAddr);
            }
            final String _tmpInfo;
            if (_cursor.isNull(_cursorIndexOfInfo)) {
              _tmpInfo = null;
            } else {
              _tmpInfo = _cursor.getString(_cursorIndexOfInfo);
            }
            final double _tmpTx_value;
            _tmpTx_value = _cursor.getDouble(_cursorIndexOfTxValue);
            final String _tmpValue_hex;
            if (_cursor.isNull(_cursorIndexOfValueHex)) {
              _tmpValue_hex = null;
            } else {
              _tmpValue_hex = _cursor.getString(_cursorIndexOfValueHex);
            }
            final int _tmpInit_ts;
            _tmpInit_ts = _cursor.getInt(_cursorIndexOfInitTs);
            final String _tmpEMSG;
            if (_cursor.isNull(_cursorIndexOfEMSG)) {
              _tmpEMSG = null;
            } else {
              _tmpEMSG = _cursor.getString(_cursorIndexOfEMSG);
            }
            final int _tmpInstant;
            _tmpInstant = _cursor.getInt(_cursorIndexOfInstant);
            final String _tmpJson_info;
            if (_cursor.isNull(_cursorIndexOfJsonInfo)) {
              _tmpJson_info = null;
            } else {
              _tmpJson_info = _cursor.getString(_cursorIndexOfJsonInfo);
            }
            final int _tmpLifetime;
            _tmpLifetime = _cursor.getInt(_cursorIndexOfLifetime);
            final int _tmpCancel;
            _tmpCancel = _cursor.getInt(_cursorIndexOfCancel);
            final String _tmpDeny;
            if (_cursor.isNull(_cursorIndexOfDeny)) {
              _tmpDeny = null;
            } else {
              _tmpDeny = _cursor.getString(_cursorIndexOfDeny);
            }
            final String _tmpFrom;
            if (_cursor.isNull(_cursorIndexOfFrom)) {
              _tmpFrom = null;
            } else {
              _tmpFrom = _cursor.getString(_cursorIndexOfFrom);
            }
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            final String _tmpR1;
            if (_cursor.isNull(_cursorIndexOfR1)) {
              _tmpR1 = null;
            } else {
              _tmpR1 = _cursor.getString(_cursorIndexOfR1);
            }
            // Arguments follow the same 27-column order as the insert statements. Swapping two
            // columns of the same type here would still compile but silently put values into the
            // wrong fields.
            _item = new TX(_tmpUnid,_tmpId,_tmpTx,_tmpMinsign,_tmpWaitEC,_tmpSignedEC,_tmpWaitEmail,_tmpSignedEmail,_tmpWaitSMS,_tmpSignedSMS,_tmpNetwork,_tmpToken,_tmpTo_addr,_tmpInfo,_tmpTx_value,_tmpValue_hex,_tmpInit_ts,_tmpEMSG,_tmpInstant,_tmpJson_info,_tmpLifetime,_tmpCancel,_tmpDeny,_tmpFrom,_tmpStatus,_tmpType,_tmpR1);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed before the pooled query is released. Both happen in finally, so
          // an exception while mapping rows still frees them.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Returns the number of rows in TX, boxed as an Integer.
   */
  @Override
  public Object getCount(final Continuation<? super Integer> $completion) {
    // COUNT(*) without GROUP BY returns exactly one row. For an empty table that row holds 0, so
    // the method returns 0, not null.
    final String _sql = "SELECT COUNT(*) FROM TX";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      @Nullable
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // moveToFirst lands on that single row. The null branches only handle a cursor with no
          // row or a NULL count, and either one gives a null result.
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              // getInt is autoboxed into Integer, so a table with 3 rows yields Integer 3.
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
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
   * Returns the rows whose tx column holds a non-empty value, mapped the same way as in getAll.
   */
  @Override
  public Object getWhoHasTX(final Continuation<? super List<TX>> $completion) {
    // Keeps rows whose tx is anything other than the empty string. A row whose tx is NULL is
    // returned neither here nor by getWhoHasNotTX, because in SQL both `NULL != ''` and `NULL =
    // ''` evaluate to unknown rather than true.
    final String _sql = "SELECT * FROM TX WHERE tx != '' ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<TX>>() {
      @Override
      @NonNull
      public List<TX> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUnid = CursorUtil.getColumnIndexOrThrow(_cursor, "unid");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTx = CursorUtil.getColumnIndexOrThrow(_cursor, "tx");
          final int _cursorIndexOfMinsign = CursorUtil.getColumnIndexOrThrow(_cursor, "minsign");
          final int _cursorIndexOfWaitEC = CursorUtil.getColumnIndexOrThrow(_cursor, "waitEC");
          final int _cursorIndexOfSignedEC = CursorUtil.getColumnIndexOrThrow(_cursor, "signedEC");
          final int _cursorIndexOfWaitEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "waitEmail");
          final int _cursorIndexOfSignedEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "signedEmail");
          final int _cursorIndexOfWaitSMS = CursorUtil.getColumnIndexOrThrow(_cursor, "waitSMS");
          final int _cursorIndexOfSignedSMS = CursorUtil.getColumnIndexOrThrow(_cursor, "signedSMS");
          final int _cursorIndexOfNetwork = CursorUtil.getColumnIndexOrThrow(_cursor, "network");
          final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
          final int _cursorIndexOfToAddr = CursorUtil.getColumnIndexOrThrow(_cursor, "to_addr");
          final int _cursorIndexOfInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "info");
          final int _cursorIndexOfTxValue = CursorUtil.getColumnIndexOrThrow(_cursor, "tx_value");
          final int _cursorIndexOfValueHex = CursorUtil.getColumnIndexOrThrow(_cursor, "value_hex");
          final int _cursorIndexOfInitTs = CursorUtil.getColumnIndexOrThrow(_cursor, "init_ts");
          final int _cursorIndexOfEMSG = CursorUtil.getColumnIndexOrThrow(_cursor, "eMSG");
          final int _cursorIndexOfInstant = CursorUtil.getColumnIndexOrThrow(_cursor, "instant");
          final int _cursorIndexOfJsonInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "json_info");
          final int _cursorIndexOfLifetime = CursorUtil.getColumnIndexOrThrow(_cursor, "lifetime");
          final int _cursorIndexOfCancel = CursorUtil.getColumnIndexOrThrow(_cursor, "cancel");
          final int _cursorIndexOfDeny = CursorUtil.getColumnIndexOrThrow(_cursor, "deny");
          final int _cursorIndexOfFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "from");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfR1 = CursorUtil.getColumnIndexOrThrow(_cursor, "r1");
          // getCount is taken after the WHERE filter, so the list is sized to the matching rows
          // only.
          final List<TX> _result = new ArrayList<TX>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final TX _item;
            final String _tmpUnid;
            if (_cursor.isNull(_cursorIndexOfUnid)) {
              _tmpUnid = null;
            } else {
              _tmpUnid = _cursor.getString(_cursorIndexOfUnid);
            }
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpTx;
            // The WHERE clause excludes NULL tx values, so for this query the null branch is never
            // taken.
            if (_cursor.isNull(_cursorIndexOfTx)) {
              _tmpTx = null;
            } else {
              _tmpTx = _cursor.getString(_cursorIndexOfTx);
            }
            final int _tmpMinsign;
            _tmpMinsign = _cursor.getInt(_cursorIndexOfMinsign);
            final String _tmpWaitEC;
            if (_cursor.isNull(_cursorIndexOfWaitEC)) {
              _tmpWaitEC = null;
            } else {
              _tmpWaitEC = _cursor.getString(_cursorIndexOfWaitEC);
            }
            final String _tmpSignedEC;
            if (_cursor.isNull(_cursorIndexOfSignedEC)) {
              _tmpSignedEC = null;
            } else {
              _tmpSignedEC = _cursor.getString(_cursorIndexOfSignedEC);
            }
            final String _tmpWaitEmail;
            if (_cursor.isNull(_cursorIndexOfWaitEmail)) {
              _tmpWaitEmail = null;
            } else {
              _tmpWaitEmail = _cursor.getString(_cursorIndexOfWaitEmail);
            }
            final String _tmpSignedEmail;
            if (_cursor.isNull(_cursorIndexOfSignedEmail)) {
              _tmpSignedEmail = null;
            } else {
              _tmpSignedEmail = _cursor.getString(_cursorIndexOfSignedEmail);
            }
            final String _tmpWaitSMS;
            if (_cursor.isNull(_cursorIndexOfWaitSMS)) {
              _tmpWaitSMS = null;
            } else {
              _tmpWaitSMS = _cursor.getString(_cursorIndexOfWaitSMS);
            }
            final String _tmpSignedSMS;
            if (_cursor.isNull(_cursorIndexOfSignedSMS)) {
              _tmpSignedSMS = null;
            } else {
              _tmpSignedSMS = _cursor.getString(_cursorIndexOfSignedSMS);
            }
            final int _tmpNetwork;
            _tmpNetwork = _cursor.getInt(_cursorIndexOfNetwork);
            final String _tmpToken;
            if (_cursor.isNull(_cursorIndexOfToken)) {
              _tmpToken = null;
            } else {
              _tmpToken = _cursor.getString(_cursorIndexOfToken);
            }
            final String _tmpTo_addr;
            if (_cursor.isNull(_cursorIndexOfToAddr)) {
              _tmpTo_addr = null;
            } else {
              _tmpTo_addr = _cursor.getString(_cursorIndexOfToAddr);
            }
            final String _tmpInfo;
            if (_cursor.isNull(_cursorIndexOfInfo)) {
              _tmpInfo = null;
            } else {
              _tmpInfo = _cursor.getString(_cursorIndexOfInfo);
            }
            final double _tmpTx_value;
            _tmpTx_value = _cursor.getDouble(_cursorIndexOfTxValue);
            final String _tmpValue_hex;
            if (_cursor.isNull(_cursorIndexOfValueHex)) {
              _tmpValue_hex = null;
            } else {
              _tmpValue_hex = _cursor.getString(_cursorIndexOfValueHex);
            }
            final int _tmpInit_ts;
            _tmpInit_ts = _cursor.getInt(_cursorIndexOfInitTs);
            final String _tmpEMSG;
            if (_cursor.isNull(_cursorIndexOfEMSG)) {
              _tmpEMSG = null;
            } else {
              _tmpEMSG = _cursor.getString(_cursorIndexOfEMSG);
            }
            final int _tmpInstant;
            _tmpInstant = _cursor.getInt(_cursorIndexOfInstant);
            final String _tmpJson_info;
            if (_cursor.isNull(_cursorIndexOfJsonInfo)) {
              _tmpJson_info = null;
            } else {
              _tmpJson_info = _cursor.getString(_cursorIndexOfJsonInfo);
            }
            final int _tmpLifetime;
            _tmpLifetime = _cursor.getInt(_cursorIndexOfLifetime);
            final int _tmpCancel;
            _tmpCancel = _cursor.getInt(_cursorIndexOfCancel);
            final String _tmpDeny;
            if (_cursor.isNull(_cursorIndexOfDeny)) {
              _tmpDeny = null;
            } else {
              _tmpDeny = _cursor.getString(_cursorIndexOfDeny);
            }
            final String _tmpFrom;
            if (_cursor.isNull(_cursorIndexOfFrom)) {
              _tmpFrom = null;
            } else {
              _tmpFrom = _cursor.getString(_cursorIndexOfFrom);
            }
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            final String _tmpR1;
            if (_cursor.isNull(_cursorIndexOfR1)) {
              _tmpR1 = null;
            } else {
              _tmpR1 = _cursor.getString(_cursorIndexOfR1);
            }
            // Each row builds a new TX object, so no two list entries share an instance. Changing
            // a returned item does not affect the table until it is written back through insert or
            // add.
            _item = new TX(_tmpUnid,_tmpId,_tmpTx,_tmpMinsign,_tmpWaitEC,_tmpSignedEC,_tmpWaitEmail,_tmpSignedEmail,_tmpWaitSMS,_tmpSignedSMS,_tmpNetwork,_tmpToken,_tmpTo_addr,_tmpInfo,_tmpTx_value,_tmpValue_hex,_tmpInit_ts,_tmpEMSG,_tmpInstant,_tmpJson_info,_tmpLifetime,_tmpCancel,_tmpDeny,_tmpFrom,_tmpStatus,_tmpType,_tmpR1);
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
   * Returns the rows whose tx column equals the empty string, mapped column for column like the
   * other list queries.
   */
  @Override
  public Object getWhoHasNotTX(final Continuation<? super List<TX>> $completion) {
    // Together with getWhoHasTX, this covers every row whose tx is not NULL, and no row appears in
    // both results.
    final String _sql = "SELECT * FROM TX WHERE tx = '' ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<TX>>() {
      @Override
      @NonNull
      public List<TX> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUnid = CursorUtil.getColumnIndexOrThrow(_cursor, "unid");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTx = CursorUtil.getColumnIndexOrThrow(_cursor, "tx");
          final int _cursorIndexOfMinsign = CursorUtil.getColumnIndexOrThrow(_cursor, "minsign");
          final int _cursorIndexOfWaitEC = CursorUtil.getColumnIndexOrThrow(_cursor, "waitEC");
          final int _cursorIndexOfSignedEC = CursorUtil.getColumnIndexOrThrow(_cursor, "signedEC");
          final int _cursorIndexOfWaitEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "waitEmail");
          final int _cursorIndexOfSignedEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "signedEmail");
          final int _cursorIndexOfWaitSMS = CursorUtil.getColumnIndexOrThrow(_cursor, "waitSMS");
          final int _cursorIndexOfSignedSMS = CursorUtil.getColumnIndexOrThrow(_cursor, "signedSMS");
          final int _cursorIndexOfNetwork = CursorUtil.getColumnIndexOrThrow(_cursor, "network");
          final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
          final int _cursorIndexOfToAddr = CursorUtil.getColumnIndexOrThrow(_cursor, "to_addr");
          final int _cursorIndexOfInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "info");
          final int _cursorIndexOfTxValue = CursorUtil.getColumnIndexOrThrow(_cursor, "tx_value");
          final int _cursorIndexOfValueHex = CursorUtil.getColumnIndexOrThrow(_cursor, "value_hex");
          final int _cursorIndexOfInitTs = CursorUtil.getColumnIndexOrThrow(_cursor, "init_ts");
          final int _cursorIndexOfEMSG = CursorUtil.getColumnIndexOrThrow(_cursor, "eMSG");
          final int _cursorIndexOfInstant = CursorUtil.getColumnIndexOrThrow(_cursor, "instant");
          final int _cursorIndexOfJsonInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "json_info");
          final int _cursorIndexOfLifetime = CursorUtil.getColumnIndexOrThrow(_cursor, "lifetime");
          final int _cursorIndexOfCancel = CursorUtil.getColumnIndexOrThrow(_cursor, "cancel");
          final int _cursorIndexOfDeny = CursorUtil.getColumnIndexOrThrow(_cursor, "deny");
          final int _cursorIndexOfFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "from");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfR1 = CursorUtil.getColumnIndexOrThrow(_cursor, "r1");
          final List<TX> _result = new ArrayList<TX>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final TX _item;
            final String _tmpUnid;
            if (_cursor.isNull(_cursorIndexOfUnid)) {
              _tmpUnid = null;
            } else {
              _tmpUnid = _cursor.getString(_cursorIndexOfUnid);
            }
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpTx;
            if (_cursor.isNull(_cursorIndexOfTx)) {
              _tmpTx = null;
            } else {
              // Under this WHERE clause, every tx read here is the empty string, so the null
              // branch above is never taken.
              _tmpTx = _cursor.getString(_cursorIndexOfTx);
            }
            final int _tmpMinsign;
            _tmpMinsign = _cursor.getInt(_cursorIndexOfMinsign);
            final String _tmpWaitEC;
            if (_cursor.isNull(_cursorIndexOfWaitEC)) {
              _tmpWaitEC = null;
            } else {
              _tmpWaitEC = _cursor.getString(_cursorIndexOfWaitEC);
            }
            final String _tmpSignedEC;
            if (_cursor.isNull(_cursorIndexOfSignedEC)) {
              _tmpSignedEC = null;
            } else {
              _tmpSignedEC = _cursor.getString(_cursorIndexOfSignedEC);
            }
            final String _tmpWaitEmail;
            if (_cursor.isNull(_cursorIndexOfWaitEmail)) {
              _tmpWaitEmail = null;
            } else {
              _tmpWaitEmail = _cursor.getString(_cursorIndexOfWaitEmail);
            }
            final String _tmpSignedEmail;
            if (_cursor.isNull(_cursorIndexOfSignedEmail)) {
              _tmpSignedEmail = null;
            } else {
              _tmpSignedEmail = _cursor.getString(_cursorIndexOfSignedEmail);
            }
            final String _tmpWaitSMS;
            if (_cursor.isNull(_cursorIndexOfWaitSMS)) {
              _tmpWaitSMS = null;
            } else {
              _tmpWaitSMS = _cursor.getString(_cursorIndexOfWaitSMS);
            }
            final String _tmpSignedSMS;
            if (_cursor.isNull(_cursorIndexOfSignedSMS)) {
              _tmpSignedSMS = null;
            } else {
              _tmpSignedSMS = _cursor.getString(_cursorIndexOfSignedSMS);
            }
            final int _tmpNetwork;
            _tmpNetwork = _cursor.getInt(_cursorIndexOfNetwork);
            final String _tmpToken;
            if (_cursor.isNull(_cursorIndexOfToken)) {
              _tmpToken = null;
            } else {
              _tmpToken = _cursor.getString(_cursorIndexOfToken);
            }
            final String _tmpTo_addr;
            if (_cursor.isNull(_cursorIndexOfToAddr)) {
              _tmpTo_addr = null;
            } else {
              _tmpTo_addr = _cursor.getString(_cursorIndexOfToAddr);
            }
            final String _tmpInfo;
            if (_cursor.isNull(_cursorIndexOfInfo)) {
              _tmpInfo = null;
            } else {
              _tmpInfo = _cursor.getString(_cursorIndexOfInfo);
            }
            final double _tmpTx_value;
            _tmpTx_value = _cursor.getDouble(_cursorIndexOfTxValue);
            final String _tmpValue_hex;
            if (_cursor.isNull(_cursorIndexOfValueHex)) {
              _tmpValue_hex = null;
            } else {
              _tmpValue_hex = _cursor.getString(_cursorIndexOfValueHex);
            }
            final int _tmpInit_ts;
            _tmpInit_ts = _cursor.getInt(_cursorIndexOfInitTs);
            final String _tmpEMSG;
            if (_cursor.isNull(_cursorIndexOfEMSG)) {
              _tmpEMSG = null;
            } else {
              _tmpEMSG = _cursor.getString(_cursorIndexOfEMSG);
            }
            final int _tmpInstant;
            _tmpInstant = _cursor.getInt(_cursorIndexOfInstant);
            final String _tmpJson_info;
            if (_cursor.isNull(_cursorIndexOfJsonInfo)) {
              _tmpJson_info = null;
            } else {
              _tmpJson_info = _cursor.getString(_cursorIndexOfJsonInfo);
            }
            final int _tmpLifetime;
            _tmpLifetime = _cursor.getInt(_cursorIndexOfLifetime);
            final int _tmpCancel;
            _tmpCancel = _cursor.getInt(_cursorIndexOfCancel);
            final String _tmpDeny;
            if (_cursor.isNull(_cursorIndexOfDeny)) {
              _tmpDeny = null;
            } else {
              _tmpDeny = _cursor.getString(_cursorIndexOfDeny);
            }
            final String _tmpFrom;
            if (_cursor.isNull(_cursorIndexOfFrom)) {
              _tmpFrom = null;
            } else {
              _tmpFrom = _cursor.getString(_cursorIndexOfFrom);
            }
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            final String _tmpR1;
            if (_cursor.isNull(_cursorIndexOfR1)) {
              _tmpR1 = null;
            } else {
              _tmpR1 = _cursor.getString(_cursorIndexOfR1);
            }
            _item = new TX(_tmpUnid,_tmpId,_tmpTx,_tmpMinsign,_tmpWaitEC,_tmpSignedEC,_tmpWaitEmail,_tmpSignedEmail,_tmpWaitSMS,_tmpSignedSMS,_tmpNetwork,_tmpToken,_tmpTo_addr,_tmpInfo,_tmpTx_value,_tmpValue_hex,_tmpInit_ts,_tmpEMSG,_tmpInstant,_tmpJson_info,_tmpLifetime,_tmpCancel,_tmpDeny,_tmpFrom,_tmpStatus,_tmpType,_tmpR1);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Same release order as the other reads: close the cursor first, then return the pooled
          // query object.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Returns one page of rows where adr appears as either to_addr or from. pg is the page size
   * passed to LIMIT and offset is the number of matching rows skipped, so pg = 20 and offset = 40
   * return matches 41 to 60.
   */
  @Override
  public Object getbyAdrPG(final String adr, final int pg, final int offset,
      final Continuation<? super List<TX>> $completion) {
    // Without ORDER BY, which rows land on a given page follows SQLite's scan order, so pages line
    // up across calls only while that order stays the same. In SQLite, a negative LIMIT removes
    // the upper bound.
    final String _sql = "SELECT * FROM TX WHERE to_addr = ? OR `from` = ? LIMIT ? OFFSET ? ";
    // Four placeholders. They are bound here on the calling thread before the work is handed to
    // CoroutinesRoom.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    // A null adr is bound as NULL. Because `to_addr = NULL` is never true in SQL, a null adr
    // returns an empty list.
    if (adr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, adr);
    }
    // The same adr is bound again at position 2 for the `from` comparison, because each positional
    // placeholder is bound separately.
    _argIndex = 2;
    if (adr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, adr);
    }
    _argIndex = 3;
    // pg and offset are ints widened to long for binding; an offset of 0 starts at the first
    // match.
    _statement.bindLong(_argIndex, pg);
    _argIndex = 4;
    _statement.bindLong(_argIndex, offset);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<TX>>() {
      @Override
      @NonNull
      public List<TX> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUnid = CursorUtil.getColumnIndexOrThrow(_cursor, "unid");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTx = CursorUtil.getColumnIndexOrThrow(_cursor, "tx");
          final int _cursorIndexOfMinsign = CursorUtil.getColumnIndexOrThrow(_cursor, "minsign");
          final int _cursorIndexOfWaitEC = CursorUtil.getColumnIndexOrThrow(_cursor, "waitEC");
          final int _cursorIndexOfSignedEC = CursorUtil.getColumnIndexOrThrow(_cursor, "signedEC");
          final int _cursorIndexOfWaitEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "waitEmail");
          final int _cursorIndexOfSignedEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "signedEmail");
          final int _cursorIndexOfWaitSMS = CursorUtil.getColumnIndexOrThrow(_cursor, "waitSMS");
          final int _cursorIndexOfSignedSMS = CursorUtil.getColumnIndexOrThrow(_cursor, "signedSMS");
          final int _cursorIndexOfNetwork = CursorUtil.getColumnIndexOrThrow(_cursor, "network");
          final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
          final int _cursorIndexOfToAddr = CursorUtil.getColumnIndexOrThrow(_cursor, "to_addr");
          final int _cursorIndexOfInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "info");
          final int _cursorIndexOfTxValue = CursorUtil.getColumnIndexOrThrow(_cursor, "tx_value");
          final int _cursorIndexOfValueHex = CursorUtil.getColumnIndexOrThrow(_cursor, "value_hex");
          final int _cursorIndexOfInitTs = CursorUtil.getColumnIndexOrThrow(_cursor, "init_ts");
          final int _cursorIndexOfEMSG = CursorUtil.getColumnIndexOrThrow(_cursor, "eMSG");
          final int _cursorIndexOfInstant = CursorUtil.getColumnIndexOrThrow(_cursor, "instant");
          final int _cursorIndexOfJsonInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "json_info");
          final int _cursorIndexOfLifetime = CursorUtil.getColumnIndexOrThrow(_cursor, "lifetime");
          final int _cursorIndexOfCancel = CursorUtil.getColumnIndexOrThrow(_cursor, "cancel");
          final int _cursorIndexOfDeny = CursorUtil.getColumnIndexOrThrow(_cursor, "deny");
          final int _cursorIndexOfFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "from");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfR1 = CursorUtil.getColumnIndexOrThrow(_cursor, "r1");
          // The list is sized to the rows on this page, which is at most pg when pg is
          // non-negative.
          final List<TX> _result = new ArrayList<TX>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final TX _item;
            final String _tmpUnid;
            if (_cursor.isNull(_cursorIndexOfUnid)) {
              _tmpUnid = null;
            } else {
              _tmpUnid = _cursor.getString(_cursorIndexOfUnid);
            }
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpTx;
            if (_cursor.isNull(_cursorIndexOfTx)) {
              _tmpTx = null;
            } else {
              _tmpTx = _cursor.getString(_cursorIndexOfTx);
            }
            final int _tmpMinsign;
            _tmpMinsign = _cursor.getInt(_cursorIndexOfMinsign);
            final String _tmpWaitEC;
            if (_cursor.isNull(_cursorIndexOfWaitEC)) {
              _tmpWaitEC = null;
            } else {
              _tmpWaitEC = _cursor.getString(_cursorIndexOfWaitEC);
            }
            final String _tmpSignedEC;
            if (_cursor.isNull(_cursorIndexOfSignedEC)) {
              _tmpSignedEC = null;
            } else {
              _tmpSignedEC = _cursor.getString(_cursorIndexOfSignedEC);
            }
            final String _tmpWaitEmail;
            if (_cursor.isNull(_cursorIndexOfWaitEmail)) {
              _tmpWaitEmail = null;
            } else {
              _tmpWaitEmail = _cursor.getString(_cursorIndexOfWaitEmail);
            }
            final String _tmpSignedEmail;
            if (_cursor.isNull(_cursorIndexOfSignedEmail)) {
              _tmpSignedEmail = null;
            } else {
              _tmpSignedEmail = _cursor.getString(_cursorIndexOfSignedEmail);
            }
            final String _tmpWaitSMS;
            if (_cursor.isNull(_cursorIndexOfWaitSMS)) {
              _tmpWaitSMS = null;
            } else {
              _tmpWaitSMS = _cursor.getString(_cursorIndexOfWaitSMS);
            }
            final String _tmpSignedSMS;
            if (_cursor.isNull(_cursorIndexOfSignedSMS)) {
              _tmpSignedSMS = null;
            } else {
              _tmpSignedSMS = _cursor.getString(_cursorIndexOfSignedSMS);
            }
            final int _tmpNetwork;
            _tmpNetwork = _cursor.getInt(_cursorIndexOfNetwork);
            final String _tmpToken;
            if (_cursor.isNull(_cursorIndexOfToken)) {
              _tmpToken = null;
            } else {
              _tmpToken = _cursor.getString(_cursorIndexOfToken);
            }
            final String _tmpTo_addr;
            if (_cursor.isNull(_cursorIndexOfToAddr)) {
              _tmpTo_addr = null;
            } else {
              _tmpTo_addr = _cursor.getString(_cursorIndexOfToAddr);
            }
            final String _tmpInfo;
            if (_cursor.isNull(_cursorIndexOfInfo)) {
              _tmpInfo = null;
            } else {
              _tmpInfo = _cursor.getString(_cursorIndexOfInfo);
            }
            final double _tmpTx_value;
            _tmpTx_value = _cursor.getDouble(_cursorIndexOfTxValue);
            final String _tmpValue_hex;
            if (_cursor.isNull(_cursorIndexOfValueHex)) {
              _tmpValue_hex = null;
            } else {
              _tmpValue_hex = _cursor.getString(_cursorIndexOfValueHex);
            }
            final int _tmpInit_ts;
            _tmpInit_ts = _cursor.getInt(_cursorIndexOfInitTs);
            final String _tmpEMSG;
            if (_cursor.isNull(_cursorIndexOfEMSG)) {
              _tmpEMSG = null;
            } else {
              _tmpEMSG = _cursor.getString(_cursorIndexOfEMSG);
            }
            final int _tmpInstant;
            _tmpInstant = _cursor.getInt(_cursorIndexOfInstant);
            final String _tmpJson_info;
            if (_cursor.isNull(_cursorIndexOfJsonInfo)) {
              _tmpJson_info = null;
            } else {
              _tmpJson_info = _cursor.getString(_cursorIndexOfJsonInfo);
            }
            final int _tmpLifetime;
            _tmpLifetime = _cursor.getInt(_cursorIndexOfLifetime);
            final int _tmpCancel;
            _tmpCancel = _cursor.getInt(_cursorIndexOfCancel);
            final String _tmpDeny;
            if (_cursor.isNull(_cursorIndexOfDeny)) {
              _tmpDeny = null;
            } else {
              _tmpDeny = _cursor.getString(_cursorIndexOfDeny);
            }
            final String _tmpFrom;
            if (_cursor.isNull(_cursorIndexOfFrom)) {
              _tmpFrom = null;
            } else {
              _tmpFrom = _cursor.getString(_cursorIndexOfFrom);
            }
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            final String _tmpR1;
            if (_cursor.isNull(_cursorIndexOfR1)) {
              _tmpR1 = null;
            } else {
              _tmpR1 = _cursor.getString(_cursorIndexOfR1);
            }
            // Each row on the page becomes a TX in the same fixed 27-column order used by every
            // other read.
            _item = new TX(_tmpUnid,_tmpId,_tmpTx,_tmpMinsign,_tmpWaitEC,_tmpSignedEC,_tmpWaitEmail,_tmpSignedEmail,_tmpWaitSMS,_tmpSignedSMS,_tmpNetwork,_tmpToken,_tmpTo_addr,_tmpInfo,_tmpTx_value,_tmpValue_hex,_tmpInit_ts,_tmpEMSG,_tmpInstant,_tmpJson_info,_tmpLifetime,_tmpCancel,_tmpDeny,_tmpFrom,_tmpStatus,_tmpType,_tmpR1);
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
   * Returns an empty list because every TX column is bound and read directly as text, integer or
   * real, so this DAO needs no type converters.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
