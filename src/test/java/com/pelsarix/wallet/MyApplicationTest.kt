/*
 * Robolectric tests of the background work of MyApplication and SharedViewModel. One test covers
 * the exchange offers seeded at app start; the other covers the rate update that fills app.rates
 * and the stored balances' prices. Results are read either through the database's open helper or
 * through app.repo. Tests poll with waitFor because the seeding runs off the test thread.
 */
package com.pelsarix.wallet

import android.database.sqlite.SQLiteException
import com.pelsarix.wallet.database.AppDatabase
import com.pelsarix.wallet.database.entities.Balans
import com.pelsarix.wallet.stubs.StubData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The background work at start and on the cabinet's start, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class MyApplicationTest : AppTest() {

    private fun exchanges(): List<String> {
        val rows = ArrayList<String>()
        val db = AppDatabase.getDatabase(app).openHelper.readableDatabase
        db.query("SELECT netSell, tokenSell, tokenBuy, ex FROM Exchange ORDER BY netSell, tokenSell, tokenBuy").use { c ->
            while (c.moveToNext()) rows.add("${c.getInt(0)}:${c.getString(1)}>${c.getString(2)}@${"%.4f".format(c.getDouble(3))}")
        }
        return rows
    }

    @Test
    fun startStoresTheExchangesThenTheGivenSqlStopsTheSeeding() {
        // The seeding runs in the background after start, so this polls until at least one row
        // exists; asserting at once would race it.
        waitFor { exchanges().isNotEmpty() }
        // the server's offers, ex = rate(sell) / rate(buy) * (1 - comission)
        assertTrue(exchanges().any { it.startsWith("5000:USDT>TRX@") })
        // One stored row per offer in StubData.exchanges means no offer was dropped or stored
        // twice.
        assertEquals(StubData.exchanges.size, exchanges().size)
        // the next steps count networks and tokens with Count(id), a column those tables lack
        for (count in listOf(suspend { app.repo.networksCount() }, suspend { app.repo.tokensCount() }))
            // Each count is run and caught on its own, so the first exception is recorded without
            // skipping the check of the second.
            assertTrue(runCatching { runBlocking { count() } }.exceptionOrNull() is SQLiteException)
    }

    @Test
    fun ratesOnTheCabinetsStartFillAppRatesAndBalancePrices() = runBlocking(Dispatchers.IO) {
        app.repo.insertBalance(Balans("TRX", "", "TAddr", 5000, 10.0))
        SharedViewModel(app).updateRates()
        assertEquals(0.12f, app.rates["TRX"])
        // app.rates holds floats, and 0.12f widened to a double is about 0.1199999973, so the
        // price is compared within 1e-6 rather than exactly.
        assertEquals(0.12, app.repo.getBalanceByAddr("TAddr").single().price, 1e-6)
    }
}
