/*
 * Drives the Compose Settings screen through an Android compose rule, tapping items by their
 * English text after scrolling them into view. Switch taps are checked in the shared preferences.
 * MyWalletsActivity is then built to show that advUserMode decides where its add button leads.
 * Account deletion is followed through the password prompt, the reason dialog, StubServer's user
 * record, the wiped PasswordStorageHelper keys and preferences, and the final dialog whose back
 * press finishes the activity. A wrong password or a stopped server leave the keys in place, and
 * the import is followed to the file picker and the failing decryption.
 */
package com.pelsarix.wallet

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import com.pelsarix.wallet.stubs.StubServer
import java.io.ByteArrayInputStream
import java.security.InvalidKeyException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** The Settings screen, built from assets en/settings.json. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest : AppTest() {
    /**
     * The rule starts Settings before the test body runs, so the keys, password and preferences
     * each test stores are written while the screen is already shown.
     */
    @get:Rule
    val compose = createAndroidComposeRule<Settings>()

    private val prefs get() = app.getSharedPreferences(app.getString(R.string.preferens_file_name), Context.MODE_PRIVATE)

    /** Taps the settings item named name, scrolled into view. */
    private fun tap(name: String) {
        // Items further down are scrolled to first so onNodeWithText can find and click them;
        // waitForIdle lets the click's work finish before the caller asserts.
        compose.onNode(hasScrollAction()).performScrollToNode(hasText(name))
        compose.onNodeWithText(name).performClick()
        compose.waitForIdle()
    }

    @Test
    fun switchesStoreThePreferencesOtherScreensRead() {
        tap("Show test networks")
        tap("Advanced user")
        assertTrue(prefs.getBoolean("showTestNet", false))
        assertTrue(prefs.getBoolean("advUserMode", false))
        assertFalse(prefs.getBoolean("just_signer", false))

        // A second tap turns showTestNet back off, so the stored value follows each toggle and is
        // not only set once.
        tap("Show test networks")
        assertFalse(prefs.getBoolean("showTestNet", true))

        // in advanced mode the wallet list's add button opens CreateWallet2
        val wallets = Robolectric.buildActivity(MyWalletsActivity::class.java).setup().get()
        wallets.findViewById<ImageButton>(R.id.imageButton9).performClick()
        assertEquals(CreateWallet2::class.java.name, shadowOf(wallets).nextStartedActivity.component!!.className)
    }

    /** A language without its own list gets the common one (assets settings.json). */
    @Test
    @Config(qualifiers = "de")
    fun anotherLanguageGetsTheCommonList() {
        tap("Just a signer")
        assertTrue(prefs.getBoolean("just_signer", false))
    }

    @Test
    fun deletingTheAccountErasesItOnTheServerWipesTheKeysAndClosesTheApp() {
        val me = storeKeys()
        PasswordStorageHelper(app).setData("pass", "secret".toByteArray())
        // Stored so the test can show that deletion also clears the preferences.
        prefs.edit().putBoolean("advUserMode", true).apply()

        tap("Delete my account")
        answerPrompt("secret")
        // After the password prompt, the latest dialog is the reason prompt, and its view is the
        // EditText holding the reason.
        val reasonDialog = ShadowAlertDialog.getLatestAlertDialog()
        (shadowOf(reasonDialog).view as EditText).setText("moving on")
        reasonDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Idling lets the server call and the handling of its reply complete before the checks.
        ShadowLooper.idleMainLooper()

        val user = StubServer.users().single { it.address == me }
        assertTrue(user.deleted)
        assertEquals("moving on", user.reason)
        assertNull(PasswordStorageHelper(app).getData("MyPrivateKey"))
        assertNull(PasswordStorageHelper(app).getData("MyPublicKey"))
        // advUserMode was stored above, so its absence shows the preferences were wiped together
        // with both keys.
        assertFalse(prefs.contains("advUserMode"))

        val done = ShadowDialog.getLatestDialog()
        assertEquals(app.getString(R.string.user_deleted), done.findViewById<TextView>(android.R.id.message).text.toString())
        // Back on the confirmation dialog is what finishes the activity, once the looper has run
        // the posted work.
        done.onBackPressed()
        ShadowLooper.idleMainLooper()
        assertTrue(compose.activity.isFinishing)
    }

    @Test
    fun aWrongPasswordOrAServerThatDoesNotAnswerDeletesNothing() {
        val me = storeKeys()
        PasswordStorageHelper(app).setData("pass", "secret".toByteArray())

        tap("Delete my account")
        answerPrompt("guess")

        // A wrong password gives the wrongPassword toast, StubServer records no user, and the
        // private key stays stored.
        assertEquals(app.getString(R.string.wrongPassword), ShadowToast.getTextOfLatestToast())
        assertTrue(StubServer.users().none { it.address == me })
        assertTrue(PasswordStorageHelper(app).getData("MyPrivateKey") != null)

        tap("Delete my account")
        answerPrompt("secret")
        // The server is stopped only around the confirming click and restarted in finally, so a
        // failure here cannot leave it down for later tests.
        StubServer.stop()
        try {
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            ShadowLooper.idleMainLooper()
        } finally {
            StubServer.start()
        }
        // With no answer from the server the generic error toast appears and the private key is
        // kept.
        assertEquals(app.getString(R.string.error), ShadowToast.getTextOfLatestToast())
        assertTrue(PasswordStorageHelper(app).getData("MyPrivateKey") != null)
    }

    /** The import opens the file picker and decrypts the chosen file; it ends at the hidden DES key. */
    @Test
    fun importingAKeyFileEndsAtTheHiddenDesKey() {
        storeKeys()
        // The stored key is copied into a list so the later comparison is by content, not by array
        // identity.
        val before = PasswordStorageHelper(app).getData("MyPrivateKey")!!.toList()

        tap("Import the key from a file")
        val picker = shadowOf(compose.activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.action)

        val file = Uri.parse("content://documents/Keys.h2k")
        // Sixteen zero bytes stand as the chosen file; decrypting them is expected to throw
        // InvalidKeyException while the stored private key stays unchanged.
        shadowOf(app.contentResolver).registerInputStream(file, ByteArrayInputStream(ByteArray(16)))
        assertThrows(InvalidKeyException::class.java) {
            shadowOf(compose.activity).receiveResult(picker.intent, android.app.Activity.RESULT_OK, Intent().setData(file))
        }
        assertEquals(before, PasswordStorageHelper(app).getData("MyPrivateKey")!!.toList())
    }
}
