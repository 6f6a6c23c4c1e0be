/*
 * Reads and writes rows of the Wallets table through a RoomDatabase, implementing WalletsDAO. The
 * constructor builds reusable statement objects once: an insert-or-replace, a delete by wallet_id,
 * a delete-all, a flag update, and an insert/update pair used for upserts. The suspending methods
 * hand a Callable to CoroutinesRoom.execute; the blocking methods run on the caller's thread after
 * asserting that no suspending transaction is active. Every write runs between beginTransaction
 * and endTransaction, so a throw rolls it back. Every bind method must use the same thirteen
 * column positions as its SQL text, and every cursor read must build Wallets with the same field
 * order.
 */
package com.pelsarix.wallet.database;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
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

import com.pelsarix.wallet.database.entities.Wallets;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class WalletsDAO_Impl implements WalletsDAO {
    // Owns the connections and transactions; every adapter and shared statement below is bound to
    // this same database, so they all see one transaction state.
    private final RoomDatabase __db;

    // Uses INSERT OR REPLACE, so a row that hits a uniqueness conflict is removed and the new row
    // is written in its place instead of the insert failing.
    private final EntityInsertionAdapter<Wallets> __insertionAdapterOfWallets;

    // Matches rows by wallet_id alone; the other fields of the passed Wallets play no part in
    // which row is deleted.
    private final EntityDeletionOrUpdateAdapter<Wallets> __deletionAdapterOfWallets;

    // Holds one compiled statement that is reused across calls; each use must pair acquire with
    // release, or later calls compile a fresh statement instead of reusing it.
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    // Same acquire/release rule as the delete-all statement; its two parameters are rebound on
    // every call before it runs.
    private final SharedSQLiteStatement __preparedStmtOfSetWalletFlag;

    // Tries a plain INSERT for each entity, and when that fails on a unique constraint it runs the
    // paired UPDATE keyed by wallet_id, so existing rows are updated in place rather than deleted
    // and reinserted.
    private final EntityUpsertionAdapter<Wallets> __upsertionAdapterOfWallets;

    // Builds every adapter eagerly against the given database; the SQL is compiled only when a
    // statement is first acquired or executed, not here.
    public WalletsDAO_Impl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfWallets = new EntityInsertionAdapter<Wallets>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                // The thirteen column names and placeholders line up with bind positions 1 to 13
                // below; adding or reordering a column means changing both places together.
                return "INSERT OR REPLACE INTO `Wallets` (`wallet_id`,`network`,`myFlags`,`wallet_type`,`name`,`info`,`addr`,`addr_info`,`myUNID`,`tokenShortNames`,`slist`,`minSignersCount`,`group_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement,
                    @NonNull final Wallets entity) {
                // wallet_id, network, wallet_type and minSignersCount are bound with bindLong and
                // never checked for null, while the string fields below all go through a null
                // check first.
                statement.bindLong(1, entity.getWallet_id());
                statement.bindLong(2, entity.getNetwork());
                // A null string is bound with bindNull, because Android's bindString rejects null
                // arguments; SQL NULL is then stored in the column.
                if (entity.getMyFlags() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getMyFlags());
                }
                statement.bindLong(4, entity.getWallet_type());
                if (entity.getName() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getName());
                }
                if (entity.getInfo() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getInfo());
                }
                if (entity.getAddr() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getAddr());
                }
                if (entity.getAddr_info() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getAddr_info());
                }
                if (entity.getMyUNID() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getMyUNID());
                }
                if (entity.getTokenShortNames() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.getTokenShortNames());
                }
                if (entity.getSlist() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.getSlist());
                }
                // Position 12 is numeric like positions 1, 2 and 4; position 13, group_id, is the
                // last string and closes the list.
                statement.bindLong(12, entity.getMinSignersCount());
                if (entity.getGroup_id() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, entity.getGroup_id());
                }
            }
        };
        // Used by deleteWallet through handle, which runs this DELETE once for the given entity.
        this.__deletionAdapterOfWallets = new EntityDeletionOrUpdateAdapter<Wallets>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                return "DELETE FROM `Wallets` WHERE `wallet_id` = ?";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement,
                    @NonNull final Wallets entity) {
                // Only the key is bound; one parameter matches the single placeholder in the
                // DELETE.
                statement.bindLong(1, entity.getWallet_id());
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @NonNull
            @Override
            public String createQuery() {
                // Has no WHERE clause, so every row of the table is removed in one statement.
                final String _query = "DELETE FROM Wallets";
                return _query;
            }
        };
        this.__preparedStmtOfSetWalletFlag = new SharedSQLiteStatement(__db) {
            @NonNull
            @Override
            public String createQuery() {
                // SQLite matches table names without regard to case, so lowercase wallets names
                // the same table as `Wallets`. Parameter 1 is the new myFlags and parameter 2
                // selects rows by myUNID; every row sharing that myUNID is updated, and a null
                // myUNID argument matches no rows, since myUNID = NULL is never true.
                final String _query = "UPDATE wallets SET myFlags=? WHERE myUNID = ?";
                return _query;
            }
        };
        // The insert half deliberately has no OR REPLACE clause: a conflict must raise a
        // constraint error so the upsertion adapter can switch to the update half.
        this.__upsertionAdapterOfWallets = new EntityUpsertionAdapter<Wallets>(new EntityInsertionAdapter<Wallets>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                // Same column order as the insert-or-replace text above, so the bind code below
                // repeats that layout position for position.
                return "INSERT INTO `Wallets` (`wallet_id`,`network`,`myFlags`,`wallet_type`,`name`,`info`,`addr`,`addr_info`,`myUNID`,`tokenShortNames`,`slist`,`minSignersCount`,`group_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement,
                    @NonNull final Wallets entity) {
                statement.bindLong(1, entity.getWallet_id());
                statement.bindLong(2, entity.getNetwork());
                if (entity.getMyFlags() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getMyFlags());
                }
                statement.bindLong(4, entity.getWallet_type());
                if (entity.getName() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getName());
                }
                if (entity.getInfo() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getInfo());
                }
                if (entity.getAddr() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getAddr());
                }
                if (entity.getAddr_info() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getAddr_info());
                }
                if (entity.getMyUNID() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getMyUNID());
                }
                if (entity.getTokenShortNames() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.getTokenShortNames());
                }
                if (entity.getSlist() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.getSlist());
                }
                statement.bindLong(12, entity.getMinSignersCount());
                if (entity.getGroup_id() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, entity.getGroup_id());
                }
            }
        }, new EntityDeletionOrUpdateAdapter<Wallets>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                // Sets all thirteen columns, then takes a fourteenth placeholder for the WHERE
                // key; the row to change is found by its current wallet_id.
                return "UPDATE `Wallets` SET `wallet_id` = ?,`network` = ?,`myFlags` = ?,`wallet_type` = ?,`name` = ?,`info` = ?,`addr` = ?,`addr_info` = ?,`myUNID` = ?,`tokenShortNames` = ?,`slist` = ?,`minSignersCount` = ?,`group_id` = ? WHERE `wallet_id` = ?";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement,
                    @NonNull final Wallets entity) {
                statement.bindLong(1, entity.getWallet_id());
                statement.bindLong(2, entity.getNetwork());
                if (entity.getMyFlags() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getMyFlags());
                }
                statement.bindLong(4, entity.getWallet_type());
                if (entity.getName() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getName());
                }
                if (entity.getInfo() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getInfo());
                }
                if (entity.getAddr() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getAddr());
                }
                if (entity.getAddr_info() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getAddr_info());
                }
                if (entity.getMyUNID() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getMyUNID());
                }
                if (entity.getTokenShortNames() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.getTokenShortNames());
                }
                if (entity.getSlist() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.getSlist());
                }
                statement.bindLong(12, entity.getMinSignersCount());
                if (entity.getGroup_id() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, entity.getGroup_id());
                }
                // Position 14 binds the same wallet_id as position 1, so the key is written back
                // to itself and only the other twelve columns change in practice.
                statement.bindLong(14, entity.getWallet_id());
            }
        });
    }

    @Override
    public Object insertWallet(final Wallets item,
            @NonNull final Continuation<? super Unit> continuation) {
        // With inTransaction set to true, Room runs the Callable on its transaction executor and
        // suspends the caller; the Object return type lets the method return either the result or
        // the coroutine suspension marker.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() throws Exception {
                // If insert throws, setTransactionSuccessful is skipped and endTransaction in the
                // finally block rolls the insert back.
                __db.beginTransaction();
                try {
                    __insertionAdapterOfWallets.insert(item);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteWallet(final Wallets item,
            @NonNull final Continuation<? super Unit> continuation) {
        // Runs the delete adapter in its own transaction on the transaction executor; deleting a
        // wallet_id that has no row changes nothing and is not an error.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    __deletionAdapterOfWallets.handle(item);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteAll(@NonNull final Continuation<? super Unit> continuation) {
        // Clears the whole table inside one transaction, using the shared statement built in the
        // constructor.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() throws Exception {
                // The statement is acquired before the transaction opens and released in the outer
                // finally, so it goes back to the pool even when beginTransaction or the delete
                // throws.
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
        }, continuation);
    }

    @Override
    public Object setWalletFlag(final String walletUNID, final String flags,
            @NonNull final Continuation<? super Unit> continuation) {
        // Updates only the myFlags column; rows are chosen by myUNID, not by wallet_id.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfSetWalletFlag.acquire();
                // The argument order is reversed from the method signature: flags fills
                // placeholder 1 in SET and walletUNID fills placeholder 2 in WHERE. For example,
                // setWalletFlag("u7", "10") runs UPDATE ... SET myFlags='10' WHERE myUNID='u7'.
                int _argIndex = 1;
                if (flags == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, flags);
                }
                _argIndex = 2;
                if (walletUNID == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, walletUNID);
                }
                try {
                    // Binding happens before the transaction; only the execute step is inside it,
                    // and the result count is not used.
                    __db.beginTransaction();
                    try {
                        _stmt.executeUpdateDelete();
                        __db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        __db.endTransaction();
                    }
                } finally {
                    __preparedStmtOfSetWalletFlag.release(_stmt);
                }
            }
        }, continuation);
    }

    @Override
    public Object addWallets(final List<Wallets> wallets,
            @NonNull final Continuation<? super Unit> continuation) {
        // Upserts the whole list in one transaction, so one failing element rolls back every
        // element written before it; an empty list writes nothing and still commits.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    // Each element is handled separately: insert when its key is new, otherwise
                    // update the row with that wallet_id.
                    __upsertionAdapterOfWallets.upsert(wallets);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public void addWallets1(final List<Wallets> wallets) {
        // Blocking twin of addWallets; the assertion makes it fail fast when called inside a
        // suspending transaction, where a blocking call would hold up the transaction thread.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __upsertionAdapterOfWallets.upsert(wallets);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int getCount() {
        final String _sql = "SELECT COUNT(*) FROM Wallets";
        // Takes a pooled query object with zero arguments; release in the finally block returns it
        // to the pool after the cursor is closed.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            // COUNT(*) yields exactly one row, so the first branch normally runs; a table with 3
            // rows returns 3, an empty table returns 0 from that same row, and the else branch
            // only covers a cursor with no rows.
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

    @Override
    public int getZeroAdrCount() {
        // Matches only the empty string: NULL = '' is not true in SQL, so for addr values '', NULL
        // and 'x' the result is 1.
        final String _sql = "SELECT COUNT(*) FROM Wallets where addr='' ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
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

    @Override
    public Object fetchActivWallets(
            @NonNull final Continuation<? super List<Wallets>> continuation) {
        // For myFlags values '10', '01' and NULL, only '01' is returned: '10' matches LIKE '1%',
        // and NULL NOT LIKE gives NULL, so rows with a null myFlags are left out too.
        final String _sql = "SELECT * FROM Wallets where myFlags NOT like '1%'";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Lets Room cancel the running query when the calling coroutine is cancelled.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // inTransaction is false here, so the read runs on Room's query executor without opening
        // an explicit transaction.
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Wallets>>() {
            @Override
            @NonNull
            public List<Wallets> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Column positions are looked up by name once, before the loop, because SELECT
                    // * ties the layout to the table's current columns; a missing column throws
                    // here instead of giving wrong data.
                    final int _cursorIndexOfWalletId = CursorUtil.getColumnIndexOrThrow(_cursor, "wallet_id");
                    final int _cursorIndexOfNetwork = CursorUtil.getColumnIndexOrThrow(_cursor, "network");
                    final int _cursorIndexOfMyFlags = CursorUtil.getColumnIndexOrThrow(_cursor, "myFlags");
                    final int _cursorIndexOfWalletType = CursorUtil.getColumnIndexOrThrow(_cursor, "wallet_type");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "info");
                    final int _cursorIndexOfAddr = CursorUtil.getColumnIndexOrThrow(_cursor, "addr");
                    final int _cursorIndexOfAddrInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "addr_info");
                    final int _cursorIndexOfMyUNID = CursorUtil.getColumnIndexOrThrow(_cursor, "myUNID");
                    final int _cursorIndexOfTokenShortNames = CursorUtil.getColumnIndexOrThrow(_cursor, "tokenShortNames");
                    final int _cursorIndexOfSlist = CursorUtil.getColumnIndexOrThrow(_cursor, "slist");
                    final int _cursorIndexOfMinSignersCount = CursorUtil.getColumnIndexOrThrow(_cursor, "minSignersCount");
                    final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
                    // The list is sized to the cursor's row count; an empty match returns an empty
                    // list, never null.
                    final List<Wallets> _result = new ArrayList<Wallets>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Wallets _item;
                        final int _tmpWallet_id;
                        _tmpWallet_id = _cursor.getInt(_cursorIndexOfWalletId);
                        final int _tmpNetwork;
                        _tmpNetwork = _cursor.getInt(_cursorIndexOfNetwork);
                        final String _tmpMyFlags;
                        // Each string column is checked for NULL before reading so a null value
                        // reaches the entity as a Java null; the int columns are read with getInt
                        // directly.
                        if (_cursor.isNull(_cursorIndexOfMyFlags)) {
                            _tmpMyFlags = null;
                        } else {
                            _tmpMyFlags = _cursor.getString(_cursorIndexOfMyFlags);
                        }
                        final int _tmpWallet_type;
                        _tmpWallet_type = _cursor.getInt(_cursorIndexOfWalletType);
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        final String _tmpInfo;
                        if (_cursor.isNull(_cursorIndexOfInfo)) {
                            _tmpInfo = null;
                        } else {
                            _tmpInfo = _cursor.getString(_cursorIndexOfInfo);
                        }
                        final String _tmpAddr;
                        if (_cursor.isNull(_cursorIndexOfAddr)) {
                            _tmpAddr = null;
                        } else {
                            _tmpAddr = _cursor.getString(_cursorIndexOfAddr);
                        }
                        final String _tmpAddr_info;
                        if (_cursor.isNull(_cursorIndexOfAddrInfo)) {
                            _tmpAddr_info = null;
                        } else {
                            _tmpAddr_info = _cursor.getString(_cursorIndexOfAddrInfo);
                        }
                        final String _tmpMyUNID;
                        if (_cursor.isNull(_cursorIndexOfMyUNID)) {
                            _tmpMyUNID = null;
                        } else {
                            _tmpMyUNID = _cursor.getString(_cursorIndexOfMyUNID);
                        }
                        final String _tmpTokenShortNames;
                        if (_cursor.isNull(_cursorIndexOfTokenShortNames)) {
                            _tmpTokenShortNames = null;
                        } else {
                            _tmpTokenShortNames = _cursor.getString(_cursorIndexOfTokenShortNames);
                        }
                        final String _tmpSlist;
                        if (_cursor.isNull(_cursorIndexOfSlist)) {
                            _tmpSlist = null;
                        } else {
                            _tmpSlist = _cursor.getString(_cursorIndexOfSlist);
                        }
                        final int _tmpMinSignersCount;
                        _tmpMinSignersCount = _cursor.getInt(_cursorIndexOfMinSignersCount);
                        final String _tmpGroup_id;
                        if (_cursor.isNull(_cursorIndexOfGroupId)) {
                            _tmpGroup_id = null;
                        } else {
                            _tmpGroup_id = _cursor.getString(_cursorIndexOfGroupId);
                        }
                        // Arguments follow the Wallets constructor's parameter order, which is the
                        // table's column order; reordering either side shifts values into the
                        // wrong fields.
                        _item = new Wallets(_tmpWallet_id,_tmpNetwork,_tmpMyFlags,_tmpWallet_type,_tmpName,_tmpInfo,_tmpAddr,_tmpAddr_info,_tmpMyUNID,_tmpTokenShortNames,_tmpSlist,_tmpMinSignersCount,_tmpGroup_id);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    // This query runs once per call, so its pooled statement is released as soon
                    // as the cursor is closed.
                    _statement.release();
                }
            }
        }, continuation);
    }

    @Override
    public LiveData<List<Wallets>> getLiveWallets() {
        final String _sql = "SELECT * FROM Wallets";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Observes only the Wallets table; writes from any method above invalidate it and trigger
        // a fresh query. inTransaction is false, so each re-read runs outside an explicit
        // transaction.
        return __db.getInvalidationTracker().createLiveData(new String[]{"Wallets"}, false, new Callable<List<Wallets>>() {
            @Override
            @Nullable
            public List<Wallets> call() throws Exception {
                // The same statement object is reused for every re-query, which is why this block
                // closes only the cursor and does not release the statement.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfWalletId = CursorUtil.getColumnIndexOrThrow(_cursor, "wallet_id");
                    final int _cursorIndexOfNetwork = CursorUtil.getColumnIndexOrThrow(_cursor, "network");
                    final int _cursorIndexOfMyFlags = CursorUtil.getColumnIndexOrThrow(_cursor, "myFlags");
                    final int _cursorIndexOfWalletType = CursorUtil.getColumnIndexOrThrow(_cursor, "wallet_type");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "info");
                    final int _cursorIndexOfAddr = CursorUtil.getColumnIndexOrThrow(_cursor, "addr");
                    final int _cursorIndexOfAddrInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "addr_info");
                    final int _cursorIndexOfMyUNID = CursorUtil.getColumnIndexOrThrow(_cursor, "myUNID");
                    final int _cursorIndexOfTokenShortNames = CursorUtil.getColumnIndexOrThrow(_cursor, "tokenShortNames");
                    final int _cursorIndexOfSlist = CursorUtil.getColumnIndexOrThrow(_cursor, "slist");
                    final int _cursorIndexOfMinSignersCount = CursorUtil.getColumnIndexOrThrow(_cursor, "minSignersCount");
                    final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
                    // Built fresh on each invalidation, so observers receive a new list every time
                    // rather than a modified old one.
                    final List<Wallets> _result = new ArrayList<Wallets>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Wallets _item;
                        final int _tmpWallet_id;
                        _tmpWallet_id = _cursor.getInt(_cursorIndexOfWalletId);
                        final int _tmpNetwork;
                        _tmpNetwork = _cursor.getInt(_cursorIndexOfNetwork);
                        final String _tmpMyFlags;
                        if (_cursor.isNull(_cursorIndexOfMyFlags)) {
                            _tmpMyFlags = null;
                        } else {
                            _tmpMyFlags = _cursor.getString(_cursorIndexOfMyFlags);
                        }
                        final int _tmpWallet_type;
                        _tmpWallet_type = _cursor.getInt(_cursorIndexOfWalletType);
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        final String _tmpInfo;
                        if (_cursor.isNull(_cursorIndexOfInfo)) {
                            _tmpInfo = null;
                        } else {
                            _tmpInfo = _cursor.getString(_cursorIndexOfInfo);
                        }
                        final String _tmpAddr;
                        if (_cursor.isNull(_cursorIndexOfAddr)) {
                            _tmpAddr = null;
                        } else {
                            _tmpAddr = _cursor.getString(_cursorIndexOfAddr);
                        }
                        final String _tmpAddr_info;
                        if (_cursor.isNull(_cursorIndexOfAddrInfo)) {
                            _tmpAddr_info = null;
                        } else {
                            _tmpAddr_info = _cursor.getString(_cursorIndexOfAddrInfo);
                        }
                        final String _tmpMyUNID;
                        if (_cursor.isNull(_cursorIndexOfMyUNID)) {
                            _tmpMyUNID = null;
                        } else {
                            _tmpMyUNID = _cursor.getString(_cursorIndexOfMyUNID);
                        }
                        final String _tmpTokenShortNames;
                        if (_cursor.isNull(_cursorIndexOfTokenShortNames)) {
                            _tmpTokenShortNames = null;
                        } else {
                            _tmpTokenShortNames = _cursor.getString(_cursorIndexOfTokenShortNames);
                        }
                        final String _tmpSlist;
                        if (_cursor.isNull(_cursorIndexOfSlist)) {
                            _tmpSlist = null;
                        } else {
                            _tmpSlist = _cursor.getString(_cursorIndexOfSlist);
                        }
                        final int _tmpMinSignersCount;
                        _tmpMinSignersCount = _cursor.getInt(_cursorIndexOfMinSignersCount);
                        final String _tmpGroup_id;
                        if (_cursor.isNull(_cursorIndexOfGroupId)) {
                            _tmpGroup_id = null;
                        } else {
                            _tmpGroup_id = _cursor.getString(_cursorIndexOfGroupId);
                        }
                        // Field order is the same as in fetchActivWallets; both mappings must
                        // change together with the entity.
                        _item = new Wallets(_tmpWallet_id,_tmpNetwork,_tmpMyFlags,_tmpWallet_type,_tmpName,_tmpInfo,_tmpAddr,_tmpAddr_info,_tmpMyUNID,_tmpTokenShortNames,_tmpSlist,_tmpMinSignersCount,_tmpGroup_id);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The statement's lifetime follows the Callable: it is released only when the
                // garbage collector finalizes the Callable, after the LiveData is no longer
                // referenced.
                _statement.release();
            }
        });
    }

    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        // Every column maps directly to an int or a String, so no type converters are needed and
        // the list is empty.
        return Collections.emptyList();
    }
}
