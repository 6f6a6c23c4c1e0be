/*
 * Robolectric tests of MyWalletsActivity. They cover loading the user's wallets from StubServer
 * into the database on a pull, fetching their balances, the network and hidden filters, and the
 * simple add through a name dialog. Wallets are made on the server with serverWallet before the
 * screen is opened and pulled. Rows are read after a forced layout and identified by the text of
 * their info field. Stored state is checked through app.repo on Dispatchers.IO.
 */
package com.pelsarix.wallet

import android.app.AlertDialog
import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.pelsarix.wallet.database.entities.Wallets
import com.pelsarix.wallet.stubs.StubServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/** The wallet list (MyWalletsActivity) and the simple add. */
@RunWith(RobolectricTestRunner::class)
class MyWalletsActivityTest : AppTest() {

    /** A wallet made on the server by me (as the server keeps it for its signer); its reply. */
    private fun serverWallet(me: String, network: Int, info: String): JSONObject =
        JSONObject(StubServer.call(me, "POST", "newWallet",
            """{"slist":{"0":{"type":"any","ecaddress":"$me"},"min_signs":"1"},"network":"$network","info":"$info"}"""))

    /**
     * advUserMode shows the network filter buttons and showTestNet lets test-net wallets be
     * listed; commit stores both before the next screen is built.
     */
    private fun prefs(advanced: Boolean, testNets: Boolean) =
        app.getSharedPreferences(app.getString(R.string.preferens_file_name), Context.MODE_PRIVATE).edit()
            .putBoolean("advUserMode", advanced).putBoolean("showTestNet", testNets).commit()

    /** The user pulls the list down: SwipeRefreshLayout calls its listener. */
    private fun pull(activity: MyWalletsActivity) {
        // mListener is private, so it is read by reflection and called as the end of a pull would
        // call it.
        val field = SwipeRefreshLayout::class.java.getDeclaredField("mListener")
        field.isAccessible = true
        (field.get(activity.findViewById(R.id.swipeRefreshLayout)) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    private fun rows(activity: MyWalletsActivity): List<View> {
        // Laid out at 480 by 2000 so the RecyclerView binds a child for each of the few rows these
        // tests make.
        val rv = activity.findViewById<RecyclerView>(R.id.WalletsRecycler)
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 480, 2000)
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    /** The rows on the screen, by the name the user gave the wallet. */
    private fun shown(activity: MyWalletsActivity): List<String> =
        rows(activity).map { it.findViewById<TextView>(R.id.info).text.toString() }

    private fun row(activity: MyWalletsActivity, info: String) =
        rows(activity).first { it.findViewById<TextView>(R.id.info).text.toString() == info }

    @Test
    fun pullLoadsTheServersWalletsIntoTheDatabaseWithTronGridBalancesAndATapOpensOne() {
        val me = storeKeys()
        val savings = serverWallet(me, 5000, "Savings")
        StubServer.credit(5000, savings.getString("addr"), "TRX", "2.5")
        StubServer.credit(5000, savings.getString("addr"), "USDT", "10")
        // makePending leaves this wallet waiting, so its row shows the pending text instead of an
        // address.
        StubServer.makePending(serverWallet(me, 5000, "Waiting").getString("myUNID"))
        serverWallet(me, 5010, "Nile")
        // Nile on test net 5010 and Old, flagged 1 to hide it, are stored but not listed, so the
        // screen shows 2 rows while the database holds 4.
        val old = serverWallet(me, 3000, "Old")
        StubServer.call(me, "POST", "set_wallet_flag/" + old.getString("myUNID"), """{"wallet_flags":"1"}""")

        val activity = Robolectric.buildActivity(MyWalletsActivity::class.java).setup().get()
        pull(activity)
        // The list stays empty until the pull, so this waits for both rows.
        waitFor { shown(activity).size == 2 }
        assertEquals(listOf("Savings", "Waiting"), shown(activity))
        assertEquals(activity.getString(R.string.pending_wallet), row(activity, "Waiting").findViewById<TextView>(R.id.addr).text)
        val card = row(activity, "Savings")
        assertEquals(savings.getString("addr"), card.findViewById<TextView>(R.id.addr).text)
        assertEquals("Tron (TRX)", card.findViewById<TextView>(R.id.network).text)
        assertEquals("TRX, USDT", card.findViewById<TextView>(R.id.tokenShortNames).text)
        assertEquals(activity.getString(R.string.hot), card.findViewById<TextView>(R.id.wallet_type).text)
        // Balances are stored after the rows appear, so they get their own wait.
        waitFor { runBlocking(Dispatchers.IO) { app.repo.getBalanceByAddr(savings.getString("addr")).size == 2 } }
        runBlocking(Dispatchers.IO) {
            assertEquals(4, app.repo.walletsCount())
            assertEquals(1, app.repo.walletsZeroAdrCount())
            val held = app.repo.getBalanceByAddr(savings.getString("addr")).associate { it.name to it.amount }
            assertEquals(mapOf("TRX" to 2.5, "USDT" to 10.0), held)
        }
        // The balances came from the TronGrid accounts request for the wallet's address.
        assertTrue(StubServer.requests().any { it.host == "api.trongrid.io" && it.path == "/v1/accounts/" + savings.getString("addr") })

        card.performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(WalletDetailsWithTokenList::class.java.name, opened.component!!.className)
        assertEquals(5000, opened.getIntExtra("network", 0))
        assertEquals(savings.getString("addr"), opened.getStringExtra("addr"))
        assertEquals("Savings", opened.getStringExtra("info"))
        assertEquals(savings.getString("name"), opened.getStringExtra("name"))
        assertEquals(savings.getString("myUNID"), opened.getStringExtra("myUNID"))
        // The extra pairs each amount with its token, separated by semicolons, while the row shows
        // only names; 10.0 prints as 10.
        assertEquals("2.5 TRX;10 USDT", opened.getStringExtra("tokenShortNames"))
        assertEquals("0", opened.getStringExtra("myFlags"))
        assertEquals(1, opened.getIntExtra("type", 0))
    }

    @Test
    fun aWalletOnANetworkWithoutTronGridLeavesTheOthersBalancesWhichKeepTheirTokensDecimals() {
        val me = storeKeys()
        // A wallet on 5020, made before the Tron one, must not keep the other wallets' balances
        // from loading.
        serverWallet(me, 5020, "Elsewhere")
        val tron = serverWallet(me, 5000, "Tokens")
        StubServer.credit(5000, tron.getString("addr"), "ETH", "1.5")
        StubServer.credit(5000, tron.getString("addr"), "BTC", "0.25")
        runBlocking(Dispatchers.IO) {
            // A wallet written straight into the database, unknown to the server, is listed before
            // any pull, with its note shown in addr_info.
            app.repo.insertWallet(Wallets(99, 5000, "0", 1, "W99", "Cold", "TCold", "Paper copy in the safe", "u99", ""))
        }

        val activity = Robolectric.buildActivity(MyWalletsActivity::class.java).setup().get()
        waitFor { "Cold" in shown(activity) }
        val cold = row(activity, "Cold")
        assertEquals("Paper copy in the safe", cold.findViewById<TextView>(R.id.addr_info).text.toString())
        pull(activity)
        // Three balances: TRX at 0.0 though nothing was credited, plus ETH and BTC with their
        // fractional amounts kept.
        waitFor { runBlocking(Dispatchers.IO) { app.repo.getBalanceByAddr(tron.getString("addr")).size == 3 } }
        val held = runBlocking(Dispatchers.IO) { app.repo.getBalanceByAddr(tron.getString("addr")) }
        assertEquals(mapOf("TRX" to 0.0, "ETH" to 1.5, "BTC" to 0.25), held.associate { it.name to it.amount })
    }

    @Test
    fun networkFiltersTestNetsAndHiddenWallets() {
        val me = storeKeys()
        // Advanced mode with test nets shows every filter button and every network.
        prefs(advanced = true, testNets = true)
        serverWallet(me, 5000, "Tron main")
        serverWallet(me, 5010, "Tron test")
        val old = serverWallet(me, 3000, "Old")
        StubServer.call(me, "POST", "set_wallet_flag/" + old.getString("myUNID"), """{"wallet_flags":"1"}""")
        serverWallet(me, 3040, "Eth test")

        val activity = Robolectric.buildActivity(MyWalletsActivity::class.java).setup().get()
        pull(activity)
        waitFor { shown(activity).size == 3 }
        assertEquals(listOf("Tron main", "Tron test", "Eth test"), shown(activity))

        // trn keeps the 5000 and 5010 wallets, and eth keeps the 30xx ones; hidn then adds hidden
        // wallets to the Ethereum filter, putting Old before Eth test, and all lists all four.
        activity.findViewById<ImageButton>(R.id.trn).performClick()
        assertEquals(listOf("Tron main", "Tron test"), shown(activity))
        activity.findViewById<ImageButton>(R.id.eth).performClick()
        assertEquals(listOf("Eth test"), shown(activity))
        activity.findViewById<ImageButton>(R.id.hidn).performClick()
        assertEquals(listOf("Old", "Eth test"), shown(activity))
        assertEquals(activity.getString(R.string.show_hidden_wallets), ShadowToast.getTextOfLatestToast())
        activity.findViewById<ImageButton>(R.id.all).performClick()
        assertEquals(4, shown(activity).size)

        // outside advanced mode the network buttons go, the filter is reset and test nets are left out
        prefs(advanced = false, testNets = false)
        val simple = Robolectric.buildActivity(MyWalletsActivity::class.java).setup().get()
        waitFor { shown(simple).isNotEmpty() }
        assertEquals(listOf("Tron main"), shown(simple))
        assertEquals(View.GONE, simple.findViewById<ImageButton>(R.id.trn).visibility)
    }

    @Test
    fun simpleAddAsksTheNameAndTheServerMakesMyWalletThenTheListReloads() {
        val me = storeKeys()
        val activity = Robolectric.buildActivity(MyWalletsActivity::class.java).setup().get()
        activity.findViewById<ImageButton>(R.id.imageButton9).performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(activity.getString(R.string.inputWalletLabel), shadowOf(dialog).title)
        (shadowOf(dialog).view as EditText).setText("Holiday")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        waitFor { shown(activity) == listOf("Holiday") }
        // Addresses reach the server lower-cased, so me is compared in lowercase as creator and as
        // the only signer.
        val made = StubServer.wallets().single()
        assertEquals(listOf(me.lowercase()), made.signers)
        assertEquals(me.lowercase(), made.creator)
        assertEquals(5000, made.network)
        assertEquals(1, made.minSigns)
        assertEquals("Holiday", made.info)
        assertEquals(activity.getString(R.string.accept_success), ShadowToast.getTextOfLatestToast())
        // The add button is enabled again once the request has ended.
        assertTrue(activity.findViewById<ImageButton>(R.id.imageButton9).isEnabled)
        runBlocking(Dispatchers.IO) { assertEquals(1, app.repo.walletsCount()) }
    }

    @Test
    fun aRefusedAddShowsTheErrorAndAddsNothing() {
        val me = storeKeys()
        // the server refuses every request of a deleted user
        val uuid = JSONObject(StubServer.call(me, "GET", "uuid")).getString("uuid")
        // erase_account takes the uuid both in its path and in its body.
        StubServer.call(me, "POST", "erase_account/$uuid", """{"uuid":"$uuid","reason":"test"}""")
        val activity = Robolectric.buildActivity(MyWalletsActivity::class.java).setup().get()
        activity.findViewById<ImageButton>(R.id.imageButton9).performClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        // The refusal arrives in the background, so this polls for the error toast.
        waitFor { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.response_error) }
        assertTrue(StubServer.wallets().isEmpty())
        // The button is re-enabled after a failure too, and nothing was listed or made.
        waitFor { activity.findViewById<ImageButton>(R.id.imageButton9).isEnabled }
        assertTrue(shown(activity).isEmpty())
    }
}
