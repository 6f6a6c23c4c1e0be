/*
 * Robolectric tests for AdresActivity that drive its widgets and check what reaches StubServer.
 * One test fills the three approver fields by typing, by a faked scan result and by a faked
 * contact pick, sets the minimum signers and creates the wallet. The other sends text that is not
 * an address and expects the error toast and no stored wallet.
 */
package com.pelsarix.wallet

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import android.widget.ImageButton
import android.widget.SeekBar
import com.google.zxing.client.android.Intents
import com.pelsarix.wallet.stubs.StubServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.web3j.crypto.Keys

/** The older wallet creation screen, started directly with WalletID and WalletLabel. */
@RunWith(RobolectricTestRunner::class)
class AdresActivityTest : AppTest() {
    /**
     * WalletID carries the network id as text and WalletLabel the label; setup() takes the
     * activity through create, start and resume.
     */
    private fun start(network: String, label: String): AdresActivity {
        val intent = Intent(app, AdresActivity::class.java).putExtra("WalletID", network).putExtra("WalletLabel", label)
        return Robolectric.buildActivity(AdresActivity::class.java, intent).setup().get()
    }

    /**
     * Keys.getAddress returns the hex without 0x, so the prefix is added; each call makes a new
     * key pair, so two calls give different addresses.
     */
    private fun otherAddress() = "0x" + Keys.getAddress(Keys.createEcKeyPair())

    @Test
    fun aWalletIsCreatedFromTheTypedScannedAndPickedAddresses() {
        val me = storeKeys()
        val scanned = otherAddress()
        val picked = otherAddress()
        val activity = start("3000", "Team")

        activity.findViewById<EditText>(R.id.approver1).setText(me)
        activity.findViewById<ImageButton>(R.id.imageButton2).performClick()
        val scan = shadowOf(activity).nextStartedActivityForResult
        // Feeds back a successful scan the way the scanner returns one, with the text under
        // Intents.Scan.RESULT.
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, Intent().putExtra(Intents.Scan.RESULT, scanned))
        activity.findViewById<ImageButton>(R.id.contactsBtn3).performClick()
        val contacts = shadowOf(activity).nextStartedActivityForResult
        assertEquals(ContactsActivity::class.java.name, contacts.intent.component!!.className)
        shadowOf(activity).receiveResult(contacts.intent, Activity.RESULT_OK, Intent().putExtra("pkey", picked))
        assertEquals(scanned, activity.findViewById<EditText>(R.id.approver2).text.toString())
        assertEquals(picked, activity.findViewById<EditText>(R.id.approver3).text.toString())

        val bar = activity.findViewById<SeekBar>(R.id.minSignsBar)
        assertEquals(3, bar.max)
        // Two of the three approvers must sign; the stored wallet's minSigns is later expected to
        // be 2.
        bar.progress = 2
        textView(activity.window.decorView, app.getString(R.string.createWallet)).performClick()
        assertEquals(MyWalletsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        // The server's reply arrives asynchronously, so the test waits for a toast before reading
        // StubServer.
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(app.getString(R.string.accept_success), ShadowToast.getTextOfLatestToast())
        val wallet = StubServer.wallets().single()
        // Signers are expected in lower case and in approver order, while creator keeps the case
        // that storeKeys returned.
        assertEquals(listOf(me, scanned, picked).map { it.lowercase() }, wallet.signers)
        assertEquals(2, wallet.minSigns)
        assertEquals(3000, wallet.network)
        assertEquals("Team", wallet.info)
        assertEquals(me, wallet.creator)
    }

    @Test
    fun theServerRefusingAWrongAddressIsShown() {
        storeKeys()
        val activity = start("3000", "Team")
        activity.findViewById<EditText>(R.id.approver1).setText("not an address")
        textView(activity.window.decorView, app.getString(R.string.createWallet)).performClick()

        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(app.getString(R.string.response_error), ShadowToast.getTextOfLatestToast())
        assertEquals(0, StubServer.wallets().size)
    }
}
