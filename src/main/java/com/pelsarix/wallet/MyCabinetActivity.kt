/*
 * Runs the user's cabinet screen. It shows two tabs of transactions loaded from the network, one
 * awaiting signature and one already signed, plus a balance summary from the shared view model.
 * Choosing sign or reject on a row first asks for a password; then the action either runs at once
 * or, when the NFC preference is on, waits for a tag read in onNewIntent. In the NFC case,
 * txSigner carries the chosen transaction and reason, and the passCheck observer set up in
 * onCreate finally performs the action. While the not-signed tab is shown, a loop checks the list
 * once a minute and rejects entries older than six hours that the server does not report as
 * signed.
 */
package com.pelsarix.wallet

import android.app.AlertDialog
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.nfc.tech.IsoDep
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.pelsarix.wallet.REST.MySigned
import com.pelsarix.wallet.REST.MyTx
import com.pelsarix.wallet.adapters.SignedTxListAdapter
import com.pelsarix.wallet.adapters.TxListAdapter
import com.pelsarix.wallet.database.entities.Balans
import com.pelsarix.wallet.io.FUtils
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MyCabinetActivity : BaseActivity() {
    /**
     * Set in onCreate. stoprefresh and startRefresh change its spinner through runOnUiThread, so
     * background coroutines can call them.
     */
    lateinit var swipeRefreshLayout: SwipeRefreshLayout
    /**
     * True while the not-signed tab is selected. The swipe-to-refresh handler and the auto-reject
     * loop both read it.
     */
    var screenSNS = false
    var pendingNfcOperation = 0

    private var APPLICATION_KEY_MASTER_NUMBER: Byte = 0

    private var readNFCStr = ""
    private var nfcAdapter: NfcAdapter? = null
    private var pendingIntent: PendingIntent? = null
    private lateinit var techListsArray: Array<Array<String>>
    private lateinit var intentFiltersArray: Array<IntentFilter>
    private var selectedFileIdInt = -1

    private val MASTER_APPLICATION_IDENTIFIER = ByteArray(3)
    private var MASTER_APPLICATION_KEY_NUMBER: Byte = 0
    private val MASTER_APPLICATION_KEY_DES_DEFAULT = FUtils.hexStringToByteArray("0000000000000000")
    private val MASTER_APPLICATION_KEY_AES_DEFAULT =
        FUtils.hexStringToByteArray("00000000000000000000000000000000")
    private val APPLICATION_KEY_MASTER_DES_DEFAULT = FUtils.hexStringToByteArray("0000000000000000")
    private val APPLICATION_KEY_MASTER_AES_DEFAULT =
        FUtils.hexStringToByteArray("00000000000000000000000000000000")
    private val APPLICATION_MASTER_KEY_SETTINGS: Byte = 0x0F

    private val APPLICATION_KEY_RW_DES_DEFAULT = FUtils.hexStringToByteArray("0000000000000000")
    private val APPLICATION_KEY_RW_AES_DEFAULT =
        FUtils.hexStringToByteArray("00000000000000000000000000000000")
    private val APPLICATION_KEY_RW_NUMBER: Byte = 0x01.toByte()

    private val APPLICATION_KEY_CAR_DES_DEFAULT = FUtils.hexStringToByteArray("0000000000000000")
    private val APPLICATION_KEY_CAR_AES_DEFAULT =
        FUtils.hexStringToByteArray("00000000000000000000000000000000")
    private val APPLICATION_KEY_CAR_NUMBER: Byte = 0x02.toByte()

    private val APPLICATION_KEY_R_DES_DEFAULT = FUtils.hexStringToByteArray("0000000000000000")
    private val APPLICATION_KEY_R_AES_DEFAULT =
        FUtils.hexStringToByteArray("00000000000000000000000000000000")
    private val APPLICATION_KEY_R_NUMBER: Byte = 0x03.toByte()

    private val APPLICATION_KEY_W_DES_DEFAULT = FUtils.hexStringToByteArray("0000000000000000")
    private val APPLICATION_KEY_W_AES_DEFAULT =
        FUtils.hexStringToByteArray("00000000000000000000000000000000")
    private val APPLICATION_KEY_W_NUMBER: Byte = 0x04.toByte()


    private val ndefMimeType = "text/plain"

    private var writeNFCStr = ""
    /**
     * Created in onStart only when the NFC preference is on. Otherwise it stays null, and the show
     * and dismiss calls on it do nothing.
     */
    var writeDialog: AlertDialog? = null

    /**
     * Reads the same preference key that onStart checks. It is called at each decision point, so
     * it reflects the value stored at that moment.
     */
    fun useNFC(): Boolean {
        val sharedPreferences = getSharedPreferences(
            getString(R.string.preferens_file_name),
            Context.MODE_PRIVATE
        )
        return sharedPreferences.getBoolean("useNFC_toSign", false)
    }

    fun initNetlist() {
    }


    /**
     * Carries a pending sign or reject between the password and NFC steps and the passCheck
     * observer. A null rejectReason means sign; a non-null one means reject with that text. status
     * receives an error text when the NFC read fails.
     */
    class TX_signer {
        var txUNID: String = ""
        /**
         * Starts at false, so registering the observer in onCreate does not trigger an action with
         * an empty txUNID.
         */
        var passCheck = MutableLiveData<Boolean>().apply { value = false }
        var status = ""
        var rejectReason: String? = null
    }

    val txSigner = TX_signer()
    /**
     * Prints the stack trace of any exception that escapes a coroutine launched with it, for
     * example a JSON parse failure, instead of letting it propagate.
     */
    val coroutineExceptionHandler = CoroutineExceptionHandler { _, throwable -> throwable.printStackTrace() }
    val vm: SharedViewModel by viewModels {
        SharedViewModelFactory(application as MyApplication)
    }

    /**
     * A tap on a row opens sign_popup_menu anchored to that row's view. The chosen item is handled
     * by menuItemClicked together with the row's MyTx.
     */
    val txClickListener = TxListAdapter.OnItemClickListener { tx, view ->
        val popup = PopupMenu(this@MyCabinetActivity, view)
        popup.inflate(R.menu.sign_popup_menu)
        popup.setOnMenuItemClickListener { item ->
            menuItemClicked(item, tx)
        }
        popup.show()
    }

    /**
     * Rows in the signed list ignore taps.
     */
    val signedTxClickListener = SignedTxListAdapter.OnItemClickListener { _, _ -> }

    /**
     * With no argument it makes the scroll view visible and shows the download label. Otherwise it
     * shows the text with commas turned into dots, so "1,5" becomes "1.5". Visibility is set only
     * in the empty case.
     */
    internal fun seescroll(finalText: String = "") {
        runOnUiThread {
            val babloscroll: ScrollView = findViewById(R.id.babloSkroll)
            val tv = findViewById<TextView>(R.id.textView6)
            if (finalText.isEmpty()) {
                babloscroll.visibility = View.VISIBLE
                tv.text = getString(R.string.download)
            } else tv.text = finalText.replace(',', '.')
        }
    }

    var backPressedTime: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val sharedPreferences = getSharedPreferences(
            getString(R.string.preferens_file_name),
            Context.MODE_PRIVATE
        )
        val app = application as MyApplication
        setContentView(R.layout.activity_my_cabinet)
        val faceWorks = FaceWorks()
        faceWorks.maketitle(this)
        // Runs on the main thread each time passCheck receives true. That happens only from
        // onNewIntent after a successful tag read, and the rejectReason left by menuItemClicked
        // chooses between signing and rejecting.
        txSigner.passCheck.observe(this) { passCheck ->
            if (passCheck) {
                val rejectReason = txSigner.rejectReason
                if (rejectReason == null) signTransaction(txSigner.txUNID)
                else rejectTransaction(txSigner.txUNID, rejectReason)
            }
        }

        app.needBioPass = sharedPreferences.getBoolean("ask_bio_pass", false)
        val rv = findViewById<RecyclerView>(R.id.myDocsRecycler)
        rv.layoutManager = LinearLayoutManager(this)

        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout)

        swipeRefreshLayout.setColorSchemeResources(
            android.R.color.holo_blue_bright,
            android.R.color.holo_green_light,
            android.R.color.holo_orange_light,
            android.R.color.holo_red_light
        )
        swipeRefreshLayout.setOnRefreshListener {
            // On the not-signed tab, a swipe reloads the list through docsStripeClick. On the
            // signed tab it only stops the spinner.
            if (screenSNS) docsStripeClick(findViewById(R.id.notSignedTV)) else stoprefresh()
        }

        app.isInBackground = true
        // When needtoShowAuth is set, Signer.showFinger is called with this activity.
        if (app.needtoShowAuth) {
            val signer = Signer()
            signer.showFinger(this, true)
        }
    }

    /**
     * paintButtons runs before super.onStart. Everything below runs again on each start, so the
     * NFC prompt, filters and balance observer are rebuilt every time.
     */
    override fun onStart() {
        paintButtons()
        super.onStart()
        val sharedPreferences = getSharedPreferences(
            getString(R.string.preferens_file_name),
            Context.MODE_PRIVATE
        )
        // This local handler shadows the field of the same name and is used only by ioscope.
        val coroutineExceptionHandler = CoroutineExceptionHandler { _, throwable -> throwable.printStackTrace() }
        val ioscope = CoroutineScope(Dispatchers.IO + coroutineExceptionHandler)

        if (sharedPreferences.getBoolean("useNFC_toSign", false)) {
            // Both close paths reset pendingNfcOperation, so closing the prompt by any route
            // cancels the pending NFC step.
            writeDialog = AlertDialog.Builder(this)
                .setMessage(getString(R.string.place_nfc))
                .setOnCancelListener { pendingNfcOperation = 0 }
                .setOnDismissListener { pendingNfcOperation = 0 }
                .create()

            // Foreground dispatch is limited to ACTION_TECH_DISCOVERED for tags that offer IsoDep.
            // onResume passes these arrays only when nfcAdapter is non-null, and that is the only
            // case in which they are initialised.
            val tec = IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED)
            intentFiltersArray = arrayOf(tec)
            techListsArray = arrayOf(arrayOf(IsoDep::class.java.name))
            nfcAdapter = NfcAdapter.getDefaultAdapter(this)
            if (nfcAdapter != null) {
                // SINGLE_TOP sends the tag intent to onNewIntent of this instance instead of
                // starting a new one. FLAG_MUTABLE lets the system add the tag extras to the
                // intent.
                pendingIntent = PendingIntent.getActivity(
                    this, 0,
                    Intent(this, javaClass).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0 or
                            PendingIntent.FLAG_MUTABLE
                )
            }
        }


        // In just_signer mode the bottom menu is hidden and the balance and wallet loading below
        // are skipped; only the transaction list is shown.
        if (!sharedPreferences.getBoolean("just_signer", false)) {
            findViewById<LinearLayout>(R.id.bottomMenu).visibility = View.VISIBLE
            var balanceV = StringBuilder()
            // The divider is 1 when showTestNet is set and 1000 otherwise, and
            // getLiveBalanceOverall receives it as given.
            val divider = if (sharedPreferences.getBoolean("showTestNet", false)) 1 else 1000
            vm.getLiveBalanceOverall(divider)
                .observe(this) { balances: List<Balans> ->
                    balanceV = StringBuilder()
                    // Each Balans becomes one line of the label, and the whole text replaces the
                    // previous one on every update.
                    for (balance in balances) balanceV.append(BalansLabel(balance)).append('\n')
                    seescroll(balanceV.toString())
                }

            // Returning here also skips the docsStripeClick call at the end, so without a network
            // no transaction list is requested on start.
            if (!NewWallet().isNetworkAvailable(this)) {
                FaceWorks().say(this, "No internet")
                return
            }
            ioscope.launch {

                // Wallets are loaded with the spinner shown when none exist or walletsZeroAdrCount
                // is above zero. await keeps stoprefresh, scanBalance and updateRates from running
                // until loadWallets has finished.
                if (vm.walletsCount() == 0 || vm.walletsZeroAdrCount() > 0) {
                    startRefresh()
                    async { loadWallets(this@MyCabinetActivity) }.await()
                    stoprefresh()
                }
                vm.scanBalance()
                vm.updateRates()
            }
        } else findViewById<LinearLayout>(R.id.bottomMenu).visibility = View.GONE
        // Every start selects the not-signed tab, which loads its list and restarts the
        // auto-reject loop.
        docsStripeClick(findViewById(R.id.notSignedTV))
    }

    override fun onResume() {
        super.onResume()
        nfcAdapter?.enableForegroundDispatch(this, pendingIntent, intentFiltersArray, techListsArray)
    }

    override fun onPause() {
        super.onPause()
        nfcAdapter?.disableForegroundDispatch(this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent == null) return
        if (!useNFC()) return
        // pendingNfcOperation is 0 while idle and 3 only after a password check set it up for signing
        // or rejecting. Dismissing or cancelling writeDialog puts it back to 0, so a tag tapped
        // after the prompt closes is ignored here.
        if (pendingNfcOperation == 0) return
        if (intent.action != NfcAdapter.ACTION_TECH_DISCOVERED) {
            writeDialog?.dismiss(); return
        }
        // A tech intent with no Tag extra closes the prompt. pendingNfcOperation goes back to 0
        // through the dismiss listener.
        val tag = intent.getParcelableExtra<Tag>(NfcAdapter.EXTRA_TAG) ?: run {
            writeDialog?.dismiss(); return
        }
        // A non-zero value other than 3 leaves the prompt open and ignores the tag.
        if (pendingNfcOperation != 3) return
        // Without a key from getNFCKey(this, 3), the prompt closes and a failure dialog shows the
        // no_nfc_keys text. txSigner is left untouched.
        if (getNFCKey(this, 3) == null) {
            writeDialog?.dismiss()
            val t = getString(R.string.no_nfc_keys)
            showAutoDismissDialog(this, false, t); return
        }

        // A null result from readNfcTag counts as a failed read. The dismiss below resets
        // pendingNfcOperation to 0 through its listener, so each prompt handles one tag only.
        val dataToSign = readNfcTag(tag, this)
        if (dataToSign != null) showAutoDismissDialog(this) else showAutoDismissDialog(this, false)
        writeDialog?.dismiss()
        if (dataToSign == null) {
            txSigner.status = getString(R.string.nfc_readkey_error)
            // Posting false does not run an action, because the observer acts only on true.
            txSigner.passCheck.postValue(false)
        } else txSigner.passCheck.postValue(true)
    }

    /**
     * The operations label gets the secondary colour and the support and assets labels get the
     * primary colour.
     */
    fun paintButtons() {
        val r = resources
        val t = r.newTheme()

        findViewById<TextView>(R.id.textViewOpers).setTextColor(
            r.getColor(
                com.h2k.wallet.R.color.design_default_color_secondary,
                t
            )
        )
        findViewById<TextView>(R.id.textViewSupport).setTextColor(
            r.getColor(
                com.h2k.wallet.R.color.design_default_color_primary,
                t
            )
        )
        findViewById<TextView>(R.id.textViewActivs).setTextColor(
            r.getColor(
                com.h2k.wallet.R.color.design_default_color_primary,
                t
            )
        )
    }

    fun stoprefresh() {
        runOnUiThread { swipeRefreshLayout.isRefreshing = false }
    }

    fun startRefresh() {
        runOnUiThread { swipeRefreshLayout.isRefreshing = true }
    }

    /**
     * Fetches the "tx_by_ec" list on an IO coroutine and installs a TxListAdapter on the main
     * thread. findViewById only looks up references off the main thread; each visibility and
     * adapter change goes through runOnUiThread.
     */
    fun GetSomeToSign() {

        val coroutineIO = CoroutineScope(Dispatchers.IO)
        coroutineIO.launch(Dispatchers.IO + coroutineExceptionHandler) {
            if (!NewWallet().isNetworkAvailable(this@MyCabinetActivity)) return@launch
            val emptyTV = findViewById<TextView>(R.id.emptymarkTV)
            runOnUiThread { emptyTV.visibility = View.INVISIBLE }
            var ss = NewWallet().GetNetString(this@MyCabinetActivity, "tx_by_ec")
            // The spinner stops as soon as the response arrives, before parsing, so a parse
            // failure does not leave it spinning.
            stoprefresh()
            if (ss.isEmpty()) return@launch
            // A very short body such as "[]" (length 2) shows the empty mark and is still parsed,
            // which installs an empty adapter. A body starting with the 21-character "Not my User"
            // error prefix returns silently and keeps the old adapter.
            if (ss.length < 3)
                runOnUiThread { emptyTV.visibility = View.VISIBLE }
            else
                if (ss.length > 21) {
                    val prefix = ss.substring(0, 21)
                    if (prefix == "{ERROR: \"Not my User\"") return@launch
                }
            // KotlinJsonAdapterFactory is added last so Moshi builds MyTx through Kotlin
            // reflection. fromJson returns null for a JSON null, and the !! then throws into
            // coroutineExceptionHandler, as malformed JSON does.
            val moshi = Moshi.Builder().addLast(KotlinJsonAdapterFactory()).build()
            val listType = Types.newParameterizedType(List::class.java, MyTx::class.java)
            val ad = moshi.adapter<List<MyTx>>(listType)
            val txList = ad.fromJson(ss)
            val myad = TxListAdapter(this@MyCabinetActivity, txList!!)
            runOnUiThread {
                findViewById<RecyclerView>(R.id.myDocsRecycler).adapter = myad
                myad.setMyClickListener(txClickListener)
            }
        }

    }


    /**
     * Loads the "tx_sign_signed" list the same way as GetSomeToSign, but checks the network before
     * launching and shows a toast for the "Not my User" error.
     */
    fun GetSignedAsync() {
        if (!NewWallet().isNetworkAvailable(this)) {
            return
        }
        val coroutineIO = CoroutineScope(Dispatchers.IO)
        coroutineIO.launch(Dispatchers.IO + coroutineExceptionHandler) {
            val ss = NewWallet().GetNetString(this@MyCabinetActivity, "tx_sign_signed")
            stoprefresh()
            // An empty body leaves the previous adapter in place; "[]" replaces it with an empty list.
            if (ss.isEmpty()) return@launch
            if (ss.length > 21) {
                val prefix = ss.substring(0, 21)
                if (prefix == "{ERROR: \"Not my User\"") {
                    runOnUiThread {
                        Toast.makeText(
                            applicationContext,
                            "Error: Not my User",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                    return@launch
                }
            }
            val recView = findViewById<RecyclerView>(R.id.myDocsRecycler)
            val moshi = Moshi.Builder().addLast(KotlinJsonAdapterFactory()).build()
            val listType = Types.newParameterizedType(List::class.java, MySigned::class.java)
            val ad = moshi.adapter<List<MySigned>>(listType)
            val signedList = ad.fromJson(ss)

            val myad = SignedTxListAdapter(this@MyCabinetActivity, signedList!!)
            runOnUiThread {
                recView.adapter = myad
                myad.setMyClickListener(signedTxClickListener)
            }
        }
    }

    /**
     * Always returns true, so the popup treats every item as handled. txUNID is stored before the
     * menu choice so the NFC path can read it later in the passCheck observer.
     */
    private fun menuItemClicked(item: MenuItem, tx: MyTx): Boolean {
        if (tx.unid == null) { FaceWorks().say(this, "ERROR! NO TX UNID!!"); return true }
        txSigner.txUNID = tx.unid!!
        when (item.itemId) {
            R.id.action_sign -> {
                // Signing needs a correct password first. A wrong one only shows the wrongPassword
                // message.
                parol(this, object : parol.parolListener {
                    override fun onOK(isPwdOk: Boolean) {
                        if (isPwdOk) {
                            if (useNFC()) {
                                // txSigner is reused across actions. Clearing the reason stops a
                                // reason left from an earlier reject from turning this sign into a
                                // reject.
                                txSigner.rejectReason = null
                                pendingNfcOperation = 3
                                writeDialog?.show()
                            } else signTransaction(tx.unid!!)
                        } else FaceWorks().say(this@MyCabinetActivity, getString(R.string.wrongPassword))
                    }
                }).show()
            }

            R.id.action_call -> {
                Toast.makeText(this, "Позвонить, спросить о транзакции", Toast.LENGTH_SHORT).show()
            }

            R.id.action_reject -> {

                parol(this, object : parol.parolListener {
                    override fun onOK(isPwdOk: Boolean) {
                        if (isPwdOk) {
                            // After the password, Ask collects the reason. Cancelling it does
                            // nothing, so no reject happens.
                            Ask(
                                this@MyCabinetActivity,
                                object : Ask.parolListener {
                                    override fun onOK(reason: String) {
                                        if (useNFC()) {
                                            txSigner.rejectReason = reason
                                            pendingNfcOperation = 3
                                            writeDialog?.show()
                                        } else rejectTransaction(tx.unid!!, reason)
                                    }
                                    override fun onCancel(pass: String) {}
                                }
                            ).show()
                        } else FaceWorks().say(this@MyCabinetActivity, getString(R.string.wrongPassword))
                    }
                }).show()
            }
        }
        return true
    }

    /**
     * Posts to "tx_sign/<unid>" with an empty body. A non-empty response shows the signed toast,
     * and the not-signed list reloads whether or not that happened.
     */
    fun signTransaction(unid: String) {
        if (!NewWallet().isNetworkAvailable(this)) {
            FaceWorks().say(this, "No interet"); return
        }
        val ss = NewWallet().GetNetString(this, "tx_sign/" + unid, "", true)
        if (ss.isNotEmpty()) Toast.makeText(applicationContext, getString(R.string.tx_signed), Toast.LENGTH_LONG).show()
        GetSomeToSign()
    }

    fun rejectTransaction(unid: String, reason: String) {
        if (!NewWallet().isNetworkAvailable(this)) {
            FaceWorks().say(this, "No interet"); return
        }
        // Escape the reason so it cannot break out of the JSON string value
        val safeReason = reason.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n")
        // For the reason a"b the body becomes "ec_reject":"a\"b", which is sent to
        // "tx_reject/<unid>".
        val body = "\"ec_reject\":\"" + safeReason + "\""
        val response = NewWallet().GetNetString(this, "tx_reject/" + unid, body, true)
        if (response.isNotEmpty()) FaceWorks().say(this, getString(R.string.tx_declined))
        // The list reloads after every call. The auto-reject loop reaches this method too, once
        // for each expired entry.
        GetSomeToSign()
    }


    /**
     * Hides the my_cabinet item, since this screen is that destination.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.menu3, menu)

        if (menu != null) menu.findItem(R.id.my_cabinet).setVisible(false)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // FaceWorks handles the item first, then the base class gets the same item.
        FaceWorks().onMenuItemSelected(item, this)
        return super.onOptionsItemSelected(item)
    }

    fun WalletsClick(view: View) {
        val intent = Intent(this, MyWalletsActivity::class.java)
        startActivity(intent)
    }

    /**
     * Resets both tab labels to the primary colour and paints the tapped one with the secondary
     * colour. The view must be a TextView, or the cast throws. The view's id then chooses which
     * list to load.
     */
    fun docsStripeClick(view: View) {
        findViewById<TextView>(R.id.emptymarkTV).visibility = View.INVISIBLE
        val r = view.resources
        val t = r.newTheme()
        t.applyStyle(R.style.Theme_Wallet, true)
        findViewById<TextView>(R.id.notSignedTV).setTextColor(
            r.getColor(
                com.h2k.wallet.R.color.design_default_color_primary,
                t
            )
        )
        findViewById<TextView>(R.id.SignedTV).setTextColor(
            r.getColor(
                com.h2k.wallet.R.color.design_default_color_primary,
                t
            )
        )
        (view as TextView).setTextColor(r.getColor(com.h2k.wallet.R.color.design_default_color_secondary, t))

        when (view.id) {
            R.id.notSignedTV -> {
                screenSNS = true
                GetSomeToSign()
                // GetSomeToSign returns before its fetch completes, so the first pass of the loop
                // checks whichever adapter is attached at that moment.
                startAutoRejectTimer()
            }
            R.id.SignedTV -> {
                screenSNS = false
                GetSignedAsync()
            }
        }
    }

    /**
     * Holds the running auto-reject loop so that startAutoRejectTimer can cancel it before
     * starting a new one.
     */
    private var autoRejectJob: Job? = null

    private fun startAutoRejectTimer() {
        autoRejectJob?.cancel()
        autoRejectJob = lifecycleScope.launch(Dispatchers.IO + coroutineExceptionHandler) {
            // The loop keeps running only while the not-signed tab is selected. Choosing the
            // signed tab sets screenSNS to false, and that ends it. A new start replaces the
            // running loop, and the activity's end cancels it; the list is checked once a minute.
            while (screenSNS) {
                // Time is in seconds and is compared with tx.init_ts against 6*60*60 = 21600. For
                // example, with init_ts 1000 and a current time of 22601, the difference is 21601,
                // so that entry is checked.
                val currentTime = System.currentTimeMillis() / 1000

                val recyclerView = findViewById<RecyclerView>(R.id.myDocsRecycler)
                // When the signed tab's SignedTxListAdapter is attached, the cast gives null and
                // this pass does nothing.
                val txAdapter = recyclerView.adapter as? TxListAdapter

                if (txAdapter != null) {
                    for (i in 0 until txAdapter.itemCount) {
                        val tx = txAdapter.txList[i]
                        val txCreationTime = tx.init_ts
                        if (currentTime - txCreationTime > 6 * 60 * 60) {
                            // A null unid is passed on as "", both to the signed check and to the
                            // reject.
                            val isSigned = isTransactionSigned(tx.unid ?: "")
                            if (!isSigned) {
                                rejectTransaction(tx.unid ?: "", getString(R.string.auto_reject_reason))
                            }
                        }
                    }
                }
                delay(60_000)
            }
        }
    }

    /**
     * Counts a transaction as signed when the response to "tx_sign_signed/<unid>" contains
     * "ecaddress". An empty or error response returns false, so the caller goes on to reject.
     */
    private suspend fun isTransactionSigned(txUnid: String): Boolean {
        val response = NewWallet().GetNetString(this, "tx_sign_signed/$txUnid")
        return response.contains("ecaddress")
    }

    /**
     * Leaving takes two presses within 2000 ms. A press at 0 ms shows the toast, and a second
     * press at 1500 ms finishes the activity. The timestamp is updated after every press.
     */
    override fun onBackPressed() {
        if (backPressedTime + 2000 > System.currentTimeMillis()) {
            super.onBackPressed()
            finish()
        } else Toast.makeText(this, getString(R.string.pba_to_leave), Toast.LENGTH_SHORT).show()
        backPressedTime = System.currentTimeMillis()
    }

    // Обработка для нижней панели  xml
    fun bottomMenuClick(view: View) {
        // A tap on the operations label is ignored. Every other bottom-menu view is handed to
        // FaceWorks.finalClick.
        if (view.id != R.id.textViewOpers) FaceWorks().finalClick(view)
    }

    /**
     * Opens AllTXlist.
     */
    fun onMyClaims(view: View) {
        val intent = Intent(this, AllTXlist::class.java)
        startActivity(intent)
    }
}
