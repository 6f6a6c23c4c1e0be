/*
 * Robolectric tests of MyCabinetActivity driven against StubServer. They cover the waiting and
 * signed transaction lists, signing and rejecting with the stored password, automatic rejection of
 * old unsigned proposals, the balance box, the menus, the unlock sheet and the no-network start.
 * Each test stores keys and the password through me(), then builds server state as the second
 * signer with wallet() and proposal(). It then opens the screen and polls with waitFor for the
 * lists the screen loads in the background. Rows are read after a layout forced by hand, and user
 * choices go through the shadows of popups and prompts.
 */
package com.pelsarix.wallet

import android.app.AlertDialog
import android.content.ComponentCallbacks2
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.pelsarix.wallet.adapters.SignedTxListAdapter
import com.pelsarix.wallet.adapters.TxListAdapter
import com.pelsarix.wallet.stubs.StubServer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast

/** The cabinet, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class MyCabinetActivityTest : AppTest() {
    /**
     * The second signer acts on the server through other, while payee is the recipient every
     * proposal names and the rows are checked against.
     */
    private val other = "0x1111111111111111111111111111111111111111"
    private val payee = "0x2222222222222222222222222222222222222222"

    /** Keys and the password "pw" stored as the app stores them; returns the own address. */
    private fun me(): String {
        val me = storeKeys()
        PasswordStorageHelper(app).setData("pass", "pw".toByteArray())
        return me
    }

    private fun prefs() = app.getSharedPreferences(app.getString(R.string.preferens_file_name), Context.MODE_PRIVATE)

    /** A wallet of me and the other signer on network 3000 holding 10 ETH; returns its code name. */
    private fun wallet(me: String, minSigns: Int): String {
        // Two signers of type any, keyed "0" and "1", plus min_signs as a string; with minSigns 2
        // a proposal needs both me and other, with 1 my signature alone executes it.
        val slist = JSONObject().put("0", JSONObject().put("type", "any").put("ecaddress", me))
            .put("1", JSONObject().put("type", "any").put("ecaddress", other)).put("min_signs", "$minSigns")
        // The wallet is made by other, so me appears in it only as a listed signer.
        val w = JSONObject(StubServer.call(other, "POST", "newWallet", JSONObject().put("slist", slist)
            .put("network", "3000").put("info", "Shared").toString()))
        StubServer.credit(3000, w.getString("addr"), "ETH", "10")
        return w.getString("name")
    }

    /** A transfer the other signer proposes from the wallet; returns its unid. */
    private fun proposal(wallet: String, value: String = "1.5", info: String = "rent"): String =
        JSONObject(StubServer.call(other, "POST", "tx", JSONObject().put("token", "3000:::ETH###$wallet")
            .put("value", value).put("toAddress", payee).put("info", info).put("transferOrExchange", "1")
            .toString())).getString("tx_unid")

    /**
     * setup() runs create, start, postCreate, resume and visible, so the screen's start-time
     * loading has already begun when the controller is returned.
     */
    private fun open(): ActivityController<MyCabinetActivity> =
        Robolectric.buildActivity(MyCabinetActivity::class.java).setup()

    private fun MyCabinetActivity.list(): RecyclerView = findViewById(R.id.myDocsRecycler)

    /** The rows' views, laid out as the screen shows them. */
    private fun MyCabinetActivity.rows(): List<View> {
        val rv = list()
        // Measuring and laying out by hand at 480 by 4000 makes the RecyclerView bind a child per
        // row now; the height is ample for the few rows these tests make, and rows beyond it would
        // be missing from the result.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 480, 4000)
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    private fun View.text(id: Int): String = findViewById<TextView>(id).text.toString()

    private fun MyCabinetActivity.waitingRows(n: Int): List<View> {
        // The safe cast yields null while another adapter is set, so only the waiting list's
        // TxListAdapter holding exactly n items ends the wait.
        waitFor { (list().adapter as? TxListAdapter)?.itemCount == n }
        return rows()
    }

    /** The pull gesture's end: the refresh listener the screen set. */
    private fun MyCabinetActivity.pull() {
        // SwipeRefreshLayout offers no public way to fire its listener, so the private mListener
        // field is read by reflection and called as the end of a pull would call it.
        val field = SwipeRefreshLayout::class.java.getDeclaredField("mListener")
        field.isAccessible = true
        (field.get(findViewById(R.id.swipeRefreshLayout)) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    /** Taps the row, chooses the popup item and types the password into the prompt. */
    private fun MyCabinetActivity.choose(row: View, item: Int, password: String) {
        // The row tap opens a popup menu whose listener is called with the chosen item through its
        // shadow; answerPrompt then types into the dialog that choice opens.
        row.performClick()
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(item))
        answerPrompt(password)
    }

    /**
     * Reading consumes the intent, so each call returns the next one in launch order, and null
     * once none remain.
     */
    private fun started(activity: MyCabinetActivity): Intent = shadowOf(activity).nextStartedActivity

    @Test
    fun waitingListShowsTheSignersAndTheEmptyMarkerAndReloadsOnPull() {
        val me = me()
        val activity = open().get()
        // the marker shows before the empty list's adapter is set
        waitFor { activity.findViewById<View>(R.id.emptymarkTV).visibility == View.VISIBLE && activity.list().adapter != null }
        assertEquals(0, activity.list().adapter!!.itemCount)

        // With two signatures needed, other's signature leaves the transaction waiting on me,
        // which gives the 1 of 2 progress read below.
        val unid = proposal(wallet(me, 2))
        StubServer.call(other, "POST", "tx_sign/$unid")
        // The proposal was made after the screen loaded, so only the pull can bring it in.
        activity.pull()
        val row = activity.waitingRows(1).single()
        assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.emptymarkTV).visibility)
        assertEquals("1.5", row.text(R.id.txvaluetv))
        assertEquals("ETH", row.text(R.id.txtokentv))
        assertEquals(payee, row.text(R.id.txtoaddrtv))
        assertEquals("rent", row.text(R.id.info))
        assertEquals("Approved by 1 of 2.  signatures needed: 2", row.text(R.id.signProgresstv))

        // nothing signed or rejected by me yet: the signed tab shows an empty list, not the waiting one
        activity.findViewById<View>(R.id.SignedTV).performClick()
        waitFor { (activity.list().adapter as? SignedTxListAdapter)?.itemCount == 0 }
    }

    @Test
    fun signingWithThePasswordSendsTheSignatureAndTheTransactionLeavesTheList() {
        val me = me()
        val unid = proposal(wallet(me, 2))
        val activity = open().get()
        activity.choose(activity.waitingRows(1).single(), R.id.action_sign, "pw")

        assertEquals(activity.getString(R.string.tx_signed), ShadowToast.getTextOfLatestToast())
        // The server's record lists me as the only signer, so exactly one signature was sent.
        assertEquals(listOf(me), StubServer.txs().single { it.unid == unid }.signed)
        // Waits until the reloaded waiting list no longer holds the signed transaction.
        activity.waitingRows(0)
    }

    @Test
    fun rejectingWithThePasswordAndAReasonSendsTheReasonAndTheSignedTabShowsIt() {
        val me = me()
        val unid = proposal(wallet(me, 2))
        val activity = open().get()
        activity.choose(activity.waitingRows(1).single(), R.id.action_reject, "pw")
        // After the password, a second prompt asks for the reason, and its text becomes my
        // rejection note.
        answerPrompt("wrong amount")

        assertEquals(activity.getString(R.string.tx_declined), ShadowToast.getTextOfLatestToast())
        assertEquals(mapOf(me to "wrong amount"), StubServer.txs().single { it.unid == unid }.rejected)
        activity.waitingRows(0)

        activity.findViewById<View>(R.id.SignedTV).performClick()
        waitFor { (activity.list().adapter as? SignedTxListAdapter)?.itemCount == 1 }
        // On the signed tab a rejected row's token field carries the reason rather than the token.
        assertEquals("wrong amount", activity.rows().single().text(R.id.txtokentv))
    }

    @Test
    fun signedTabLinksTheExecutedTransactionAndItsRecipientToTheExplorer() {
        val me = me()
        // minSigns 1, so my signature alone executes the first proposal and the server gives it a
        // hash; the second proposal, of 2, is rejected before the screen opens, leaving two rows
        // on the signed tab.
        val wallet = wallet(me, 1)
        val unid = proposal(wallet)
        StubServer.call(me, "POST", "tx_sign/$unid")
        val hash = StubServer.txs().single().hash!!
        StubServer.call(me, "POST", "tx_reject/" + proposal(wallet, "2"), """{"ec_reject":"no"}""")
        val activity = open().get()
        // the waiting list loads first, as the user sees it; a later load would replace the tab's list
        waitFor { activity.list().adapter is TxListAdapter }
        activity.findViewById<View>(R.id.SignedTV).performClick()
        waitFor { (activity.list().adapter as? SignedTxListAdapter)?.itemCount == 2 }
        // The executed row is picked by its hash, since the order of the two rows is not asserted.
        val row = activity.rows().single { it.text(R.id.txtv) == hash }
        assertEquals("1.5 ETH", row.text(R.id.txvaluetv))
        assertEquals(activity.getString(R.string.approved), row.text(R.id.txtokentv))

        row.findViewById<View>(R.id.txtv).performClick()
        assertEquals("https://etherscan.io/tx/$hash", started(activity).dataString)
        row.findViewById<View>(R.id.txtoaddrtv).performClick()
        assertEquals("https://etherscan.io/address/$payee", started(activity).dataString)

        // the row reused for the rejected transaction, which never reached the network, links nowhere
        @Suppress("UNCHECKED_CAST")
        val adapter = activity.list().adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        // Binding position 1 minus the row's own position into the same holder shows the other
        // transaction in it; with positions 0 and 1, 1 - p names the other row in every case, here
        // the rejected one.
        adapter.bindViewHolder(activity.list().getChildViewHolder(row), 1 - activity.list().getChildAdapterPosition(row))
        assertEquals(activity.getString(R.string.tx_not_in_network), row.text(R.id.txtv))
        row.findViewById<View>(R.id.txtv).performClick()
        // null, because the tap started nothing.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun transactionsOlderThanSixHoursThatNobodySignedAreRejectedAutomatically() {
        val me = me()
        val w = wallet(me, 2)
        val old = proposal(w)
        val oldSigned = proposal(w, "2")
        val fresh = proposal(w, "3")
        // Seconds since the epoch, one minute past six hours, so the age limit is passed with
        // margin for the test's own running time.
        val sixHoursAgo = System.currentTimeMillis() / 1000 - 6 * 3600 - 60
        StubServer.setInitTs(old, sixHoursAgo)
        StubServer.setInitTs(oldSigned, sixHoursAgo)
        // old and oldSigned are equally aged, but oldSigned now carries other's signature, so only
        // old is unsigned by anybody.
        StubServer.call(other, "POST", "tx_sign/$oldSigned")
        val activity = open().get()
        // All three still show before the pull; the automatic reject is looked for only after it.
        activity.waitingRows(3)
        activity.pull()

        val reason = activity.getString(R.string.auto_reject_reason)
        // The reject is sent in the background, so this polls until the server records me with the
        // app's fixed reason.
        waitFor { StubServer.txs().single { it.unid == old }.rejected == mapOf(me to reason) }
        activity.waitingRows(2)
        assertTrue(StubServer.txs().filter { it.unid != old }.all { it.rejected.isEmpty() })
        // one check a minute, one loop for the screen: the start's and the pull's send one reject
        assertEquals(1, StubServer.requests().count { it.path == "/ece/tx_reject/$old" })
    }

    @Test
    fun balanceBoxSumsTheWalletsTokensAndShowsTestNetsOnlyWhenAsked() {
        val me = me()
        // Two single-signer wallets of mine holding TRX: 12.5 on 5000 and 3 on 5010; with test
        // nets hidden the box shows 12.5 TRX, and once showTestNet is set the second screen sums
        // 12.5 + 3 = 15.5 TRX.
        for ((net, amount) in listOf(5000 to "12.5", 5010 to "3")) {
            val slist = JSONObject().put("0", JSONObject().put("type", "any").put("ecaddress", me))
            val w = JSONObject(StubServer.call(me, "POST", "newWallet", JSONObject().put("slist", slist)
                .put("network", "$net").put("info", "Mine").toString()))
            StubServer.credit(net, w.getString("addr"), "TRX", amount)
        }
        val box = { a: MyCabinetActivity -> a.findViewById<TextView>(R.id.textView6).text.toString().trim() }
        val first = open()
        waitFor { box(first.get()) == "12.5 TRX" }
        // The first screen is destroyed before the preference changes, so only the second one
        // reads showTestNet as true.
        first.pause().stop().destroy()

        // commit writes synchronously, so the value is stored before the second screen reads it.
        prefs().edit().putBoolean("showTestNet", true).commit()
        val second = open().get()
        waitFor { box(second) == "15.5 TRX" }
        second.findViewById<View>(R.id.textView6).performClick()
        assertEquals(MyWalletsActivity::class.java.name, started(second).component!!.className)
    }

    @Test
    fun menusOpenTheirScreensAndBackLeavesOnlyOnTheSecondPress() {
        me()
        val activity = open().get()
        // The class name of the next started intent, consumed as it is read.
        fun next() = started(activity).component!!.className

        activity.findViewById<View>(R.id.textViewActivs).performClick()
        assertEquals(MyWalletsActivity::class.java.name, next())
        activity.findViewById<View>(R.id.textViewSupport).performClick()
        // Support opens a popup, and its open_support item is chosen through the shadow's
        // listener.
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(R.id.open_support))
        assertEquals("https://wallet.example/about", started(activity).dataString)
        textView(activity.window.decorView, activity.getString(R.string.myClaims)).performClick()
        assertEquals(AllTXlist::class.java.name, next())

        val menu = shadowOf(activity)
        // The menu item that opens the cabinet is hidden on the cabinet itself.
        assertFalse(menu.optionsMenu.findItem(R.id.my_cabinet).isVisible)
        menu.clickMenuItem(R.id.action_qr)
        val qr = started(activity)
        assertEquals(QRActivity::class.java.name, qr.component!!.className)
        // The QR screen receives my address in its QR extra.
        assertEquals(Signer().GetMyAddr(app), qr.getStringExtra("QR"))
        menu.clickMenuItem(R.id.action_settings)
        assertEquals(Settings::class.java.name, next())
        menu.clickMenuItem(R.id.contactNotes)
        assertEquals(ContactsActivity::class.java.name, next())

        // The first press only warns with a toast and keeps the screen; the second press in a row
        // finishes it.
        activity.onBackPressed()
        assertEquals(activity.getString(R.string.pba_to_leave), ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun unlockSheetOnReturnFromTheBackgroundTakesThePasswordOrTheFingerprint() {
        me()
        prefs().edit().putBoolean("ask_bio_pass", true).commit()
        // the cabinet asks right away, as it is made, and once
        val controller = Robolectric.buildActivity(MyCabinetActivity::class.java).create()
        val sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        assertTrue(sheet.isShowing)
        controller.start().postCreate(null).resume().visible()
        assertSame(sheet, ShadowDialog.getLatestDialog())
        // Typing the right password is enough, with no done action; idling the main looper runs
        // what the text change queued before the sheet is checked.
        sheet.findViewById<EditText>(R.id.bioPassword)!!.setText("pw")
        ShadowLooper.idleMainLooper()
        assertFalse(sheet.isShowing)

        // back from a screen of the app: no sheet
        controller.pause().stop().restart().start().resume()
        assertSame(sheet, ShadowDialog.getLatestDialog())

        // back from the background: a wrong password is refused, the right one unlocks
        fun fromBackground(): BottomSheetDialog {
            controller.pause().stop()
            // The system sends TRIM_MEMORY_UI_HIDDEN when all of an app's UI has gone to the
            // background; after it, the next resume shows a fresh sheet.
            app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN)
            controller.restart().start().resume()
            val again = ShadowDialog.getLatestDialog() as BottomSheetDialog
            assertTrue(again !== sheet && again.isShowing)
            return again
        }
        val again = fromBackground()
        val field = again.findViewById<EditText>(R.id.bioPassword)!!
        field.setText("nope")
        // The wrong password is submitted with the done action, and the sheet stays open after the
        // refusal toast.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE)
        assertEquals(app.getString(R.string.wrongPassword), ShadowToast.getTextOfLatestToast())
        assertTrue(again.isShowing)
        field.setText("pw")
        ShadowLooper.idleMainLooper()
        assertFalse(again.isShowing)

        // or the fingerprint
        val third = fromBackground()
        // Completes the biometric prompt the sheet started, with success.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        ShadowLooper.idleMainLooper()
        assertFalse(third.isShowing)
    }

    @Test
    fun wrongPasswordCancelledReasonAndNoNetworkSendNothing() {
        val me = me()
        val unid = proposal(wallet(me, 2))
        val activity = open().get()
        val row = activity.waitingRows(1).single()
        // Each wrong password stops at the toast; the right one for reject followed by the
        // negative button on the reason prompt cancels, so neither the tx_sign nor the tx_reject
        // endpoint may be reached.
        activity.choose(row, R.id.action_sign, "nope")
        assertEquals(activity.getString(R.string.wrongPassword), ShadowToast.getTextOfLatestToast())
        activity.choose(row, R.id.action_reject, "nope")
        assertEquals(activity.getString(R.string.wrongPassword), ShadowToast.getTextOfLatestToast())
        activity.choose(row, R.id.action_reject, "pw")
        answerPrompt("changed my mind", AlertDialog.BUTTON_NEGATIVE)
        val tx = StubServer.txs().single { it.unid == unid }
        assertTrue(tx.signed.isEmpty() && tx.rejected.isEmpty())
        assertNull(StubServer.requests().firstOrNull { it.path.startsWith("/ece/tx_sign/") || it.path.startsWith("/ece/tx_reject/") })

        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network the screen must not fetch, so the tx_by_ec count taken before
        // opening has to stay the same.
        shadowOf(cm).setActiveNetworkInfo(null)
        val requests = StubServer.requests().count { it.path == "/ece/tx_by_ec" }
        // Only building the screen is needed, since the toast comes from its start.
        open()
        assertEquals("No internet", ShadowToast.getTextOfLatestToast())
        assertEquals(requests, StubServer.requests().count { it.path == "/ece/tx_by_ec" })
    }
}
