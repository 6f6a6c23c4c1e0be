/*
 * Defines and runs the app's SQLite database through Room: seven tables (Networks, Wallets,
 * Tokens, Users, Balans, TX, Exchange) at schema version 2, plus a bookkeeping table that holds an
 * identity hash. createOpenHelper hands Room a delegate that creates the tables on a fresh file,
 * drops them on a destructive migration, and checks the live schema against the expected one after
 * migrations. createInvalidationTracker lists the same seven tables so that observers hear about
 * writes to them. clearAllTables empties them in one transaction. Each DAO accessor builds its
 * implementation once, on first use, and caches it in a volatile field shared by all threads.
 */
package com.pelsarix.wallet.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Null until the first networksDAO call; volatile so the unlocked first read in the accessor
  // sees a fully built instance published by another thread.
  private volatile NetworksDAO _networksDAO;

  // The fields below follow the same rule as _networksDAO: null until their accessor first runs,
  // then fixed for the life of this database object.
  private volatile UsersDAO _usersDAO;

  private volatile WalletsDAO _walletsDAO;

  private volatile TokensDAO _tokensDAO;

  private volatile BalansDAO _balansDAO;

  private volatile TXDAO _tXDAO;

  private volatile EXDAO _eXDAO;

  // Builds the SQLite helper whose callback is a RoomOpenHelper, so every create, upgrade,
  // downgrade and open of the file passes through the delegate below before the app sees the
  // database.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The 2 is the schema version. RoomOpenHelper compares it with the file's stored version to
    // decide between onCreate, a migration or a plain open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // Each CREATE uses IF NOT EXISTS, so running createAllTables again after a partial setup
        // does not fail on tables that already exist.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Networks` (`network_id` INTEGER NOT NULL, `network_name` TEXT NOT NULL, `link` TEXT NOT NULL, `address_explorer` TEXT NOT NULL, `tx_explorer` TEXT NOT NULL, `block_explorer` TEXT NOT NULL, `info` TEXT NOT NULL, `status` INTEGER NOT NULL, PRIMARY KEY(`network_id`))");
        // addr and slist use COLLATE NOCASE, so comparisons and sorting on them ignore ASCII
        // letter case. addr_info is the only column in the seven tables that accepts NULL, and
        // validation expects exactly that.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Wallets` (`wallet_id` INTEGER NOT NULL, `network` INTEGER NOT NULL, `myFlags` TEXT NOT NULL, `wallet_type` INTEGER NOT NULL, `name` TEXT NOT NULL, `info` TEXT NOT NULL, `addr` TEXT NOT NULL COLLATE NOCASE, `addr_info` TEXT, `myUNID` TEXT NOT NULL, `tokenShortNames` TEXT NOT NULL, `slist` TEXT NOT NULL COLLATE NOCASE, `minSignersCount` INTEGER NOT NULL, `group_id` TEXT NOT NULL, PRIMARY KEY(`wallet_id`))");
        // The composite key is network_id, name, addr. Because addr is NOCASE, two rows whose
        // addresses differ only in letter case clash on the key for the same network and name.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Tokens` (`network_id` INTEGER NOT NULL, `name` TEXT NOT NULL, `addr` TEXT NOT NULL COLLATE NOCASE, `myFlags` TEXT NOT NULL, `decimals` INTEGER NOT NULL, `info` TEXT NOT NULL, `c` REAL NOT NULL, `cMin` REAL NOT NULL, `cMax` REAL NOT NULL, `cBase` REAL NOT NULL, PRIMARY KEY(`network_id`, `name`, `addr`))");
        // This index covers the same three columns as the primary key. Validation expects this
        // exact name, uniqueness, column order and ASC order, so removing or renaming it makes the
        // schema check fail.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_Tokens_network_id_name_addr` ON `Tokens` (`network_id`, `name`, `addr`)");
        // Keyed on address alone with NOCASE, so at most one row exists per address, compared
        // without case.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Users` (`address` TEXT NOT NULL COLLATE NOCASE, `name` TEXT NOT NULL, `email` TEXT NOT NULL, `telephone` TEXT NOT NULL, `type` INTEGER NOT NULL, `status` INTEGER NOT NULL, PRIMARY KEY(`address`))");
        // The key is name, addr and network_id; contract is not part of it. One row therefore
        // holds one name at one address on one network, whatever its contract value.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Balans` (`name` TEXT NOT NULL, `contract` TEXT NOT NULL COLLATE NOCASE, `addr` TEXT NOT NULL COLLATE NOCASE, `network_id` INTEGER NOT NULL, `amount` REAL NOT NULL, `price` REAL NOT NULL, PRIMARY KEY(`name`, `addr`, `network_id`))");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_Balans_name_addr_network_id` ON `Balans` (`name`, `addr`, `network_id`)");
        // The three-part key is unid, id, tx. The column `from` must stay backquoted because FROM
        // is an SQL keyword; without the quotes the statement does not parse.
        db.execSQL("CREATE TABLE IF NOT EXISTS `TX` (`unid` TEXT NOT NULL COLLATE NOCASE, `id` INTEGER NOT NULL, `tx` TEXT NOT NULL COLLATE NOCASE, `minsign` INTEGER NOT NULL, `waitEC` TEXT NOT NULL COLLATE NOCASE, `signedEC` TEXT NOT NULL COLLATE NOCASE, `waitEmail` TEXT NOT NULL COLLATE NOCASE, `signedEmail` TEXT NOT NULL COLLATE NOCASE, `waitSMS` TEXT NOT NULL COLLATE NOCASE, `signedSMS` TEXT NOT NULL COLLATE NOCASE, `network` INTEGER NOT NULL, `token` TEXT NOT NULL, `to_addr` TEXT NOT NULL COLLATE NOCASE, `info` TEXT NOT NULL, `tx_value` REAL NOT NULL, `value_hex` TEXT NOT NULL, `init_ts` INTEGER NOT NULL, `eMSG` TEXT NOT NULL, `instant` INTEGER NOT NULL, `json_info` TEXT NOT NULL, `lifetime` INTEGER NOT NULL, `cancel` INTEGER NOT NULL, `deny` TEXT NOT NULL, `from` TEXT NOT NULL, `status` INTEGER NOT NULL, `type` INTEGER NOT NULL, `r1` TEXT NOT NULL, PRIMARY KEY(`unid`, `id`, `tx`))");
        // The key is only tokenSell and addr, so two rows cannot share those values even when
        // netSell, netBuy or tokenBuy differ.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Exchange` (`netSell` INTEGER NOT NULL, `tokenSell` TEXT NOT NULL, `netBuy` INTEGER NOT NULL, `tokenBuy` TEXT NOT NULL, `addr` TEXT NOT NULL COLLATE NOCASE, `min` REAL NOT NULL, `comission` REAL NOT NULL, `ex` REAL NOT NULL, PRIMARY KEY(`tokenSell`, `addr`))");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_Exchange_tokenSell_addr` ON `Exchange` (`tokenSell`, `addr`)");
        // The bookkeeping table sits outside the seven entity tables, and dropAllTables leaves it
        // in place.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id 42 and INSERT OR REPLACE keep a single row. The stored hash must equal the
        // first hash passed to RoomOpenHelper at the end of the delegate, or a later open reports
        // a schema mismatch.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd3bc6b8206c353987f85ac32ea29b357')");
      }

      // Runs when Room rebuilds the file destructively instead of migrating. It drops the seven
      // tables, then tells each registered callback. RoomOpenHelper then recreates the tables
      // through createAllTables.
      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `Networks`");
        db.execSQL("DROP TABLE IF EXISTS `Wallets`");
        db.execSQL("DROP TABLE IF EXISTS `Tokens`");
        db.execSQL("DROP TABLE IF EXISTS `Users`");
        db.execSQL("DROP TABLE IF EXISTS `Balans`");
        db.execSQL("DROP TABLE IF EXISTS `TX`");
        db.execSQL("DROP TABLE IF EXISTS `Exchange`");
        // mCallbacks is inherited and is null when the builder registered no callbacks, hence the
        // guard here and in onCreate and onOpen.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      // Called once, right after createAllTables on a new file, so callbacks can seed data into
      // tables that already exist.
      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      // Called on every open, after any create or migration has finished.
      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // The connection is stored before the tracker is set up and before the callbacks run, so
        // code reached from them finds the database already assigned and change tracking already
        // installed.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      // Clears full-text-search sync triggers before migrations run. No table here is an FTS
      // table, and the shadow-table map in createInvalidationTracker is empty.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Nothing needs rebuilding after a migration, because there are no FTS triggers or views to
      // restore.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }

      // Checks each table in turn. It builds the expected TableInfo from the column map, foreign
      // keys and indices, reads the actual one from the file with TableInfo.read, and returns at
      // the first table that differs, reporting expected and found. Only if all seven match does
      // it report success.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // Each map's initial capacity equals that table's column count, here 8.
        final HashMap<String, TableInfo.Column> _columnsNetworks = new HashMap<String, TableInfo.Column>(8);
        // The Column arguments are name, type affinity, not-null flag, 1-based position in the
        // primary key (0 means not in the key), default value (none here) and origin.
        _columnsNetworks.put("network_id", new TableInfo.Column("network_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNetworks.put("network_name", new TableInfo.Column("network_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNetworks.put("link", new TableInfo.Column("link", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNetworks.put("address_explorer", new TableInfo.Column("address_explorer", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNetworks.put("tx_explorer", new TableInfo.Column("tx_explorer", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNetworks.put("block_explorer", new TableInfo.Column("block_explorer", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNetworks.put("info", new TableInfo.Column("info", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNetworks.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNetworks = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNetworks = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNetworks = new TableInfo("Networks", _columnsNetworks, _foreignKeysNetworks, _indicesNetworks);
        final TableInfo _existingNetworks = TableInfo.read(db, "Networks");
        // A table absent from the file also ends up here: the expected info cannot match what is
        // read back, so validation fails instead of throwing later in a query.
        if (! _infoNetworks.equals(_existingNetworks)) {
          // The message names the table and its entity class, so a failed open shows which
          // entity's definition drifted from the file.
          return new RoomOpenHelper.ValidationResult(false, "Networks(com.pelsarix.wallet.database.entities.Networks).\n"
                  + " Expected:\n" + _infoNetworks + "\n"
                  + " Found:\n" + _existingNetworks);
        }
        final HashMap<String, TableInfo.Column> _columnsWallets = new HashMap<String, TableInfo.Column>(13);
        _columnsWallets.put("wallet_id", new TableInfo.Column("wallet_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWallets.put("network", new TableInfo.Column("network", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWallets.put("myFlags", new TableInfo.Column("myFlags", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWallets.put("wallet_type", new TableInfo.Column("wallet_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWallets.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWallets.put("info", new TableInfo.Column("info", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWallets.put("addr", new TableInfo.Column("addr", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // false here mirrors the nullable addr_info column in CREATE TABLE Wallets. Changing
        // either one alone makes validation fail.
        _columnsWallets.put("addr_info", new TableInfo.Column("addr_info", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWallets.put("myUNID", new TableInfo.Column("myUNID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWallets.put("tokenShortNames", new TableInfo.Column("tokenShortNames", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWallets.put("slist", new TableInfo.Column("slist", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWallets.put("minSignersCount", new TableInfo.Column("minSignersCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWallets.put("group_id", new TableInfo.Column("group_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWallets = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWallets = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWallets = new TableInfo("Wallets", _columnsWallets, _foreignKeysWallets, _indicesWallets);
        final TableInfo _existingWallets = TableInfo.read(db, "Wallets");
        if (! _infoWallets.equals(_existingWallets)) {
          return new RoomOpenHelper.ValidationResult(false, "Wallets(com.pelsarix.wallet.database.entities.Wallets).\n"
                  + " Expected:\n" + _infoWallets + "\n"
                  + " Found:\n" + _existingWallets);
        }
        final HashMap<String, TableInfo.Column> _columnsTokens = new HashMap<String, TableInfo.Column>(10);
        // Key positions 1, 2, 3 for network_id, name, addr must follow the order in the PRIMARY
        // KEY clause. Swapping name and addr in one place only fails validation.
        _columnsTokens.put("network_id", new TableInfo.Column("network_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTokens.put("name", new TableInfo.Column("name", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTokens.put("addr", new TableInfo.Column("addr", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTokens.put("myFlags", new TableInfo.Column("myFlags", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTokens.put("decimals", new TableInfo.Column("decimals", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTokens.put("info", new TableInfo.Column("info", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTokens.put("c", new TableInfo.Column("c", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTokens.put("cMin", new TableInfo.Column("cMin", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTokens.put("cMax", new TableInfo.Column("cMax", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTokens.put("cBase", new TableInfo.Column("cBase", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTokens = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTokens = new HashSet<TableInfo.Index>(1);
        // The Index arguments are name, unique flag, column list and a sort order for each column,
        // all of which must match the CREATE UNIQUE INDEX statement.
        _indicesTokens.add(new TableInfo.Index("index_Tokens_network_id_name_addr", true, Arrays.asList("network_id","name","addr"), Arrays.asList("ASC","ASC","ASC")));
        final TableInfo _infoTokens = new TableInfo("Tokens", _columnsTokens, _foreignKeysTokens, _indicesTokens);
        final TableInfo _existingTokens = TableInfo.read(db, "Tokens");
        if (! _infoTokens.equals(_existingTokens)) {
          return new RoomOpenHelper.ValidationResult(false, "Tokens(com.pelsarix.wallet.database.entities.Tokens).\n"
                  + " Expected:\n" + _infoTokens + "\n"
                  + " Found:\n" + _existingTokens);
        }
        final HashMap<String, TableInfo.Column> _columnsUsers = new HashMap<String, TableInfo.Column>(6);
        _columnsUsers.put("address", new TableInfo.Column("address", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("email", new TableInfo.Column("email", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("telephone", new TableInfo.Column("telephone", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUsers = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUsers = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUsers = new TableInfo("Users", _columnsUsers, _foreignKeysUsers, _indicesUsers);
        final TableInfo _existingUsers = TableInfo.read(db, "Users");
        if (! _infoUsers.equals(_existingUsers)) {
          return new RoomOpenHelper.ValidationResult(false, "Users(com.pelsarix.wallet.database.entities.Users).\n"
                  + " Expected:\n" + _infoUsers + "\n"
                  + " Found:\n" + _existingUsers);
        }
        final HashMap<String, TableInfo.Column> _columnsBalans = new HashMap<String, TableInfo.Column>(6);
        // Here the key positions run name 1, addr 2, network_id 3, while contract is 0 even though
        // it is declared between name and addr.
        _columnsBalans.put("name", new TableInfo.Column("name", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBalans.put("contract", new TableInfo.Column("contract", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBalans.put("addr", new TableInfo.Column("addr", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBalans.put("network_id", new TableInfo.Column("network_id", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBalans.put("amount", new TableInfo.Column("amount", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBalans.put("price", new TableInfo.Column("price", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBalans = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBalans = new HashSet<TableInfo.Index>(1);
        _indicesBalans.add(new TableInfo.Index("index_Balans_name_addr_network_id", true, Arrays.asList("name","addr","network_id"), Arrays.asList("ASC","ASC","ASC")));
        final TableInfo _infoBalans = new TableInfo("Balans", _columnsBalans, _foreignKeysBalans, _indicesBalans);
        final TableInfo _existingBalans = TableInfo.read(db, "Balans");
        if (! _infoBalans.equals(_existingBalans)) {
          return new RoomOpenHelper.ValidationResult(false, "Balans(com.pelsarix.wallet.database.entities.Balans).\n"
                  + " Expected:\n" + _infoBalans + "\n"
                  + " Found:\n" + _existingBalans);
        }
        // 27 columns, matching the TX CREATE statement. unid, id and tx carry key positions 1 to
        // 3.
        final HashMap<String, TableInfo.Column> _columnsTX = new HashMap<String, TableInfo.Column>(27);
        _columnsTX.put("unid", new TableInfo.Column("unid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTX.put("id", new TableInfo.Column("id", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTX.put("tx", new TableInfo.Column("tx", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTX.put("minsign", new TableInfo.Column("minsign", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTX.put("waitEC", new TableInfo.Column("waitEC", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTX.put("signedEC", new TableInfo.Column("signedEC", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTX.put("waitEmail", new TableInfo.Column("waitEmail", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTX.put("signedEmail", new TableInfo.Column("signedEmail", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTX.put("waitSMS", new TableInfo.Column("waitSMS", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTX.put("signedSMS", new TableInfo.Column("signedSMS", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTX.put("network", new TableInfo.Column("network", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTX.put("token", new TableInfo.Column("token", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTX.put("to_addr", new TableInfo.Column("to_addr", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTX.put("info", new TableInfo.Column("info", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTX.put("tx_value", new TableInfo.Column("tx_value", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTX.put("value_hex", new TableInfo.Column("value_hex", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTX.put("init_ts", new TableInfo.Column("init_ts", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTX.put("eMSG", new TableInfo.Column("eMSG", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTX.put("instant", new TableInfo.Column("instant", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTX.put("json_info", new TableInfo.Column("json_info", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTX.put("lifetime", new TableInfo.Column("lifetime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTX.put("cancel", new TableInfo.Column("cancel", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTX.put("deny", new TableInfo.Column("deny", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Inside the map the name is stored without backquotes, since it is compared with the
        // names read back from the file, not parsed as SQL.
        _columnsTX.put("from", new TableInfo.Column("from", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTX.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTX.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTX.put("r1", new TableInfo.Column("r1", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTX = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTX = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTX = new TableInfo("TX", _columnsTX, _foreignKeysTX, _indicesTX);
        final TableInfo _existingTX = TableInfo.read(db, "TX");
        if (! _infoTX.equals(_existingTX)) {
          return new RoomOpenHelper.ValidationResult(false, "TX(com.pelsarix.wallet.database.entities.TX).\n"
                  + " Expected:\n" + _infoTX + "\n"
                  + " Found:\n" + _existingTX);
        }
        final HashMap<String, TableInfo.Column> _columnsExchange = new HashMap<String, TableInfo.Column>(8);
        // netSell comes first among the columns but has key position 0. Only tokenSell (1) and
        // addr (2) form the key.
        _columnsExchange.put("netSell", new TableInfo.Column("netSell", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExchange.put("tokenSell", new TableInfo.Column("tokenSell", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExchange.put("netBuy", new TableInfo.Column("netBuy", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExchange.put("tokenBuy", new TableInfo.Column("tokenBuy", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExchange.put("addr", new TableInfo.Column("addr", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExchange.put("min", new TableInfo.Column("min", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExchange.put("comission", new TableInfo.Column("comission", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExchange.put("ex", new TableInfo.Column("ex", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysExchange = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesExchange = new HashSet<TableInfo.Index>(1);
        _indicesExchange.add(new TableInfo.Index("index_Exchange_tokenSell_addr", true, Arrays.asList("tokenSell","addr"), Arrays.asList("ASC","ASC")));
        final TableInfo _infoExchange = new TableInfo("Exchange", _columnsExchange, _foreignKeysExchange, _indicesExchange);
        final TableInfo _existingExchange = TableInfo.read(db, "Exchange");
        if (! _infoExchange.equals(_existingExchange)) {
          return new RoomOpenHelper.ValidationResult(false, "Exchange(com.pelsarix.wallet.database.entities.Exchange).\n"
                  + " Expected:\n" + _infoExchange + "\n"
                  + " Found:\n" + _existingExchange);
        }
        // Reached only when all seven tables match, so the open can go ahead.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "d3bc6b8206c353987f85ac32ea29b357", "eaf89251b95444d25acfbf473868353b");
    // config.name is the database file name. A null name gives an in-memory database with
    // SupportSQLiteOpenHelper.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    // The factory in the configuration decides which SQLite implementation backs the helper. The
    // file is not opened here but on the first getReadableDatabase or getWritableDatabase call.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Observers registered through the tracker are told only about writes to the seven tables named
  // here, so a new table must be added to this list for its changes to be seen.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty: no FTS tables with shadow tables, and no views whose base tables need
    // tracking.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Networks","Wallets","Tokens","Users","Balans","TX","Exchange");
  }

  // Deletes every row from the seven tables but keeps the tables and the identity hash row, so the
  // schema stays valid afterwards.
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the database was built to allow main-thread
    // queries, because the deletes and VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All seven deletes share one transaction, so a failure partway rolls back and no table is
      // left half cleared. No foreign keys exist, so the delete order does not matter.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Networks`");
      _db.execSQL("DELETE FROM `Wallets`");
      _db.execSQL("DELETE FROM `Tokens`");
      _db.execSQL("DELETE FROM `Users`");
      _db.execSQL("DELETE FROM `Balans`");
      _db.execSQL("DELETE FROM `TX`");
      _db.execSQL("DELETE FROM `Exchange`");
      super.setTransactionSuccessful();
    } finally {
      // Runs whether or not the deletes succeeded. If the caller already holds an outer
      // transaction, this only ends the nested level.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. When an outer transaction is still open, for
      // example clearAllTables called from inside runInTransaction, it is skipped and the file is
      // not shrunk.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Maps each DAO interface to the type converter classes its implementation reports. Room checks
  // this map against the converters supplied to the builder.
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(NetworksDAO.class, NetworksDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(UsersDAO.class, UsersDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(WalletsDAO.class, WalletsDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(TokensDAO.class, TokensDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(BalansDAO.class, BalansDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(TXDAO.class, TXDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(EXDAO.class, EXDAO_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // No auto-migration specs are declared, so Room expects none from the builder.
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // The list is empty, so no step between schema versions comes from automatic migrations. Any
  // upgrade to version 2 depends on what the builder provides.
  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  // Double-checked locking: the unlocked read avoids the monitor once the DAO exists. The second
  // null check inside the lock ensures that two threads racing on the first call still share one
  // NetworksDAO_Impl.
  @Override
  public NetworksDAO networksDAO() {
    if (_networksDAO != null) {
      return _networksDAO;
    } else {
      synchronized(this) {
        if(_networksDAO == null) {
          _networksDAO = new NetworksDAO_Impl(this);
        }
        return _networksDAO;
      }
    }
  }

  // Same lazy pattern as networksDAO. Every accessor locks the same monitor, this, so first calls
  // to different DAOs also wait for each other.
  @Override
  public UsersDAO usersDAO() {
    if (_usersDAO != null) {
      return _usersDAO;
    } else {
      synchronized(this) {
        if(_usersDAO == null) {
          _usersDAO = new UsersDAO_Impl(this);
        }
        return _usersDAO;
      }
    }
  }

  @Override
  public WalletsDAO walletsDAO() {
    if (_walletsDAO != null) {
      return _walletsDAO;
    } else {
      synchronized(this) {
        if(_walletsDAO == null) {
          _walletsDAO = new WalletsDAO_Impl(this);
        }
        return _walletsDAO;
      }
    }
  }

  @Override
  public TokensDAO tokensDAO() {
    if (_tokensDAO != null) {
      return _tokensDAO;
    } else {
      synchronized(this) {
        if(_tokensDAO == null) {
          _tokensDAO = new TokensDAO_Impl(this);
        }
        return _tokensDAO;
      }
    }
  }

  @Override
  public BalansDAO balansDAO() {
    if (_balansDAO != null) {
      return _balansDAO;
    } else {
      synchronized(this) {
        if(_balansDAO == null) {
          _balansDAO = new BalansDAO_Impl(this);
        }
        return _balansDAO;
      }
    }
  }

  @Override
  public TXDAO txDAO() {
    if (_tXDAO != null) {
      return _tXDAO;
    } else {
      synchronized(this) {
        if(_tXDAO == null) {
          _tXDAO = new TXDAO_Impl(this);
        }
        return _tXDAO;
      }
    }
  }

  @Override
  public EXDAO exDAO() {
    if (_eXDAO != null) {
      return _eXDAO;
    } else {
      synchronized(this) {
        if(_eXDAO == null) {
          _eXDAO = new EXDAO_Impl(this);
        }
        return _eXDAO;
      }
    }
  }
}
