/*
 * Drives the single-wallet screen under Robolectric against StubServer. Each test creates a
 * two-signer wallet with newWallet, starts WalletDetailsWithTokenList through open with the extras
 * a wallet row passes, and then works on the Compose tree. Results are read from what leaves the
 * screen: the clipboard, toasts, the next activity started on the shadow, and the requests and
 * flags StubServer recorded. Every test calls storeKeys first. Going offline is done by clearing
 * the active network on the shadow ConnectivityManager.
 */
package com.pelsarix.wallet

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import com.pelsarix.wallet.adapters.contacts.Contacts
import com.pelsarix.wallet.adapters.contacts.SqliteDatabase
import com.pelsarix.wallet.stubs.StubServer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import org.web3j.crypto.Keys

/** One wallet's screen (WalletDetailsWithTokenList), opened as the wallets list opens it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1000dp")
class WalletDetailsTest : AppTest() {
    /**
     * createEmptyComposeRule sets no content of its own; it attaches to the activity that open
     * launches, so every compose lookup has to come after open.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /** A 2-of-2 wallet on Tron made on the stand-in by me with another signer; its newWallet reply. */
    fun newWallet(me: String, other: String): JSONObject = JSONObject(StubServer.call(me, "POST", "newWallet",
        "{\"slist\":{\"0\":{\"type\":\"any\",\"ecaddress\":\"$me\"},\"1\":{\"type\":\"any\",\"ecaddress\":\"$other\"},\"min_signs\":\"2\"},\"network\":\"5000\",\"info\":\"Family savings\"}"))

    /** The screen started with the extras MyWalletsActivity puts for a wallet row. */
    fun open(w: JSONObject, flags: String = "0", type: Int = 3): WalletDetailsWithTokenList {
        // network goes in as an Int and tokenShortNames as a fixed string. The hide test finds
        // "Show the wallet" disabled with the default flags "0", so "0" is the shown state the
        // screen starts in.
        val intent = Intent(app, WalletDetailsWithTokenList::class.java)
            .putExtra("network", 5000).putExtra("addr", w.getString("addr")).putExtra("info", "Family savings")
            .putExtra("name", w.getString("name")).putExtra("myUNID", w.getString("myUNID"))
            .putExtra("tokenShortNames", "0 TRX").putExtra("myFlags", flags).putExtra("type", type)
        // setup() takes the activity through create, start, postCreate, resume and visible, so the
        // screen is showing when open returns.
        return Robolectric.buildActivity(WalletDetailsWithTokenList::class.java, intent).setup().get()
    }

    /**
     * Keys.getAddress returns the hex address without a prefix, so 0x is added; each call makes a
     * new random key pair and so a new address.
     */
    fun other(): String = "0x" + Keys.getAddress(Keys.createEcKeyPair())

    @Test
    fun detailsSignersBalancesExplorerAndMenu() {
        // This address becomes signer 0. Later it is found on screen as plain text, while Alice is
        // found by her contact name.
        val me = storeKeys()
        val alice = other()
        // Saving Alice as a contact before the screen opens is what lets her signer row read
        // "Alice" instead of her address.
        SqliteDatabase(app).addContacts(Contacts("Alice", "", "", alice, ""))
        val w = newWallet(me, alice)
        // The test looks for this 25 USDT only after the pull to refresh below, where it is shown
        // as 25.0.
        StubServer.credit(5000, w.getString("addr"), "USDT", "25")
        val activity = open(w)
        compose.onNodeWithText("Family savings").assertExists()
        compose.onNodeWithText("H2K Wallet v 0.1.80").assertExists()

        // signers from ece/get_wallet_slist, with the contact's name; a tap copies the address
        waitFor { runCatching { compose.onNodeWithText("Signers (signatures needed: 2):").assertExists() }.isSuccess }
        // The signer rows are looked for only after the control described as "expand" is clicked.
        compose.onNodeWithContentDescription("expand").performClick()
        compose.onNodeWithText(me).assertExists()
        compose.onNodeWithText("Alice").performClick()
        val clip = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The row shows the contact name but puts the raw address on the clipboard.
        assertEquals(alice, clip.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("Copied to the clipboard", ShadowToast.getTextOfLatestToast())

        // pull to refresh: the balances come from TronGrid
        compose.onNode(SemanticsMatcher.keyIsDefined(SemanticsProperties.CollectionInfo))
            .performTouchInput { swipeDown(startY = top, endY = top + 1500f, durationMillis = 500) }
        // The swipe targets the node that defines CollectionInfo, which is the scrollable list.
        // Waiting for /ece/wallets_2 in StubServer's request log confirms that the refresh reached
        // the server before the UI is checked.
        waitFor { StubServer.requests().any { it.path == "/ece/wallets_2" } }
        waitFor { runCatching { compose.onNodeWithText("USDT").assertExists() }.isSuccess }
        compose.onNodeWithText("25.0").assertExists()

        // the shortened address opens the explorer
        val addr = w.getString("addr")
        compose.onNodeWithText(addr.substring(0, 11), substring = true).performClick()
        // nextStartedActivity removes the intent it returns, so the later Contacts check sees only
        // the intent started after this one.
        val explorer = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, explorer.action)
        assertEquals("https://tronscan.org/#/address/$addr", explorer.dataString)

        // the top menu's overflow (the one clickable with neither text nor description) → Contacts
        compose.onNode(hasClickAction() and SemanticsMatcher.keyNotDefined(SemanticsProperties.ContentDescription)
            and SemanticsMatcher.keyNotDefined(SemanticsProperties.Text)).performClick()
        compose.onNodeWithText("Contacts").performClick()
        // The Contacts menu entry starts ContactsActivity by explicit component, so the check
        // compares class names.
        assertEquals(ContactsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun aWalletTheServerDoesNotShowMeHasNoSigners() {
        // Keys are stored, but newWallet gets two random addresses, so the stored key is not a
        // signer of this wallet.
        storeKeys()
        val w = newWallet(other(), other())
        open(w)
        // waitFor polls until the toast appears, because the signer lookup finishes after open has
        // returned.
        waitFor { ShadowToast.getTextOfLatestToast() == "Can not get signers." }
        // With substring = true any node containing "Signers" would match, so no trace of the
        // signer section may remain.
        compose.onNodeWithText("Signers", substring = true).assertDoesNotExist()
    }

    @Test
    fun hideTheWalletSetsItsFlagOnTheServer() {
        val me = storeKeys()
        val w = newWallet(me, other())
        open(w)
        compose.onNodeWithContentDescription("Set wallet view properties").performClick()
        // the state the wallet is in cannot be chosen again
        compose.onNodeWithText("Show the wallet").assertIsNotEnabled()
        compose.onNodeWithText("Hide the wallet").performClick()
        // StubServer keeps flags per signer address, and hiding writes "1" under me. single() also
        // fails unless exactly one wallet exists on the server.
        waitFor { StubServer.wallets().single().flags[me] == "1" }
        compose.onNodeWithContentDescription("isHidden").assertExists()

        // without a network nothing is written, and the wallet stays hidden on the screen
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With a null active network the screen treats the device as offline; the hidden marker is
        // checked again after choosing Show.
        shadowOf(cm).setActiveNetworkInfo(null)
        compose.onNodeWithContentDescription("Set wallet view properties").performClick()
        compose.onNodeWithText("Show the wallet").performClick()
        compose.onNodeWithContentDescription("isHidden").assertExists()
    }

    @Test
    fun buyShowsTheSellersAndALinkOpens() {
        val me = storeKeys()
        val activity = open(newWallet(me, other()))
        compose.onNodeWithText("Buy crypto").performClick()
        compose.onNodeWithText("Choose a seller").assertExists()
        compose.onNodeWithText("Seller Two").performClick()
        val link = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, link.action)
        // The chosen seller opens its link as an ACTION_VIEW intent from this activity.
        assertEquals("https://seller-two.example/buy", link.dataString)
    }

    @Test
    fun buyWithoutANetworkShowsNoSellers() {
        val me = storeKeys()
        val activity = open(newWallet(me, other()))
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(cm).setActiveNetworkInfo(null)
        compose.onNodeWithText("Buy crypto").performClick()
        compose.onNodeWithText("Choose a seller").assertDoesNotExist()
        // With no network, tapping "Buy crypto" shows no seller chooser, and assertNull shows that
        // no activity was started after the screen opened.
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
