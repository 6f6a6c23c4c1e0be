/*
 * Drives SettingsActivity under Robolectric and reads the results from the shared preferences file
 * named by R.string.preferens_file_name, from StubServer's users, from PasswordStorageHelper and
 * from the intents the activity starts. Each test stores the keys, the password "secret" and any
 * preferences before building the activity, because the screen reads them when it is created.
 * Password and reason prompts are answered with AppTest.answerPrompt. The main looper is idled so
 * posted work finishes before the assertions.
 */
package com.pelsarix.wallet

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.Switch
import android.widget.TextView
import com.pelsarix.wallet.stubs.StubServer
import java.io.ByteArrayOutputStream
import java.security.InvalidKeyException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast

/** The older settings screen, started directly (nothing in the app starts it). */
@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest : AppTest() {
    /**
     * A getter rather than a stored value, so each access reaches the application of the test now
     * running.
     */
    private val prefs get() = app.getSharedPreferences(app.getString(R.string.preferens_file_name), Context.MODE_PRIVATE)

    private fun start(): SettingsActivity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()

    @Test
    fun switchesShowAndStoreThePreferencesAndJustSignerGoesBackToTheCabinet() {
        storeKeys()
        // Stored before the activity is built, so the switch shows the stored value when the
        // screen is created.
        prefs.edit().putBoolean("advUserMode", true).apply()
        val activity = start()
        assertTrue(activity.findViewById<Switch>(R.id.switchAdvUser).isChecked)

        // The label text is clicked rather than the switch, and showTestNet still changes, so the
        // label toggles the same preference.
        activity.findViewById<TextView>(R.id.switchTextTestNet).performClick()
        activity.findViewById<Switch>(R.id.switchAdvUser).performClick()
        activity.findViewById<Switch>(R.id.switch1).performClick()
        assertTrue(prefs.getBoolean("showTestNet", false))
        assertFalse(prefs.getBoolean("advUserMode", true))
        // Each click flips the stored value: showTestNet and just_signer start false and become
        // true, and advUserMode starts true and becomes false.
        assertTrue(prefs.getBoolean("just_signer", false))

        activity.findViewById<Button>(R.id.buttonGoNext2).performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(MyCabinetActivity::class.java.name, next.component!!.className)
        // CLEAR_TASK is checked with a bit mask because the intent may carry other flags as well.
        assertTrue(next.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
    }

    @Test
    fun backWithoutKeysClosesTheAppEvenOnTheFirstLaunch() {
        // The firstLaunch extra is present but empty, and no keys are stored; back must still
        // finish the activity and start nothing.
        val intent = Intent(app, SettingsActivity::class.java).putExtra("firstLaunch", "")
        val activity = Robolectric.buildActivity(SettingsActivity::class.java, intent).setup().get()
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun changePasswordOpensImportKeysToChangeIt() {
        val activity = start()
        activity.findViewById<Button>(R.id.button).performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(ImportKeysActivity::class.java.name, next.component!!.className)
        // 0 is the default returned when the extra is missing, so reading 1 proves
        // ImportKeysActivity was asked to change the password.
        assertEquals(1, next.getIntExtra("wannaChangePassword", 0))
    }

    @Test
    fun deletingTheAccountErasesItAndLeavesOnlyClosingTheApp() {
        val me = storeKeys()
        PasswordStorageHelper(app).setData("pass", "secret".toByteArray())
        val activity = start()
        val delete = activity.findViewById<Button>(R.id.buttonDelAcc)
        // The delete button stays hidden until the delete switch is turned on.
        assertEquals(View.GONE, delete.visibility)
        activity.findViewById<Switch>(R.id.switchDelAcc).performClick()
        assertEquals(View.VISIBLE, delete.visibility)

        delete.performClick()
        // A wrong password only shows the wrongPassword toast: StubServer keeps no user record for
        // this address.
        answerPrompt("guess")
        assertEquals(app.getString(R.string.wrongPassword), ShadowToast.getTextOfLatestToast())
        assertTrue(StubServer.users().none { it.address == me })

        delete.performClick()
        answerPrompt("secret")
        // After the right password, the latest dialog is the reason prompt, and its custom view is
        // the EditText whose text is sent to the server as the reason.
        val reasonDialog = ShadowAlertDialog.getLatestAlertDialog()
        (shadowOf(reasonDialog).view as EditText).setText("too many keys")
        reasonDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Idling lets the posted handling of the server's reply finish before the checks.
        ShadowLooper.idleMainLooper()

        val user = StubServer.users().single { it.address == me }
        assertTrue(user.deleted)
        assertEquals("too many keys", user.reason)
        // After deletion the public key is gone, the label reads user_deleted, the delete and
        // key-menu buttons are hidden, and the next button becomes close_app.
        assertNull(PasswordStorageHelper(app).getData("MyPublicKey"))
        assertEquals(app.getString(R.string.user_deleted), activity.findViewById<TextView>(R.id.switchTextDelAcc).text.toString())
        assertEquals(View.GONE, delete.visibility)
        assertEquals(View.INVISIBLE, activity.findViewById<ImageButton>(R.id.imageButton10).visibility)
        val close = activity.findViewById<Button>(R.id.buttonGoNext2)
        assertEquals(app.getString(R.string.close_app), close.text.toString())

        // Once the account is deleted, the same button finishes the activity instead of opening
        // the cabinet.
        close.performClick()
        assertTrue(activity.isFinishing)
    }

    /** Export (behind the password) and import run to the key file's cipher and end at the hidden DES key. */
    @Test
    fun exportAndImportOfTheKeyFileEndAtTheHiddenDesKey() {
        storeKeys()
        PasswordStorageHelper(app).setData("pass", "secret".toByteArray())
        val activity = start()

        activity.findViewById<ImageButton>(R.id.imageButton10).performClick()
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        // The popup's listener is called directly with the export item, as a tap on that item
        // would.
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(R.id.action_export_key))
        answerPrompt("guess")
        assertEquals(app.getString(R.string.wrongPassword), ShadowToast.getTextOfLatestToast())
        // A wrong password starts no save request.
        assertNull(shadowOf(activity).nextStartedActivityForResult)

        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(R.id.action_export_key))
        answerPrompt("secret")
        val save = shadowOf(activity).nextStartedActivityForResult
        // The right password starts a create-document request with Keys.h2k as the suggested
        // title.
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, save.intent.action)
        assertEquals("Keys.h2k", save.intent.getStringExtra(Intent.EXTRA_TITLE))
        val file = Uri.parse("content://documents/Keys.h2k")
        val written = ByteArrayOutputStream()
        // The output stream registered for this uri receives whatever the export writes. The
        // result comes back with RESULT_OK and the uri, and receiveResult is expected to throw
        // InvalidKeyException before any byte is written.
        shadowOf(app.contentResolver).registerOutputStream(file, written)
        assertThrows(InvalidKeyException::class.java) {
            shadowOf(activity).receiveResult(save.intent, Activity.RESULT_OK, Intent().setData(file))
        }
        assertEquals(0, written.size())

        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(R.id.action_import_key))
        val open = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, open.intent.action)
        // Sixteen zero bytes stand as the chosen file's content; reading them back is expected to
        // throw InvalidKeyException as well.
        shadowOf(app.contentResolver).registerInputStream(file, ByteArray(16).inputStream())
        assertThrows(InvalidKeyException::class.java) {
            shadowOf(activity).receiveResult(open.intent, Activity.RESULT_OK, Intent().setData(file))
        }
    }
}
