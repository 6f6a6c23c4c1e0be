/*
 * Tests signing and rejecting transfers in MyCabinetActivity while the useNFC_toSign preference
 * requires a key card. twoWaiting uses StubServer to set up a funded two-signer wallet with two
 * transfers proposed by the other signer. choose opens the popup on the first row and answers the
 * prompts. No sign or reject request goes out until a StandInCard is tapped on the activity.
 * keyCard builds a card that holds the phone's card keys, and KeyCardSettingsTest uses it too.
 */
package com.pelsarix.wallet

import android.content.Context
import android.content.pm.PackageManager
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.pelsarix.wallet.adapters.TxListAdapter
import com.pelsarix.wallet.io.FUtils
import com.pelsarix.wallet.stubs.StandInCard
import com.pelsarix.wallet.stubs.StubServer
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import kotlin.random.Random

/** A key card for these keys (by default the phone's card keys, made now): the application, its keys at version 1, its file. */
fun keyCard(context: Context, keys: List<ByteArray>? = null): StandInCard {
    val ps = PasswordStorageHelper(context)
    // With no keys given, makeNFCKeys runs before each of the five reads, and key i is read from
    // the stored entry NFC0 to NFC4.
    val cardKeys = keys ?: List(5) { makeNFCKeys(context); ps.getData("NFC$it")!! }
    // Every key gets version 1; 0x0B is passed as the application's settings value.
    val application = StandInCard.Application(0x0B, cardKeys.map { StandInCard.Key(it, 1) })
    // File 0 has comm 3 and access 0x1234 and holds 64 bytes, each the character 7.
    application.files[0] = StandInCard.DataFile(3, 0x1234, ByteArray(64) { '7'.code.toByte() })
    // The application is registered under the identifier A1A200.
    return StandInCard().apply { applications["A1A200"] = application }
}

/** Signing and rejecting in the cabinet with the key card required (useNFC_toSign on). */
@RunWith(RobolectricTestRunner::class)
class KeyCardCabinetTest : AppTest() {
    /**
     * The other signer's address; it also proposes the transfers and receives them.
     */
    private val other = "0x1111111111111111111111111111111111111111"

    /**
     * Reports NFC as present on the phone before each test.
     */
    @Before
    fun phoneHasNfc() = shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_NFC, true)

    /**
     * Keys, the password "pw", the card required and "just a signer" (no balance work left running
     * when the test ends); two transfers the other signer proposes to me.
     */
    private fun twoWaiting(): Pair<String, List<String>> {
        val me = storeKeys()
        PasswordStorageHelper(app).setData("pass", "pw".toByteArray())
        app.getSharedPreferences(app.getString(R.string.preferens_file_name), Context.MODE_PRIVATE).edit()
            .putBoolean("useNFC_toSign", true).putBoolean("just_signer", true).commit()
        // A two-of-two signer list: the own address and the other, both of type any.
        val slist = JSONObject().put("0", JSONObject().put("type", "any").put("ecaddress", me))
            .put("1", JSONObject().put("type", "any").put("ecaddress", other)).put("min_signs", "2")
        // The other signer makes the wallet, so the transfers reach the own address as proposals
        // to sign.
        val w = JSONObject(StubServer.call(other, "POST", "newWallet", JSONObject().put("slist", slist)
            .put("network", "3000").put("info", "Shared").toString()))
        // Credits 10 ETH on network 3000 to the new wallet's address.
        StubServer.credit(3000, w.getString("addr"), "ETH", "10")
        val wallet = w.getString("name")
        // Transfers of 1.5 and 2 to the other address, in that order; the token string joins
        // network 3000, ETH and the wallet name, and the tx_unid values come back in the same
        // order.
        return me to listOf("1.5", "2").map { value ->
            JSONObject(StubServer.call(other, "POST", "tx", JSONObject().put("token", "3000:::ETH###$wallet")
                .put("value", value).put("toAddress", other).put("info", "rent").put("transferOrExchange", "1")
                .toString())).getString("tx_unid")
        }
    }

    /** Waits for n rows, taps the first, chooses the popup item and types the password (and the reason). */
    private fun MyCabinetActivity.choose(n: Int, item: Int, vararg answers: String) {
        val rv = findViewById<RecyclerView>(R.id.myDocsRecycler)
        // Rows load asynchronously, so this waits until the adapter holds exactly n transfers.
        waitFor { (rv.adapter as? TxListAdapter)?.itemCount == n }
        // Without a measure and layout pass the RecyclerView creates no child views, and
        // getChildAt(0) would return null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 480, 4000)
        rv.getChildAt(0).performClick()
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        // Calls the popup's listener directly with the chosen menu item.
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(item))
        for (answer in answers) answerPrompt(answer)
    }

    /**
     * Only sign and reject calls, so an empty result shows that nothing went out.
     */
    private fun sent() = StubServer.requests().filter { it.path.startsWith("/ece/tx_sign/") || it.path.startsWith("/ece/tx_reject/") }

    @Test
    fun signAndRejectReachTheServerOnceTheKeyCardIsRead() {
        val (me, unids) = twoWaiting()
        val card = keyCard(app)
        val activity = Robolectric.buildActivity(MyCabinetActivity::class.java).setup().get()

        activity.choose(2, R.id.action_sign, "pw")
        // The password has been typed but no card read yet, so the server has received nothing.
        assertTrue(sent().isEmpty())
        // the card's read key stays out of the system log (System.out goes to it on Android)
        val log = ByteArrayOutputStream()
        val console = System.out
        // System.out is captured while the card is read and restored in finally, so a failed read
        // does not leave output redirected.
        System.setOut(PrintStream(log, true))
        try { assertTrue(card.tap(activity)) } finally { System.setOut(console) }
        waitFor { StubServer.txs().single { it.unid == unids[0] }.signed == listOf(me) }
        // The hex of the stored key NFC3 must not appear anywhere in the captured output.
        assertFalse(log.toString().contains(FUtils.bytesToHex(PasswordStorageHelper(app).getData("NFC3")!!)))

        activity.choose(1, R.id.action_reject, "pw", "wrong amount")
        // After the reject and its reason, nothing goes out until the card is tapped again.
        assertTrue(sent().none { it.path.startsWith("/ece/tx_reject/") })
        assertTrue(card.tap(activity))
        // The reason typed as the second answer is stored against the own address.
        waitFor { StubServer.txs().single { it.unid == unids[1] }.rejected == mapOf(me to "wrong amount") }
    }

    @Test
    fun withoutCardKeysOrWithABlankOrForeignCardNothingIsSent() {
        twoWaiting()
        val activity = Robolectric.buildActivity(MyCabinetActivity::class.java).setup().get()
        activity.choose(2, R.id.action_sign, "pw")
        // With no card keys stored, a tap with a blank card gives the no_nfc_keys toast.
        assertTrue(StandInCard().tap(activity))
        assertEquals(activity.getString(R.string.no_nfc_keys), ShadowToast.getTextOfLatestToast())

        makeNFCKeys(app)
        // Once keys exist, a blank card and a card with random keys must each fail with the same
        // status.
        for (card in listOf(StandInCard(), keyCard(app, List(5) { Random.nextBytes(16) }))) {
            // Cleared each round, so the assertion below sees only this round's status.
            activity.txSigner.status = ""
            activity.choose(2, R.id.action_sign, "pw")
            assertTrue(card.tap(activity))
            // Runs queued main-thread work so the status is set before it is read.
            ShadowLooper.idleMainLooper()
            assertEquals(activity.getString(R.string.nfc_readkey_error), activity.txSigner.status)
        }
        // Across every case above, not one sign request reached the server.
        assertTrue(sent().isEmpty())
    }
}
