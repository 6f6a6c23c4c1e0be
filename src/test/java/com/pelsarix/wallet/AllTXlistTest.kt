/*
 * Robolectric and Compose tests for AllTXlist. The first builds a signed transaction through
 * StubServer, then checks that tapping the hash and the recipient opens the matching tronscan
 * pages. The second starts with no transactions and waits for the empty-list toast.
 */
package com.pelsarix.wallet

import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.pelsarix.wallet.stubs.StubServer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** All my transactions (AllTXlist, opened from the cabinet's "my claims"). */
@RunWith(RobolectricTestRunner::class)
class AllTXlistTest : AppTest() {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun myTransactionsAreListedWithExplorerLinks() {
        val me = storeKeys()
        // A wallet on network 5000 whose only signer is me with min_signs 1, so my one signature
        // is enough.
        val w = JSONObject(StubServer.call(me, "POST", "newWallet",
            "{\"slist\":{\"0\":{\"type\":\"any\",\"ecaddress\":\"$me\"},\"min_signs\":\"1\"},\"network\":\"5000\",\"info\":\"Daily\"}"))
        StubServer.credit(5000, w.getString("addr"), "TRX", "100")
        val to = "TR7NHqjeKQxGTCi8q8ZY4pL8otSzgjLj6t"
        // The token string joins the network, TRX and the wallet's name; the reply's tx_unid names
        // the transaction to sign.
        val unid = JSONObject(StubServer.call(me, "POST", "tx",
            "{\"token\":\"5000:::TRX###${w.getString("name")}\",\"info\":\"Rent\",\"value\":\"5\",\"toAddress\":\"$to\"}")).getString("tx_unid")
        StubServer.call(me, "POST", "tx_sign/$unid")
        // single() also checks that exactly one transaction exists on the server.
        val hash = StubServer.txs().single().hash!!

        val activity = Robolectric.buildActivity(AllTXlist::class.java).setup().get()
        // The list loads asynchronously, so the test polls until the hash is shown.
        waitFor { runCatching { compose.onNodeWithText(hash).assertExists() }.isSuccess }
        compose.onNodeWithText(hash).performClick()
        val txLink = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, txLink.action)
        assertEquals("https://tronscan.org/#/transaction/$hash", txLink.dataString)
        compose.onNodeWithText(to).performClick()
        assertEquals("https://tronscan.org/#/address/$to", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun noTransactionsGivesItsToast() {
        storeKeys()
        Robolectric.buildActivity(AllTXlist::class.java).setup()
        waitFor { ShadowToast.getTextOfLatestToast() == "There are no transactions yet" }
    }
}
