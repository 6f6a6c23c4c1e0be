/*
 * Follows a USDT transfer on network 5000 from WalletDetailsWithTokenList to Transaction1Activity
 * and on to MyCabinetActivity, with StubServer holding the wallet, its balance and the
 * transactions. myWallet creates the wallet on the server, credits it there and stores a matching
 * Balans row plus the password "secret". openTransfer taps the USDT row and builds the transfer
 * screen from the intent that tap starts. send fills the form, taps Send and answers the password
 * prompt. The tests check the fee, commission and maximum shown, the QR and contacts pickers, the
 * transfer the server records, and the toast for each refused input.
 */
package com.pelsarix.wallet

import android.app.Activity
import android.content.Intent
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.pelsarix.wallet.database.entities.Balans
import com.pelsarix.wallet.stubs.StubServer
import java.math.BigDecimal
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** A transfer, from a balance row of the wallet's screen to ece/tx and the cabinet. */
@RunWith(RobolectricTestRunner::class)
class TransactionTest : AppTest() {
    /**
     * The empty rule hosts no activity of its own; it lets the test find Compose nodes in the
     * activities the test builds itself.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private val recipient = "TR7NHqjeKQxGTCi8q8ZY4pL8otSzgjLj6t"

    /** My one-signer Tron wallet holding 25 USDT (on the stand-in, and stored as the app stores balances). */
    fun myWallet(me: String): JSONObject {
        // StubServer.call sends the request as me directly; the reply supplies the addr, name and
        // myUNID that openTransfer passes on as extras.
        val w = JSONObject(StubServer.call(me, "POST", "newWallet",
            "{\"slist\":{\"0\":{\"type\":\"any\",\"ecaddress\":\"$me\"},\"min_signs\":\"1\"},\"network\":\"5000\",\"info\":\"Daily\"}"))
        StubServer.credit(5000, w.getString("addr"), "USDT", "25")
        // runBlocking waits for the insert, so the balance row exists before the details screen
        // loads its list.
        runBlocking { app.repo.insertBalance(Balans("USDT", "", w.getString("addr"), 5000, 25.0, 1.0)) }
        PasswordStorageHelper(app).setData("pass", "secret".toByteArray())
        return w
    }

    /** Taps the wallet's USDT row; returns the transfer screen it starts, built from that intent. */
    fun openTransfer(w: JSONObject): Transaction1Activity {
        val intent = Intent(app, WalletDetailsWithTokenList::class.java)
            .putExtra("network", 5000).putExtra("addr", w.getString("addr")).putExtra("info", "Daily")
            .putExtra("name", w.getString("name")).putExtra("myUNID", w.getString("myUNID"))
            .putExtra("tokenShortNames", "0 TRX").putExtra("myFlags", "0").putExtra("type", 1)
        val details = Robolectric.buildActivity(WalletDetailsWithTokenList::class.java, intent).setup().get()
        // The click is retried until the USDT row exists, since the list fills in from background
        // work; waitFor gives up after 10 seconds.
        waitFor { runCatching { compose.onNodeWithText("USDT").performClick() }.isSuccess }
        val started = shadowOf(details).nextStartedActivity
        assertEquals(Transaction1Activity::class.java.name, started.component!!.className)
        assertEquals("5000", started.getStringExtra("network"))
        // The stored balance is the double 25.0, so the extra reads "25.0 USDT" rather than "25
        // USDT".
        assertEquals("25.0 USDT", started.getStringExtra("tokenName"))
        assertEquals(w.getString("name"), started.getStringExtra("name"))
        assertEquals(w.getString("addr"), started.getStringExtra("addr"))
        return Robolectric.buildActivity(Transaction1Activity::class.java, started).setup().get()
    }

    /**
     * Shorthand for reaching the form's EditTexts by id.
     */
    fun Activity.field(id: Int): EditText = findViewById(id)

    /** Fills the form, taps Send, types the password and confirms. */
    fun send(t: Transaction1Activity, to: String, amount: String, password: String = "secret") {
        t.field(R.id.editTextRecieverADDR).setText(to)
        t.field(R.id.editTextNumber).setText(amount)
        t.field(R.id.paymentPurposetv).setText("Rent")
        t.findViewById<Button>(R.id.button15).performClick()
        // The dialog that follows Send is the password prompt; answerPrompt also idles the main
        // looper.
        answerPrompt(password)
    }

    @Test
    fun aBalanceRowStartsATransferThatReachesTheServerAndOpensTheCabinet() {
        val me = storeKeys()
        val w = myWallet(me)
        // one transfer executed today leaves 330 of the 600 free bytes: 182 bytes at 1000 sun
        val sent = JSONObject(StubServer.call(me, "POST", "tx", "{\"token\":\"5000:::USDT###${w.getString("name")}\",\"info\":\"x\",\"value\":\"1\",\"toAddress\":\"$recipient\"}"))
        // Signing the transfer completes the earlier transfer that the fee estimate counts against
        // the free bytes.
        StubServer.call(me, "POST", "tx_sign/" + sent.getString("tx_unid"))
        runBlocking { app.repo.insertBalance(Balans("TRX", "", w.getString("addr"), 5000, 30.0, 1.0)) }
        val t = openTransfer(w)
        // Worked fee: 182 bytes at 1000 sun is 182,000 sun, and 1 TRX is 1,000,000 sun, which
        // gives 0.182 TRX.
        waitFor { t.findViewById<TextView>(R.id.textViewTotal).text.endsWith("Expected network fee: 0.182 TRX") }
        assertEquals("Balance: 25.0 USDT", t.findViewById<TextView>(R.id.textView14).text.toString())

        // the recipient scanned from a QR code
        textView(t.window.decorView, "QR").performClick()
        val scan = shadowOf(t).nextStartedActivity
        // The scanner's SCAN_RESULT extra comes back as the activity result and is copied into the
        // recipient field.
        shadowOf(t).receiveResult(scan, Activity.RESULT_OK, Intent().putExtra("SCAN_RESULT", "Tscanned"))
        assertEquals("Tscanned", t.field(R.id.editTextRecieverADDR).text.toString())
        // or picked from the contacts
        textView(t.window.decorView, "Contacts").performClick()
        val pick = shadowOf(t).nextStartedActivity
        assertEquals(ContactsActivity::class.java.name, pick.component!!.className)
        // The contact's pkey extra replaces the scanned address in the recipient field.
        shadowOf(t).receiveResult(pick, Activity.RESULT_OK, Intent().putExtra("pkey", recipient).putExtra("name", "Bob"))
        assertEquals(recipient, t.field(R.id.editTextRecieverADDR).text.toString())

        // the commission from ece/tokensinfo and TronGrid's fee
        t.field(R.id.editTextNumber).setText("10")
        // Typing an amount starts the commission lookup, so the test waits until the text arrives.
        waitFor { t.findViewById<TextView>(R.id.comissionTV).text.toString() == "Commission: 1.000TLCA" }
        // USDT on Tron with under 60 TRX: the most to send keeps the USDT that buys the TRX up to 90,
        // at the TRX rate (0.1 USD while the cabinet has loaded none) plus 15%
        val max = t.findViewById<TextView>(R.id.textView16).text.toString().substringAfter("(max: ").removeSuffix(")")
        // Worked maximum: the TRX balance is 30, so reaching 90 takes 60 TRX; at 0.1 that is 6
        // USD, times 1.15 gives 6.9, and 25 - 6.9 leaves 18.1.
        assertEquals(25 - (90 - 30) * 0.1 * 1.15, max.toDouble(), 0.01)

        send(t, recipient, "10")
        // The cabinet starts only after the server replies, so the test waits until an activity is
        // queued.
        waitFor { shadowOf(t).peekNextStartedActivity() != null }
        assertEquals(MyCabinetActivity::class.java.name, shadowOf(t).nextStartedActivity.component!!.className)
        assertEquals("The transaction was accepted and waits for its signatures", ShadowToast.getTextOfLatestToast())
        val tx = StubServer.txs().last()
        assertEquals(recipient, tx.to)
        // The amount is compared as BigDecimal("10"), the value StubServer recorded for the
        // transfer.
        assertEquals(BigDecimal("10"), tx.value)
        assertEquals("USDT", tx.token)
        assertEquals("Rent", tx.info)
    }

    @Test
    fun wrongAddressAmountBalanceOrPasswordIsRefused() {
        val me = storeKeys()
        val t = openTransfer(myWallet(me))
        // A purpose that mentions an exchange is refused before the address or amount is looked
        // at.
        t.field(R.id.paymentPurposetv).setText("for the exchange")
        t.findViewById<Button>(R.id.button15).performClick()
        assertEquals("To exchange tokens, use the exchange in your cabinet", ShadowToast.getTextOfLatestToast())
        // Each bad address gets its own toast: the wrong first letter, too few characters, or a
        // Cyrillic letter.
        for ((to, message) in listOf(
            "0x52908400098527886E0F7030069857D2E4169EE7" to "The address must start with T",
            "TR7NHqje" to "The address must have at least 34 characters",
            "TR7NHqjeKQxGTCi8q8ZY4pL8otSzgjLjб6" to "The address must not contain Cyrillic letters"
        )) {
            send(t, to, "10")
            assertEquals(message, ShadowToast.getTextOfLatestToast())
        }
        // An empty amount is refused before the password prompt matters.
        send(t, recipient, "")
        assertEquals("Enter the amount", ShadowToast.getTextOfLatestToast())
        send(t, recipient, "10", password = "wrong")
        // The password refusal arrives after background work, so the test waits for the toast
        // rather than reading it at once.
        waitFor { ShadowToast.getTextOfLatestToast() == "Wrong password" }
        // 30 is more than the 25 USDT balance, and this refusal also arrives asynchronously.
        send(t, recipient, "30")
        waitFor { ShadowToast.getTextOfLatestToast() == "Error Insufficient balance" }
        // None of the attempts was recorded as a transfer, and Send stays enabled for another try.
        assertTrue(StubServer.txs().isEmpty())
        assertTrue(t.findViewById<Button>(R.id.button15).isEnabled)
    }
}
