/*
 * Exercises the multisig wallet screen CreateWallet2, a Compose activity held by
 * createAndroidComposeRule, against StubServer. Signer rows are filled by typing, from a scan
 * result and from a contact pick. The helper answer replays the result of whatever the screen
 * launched for a result, and createPressed submits. The first test checks the wallet the server
 * stored; the second checks that a missing name, a repeated signer or a server refusal leaves no
 * wallet.
 */
package com.pelsarix.wallet

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.ImageButton
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.google.zxing.client.android.Intents
import com.journeyapps.barcodescanner.CaptureActivity
import com.pelsarix.wallet.stubs.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** A multisig wallet made in advanced mode (CreateWallet2). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w480dp-h1400dp")
class CreateWallet2Test : AppTest() {
    @get:Rule
    val rule = createAndroidComposeRule<CreateWallet2>()

    /**
     * Four different addresses, each 0x followed by 40 hex digits.
     */
    private val a1 = "0x" + "1".repeat(40)
    private val a2 = "0x" + "2".repeat(40)
    private val a3 = "0x" + "3".repeat(40)
    private val a4 = "0x" + "4".repeat(40)

    /** The address field of a row (the first text field is the wallet name). */
    private fun row(i: Int) = rule.onAllNodes(hasSetTextAction())[i + 1]

    /**
     * The i-th node with this content description; for the scan, contacts and delete buttons, i
     * matches the row index used with row.
     */
    private fun button(what: String, i: Int) = rule.onAllNodesWithContentDescription(what)[i]

    /** The host hands the result of the screen last started for a result back to the activity. */
    private fun answer(expected: Class<*>, data: Intent) {
        // Fails if nothing was launched for a result, and the class-name check makes sure the
        // expected screen was the one asked for.
        val started = shadowOf(rule.activity).nextStartedActivityForResult.intent
        assertEquals(expected.name, started.component!!.className)
        shadowOf(rule.activity).receiveResult(started, Activity.RESULT_OK, data)
        // Lets Compose settle on the returned value before the next node lookup.
        rule.waitForIdle()
    }

    private fun createPressed() {
        rule.onNodeWithText("Create wallet").performClick()
        rule.waitForIdle()
    }

    @Test
    fun signersTypedScannedAndPickedGoToTheirRowsAndTheServerMakesTheWallet() {
        // the add button starts this screen in advanced mode
        app.getSharedPreferences(app.getString(R.string.preferens_file_name), Context.MODE_PRIVATE).edit()
            .putBoolean("advUserMode", true).commit()
        // Only the launch is checked here: with advUserMode on, the add button opens
        // CreateWallet2. The rest of the test uses the rule's own activity.
        val wallets = Robolectric.buildActivity(MyWalletsActivity::class.java).setup().get()
        wallets.findViewById<ImageButton>(R.id.imageButton9).performClick()
        assertEquals(CreateWallet2::class.java.name, shadowOf(wallets).nextStartedActivity.component!!.className)

        val me = storeKeys()
        rule.onNodeWithText("Bitcoin (BTC)").performClick()
        // After these two clicks, the network the server receives is 5000.
        rule.onNodeWithText("Tron (TRX)").performClick()
        rule.onNodeWithText(app.getString(R.string.wallet_name_hint_text)).performTextInput("Team")
        row(0).performTextInput(a1)
        button("scan", 1).performClick()
        answer(CaptureActivity::class.java, Intent().putExtra(Intents.Scan.RESULT, a2))
        button("contacts", 2).performClick()
        // The contacts reply puts a3 into row 2 and shows the name Bob.
        answer(ContactsActivity::class.java, Intent().putExtra("pkey", a3).putExtra("name", "Bob"))
        rule.onNodeWithText("Bob").assertExists()
        row(3).performTextInput(a4)
        rule.waitForIdle()
        // Row 3 is filled and then deleted, so only a1, a2 and a3 are sent, in row order.
        button("delete", 3).performClick()
        // One press of decrease on the required signatures gives the min_signs of 2 checked below.
        button("decrease", 0).performClick()
        createPressed()

        // Creation completes asynchronously, so the test polls the stub until a wallet appears.
        waitFor { StubServer.wallets().isNotEmpty() }
        val made = StubServer.wallets().single()
        assertEquals(listOf(a1, a2, a3), made.signers)
        assertEquals(2, made.minSigns)
        assertEquals(5000, made.network)
        assertEquals("Team", made.info)
        // The creator is the own address in lower case.
        assertEquals(me.lowercase(), made.creator)
        waitFor { ShadowToast.getTextOfLatestToast() == app.getString(R.string.accept_success) }
    }

    @Test
    fun noNameARepeatedSignerOrARefusalMakeNoWallet() {
        storeKeys()
        row(0).performTextInput(a1)
        createPressed()
        // With no wallet name, pressing create only shows the name toast.
        assertEquals(app.getString(R.string.inputWalletLabel), ShadowToast.getTextOfLatestToast())

        rule.onNodeWithText(app.getString(R.string.wallet_name_hint_text)).performTextInput("Team")
        row(1).performTextInput(a1)
        // The same address in two rows disables the create button.
        rule.onNodeWithText("Create wallet").assertIsNotEnabled()

        // 42 characters pass the screen's check, but the server takes only hex addresses
        button("delete", 1).performClick()
        // g is not a hex digit, so this address has the right length for the screen but is refused
        // by the stub.
        row(1).performTextInput("0x" + "g".repeat(40))
        createPressed()
        waitFor { ShadowToast.getTextOfLatestToast() == app.getString(R.string.response_error) }
        assertTrue(StubServer.wallets().isEmpty())
        // The request did reach newWallet, so the refusal came from the server and not from the
        // screen.
        assertTrue(StubServer.requests().any { it.path == "/ece/newWallet" })
    }
}
