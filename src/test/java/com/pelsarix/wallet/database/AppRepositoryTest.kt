/*
 * Checks AppRepository's queries over wallets, balances, tokens and transactions against the Room
 * database from AppDatabase.getDatabase. Each test runs in runBlocking on Dispatchers.IO, so the
 * calls stay off the main thread. resetDatabase runs before and after each test. The last test
 * shows that a stored wallet is still counted after a reset, and that opening fails once Room's
 * stored identity hash has been changed.
 */
package com.pelsarix.wallet.database

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.pelsarix.wallet.AppTest.Companion.resetDatabase
import com.pelsarix.wallet.database.entities.Balans
import com.pelsarix.wallet.database.entities.TX
import com.pelsarix.wallet.database.entities.Tokens
import com.pelsarix.wallet.database.entities.Wallets
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The data layer as MyApplication builds it: AppRepository(AppDatabase.getDatabase(app)), called
 * off the main thread as the app calls it.
 */
@RunWith(RobolectricTestRunner::class)
class AppRepositoryTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private lateinit var repo: AppRepository

    @Before
    fun open() {
        // resetDatabase comes before getDatabase, so repo wraps the instance opened after the
        // reset.
        resetDatabase()
        repo = AppRepository(AppDatabase.getDatabase(context))
    }

    @After
    fun close() = resetDatabase()

    /**
     * Only id, network, flags and addr vary; unid is "unid" plus the id, which is what
     * setWalletFlag targets.
     */
    private fun wallet(id: Int, net: Int, flags: String, addr: String) =
        Wallets(id, net, flags, 3, "W$id", "info $id", addr, "", "unid$id", "")

    @Test
    fun walletsAreStoredReadAndFlaggedWithoutCaseOnAddr() = runBlocking(Dispatchers.IO) {
        repo.addWallets(listOf(wallet(1, 5000, "0", "TAbc"), wallet(2, 5010, "1", "")))
        repo.addWallets1(listOf(wallet(1, 5000, "0", "TABC")))
        // addWallets1 with id 1 again and addr differing only in case leaves the count at 2
        // instead of adding a third row.
        assertEquals(2, repo.walletsCount())
        // Only wallet 2 has an empty addr.
        assertEquals(1, repo.walletsZeroAdrCount())
        // Only wallet 1, with flags "0", counts as active; wallet 2 has flags "1".
        assertEquals(listOf(1), repo.fetchActivWallets().map { it.wallet_id })
        repo.setWalletFlag("unid1", "1")
        // Once wallet 1 is flagged "1" through its unid, no active wallet is left.
        assertTrue(repo.fetchActivWallets().isEmpty())
        // addr is NOCASE: a balance stored under one spelling is found under the other
        repo.insertBalance(Balans("TRX", "", "tabc", 5000, 2.0))
        assertEquals(1, repo.getBalanceByAddr("TABC").size)
    }

    @Test
    fun balancesByAddressAndOverallWithTheDivider() = runBlocking(Dispatchers.IO) {
        repo.addBalance(listOf(
            Balans("TRX", "", "A1", 5000, 10.0, 0.1),
            Balans("TRX", "", "A2", 5000, 5.0, 0.1),
            Balans("TRX", "", "A3", 5010, 100.0),
            Balans("BNB", "", "A4", 3300, 1.0),
            Balans("USDT", "C", "A1", 3310, 7.0)
        ))
        // updateAmount matches on name, addr and network. A2 goes from 5.0 to 6.0, and the overall
        // sums below use the new value.
        repo.updateAmount("TRX", "A2", 5000, 6.0)
        assertEquals(6.0, repo.getBalanceByACN("TRX", "A2", net = 5000).amount, 0.0)
        assertEquals(listOf("TRX", "USDT"), repo.getBalanceByAddr("A1").map { it.name }.sorted())
        // 1000: main networks only (ids ending in 00), 3300 included
        assertEquals(mapOf("BNB" to 1.0, "TRX" to 16.0), repo.getBalanceOverall(1000).associate { it.name to it.amount })
        // With 1 every network counts: TRX is 10 + 6 + 100 = 116, and USDT 7 comes from 3310.
        assertEquals(mapOf("BNB" to 1.0, "TRX" to 116.0, "USDT" to 7.0), repo.getBalanceOverall(1).associate { it.name to it.amount })
        repo.updateRate("TRX", 0.2)
        // The 0.1 price given to the TRX rows is replaced, and the overall TRX entry reports 0.2.
        assertEquals(0.2, repo.getBalanceOverall(1000).first { it.name == "TRX" }.price, 0.0)
        repo.deleteBalansByAdr("a1")
        // "a1" removes both A1 rows, TRX and USDT, leaving 3 of 5, so this delete also ignores
        // case.
        assertEquals(3, repo.balanceCount())
    }

    @Test
    fun tokensOfANetworkSortedByName() = runBlocking(Dispatchers.IO) {
        fun token(net: Int, name: String, addr: String) = Tokens(net, name, addr, "", 6, "", 1.0, 0.0, 0.0, 1.0)
        repo.addTokens(listOf(token(5000, "USDT", "TR7"), token(5000, "TLCA", ""), token(5010, "TRX", "")))
        // the same key with another case of addr replaces the row
        repo.insertToken(token(5000, "USDT", "tr7"))
        // Only network 5000 is listed, sorted by name, with a single USDT after the replace;
        // fetchTokens counts all 3 rows across both networks.
        assertEquals(listOf("TLCA", "USDT"), repo.getAllForNet(5000).map { it.name })
        assertEquals(3, repo.fetchTokens().size)
    }

    @Test
    fun txPagesByAddress() = runBlocking(Dispatchers.IO) {
        fun tx(id: Int, to: String, from: String) = TX("u$id", id, "", 1, "", "", "", "", "", "", 5000, "TRX",
            to, "", 1.0, "", 0, "", 0, "", 0, 0, "", from, 0, 0, "")
        // Ids 1 to 5 each involve me: even ids are sent to "ME" and odd ids come from "me". Id 6
        // touches neither.
        repo.addTXList((1..5).map { tx(it, if (it % 2 == 0) "ME" else "X", if (it % 2 == 0) "Y" else "me") } + tx(6, "X", "Y"))
        assertEquals(6, repo.txCount())
        val first = repo.fetchTXbyAdrPG("me")
        // The default call returns 3 matches and the call with 3, 3 returns the other 2; together
        // they cover ids 1 to 5 with no overlap.
        val rest = repo.fetchTXbyAdrPG("me", 3, 3)
        assertEquals(3, first.size)
        assertEquals(2, rest.size)
        assertEquals((1..5).toSet(), (first + rest).map { it.id }.toSet())
        assertEquals(6, repo.fetchTXwithouttx().size)
    }

    @Test
    fun schemaOpensASecondTimeAndRefusesAnotherIdentity() = runBlocking(Dispatchers.IO) {
        repo.addWallets(listOf(wallet(7, 5000, "0", "T7")))
        resetDatabase()
        // A new AppRepository still counts the wallet written before resetDatabase, so the reset
        // keeps the database file.
        assertEquals(1, AppRepository(AppDatabase.getDatabase(context)).walletsCount())

        val db = AppDatabase.getDatabase(context).openHelper.writableDatabase
        // Changing identity_hash makes the stored schema identity differ from the one Room expects
        // for this database.
        db.execSQL("UPDATE room_master_table SET identity_hash = 'other'")
        resetDatabase()
        // Room checks the identity when the database is opened, so the IllegalStateException
        // surfaces from writableDatabase and runCatching captures it.
        val failure = runCatching { AppDatabase.getDatabase(context).openHelper.writableDatabase }.exceptionOrNull()
        assertTrue(failure is IllegalStateException)
    }
}
