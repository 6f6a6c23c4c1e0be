/*
 * Shows the user's wallets as a list that can be narrowed by network buttons, and creates new
 * wallets. Data flows from the shared view model's live wallet list into myWallets. SortWallets
 * then runs applyFilter over that list and installs a fresh adapter; filter buttons, onStart and
 * each live-data update all go through this path. Tapping a wallet opens a details screen with the
 * wallet's fields as extras. In basic mode, adding a wallet asks for a name, signs a JSON body
 * with Signer and posts it with OkHttp; on success it reloads wallets on an IO coroutine, which
 * feeds the live list again.
 */
package com.pelsarix.wallet

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.pelsarix.wallet.adapters.WalletsRecyclerAdapter
import com.pelsarix.wallet.database.entities.Wallets
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException
import java.time.Duration
import java.time.Instant

class MyWalletsActivity : BaseActivity() {

    /**
     * Network codes kept as strings. A list whose first element is the empty string means no
     * network filter, which applyFilter tests through filter[0].
     */
    var filter: List<String> = listOf("")
    /**
     * onCreate and noFilterButtonClick cast each listed button's background to GradientDrawable to
     * draw its selection stroke, so every button here needs that kind of background, the
     * hidden-wallet toggle included.
     */
    private val net_list = listOf<Int>(
        R.id.all, R.id.btc, R.id.eth, R.id.trn, R.id.poly, R.id.hidn
    )
    private val vm: SharedViewModel by viewModels { SharedViewModelFactory(this@MyWalletsActivity.application as MyApplication) }
    /**
     * The last complete list from the view model, kept unfiltered so that a new filter can be
     * applied again without reloading.
     */
    private var myWallets: List<Wallets> = emptyList()
    private var showHiddenWallets = false

    /**
     * Only wallets with a non-blank myUNID open the details screen; taps on the others do nothing.
     */
    val walletClickListener = WalletsRecyclerAdapter.OnItemClickListener { wallet ->
        if (wallet.myUNID.isNotBlank()) {
            val intent = Intent(this, WalletDetailsWithTokenList::class.java)
            intent.putExtra("network", wallet.network)
            intent.putExtra("addr", wallet.addr)
            intent.putExtra("info", wallet.info)
            intent.putExtra("name", wallet.name)
            intent.putExtra("myUNID", wallet.myUNID)
            var shortNames = wallet.tokenShortNames
            // An empty tokenShortNames gets a default picked by the first character of the network
            // code: network 5000 gives '5' and "0 TRX", while an unlisted first digit leaves the
            // empty string.
            if (shortNames.isEmpty()) shortNames = when (wallet.network.toString().first()) {
                '1' -> "0 BTC"
                '3' -> "0 ETH"
                '5' -> "0 TRX"
                '6' -> "0 MATIC"
                else -> shortNames
            }
            intent.putExtra("tokenShortNames", shortNames)
            intent.putExtra("myFlags", wallet.myFlags)
            intent.putExtra("type", wallet.wallet_type)
            launcher.launch(intent)
        }
    }

    /**
     * Registered as a property initializer so the registration happens before the activity starts,
     * as the Activity Result API requires.
     */
    private val launcher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        }

    /**
     * Logs the milliseconds since the application's stime and then resets stime to now, so
     * successive calls measure the gaps between calls: stime 250 ms ago logs "s: 250".
     */
    fun logtime(s: String = "0") {
        val d = Duration.between((application as MyApplication).stime, Instant.now())
        (application as MyApplication).stime = Instant.now()
        Log.d("TAG8", "$s: " + d.toMillis())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_wallets)
        FaceWorks().maketitle(this)

        // All buttons first get a thin light stroke, then "all" gets a 3-pixel dark stroke, which
        // marks the empty starting filter as selected.
        net_list.forEach {
            (findViewById<ImageButton>(it).background as GradientDrawable).setStroke(
                1, getColor(R.color.purple_200)
            )
        }
        (findViewById<ImageButton>(R.id.all).background as GradientDrawable).setStroke(
            3, getColor(R.color.purple_500)
        )

        val swipeRefreshLayout =
            findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)

        swipeRefreshLayout.setColorSchemeResources(
            android.R.color.holo_blue_bright,
            android.R.color.holo_green_light,
            android.R.color.holo_orange_light,
            android.R.color.holo_red_light
        )

        // Pull-to-refresh asks the view model to refill. The spinner stops when either observer
        // below emits.
        swipeRefreshLayout.setOnRefreshListener {
            vm.fillWallets(this)
        }
        val rv = findViewById<RecyclerView>(R.id.WalletsRecycler)
        rv.layoutManager = LinearLayoutManager(this)

        // Each emission replaces myWallets and rebuilds the list.
        vm.getLiveWallets().observe(this) {
            stoprefresh()
            myWallets = it
            SortWallets()
            stoprefresh()
        }
        // A status emission stops the spinner even when no new wallet list arrives.
        vm.walletsStatus.observe(this) {
            stoprefresh()
        }
    }

    override fun onStart() {
        super.onStart()
        val pref = getSharedPreferences(getString(R.string.preferens_file_name), Context.MODE_PRIVATE)
        // Basic mode hides the all, eth, btc and trn buttons and clears the filter, so a network
        // filter chosen in advanced mode cannot stay in force with no visible way to change it.
        // The poly and hidn buttons stay visible.
        if (pref.getBoolean("advUserMode", false) == false) {
            findViewById<ImageButton>(R.id.all).visibility = View.GONE
            findViewById<ImageButton>(R.id.eth).visibility = View.GONE
            findViewById<ImageButton>(R.id.btc).visibility = View.GONE
            findViewById<ImageButton>(R.id.trn).visibility = View.GONE
            filter= listOf("")
            SortWallets()
        }else{
            findViewById<ImageButton>(R.id.all).visibility = View.VISIBLE
            findViewById<ImageButton>(R.id.eth).visibility = View.VISIBLE
            findViewById<ImageButton>(R.id.btc).visibility = View.VISIBLE
            findViewById<ImageButton>(R.id.trn).visibility = View.VISIBLE
        }
        stoprefresh()
    }

    fun applyFilter(wallets: List<Wallets>): List<Wallets> {
        val pref = getSharedPreferences(getString(R.string.preferens_file_name), Context.MODE_PRIVATE)
        val realnets= getString(R.string.realnets)
        val real = realnets.split(",")
        // realnets is split on commas. Unless showTestNet is set, only wallets whose network code
        // string appears in that list are kept.
        var filtered = if (pref.getBoolean("showTestNet", false) == false) wallets.filter{real.contains(it.network.toString())} else wallets
        // A button's code list narrows further: after the btc button, only networks 1000 and 1010
        // remain.
        if (filter[0] != "") filtered = filtered.filter { it.network.toString() in filter }
        if (!showHiddenWallets) {
            // The loop walks the list as it was before this step, and each removal builds a new
            // filtered.
            for (w in filtered) {
                // A wallet is dropped when the first character of myFlags is '1'; null or empty
                // flags keep it.
                if ((!w.myFlags.isNullOrEmpty()) && (w.myFlags[0] == '1')) {
                    filtered = filtered - w
                    continue
                }
            }
        }
        return filtered
    }

    /**
     * Builds a new adapter on every call instead of updating the old one. It does nothing while
     * myWallets is empty, so the list keeps whatever adapter it had.
     */
    fun SortWallets() {
        if (myWallets.isNotEmpty()) {
            val recView = findViewById<RecyclerView>(R.id.WalletsRecycler)
            val myad = WalletsRecyclerAdapter(this, applyFilter(myWallets))
            runOnUiThread {
                recView.adapter = myad;
                myad.setMyClickListener(walletClickListener)

                }
        }
    }


    /**
     * Posting queues the change on the view's message queue, which lets this be called from OkHttp
     * callback threads as well as the UI thread.
     */
    fun stoprefresh() {
        val swipeRefreshLayout =
            findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        swipeRefreshLayout.post(Runnable { swipeRefreshLayout.setRefreshing(false) })
    }

    fun startrefresh() {
        val swipeRefreshLayout =
            findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        swipeRefreshLayout.post(Runnable { swipeRefreshLayout.setRefreshing(true) })
    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater: MenuInflater = menuInflater
        inflater.inflate(R.menu.menu3, menu)
        return super.onCreateOptionsMenu(menu)
    }


    /**
     * Menu actions are handled by FaceWorks before the default handling runs.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        FaceWorks().onMenuItemSelected(item, this);
        return super.onOptionsItemSelected(item)
    }

    /**
     * Each network button sets its code list, and hidn flips showHiddenWallets. Afterwards every
     * listed button is reset to a thin stroke and the tapped one gets the thick stroke. After a
     * hidn tap, hidn is therefore highlighted while the network filter stays unchanged.
     */
    fun noFilterButtonClick(view: View) {
        when (view.id) {
            R.id.all -> filter = listOf("")
            R.id.eth -> filter = listOf("3000", "3010", "3020",  "3040")
            R.id.poly -> filter = listOf( "6000", "6010", "6020")
            R.id.btc -> filter = listOf( "1000", "1010")
            R.id.trn -> filter = listOf( "5000", "5010", "5020")
            R.id.hidn -> {
                showHiddenWallets = !showHiddenWallets
                if (showHiddenWallets) {
                    findViewById<ImageButton>(R.id.hidn).setImageResource(
                        R.drawable.ic_baseline_visibility_24
                    )
                    runOnUiThread {
                        Toast.makeText(
                            applicationContext, getString(R.string.show_hidden_wallets),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                } else findViewById<ImageButton>(R.id.hidn).setImageResource(
                    R.drawable.ic_baseline_visibility_off_24
                )
            }
        }
        net_list.forEach {
            (findViewById<ImageButton>(it).background as GradientDrawable).setStroke(
                1, getColor(R.color.purple_200)
            )
        }
        (findViewById<ImageButton>(view.id).background as GradientDrawable).setStroke(
            3,
            getColor(R.color.purple_500)
        )
        SortWallets()
    }

    fun bottomMenuClick(view: View) {
        // Taps on textViewActivs are ignored. Any other tap clears needtoShowAuth before FaceWorks
        // handles navigation.
        if (view.id != R.id.textViewActivs) {
            (application as MyApplication).needtoShowAuth =
                false
            FaceWorks().finalClick(view)
        }
    }

    /*
     *Функция просит ввести имя создаваемого кошелька или нажать Ок, в этом случае ввод не требуется
     * По нажатии на Ок, заданное имя кошелька, либо пустое имя, возвращаются в функцию обратного вызова
     * после чего эта функция запускает процедуру создвния кошелька, передав в нее заданное или пустое имя
     * */
    fun askNrun(context: Context, callback: (String) -> Unit) {
        // The dialog has only a positive button, so closing it any other way never calls callback
        // and creates no wallet.
        val txt = EditText(context)
        val dialog = AlertDialog.Builder(context)
            .setTitle(getString(R.string.inputWalletLabel))
            .setView(txt)
            .setPositiveButton(getString(R.string.createWallet)) { _, _ ->
                val userInputStr = txt.text.toString()
                callback(userInputStr)
            }.create()
        dialog.show()
    }

    /*
    *В зависимости от того, в каком режиме пользователь - продвинутый или нет
    *Запускается разное создание кошелька
    */
    fun addWalletClick(view: View) {
        stoprefresh()
        val pref = getSharedPreferences(getString(R.string.preferens_file_name), Context.MODE_PRIVATE)
        // Advanced users go to the CreateWallet2 screen. Everyone else gets the name dialog, which
        // then calls newWallet.
        if (pref.getBoolean("advUserMode", false) == true) {
            val intent = Intent(view.context, CreateWallet2::class.java)
            view.context.startActivity(intent)
            return
        }else{
            askNrun(this) { wn ->
                newWallet(wn)
            }
        }
    }

    /*
    * Функция создание кошелька
     */
    fun newWallet(wn: String = "") {
        var walletname = wn
        // Only an empty name is replaced by the my_wallet string; a name made only of spaces is
        // kept.
        if(wn.isEmpty()) walletname =  getString(R.string.my_wallet)

        val EC=Signer().GetMyAddr(this)

        // ss is built without its outer braces. Getsign signs that bare string, and the request
        // body then wraps it in braces, giving
        // {"slist":{"0":{"type":"any","ecaddress":"…"},"min_signs":"1"},"network":"5000","info":"…"}.
        var ss = """"slist":{"0":{"type":"any","ecaddress":"${EC}"}"""
        ss += ""","min_signs":"1"},"""
        ss += """"network":"5000","""
        // JSONObject.quote adds the surrounding quotes and escapes quotes and backslashes in the
        // name, so any name stays valid JSON.
        ss += """"info":""" + JSONObject.quote(walletname)
        // The add button stays disabled while the request is in flight, so repeated taps cannot
        // send duplicate creations. Both callbacks enable it again.
        findViewById<ImageButton>(R.id.imageButton9).isEnabled = false
        startrefresh()
        val client = OkHttpClient()
        val rsva =  Signer().Getsign( this, ss)
        val mediaType = "application/json; charset=utf-8".toMediaTypeOrNull()
        val body = "{".plus(ss).plus("}").toRequestBody(mediaType)
        // Elements 0, 1 and 2 of the Getsign result go in the r, s and v headers, and element 3
        // goes in the sender header.
        val request = Request.Builder()
            .url((getString(R.string.base_url) + "ece/newWallet"))
            .addHeader("x-app-ec-from", rsva[3])
            .addHeader("x-app-ec-sign-r", rsva[0])
            .addHeader("x-app-ec-sign-s", rsva[1])
            .addHeader("x-app-ec-sign-v", rsva[2])
            .method("POST", body)
            .build()
        val activity=this
        // enqueue runs these callbacks on an OkHttp background thread. For that reason, view and
        // Toast work goes through MainScope launches on the main dispatcher, and stoprefresh posts
        // to the view.
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                e.printStackTrace()
                stoprefresh()
                println("\n\n")
                val coroutineScope = MainScope()
                coroutineScope.launch {
                    findViewById<ImageButton>(R.id.imageButton9).isEnabled = true
                    Toast.makeText(activity, e.message!!, Toast.LENGTH_LONG).show()
                }
            }
            override fun onResponse(call: Call, response: Response) {
                stoprefresh()
                MainScope().launch {
                    findViewById<ImageButton>(R.id.imageButton9).isEnabled = true
                }
                // The body is read before the status is checked. A non-2xx status and a JSON reply
                // with an ERROR key both show the same response_error toast.
                val responseText = response.body!!.string()
                if (!response.isSuccessful) {
                    MainScope().launch {
                        Toast.makeText(
                            activity, getString(R.string.response_error),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                    return
                }
                if (JSONObject(responseText).has("ERROR")) {
                    MainScope().launch {
                        Toast.makeText(
                            activity, getString(R.string.response_error),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                    return
                } else {
                    MainScope().launch {

                        Toast.makeText(
                            activity, getString(R.string.accept_success),
                            Toast.LENGTH_LONG
                        ).show()

                        // The reload starts from the main coroutine. loadWallets then moves the
                        // view model call onto the IO dispatcher.
                        loadWallets()
                    }
                }
            }
        })
    }
    /*
     * Функция загрузки кошельков в отдельной корутине
     */
    fun loadWallets() {
        // The handler prints any exception thrown by fillWallets instead of letting it reach the
        // thread's uncaught-exception handler.
        val coroutineExceptionHandler =CoroutineExceptionHandler { _, exception ->
            exception.printStackTrace();
        }
        // A new scope is made on each call and is not tied to the activity's lifecycle.
        val ioscope = CoroutineScope(Dispatchers.IO + coroutineExceptionHandler)
        ioscope.launch {
            vm.fillWallets(this@MyWalletsActivity)
        }
    }

}

/**
 * Loads the user's wallets from the server into the database on the caller's thread, as the
 * cabinet needs before it scans the balances.
 */
fun loadWallets(context: Context) {
    // Builds its own SharedViewModel from the application context rather than using the activity's
    // viewModels instance, and calls fillWalletsD instead of fillWallets.
    SharedViewModel(context.applicationContext as MyApplication).fillWalletsD()
}
