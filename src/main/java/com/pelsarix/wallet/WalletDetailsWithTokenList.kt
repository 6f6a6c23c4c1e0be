/*
 * Shows one wallet's details and token list, built from the extras of the launching Intent.
 * onCreate picks the token string either from the intent or from locally stored balances via
 * myTokens, builds the MyWallets held in w, derives myTLCA from it, then sets the Compose content.
 * The flag menu writes through setFlags, which saves via the view model and drives
 * waitAnimationSuccess, the state that LoadingAnimation reads to show a spinner, a check or a
 * cross. On back, the possibly changed flags and the wallet's UNID are returned to the caller as
 * the activity result.
 */
package com.pelsarix.wallet

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Cancel
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import com.pelsarix.wallet.REST.MyWallets
import com.pelsarix.wallet.adapters.contacts.SqliteDatabase
import com.pelsarix.wallet.database.entities.Balans
import com.pelsarix.wallet.ui.theme.WalletTheme
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import java.util.Locale
import kotlin.jvm.internal.Ref

class WalletDetailsWithTokenList: BaseActivity() {
    // Get the ViewModel.
    val vm: SharedViewModel by viewModels {
        // Created lazily on first access, through a factory that receives the application cast to
        // MyApplication; the cast throws if the application is another class.
        SharedViewModelFactory((application as MyApplication))
    }
    /**
     * Set in onCreate; the composables, setFlags and onBackPressed read it, and a read before that
     * assignment throws UninitializedPropertyAccessException.
     */
    lateinit var w : MyWallets
    /**
     * Amount of TLCA in the token list, or -1 when none is listed.
     */
    var myTLCA: Float = 0.0f

    data class KnownSigners(
        val adr: String = "",
        val user: String = ""
    )

    /**
     * Returns the contact's name for an address, or an empty string when SqliteDatabase finds no
     * contact.
     */
    fun findUserByAdr(context: Context, adr:String) : String {
        val con = SqliteDatabase.findContactbyAdr(context, adr)
        return if (con == null) ""
        else con.name.toString()
    }

    /**
     * Parses a list like "12.5 tlca;3 ETH": each entry is split at its first space into amount and
     * symbol, the symbol is uppercased and compared, and the first TLCA amount is returned, here
     * 12.5. An entry without a space gets the symbol "0" and never matches. With no TLCA entry the
     * result is -1; a non-numeric amount on a TLCA entry makes toFloat throw
     * NumberFormatException.
     */
    fun tlcaCount(s : String): Float {
        val ret : Float = -1.0f
        val tlist = s.split(";")
        if (tlist.isEmpty()) return ret
        tlist.forEach {
            if (it.substringAfter(' ', "0").uppercase(Locale.ROOT) == "TLCA")
                return it.substringBefore(' ', "0").toFloat()
        }
        return ret
    }

    /**
     * runBlocking holds the calling thread until loadTokenBalances has finished; the Ref holders
     * let that call hand a list and a text back, and only the text is used here.
     */
    fun myTokens(adr:String, net:String) : String {
        var s : String = ""
        runBlocking {
            val balances = Ref.ObjectRef<List<Balans>>()
            val text = Ref.ObjectRef<String>()
            text.element = ""
            loadTokenBalances(this@WalletDetailsWithTokenList, balances, adr, text)
            s = text.element
       }
        // s holds every balance stored for adr by this point. An empty result
        // falls back to a zero balance of the network's native coin, chosen by the first digit of
        // the network code.
        if (s.isNullOrEmpty()) {
            // net is built from an Int, so it is never empty; codes starting with any other
            // character keep the empty string. Example: network 3 with nothing stored gives "0
            // ETH".
            when (net.first()) {
                '1' -> s = "0 BTC"
                '3' -> s = "0 ETH"
                '5' -> s = "0 TRX"
                '6' -> s = "0 MATIC"
            }
        }
        return s
    }

    @Composable
    fun LoadingAnimation() {
        // Three remembered flags pick what the Box shows; loading wins over success, success over
        // error.
        var isLoading by remember { mutableStateOf(true) }
        var isSuccess by remember { mutableStateOf(false) }
        var isError by remember { mutableStateOf(false) }

        // waitAnimationSuccess encodes the state: 0 busy, 1 success, 2 error, 3 idle with nothing
        // drawn.
        isLoading = (waitAnimationSuccess.intValue == 0)
        when (waitAnimationSuccess.intValue) {
            1 -> {  // Success
                // Keyed on Unit, the effect runs once each time this branch enters composition;
                // setting the state to 3 afterwards drops the branch, so the check shows for about
                // one second.
                LaunchedEffect(Unit) {
                    isSuccess = true
                    // Reset to default state after a delay
                    delay(1000)
                    isSuccess = false
                    waitAnimationSuccess.intValue = 3
                }
            }
            2 -> {  // Error
                // Same one-second cycle as the success branch, ending back at the idle state 3.
                LaunchedEffect(Unit) {
                    isError = true
                    // Reset to default state after a delay
                    delay(1000)
                    isError = false
                    waitAnimationSuccess.intValue = 3
                }
            }
        }
        Box(
            contentAlignment = Alignment.Center
        ) {
            when {
                isLoading -> CircularProgressIndicator()
                isSuccess -> {
                    Icon(imageVector = Icons.Filled.Check, contentDescription = "Success", tint = Color.Green)
                }
                isError -> {
                    Icon(imageVector = Icons.Filled.Clear, contentDescription = "Error", tint = Color.Red)
                }
            }
        }
    }
    // Sets the flag at position indx and saves the wallet flags
    fun setFlags(indx : Int = 0, flag : String = "1") {
        // Replaces one character of the flag string, e.g. flags "0110" with indx 0 and flag "1"
        // become "1110". An empty string is treated as "0"; an indx past the end throws
        // ArrayIndexOutOfBoundsException, and only the first character of flag is used.
        var chars = w.myFlags!!.toCharArray()
        if (chars.isEmpty()) chars = "0".toCharArray()
        chars[indx] = flag[0]
        waitAnimationSuccess.intValue = 0
        val unid = intent.getStringExtra("myUNID").toString()
        // w.myFlags changes only after the view model reports a successful save, so on failure it
        // keeps its old value and the error animation runs.
        if (!vm.setWalletFlag(unid, String(chars))) { waitAnimationSuccess.intValue = 2; return }
        w.myFlags = String(chars)
        waitAnimationSuccess.intValue = 1
    }

    /**
     * Starts at 3 so no indicator appears until setFlags runs.
     */
    val waitAnimationSuccess = mutableIntStateOf(3)

    @Composable
    fun walletMenu() {
        // Menu labels come from a comma-separated string resource; each item's index is the flag
        // value it writes.
        val str = getString(R.string.hide_show)
        val listItems = str.split(",")
        // Disables the option already in effect: a leading '1' disables item 1, anything else,
        // including empty flags, disables item 0.
        val disabledItem =  if ((w.myFlags!!.isNotEmpty()) && (w.myFlags!![0] == '1')) 1 else 0
        val expandedState = remember{ mutableStateOf(false)}
        Box(
            contentAlignment = Alignment.Center
        ) {
            // remember keyed on expandedState keeps the same click lambda across recompositions.
            IconButton(onClick = remember(expandedState) { ExpandWalletMenuAction(expandedState) }) {
                Icon( painter = painterResource(id = R.drawable.baseline_favorite_24)
                    ,"Set wallet view properties",
                )
            }
            DropdownMenu(
                expanded = expandedState.value,
                onDismissRequest = remember(expandedState) { { expandedState.value = false } },
                offset = DpOffset(x = (-66).dp, y = (-10).dp),
            ) {
                // Picking item i closes the menu and writes digit i into flag position 0, e.g.
                // item 1 sets the first flag to '1'.
                listItems.forEachIndexed { itemIndex, itemValue ->
                    DropdownMenuItem(
                        enabled = itemIndex != disabledItem,
                        onClick = {
                            expandedState.value = false
                            setFlags(0, itemIndex.toString())
                        }
                    ) {
                        Icon(
                            if (itemIndex > 0) Icons.Default.Cancel else Icons.Default.Check
                            ,"")
                        Text(itemValue)
                    }
                }
            }
        }
    }
    @Composable
    fun topMenu() {

        // Builds the title from the app name plus the installed versionName read through
        // PackageManager.
        fun maketitle(context: Context): String {
            val manager: PackageManager = context.packageManager
            val info: PackageInfo = manager.getPackageInfo(context.packageName, 0)
            return "${context.getString(R.string.app_name)} v ${info.versionName}"
        }

        val mDisplayMenu = remember { mutableStateOf(false) }
        var context = LocalContext.current

        // Dark theme gets a black panel and bar with white text; light theme gets a white panel,
        // black text and a purple bar.
        val menuPanelColor =
            if (isSystemInDarkTheme()) {
                colorResource(id = R.color.black)
            } else {
                colorResource(id = R.color.white)
            }
        val menuTextColor =
            if (isSystemInDarkTheme()) {
                colorResource(id = R.color.white)
            } else {
                colorResource(id = R.color.black)
            }
        val topBarColor =
            if (isSystemInDarkTheme()) {
                colorResource(id = R.color.black)
            } else {
                colorResource(id = R.color.purple_500)
            }

        // The actions slot hands its RowScope to the content returned by TopMenuBarContent.
        TopAppBar (title = {
            Text(text = maketitle(context))
        },actions = {
            TopMenuBarContent(mDisplayMenu, menuPanelColor, context, menuTextColor)(this)
        }, backgroundColor = topBarColor
        )
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        vm.fillExchangeList()

        val prefs = getSharedPreferences(this.getString(R.string.preferens_file_name), Context.MODE_PRIVATE)
        // The swBalanceFromServer preference chooses between the token list passed in the intent
        // and one read locally through myTokens, which blocks this thread. Calling toString on a
        // missing extra yields the text "null".
        val tokenList = when (prefs.getBoolean("swBalanceFromServer", false)) {
            true ->     intent.getStringExtra("tokenShortNames").toString() // Fill fromserver tokens list
            else ->     myTokens(intent.getStringExtra("addr").toString(), intent.getIntExtra("network", 0).toString()) // Fill tokens list
        }
        w = MyWallets(intent.getIntExtra("network", 0).toString(),
                        intent.getIntExtra("type", 0).toString(),
                        intent.getStringExtra("name").toString(),
                        intent.getStringExtra("info").toString(),
                        intent.getStringExtra("addr").toString(),
                        "",
                        intent.getStringExtra("myUNID").toString(),
                        tokenList,
                        intent.getStringExtra("myFlags").toString())
        // Must follow the assignment of w, since tlcaCount reads its token list.
        myTLCA = tlcaCount(w.tokenShortNames!!)
        // onCreateContent runs inside WalletTheme, while topMenu is composed after it and outside
        // the theme.
        setContent {
            WalletTheme {
                onCreateContent(this)
            }
            topMenu()
        }
        FaceWorks().maketitle(this)
    }
    /**
     * Replaces the default back handling and returns flags and UNID with RESULT_OK, so the caller
     * receives any change made by setFlags.
     */
    override fun onBackPressed() {
        val resultIntent = Intent()
        resultIntent.putExtra("myFlags", w.myFlags)
        resultIntent.putExtra("myUNID", w.myUNID)
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }
}
