/*
 * Drives the contacts screens under Robolectric: the address book's list, the contact editor, JSON
 * export and import through the content resolver, and the QR screen for the own address. Each test
 * seeds SqliteDatabase directly and starts an activity with start or book. It then reads the
 * intent the screen launched from Robolectric's shadow and starts the next activity from that same
 * intent, so a flow is followed screen by screen. stored reads the database back as name and key
 * pairs, so assertions compare both content and order. tap sends real touch events to the
 * RecyclerView rather than calling performClick, so the list's own touch handling is exercised.
 */
package com.pelsarix.wallet

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.client.android.Intents
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.pelsarix.wallet.adapters.contacts.Contacts
import com.pelsarix.wallet.adapters.contacts.SqliteDatabase
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream

/** The address book, one contact edited, contacts exported and imported, the QR screen. */
@RunWith(RobolectricTestRunner::class)
class ContactsTest : AppTest() {

    /**
     * Builds the activity through setup, which runs create, start and resume; with no intent
     * given, an explicit intent for the class with no extras is used.
     */
    private fun <T : Activity> start(c: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(c, intent ?: Intent(app, c)).setup().get()

    /**
     * The "normal" extra, even empty, opens the book in the mode where a tap opens the editor;
     * without it, as in the pick part of the first test, a tap returns the contact to the caller.
     */
    private fun book() = start(ContactsActivity::class.java, Intent(app, ContactsActivity::class.java).putExtra("normal", ""))

    /**
     * Pairs of name and public key in the order listContacts returns them.
     */
    private fun stored() = SqliteDatabase(app).listContacts().map { it.name to it.pkey }

    /** A finger's tap on the row that shows text. */
    private fun tap(a: Activity, text: String) {
        // Runs pending main-looper work first, so the adapter has bound its rows before they are
        // searched.
        ShadowLooper.idleMainLooper()
        val list = a.findViewById<RecyclerView>(R.id.contactsList)
        // The first child row that holds a view with this text: runCatching turns textView's
        // failure on a row without it into a miss, and first throws if no row matches.
        val row = list.children.first { runCatching { textView(it, text) }.isSuccess }
        // The row's centre: left and top are relative to the RecyclerView, which is also the view
        // that receives the events.
        val x = row.left + row.width / 2f
        val y = row.top + row.height / 2f
        val t = SystemClock.uptimeMillis()
        // A down and then an up 50 ms later at the same point, sharing the down time t, form one
        // gesture that the list can treat as a tap.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
    }

    @Test
    fun contactsAreListedOpenedForEditingAndPickedForTheCaller() {
        SqliteDatabase(app).addContacts(Contacts("Ann", "123", "a@x", "0xaa", ""))
        val a = book()
        tap(a, "Ann")
        // In normal mode the tap launches the editor, carrying the contact's fields as string
        // extras under name, ph_no, pkey and email.
        val edit = shadowOf(a).nextStartedActivity
        assertEquals(EditContactActivity::class.java.name, edit.component!!.className)
        assertEquals(listOf("Ann", "123", "0xaa", "a@x"), listOf("name", "ph_no", "pkey", "email").map { edit.getStringExtra(it) })

        a.findViewById<View>(R.id.addContactBtn).performClick()
        val add = shadowOf(a).nextStartedActivity
        // The add button marks the editor's intent with the extra "new" set to "new".
        assertEquals("new", add.getStringExtra("new"))
        // Bob is written behind the screen's back; the RESULT_OK reply that follows is what makes
        // the book reload, since the tap on Bob below only finds the row after that.
        SqliteDatabase(app).addContacts(Contacts("Bob", "", "", "0xbb", ""))
        shadowOf(a).receiveResult(add, Activity.RESULT_OK, Intent())
        tap(a, "Bob")

        // Without the normal extra, a tap sets RESULT_OK with pkey and name in the result intent
        // and finishes the activity.
        val pick = start(ContactsActivity::class.java)
        tap(pick, "Bob")
        assertEquals(Activity.RESULT_OK, shadowOf(pick).resultCode)
        assertEquals("0xbb" to "Bob", shadowOf(pick).resultIntent.let { it.getStringExtra("pkey") to it.getStringExtra("name") })
        assertTrue(pick.isFinishing)
    }

    @Test
    fun aContactIsAddedWithAScannedAddressThenEditedAndDeleted() {
        val a = book()
        a.findViewById<View>(R.id.addContactBtn).performClick()
        val add = shadowOf(a).nextStartedActivity
        val e = start(EditContactActivity::class.java, add)
        // The delete button starts hidden when the editor is opened for a new contact.
        assertEquals(View.INVISIBLE, e.findViewById<View>(R.id.imageButton7).visibility)
        e.findViewById<EditText>(R.id.enterName).setText("Ann")
        val adr = e.findViewById<EditText>(R.id.enterPkey)
        adr.setText("0x12")
        // 0x followed by 40 hex digits, 42 characters in all.
        val scanned = "0x" + "ab".repeat(20)
        e.findViewById<View>(R.id.scanQRbutton).performClick()
        // The scan's reply carries its text under ZXing's Intents.Scan.RESULT key; it replaces the
        // 0x12 typed into the address field.
        shadowOf(e).receiveResult(shadowOf(e).nextStartedActivity, Activity.RESULT_OK, Intent().putExtra(Intents.Scan.RESULT, scanned))
        assertEquals(scanned, adr.text.toString())
        // Save is found by its label text anywhere in the window.
        textView(e.window.decorView, e.getString(R.string.save)).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(e).resultCode)
        assertTrue(e.isFinishing)
        assertEquals(listOf("Ann" to scanned), stored())

        // Replaying the add result refreshes the book, so the new contact has a row to tap.
        shadowOf(a).receiveResult(add, Activity.RESULT_OK, Intent())
        tap(a, "Ann")
        val open = shadowOf(a).nextStartedActivity
        // Started from the intent the tap produced, so the editor opens on the saved contact's
        // fields.
        val edit = start(EditContactActivity::class.java, open)
        edit.findViewById<EditText>(R.id.enterName).setText("Anna")
        textView(edit.window.decorView, edit.getString(R.string.save)).performClick()
        // After the rename there is still a single row with the same key, so saving updates the
        // contact rather than adding another.
        assertEquals(listOf("Anna" to scanned), stored())

        // A fresh editor from the same intent shows its delete button for an existing contact;
        // pressing it empties the book.
        start(EditContactActivity::class.java, open).findViewById<View>(R.id.imageButton7).performClick()
        assertEquals(emptyList<Pair<String, String>>(), stored())
    }

    @Test
    fun contactsAreExportedToAJsonFileAndImportedFromOne() {
        // storeKeys returns the own address; each import below is expected to add that address
        // back beside the file's entries.
        val me = storeKeys()
        SqliteDatabase(app).addContacts(Contacts("Ann", "123", "a@x", "0xaa", ""))
        val a = book()
        // The shadow content resolver hands streams to the activity for the document URIs in the
        // replies.
        val files = shadowOf(a.contentResolver)

        shadowOf(a).clickMenuItem(R.id.exportMenuItem)
        val create = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, create.action)
        val out = ByteArrayOutputStream()
        // The stream is registered before the result is delivered, so whatever the activity writes
        // for that URI lands in out.
        files.registerOutputStream(Uri.parse("content://docs/Address.h2"), out)
        shadowOf(a).receiveResult(create, Activity.RESULT_OK, Intent().setData(Uri.parse("content://docs/Address.h2")))
        val written = JSONArray(out.toString()).getJSONObject(0)
        // The file uses the key phno, unlike the editor's ph_no extra, and keeps the empty flags
        // value as an empty string.
        assertEquals(listOf("Ann", "123", "0xaa", "a@x", ""), listOf("name", "phno", "pkey", "email", "flags").map { written.getString(it) })

        // an import replaces the book and adds the own address back
        files.registerInputStream(Uri.parse("content://docs/in.h2"), ByteArrayInputStream(
            """[{"name":"Bob","phno":"","pkey":"0xbb","email":"","flags":""},{"name":"no key"}]""".toByteArray()))
        shadowOf(a).clickMenuItem(R.id.importMenuItem)
        val open = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, open.action)
        shadowOf(a).receiveResult(open, Activity.RESULT_OK, Intent().setData(Uri.parse("content://docs/in.h2")))
        // Ann is gone, the entry without a key adds no row, and the own address comes back under
        // the my_public_key label.
        assertEquals(listOf("Bob" to "0xbb", a.getString(R.string.my_public_key) to me), stored())
        tap(a, "Bob")

        // an entry with only a name and a key, beside one that is no object, is taken as it is
        files.registerInputStream(Uri.parse("content://docs/short.h2"), ByteArrayInputStream(
            """[{"name":"Cy","pkey":"0xcc"},7]""".toByteArray()))
        shadowOf(a).clickMenuItem(R.id.importMenuItem)
        shadowOf(a).receiveResult(shadowOf(a).nextStartedActivity, Activity.RESULT_OK, Intent().setData(Uri.parse("content://docs/short.h2")))
        // Cy replaces Bob, and the element 7, which is not an object, adds no row.
        assertEquals(listOf("Cy" to "0xcc", a.getString(R.string.my_public_key) to me), stored())

        // a file that is no JSON list is refused and the book stays
        files.registerInputStream(Uri.parse("content://docs/bad.h2"), ByteArrayInputStream("no list".toByteArray()))
        shadowOf(a).clickMenuItem(R.id.importMenuItem)
        shadowOf(a).receiveResult(shadowOf(a).nextStartedActivity, Activity.RESULT_OK, Intent().setData(Uri.parse("content://docs/bad.h2")))
        // The failed parse shows the error toast and leaves the two rows from the last import.
        assertEquals(a.getString(R.string.error), ShadowToast.getTextOfLatestToast())
        assertEquals(2, stored().size)
    }

    @Test
    fun theOwnAddressIsShownAsAQrImageAndShared() {
        val a = book()
        shadowOf(a).clickMenuItem(R.id.action_qr)
        // With no keys stored yet, the QR item shows no_keys and launches nothing.
        assertEquals(a.getString(R.string.no_keys), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(a).nextStartedActivity)

        val me = storeKeys()
        shadowOf(a).clickMenuItem(R.id.action_qr)
        val qr = start(QRActivity::class.java, shadowOf(a).nextStartedActivity)
        assertEquals(me, qr.findViewById<TextView>(R.id.textView20).text.toString())
        val image = (qr.findViewById<ImageView>(R.id.QRimageView).drawable as BitmapDrawable).bitmap
        // ARGB pixels of the whole bitmap, row by row with a stride of one width, which is the
        // layout RGBLuminanceSource takes.
        val pixels = IntArray(image.width * image.height)
        image.getPixels(pixels, 0, image.width, 0, 0, image.width, image.height)
        val source = RGBLuminanceSource(image.width, image.height, pixels)
        // a pure barcode: the general finder-pattern search misses about one address in a hundred
        assertEquals(me, QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source)), mapOf(DecodeHintType.PURE_BARCODE to true)).text)

        textView(qr.window.decorView, qr.getString(R.string.sharekey)).performClick()
        // Share wraps a send intent in a chooser; the inner intent under EXTRA_INTENT carries the
        // address as its text.
        val shared = shadowOf(qr).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(me, shared.getStringExtra(Intent.EXTRA_TEXT))
    }
}
