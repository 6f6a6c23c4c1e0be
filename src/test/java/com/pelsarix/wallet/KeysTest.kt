/*
 * Covers key setup: WelcomePasswordActivity storing a password, ActivityBIP39 showing a new
 * 12-word phrase, ConfirmMemActivity checking the word order, ImportKeysActivity taking a phrase,
 * and a password change that first checks the own phrase. Each test drives the real activities,
 * reads back PasswordStorageHelper and SqliteDatabase, and starts the next activity from the
 * intent the previous one launched. assertKeysStoredThenSettings holds the end state shared by the
 * three ways of getting keys: the address, the private key, the own contact and the first-launch
 * Settings intent.
 */
package com.pelsarix.wallet

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TableLayout
import android.widget.TextView
import androidx.core.view.children
import com.pelsarix.wallet.adapters.contacts.SqliteDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import org.web3j.crypto.MnemonicUtils
import org.web3j.crypto.WalletUtils
import java.security.SecureRandom

/** The password, keys made from a new phrase or imported from one, the password changed. */
@RunWith(RobolectricTestRunner::class)
class KeysTest : AppTest() {

    /**
     * The stored value as a string, or null when nothing is stored under that name.
     */
    private fun stored(name: String) = PasswordStorageHelper(app).getData(name)?.let { String(it) }

    /**
     * Clicks the view whose text equals the string resource, searched across the whole window.
     */
    private fun click(a: Activity, text: Int) = textView(a.window.decorView, a.getString(text)).performClick()

    private fun <T : Activity> start(c: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(c, intent ?: Intent(app, c)).setup().get()

    /**
     * The password goes into the field with id password and its repeat into the field with id
     * username, then save is pressed.
     */
    private fun typePassword(a: Activity, first: String, second: String) {
        a.findViewById<EditText>(R.id.password).setText(first)
        a.findViewById<EditText>(R.id.username).setText(second)
        click(a, R.string.save)
    }

    /**
     * A phrase made from 16 random bytes, which under BIP39 is 12 words.
     */
    private fun newPhrase() = MnemonicUtils.generateMnemonic(SecureRandom.getSeed(16))

    /**
     * The expected address is derived from the phrase with this fixed passphrase; the assertions
     * hold only if the app derives it the same way.
     */
    private fun addressOf(phrase: String) = WalletUtils.loadBip39Credentials("We are such stuff as dreams are made on", phrase).address

    /** The keys' address is Signer's, it is in the contacts with the own flag, and OK opens Settings for the first launch. */
    private fun assertKeysStoredThenSettings(a: Activity, phrase: String) {
        assertEquals(addressOf(phrase), Signer().GetMyAddr(app))
        assertTrue(stored("MyPrivateKey")!!.isNotEmpty())
        val me = SqliteDatabase(app).listContacts().single()
        // The single contact row is the own one: its key equals the address and its flag is "1".
        assertEquals(addressOf(phrase) to "1", me.pkey to me.flag)
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // After the dialog's positive button is pressed, running the main looper lets any work it
        // queued take place before the started activity is read.
        ShadowLooper.idleMainLooper()
        val next = shadowOf(a).nextStartedActivity
        assertEquals(Settings::class.java.name, next.component!!.className)
        // firstLaunch must be 1; a missing extra would read as the default 0.
        assertEquals(1, next.getIntExtra("firstLaunch", 0))
    }

    @Test
    fun equalPasswordsAreStoredAndTheExtrasChooseTheNextScreen() {
        val create = start(WelcomePasswordActivity::class.java)
        typePassword(create, "s3cret", "s3cret")
        assertEquals("s3cret", stored("pass"))
        // With no extras, the next screen after the password is the new phrase.
        assertEquals(ActivityBIP39::class.java.name, shadowOf(create).nextStartedActivity.component!!.className)

        // The importKeys extra, even empty, sends the user to import a phrase instead.
        val import = start(WelcomePasswordActivity::class.java, Intent(app, WelcomePasswordActivity::class.java).putExtra("importKeys", ""))
        typePassword(import, "other", "other")
        assertEquals("other", stored("pass"))
        assertEquals(ImportKeysActivity::class.java.name, shadowOf(import).nextStartedActivity.component!!.className)
    }

    @Test
    fun anEmptyOrMismatchedPasswordIsRefused() {
        val a = start(WelcomePasswordActivity::class.java)
        typePassword(a, "", "")
        assertEquals(a.getString(R.string.enterPassword), ShadowToast.getTextOfLatestToast())
        typePassword(a, "one", "two")
        assertEquals(a.getString(R.string.pwd_is_diff), ShadowToast.getTextOfLatestToast())
        assertNull(stored("pass"))
        // Neither the empty nor the mismatched pair stored a password, and the screen did not move
        // on.
        assertNull(shadowOf(a).nextStartedActivity)
    }

    @Test
    fun newPhraseIsShownSharedAndConfirmedByOrderingTheWords() {
        val bip = start(ActivityBIP39::class.java)
        click(bip, R.string.sharekey)
        val shared = shadowOf(bip).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The shared text ends with the phrase, after ": ".
        val phrase = shared.getStringExtra(Intent.EXTRA_TEXT)!!.substringAfter(": ")
        assertEquals(12, phrase.split(" ").size)
        click(bip, R.string.show12words)
        val grid = bip.findViewById<TableLayout>(R.id.tlay)
        // The cell tagged 12 shows the number, a space and the twelfth word.
        assertEquals("12 " + phrase.split(" ")[11], grid.findViewWithTag<TextView>("12").text.toString())
        click(bip, R.string.continue_button)
        val toConfirm = shadowOf(bip).nextStartedActivity
        assertEquals(phrase, toConfirm.getStringExtra("12words"))

        val confirm = start(ConfirmMemActivity::class.java, toConfirm)
        val pool = confirm.findViewById<LinearLayout>(R.id.memWordsLayout)
        // Taps the visible pool word with this text; the visibility check skips words already
        // placed.
        fun place(word: String) = pool.children.first { it.visibility == View.VISIBLE && (it as TextView).text == word }.performClick()
        fun cell(n: Int) = confirm.findViewById<TableLayout>(R.id.tlay).findViewWithTag<TextView>(n.toString())
        val words = phrase.split(" ")
        // the first two words swapped, then set right: the grid is complete when cell 2 is fixed last
        (listOf(words[1], words[0]) + words.drop(2)).forEach { place(it) }
        // Tapping cells 1 and 2 returns the swapped words to the pool; placing words[0] and then
        // words[1] fills them in the right order.
        cell(1).performClick()
        cell(2).performClick()
        place(words[0])
        // One cell is still open, so the warning stays hidden.
        assertEquals(View.GONE, confirm.findViewById<View>(R.id.editText28).visibility)
        place(words[1])
        val warning = confirm.findViewById<EditText>(R.id.editText28)
        assertEquals(View.VISIBLE, warning.visibility)
        val next = confirm.findViewById<View>(R.id.buttonGoNext)
        // Next stays disabled until the warning field holds the warning2word text; typing it in
        // upper case shows that the check ignores case.
        assertFalse(next.isEnabled)
        warning.setText(confirm.getString(R.string.warning2word).uppercase())
        next.performClick()
        assertKeysStoredThenSettings(confirm, phrase)
    }

    @Test
    fun iSavedItStoresTheKeysWithoutTheConfirmation() {
        val bip = start(ActivityBIP39::class.java)
        click(bip, R.string.sharekey)
        val phrase = shadowOf(bip).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            .getStringExtra(Intent.EXTRA_TEXT)!!.substringAfter(": ")
        // Ticking confirm_phrase_saved lets continue store the keys without passing through
        // ConfirmMemActivity.
        click(bip, R.string.confirm_phrase_saved)
        click(bip, R.string.continue_button)
        assertKeysStoredThenSettings(bip, phrase)
    }

    @Test
    fun aPhraseIsImportedIntoTheKeys() {
        val phrase = newPhrase()
        val a = start(ImportKeysActivity::class.java)
        // A newline replaces the first space, so import must accept line breaks between words.
        a.findViewById<EditText>(R.id.editTextTextMultiLine).setText(phrase.replaceFirst(" ", "\n"))
        click(a, R.string.import_pk_from_phrase)
        assertKeysStoredThenSettings(a, phrase)
    }

    @Test
    fun thePasswordIsChangedAfterTheOwnPhrase() {
        val phrase = newPhrase()
        val keys = WalletUtils.loadBip39Credentials("We are such stuff as dreams are made on", phrase).ecKeyPair
        // Only the public key is stored, as the hex of its BigInteger value, together with an old
        // password.
        PasswordStorageHelper(app).setData("MyPublicKey", keys.publicKey.toString(16).toByteArray())
        PasswordStorageHelper(app).setData("pass", "old".toByteArray())
        // wannaChangePassword set to 1 makes import check the phrase against the stored key and
        // then go on to the password screen.
        val change = Intent(app, ImportKeysActivity::class.java).putExtra("wannaChangePassword", 1)
        val a = start(ImportKeysActivity::class.java, change)
        a.findViewById<EditText>(R.id.editTextTextMultiLine).setText(phrase)
        click(a, R.string.import_pk_from_phrase)
        val toPassword = shadowOf(a).nextStartedActivity
        assertEquals(WelcomePasswordActivity::class.java.name, toPassword.component!!.className)

        val p = start(WelcomePasswordActivity::class.java, toPassword)
        typePassword(p, "new", "new")
        assertEquals("new", stored("pass"))
        assertEquals(p.getString(R.string.changed_password), ShadowToast.getTextOfLatestToast())
        // After a password change, the password screen leads to the cabinet rather than to the
        // phrase screen.
        assertEquals(MyCabinetActivity::class.java.name, shadowOf(p).nextStartedActivity.component!!.className)
    }

    @Test
    fun aWrongPhraseOrAnotherOneIsRefused() {
        val a = start(ImportKeysActivity::class.java)
        a.findViewById<EditText>(R.id.editTextTextMultiLine).setText("one two three")
        click(a, R.string.import_pk_from_phrase)
        assertEquals(a.getString(R.string.wrongMem), ShadowToast.getTextOfLatestToast())
        // Three words are not a valid phrase, so no key is stored.
        assertNull(stored("MyPublicKey"))

        storeKeys()
        val change = start(ImportKeysActivity::class.java, Intent(app, ImportKeysActivity::class.java).putExtra("wannaChangePassword", 1))
        change.findViewById<EditText>(R.id.editTextTextMultiLine).setText(newPhrase())
        click(change, R.string.import_pk_from_phrase)
        // A different new phrase does not match the keys from storeKeys, so the change shows
        // not_my_mem and goes nowhere.
        assertEquals(a.getString(R.string.not_my_mem), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(change).nextStartedActivity)
    }
}
