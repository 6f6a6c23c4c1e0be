/*
 * Builds a multi-signature wallet request from up to maxaddresses addresses, a number of required
 * signers, a network and a wallet name, and posts it to the server's ece/newWallet endpoint.
 * Before composing, the activity fills the top-level networks_name and networks_id lists from the
 * application's known networks, and the screen reads both by the same index. TextFieldList keeps
 * three parallel state lists for addresses, looked-up contact names and name visibility. addall
 * appends a blank row whenever none is left and keeps signersNeeded within the count of filled
 * addresses. Rows are filled by typing, by the QR scanner or from ContactsActivity, and newWallet
 * signs the body with Signer before sending it.
 */
package com.pelsarix.wallet

import android.content.Context
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import androidx.appcompat.app.AlertDialog
import android.os.Bundle

import com.pelsarix.wallet.REST.Seti

import kotlin.UninitializedPropertyAccessException

import android.app.Activity
import android.content.Intent
import android.widget.Toast
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Person
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.pelsarix.wallet.adapters.Spinner
import com.pelsarix.wallet.adapters.contacts.SqliteDatabase
import com.journeyapps.barcodescanner.ScanContract
import com.journeyapps.barcodescanner.ScanIntentResult
import com.journeyapps.barcodescanner.ScanOptions
import com.pelsarix.wallet.ui.theme.WalletTheme
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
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

class CreateWallet2 : BaseActivity()
{
    /**
     * Back never closes the screen directly. It shows a yes/no dialog, and only "yes" finishes,
     * while "no" or a tap outside just dismisses it. GetNetlist must run before setContent,
     * because TextFieldList reads networks_name[0] on its first composition.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val builder = AlertDialog.Builder(this)
        builder.setMessage(getString(R.string.cancel_wallet)).setCancelable(true)
            .setPositiveButton(getString(R.string.yes)){
                    dialogInterface, which ->
                finish()

            }
            .setNegativeButton(getString(R.string.no)){dialogInterface, which ->

            }
        builder.create()
        GetNetlist()
        // Tied to this activity as lifecycle owner, so the callback is removed when the activity
        // is destroyed. It is enabled from the start.
        onBackPressedDispatcher.addCallback(
            this, // LifecycleOwner
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    builder.show()
                }
            }

        )
        setContent {
            CreateWallet2(onRequestAddCoin = {},
                onRequestCancelCoin = {},
                onExecute = {},
                onExecnet = { _: Int, _: String -> })

        }
    }


    /**
     * Refills the two network lists from the application. When the list is not yet initialised or
     * is null, it returns early and both lists keep their previous contents: at first a single ""
     * entry.
     */
    fun GetNetlist() {
        val knownNetsList: List<Seti>? = try {
            (application as MyApplication).knownNetsList
        } catch (e: UninitializedPropertyAccessException){
            return
        }
        if(knownNetsList == null) return

        networks_name.clear()
        networks_id.clear()
        var preferences = getSharedPreferences(getString(R.string.preferens_file_name), Context.MODE_PRIVATE)
        var realNets = getString(R.string.realnets)
        // realnets is split on commas into network ids. Without showTestNet, only known networks
        // whose id is in that list are kept: a list "1,56" with known ids 1, 5 and 56 keeps 1 and
        // 56. With showTestNet, every known network is kept. Both branches drop disabledNets.
        val chains =realNets.split(",")
        if(!preferences.getBoolean("showTestNet", false)) {
            for( i in (application as MyApplication).knownNetsList!!)
                if(chains.contains(i.network_id.toString()) && !disabledNets.contains(i.network_id)) {
                    networks_name.add(i.network_name)
                    networks_id.add(i.network_id.toString())
                }
        } else {
            for( i in (application as MyApplication).knownNetsList!!) {
                if(!disabledNets.contains(i.network_id)) {
                    networks_name.add(i.network_name)
                    networks_id.add(i.network_id.toString())
                }
            }
        }
    }

}


/**
 * addall stops appending blank rows once adrFields holds this many entries, the blank one
 * included.
 */
const val maxaddresses = 9


/**
 * Both start with one "" entry, so index 0 exists even if GetNetlist returned early. GetNetlist
 * clears and refills them together, so entry i of one belongs to entry i of the other.
 */
var networks_name = mutableListOf<String>("")
var networks_id = mutableListOf<String>("")
/**
 * Network ids left out of the picker in both test-net modes. getDisabledNets exposes them.
 */
private val disabledNets = listOf(6000,6010,3300,3310)

fun getDisabledNets(): List<Int>
{
    return disabledNets
}

/**
 * Returns "" when no contact has this address. The row then shows no name, because the label needs
 * a non-empty text.
 */
fun findUserByAdr(context: Context, adr: String): String
{
    val contact = SqliteDatabase.findContactbyAdr(context,adr)
    return if (contact == null) ""
    else contact.name.toString()
}



/**
 * The screen root. The four callbacks are not used: TextFieldList keeps its own state and sends
 * the request itself.
 */
@Composable
fun CreateWallet2(onRequestAddCoin: () -> Unit, onRequestCancelCoin: () -> Unit, onExecute: () -> Unit, onExecnet: (Int, String) -> Unit)
{
    WalletTheme {
        Surface(Modifier.fillMaxSize()) {
            TextFieldList()
        }
    }
}

/**
 * adrFields, nameFields and isVisibleName change length only together: addall appends to all
 * three, and the row delete removes from all three. Index i therefore names the same row in each
 * list.
 */
@Composable
fun TextFieldList()
{
    // The chosen network's name and index. newWallet sends networks_id at this index.
    val selectedItem = remember { mutableStateOf(networks_name[0]) }
    val selectedItemIndex = remember { mutableStateOf(0) }

    // Cleared while a request is in flight, which disables Create against a second press. The
    // OkHttp callbacks set it back.
    var isCrateWalletEnabled = remember { mutableStateOf(true) }
    var adrFields = remember { mutableStateListOf("") }
    var nameFields = remember { mutableStateListOf("") }
    val isVisibleName = remember { mutableStateListOf(false) }
    // The row whose scan button was pressed last; the scan result is written there.
    val currentField = remember { Ref.IntRef() }
    // The count of required signers. addSignersNeeded and addall keep it no larger than the count
    // of filled addresses, and addall's else branch lifts 0 back to 1.
    var signersNeeded = remember { mutableStateOf(1) }
    var walletName = remember { mutableStateOf("") }
    val mycontext = LocalContext.current
    val focusManager = LocalFocusManager.current
    // The pending name lookup for the address field. Each keystroke cancels it and starts a new
    // one, so only an edit followed by 100 ms of quiet triggers a lookup.
    val job: MutableState<Job?> = remember { mutableStateOf(null) }
    val listState = rememberLazyListState()
    val coroutineScope = rememberCoroutineScope()

    // A scan shorter than 43 characters is written into row currentField, and a longer one shows
    // a toast instead. A cancelled scan (null contents) still clears focus, tops up the rows and
    // scrolls.
    val scanQRLauncher = rememberLauncherForActivityResult(ScanContract())
    { result ->
        if (result.contents != null)
        {
            if (result.contents.length > 0)
                if (result.contents.length <= 42)
                    adrFields.set(currentField.element, result.contents)
                else    // content too long to be an address
                    MainScope().launch {
                        scanResultTooLong(mycontext)
                    }
        }
        focusManager.clearFocus()
        addall(adrFields, nameFields, isVisibleName, signersNeeded)
        scroll(coroutineScope, listState, adrFields)

    }

    // Panels follow the Material theme: light themes use the panel colours, dark themes use black.
    val panel_color = colorResource(id = if (MaterialTheme.colors.isLight) R.color.panel_color else R.color.black)
    val panel_color1 = colorResource(id = if (MaterialTheme.colors.isLight) R.color.panel_color1 else R.color.black)


    Column(
        Modifier
            .fillMaxSize()
            .padding(0.dp,2.dp,0.dp,2.dp))
    {
        Column(
            Modifier
                .fillMaxWidth()
                .weight(.7f))
        {
            LazyColumn(
                Modifier
                    .fillMaxSize()
                    .padding(2.dp, 0.dp, 2.dp, 8.dp)
                    .background(
                        panel_color,
                        shape = RoundedCornerShape(8.dp)
                    ),
                state = listState

            ) {
                // One row per adrFields entry. Row 0 also carries the network spinner and the
                // wallet name field.
                items(adrFields.size) { index ->
                    Row(Modifier
                        .fillMaxWidth()
                        .padding(8.dp))
                    {
                        Column(
                            Modifier
                                .fillMaxWidth()
                                .padding(0.dp, 0.dp),
                            horizontalAlignment = Alignment.CenterHorizontally
                        )
                        {
                            // network choice and wallet name above the first address
                            if (index == 0) {
                                MySpinner(networks_name, selectedItem.value) { item, itemIndex ->
                                    selectedItem.value = item
                                    selectedItemIndex.value = itemIndex
                                }
                                TextField(
                                    value = walletName.value,
                                    singleLine = true,
                                    onValueChange = { walletName.value = it },
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(0.dp, 0.dp, 0.dp, 8.dp),
                                    label = { Text(stringResource(R.string.wallet_name_hint_text)) }
                                )
                            }
                            // The contact name appears only when the lookup flagged the row and
                            // the name it found is not empty.
                            if (isVisibleName[index])
                                if (nameFields[index].length > 0)
                                    Text(
                                        text = nameFields[index],
                                        Modifier
                                            .fillMaxWidth()
                                            .padding(0.dp, 0.dp, 0.dp, 8.dp)
                                            .height(30.dp)
                                            .background(
                                                panel_color1,
                                                shape = RoundedCornerShape(8.dp)
                                            )
                                            .wrapContentHeight(Alignment.CenterVertically),
                                        textAlign = TextAlign.Center, color = colorResource(
                                            id = R.color.tv_color
                                        )
                                    );
                            // Each edit stores the text, lets addall append a blank row or clamp
                            // the signer count, and schedules the debounced lookup.
                            TextField(

                                value = adrFields[index],
                                singleLine = true,
                                onValueChange = {
                                    adrFields[index] = it
                                    addall(adrFields, nameFields, isVisibleName, signersNeeded)
                                    job.value?.cancel() // Cancels the previous coroutine
                                    job.value = CoroutineScope(Dispatchers.Default).launch {
                                        delay(100)
                                        // Waits on Default and then switches to Main, where the
                                        // row state is changed.
                                        CoroutineScope(Dispatchers.Main).launch {
                                            isVisibleName[index] = false
                                            // Only rows below the filled count are looked up. With
                                            // ["0xA", ""], editing row 1 gives 1 < 1, which is
                                            // false, so no lookup runs.
                                            if (index < adrCount(adrFields)) {
                                                nameFields[index] =
                                                    findUserByAdr(mycontext, adrFields[index])
                                                // A name is shown only for a 42-character text
                                                // starting with "0x". Any other text is looked up
                                                // but stays hidden.
                                                if ((adrFields[index].startsWith("0x")) && (adrFields[index].length == 42)) {
                                                    isVisibleName[index] = true
                                                } else {
                                                    isVisibleName[index] = false
                                                }
                                            }
                                        }
                                    }
                                },
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(
                                        0.dp,
                                        0.dp, 0.dp, 0.dp
                                    ),

                                label = {

                                    if (index == 0) Text(stringResource(R.string.wallet_address_hint_text))
                                    else Text("")
                                },
                                trailingIcon = {
                                    Row {
                                        CopyIconButton()
                                        // Row 0 is never removed: its button clears it in place.
                                        // The button appears while any row holds an address; with
                                        // none, a plain check icon is drawn instead.
                                        if (index == 0) {
                                            Row {
                                                if (adrCount(adrFields) > 0)

                                                    IconButton(
                                                        onClick =
                                                        {
                                                            adrFields[index] = ""
                                                            nameFields[index] = ""
                                                            isVisibleName[index] = false
                                                            addall(
                                                                adrFields,
                                                                nameFields,
                                                                isVisibleName,
                                                                signersNeeded
                                                            )
                                                        }
                                                    )
                                                    {
                                                        Icon(
                                                            painterResource(id = R.drawable.remove_black_24),
                                                            modifier = Modifier.size(30.dp, 25.dp),
                                                            tint = colorResource(
                                                                id = R.color.icons_color
                                                            ),
                                                            contentDescription = "delete",
                                                        )
                                                    }
                                                else
                                                    Icon(
                                                        painterResource(id = R.drawable.check_black_24),
                                                        modifier = Modifier.size(30.dp, 25.dp),
                                                        tint = colorResource(id = R.color.icons_color),
                                                        contentDescription = "check",
                                                    )
                                            }
                                        } else {
                                            // Clears this row, then drops every empty address
                                            // with its name and flag. addall then re-appends a
                                            // single blank row and re-clamps the threshold.
                                            IconButton(
                                                onClick = {
                                                    adrFields[index] = ""; nameFields[index] = ""; isVisibleName[index] =
                                                    false; for (i in adrFields.indices.reversed()) if (adrFields[i].length == 0) {
                                                        // The loop walks indices from the end, so removeAt
                                                        // never shifts a row still to be checked.
                                                        adrFields.removeAt(i); nameFields.removeAt(i); isVisibleName.removeAt(i)
                                                    }; addall(
                                                        adrFields,
                                                        nameFields,
                                                        isVisibleName,
                                                        signersNeeded
                                                    )
                                                },
                                                modifier = Modifier
                                                    .padding(10.dp, 10.dp)
                                                    .size(35.dp, 35.dp)
                                                    .background(
                                                        colorResource(id = R.color.icons_color),
                                                        RoundedCornerShape(16.dp)
                                                    )
                                            )
                                            {
                                                Icon(
                                                    painterResource(id = R.drawable.remove_black_24),
                                                    modifier = Modifier.size(20.dp, 15.dp),
                                                    tint = colorResource(id = R.color.tv_color),
                                                    contentDescription = "delete",
                                                )

                                            }

                                        }
                                        // Every row has its own scan and contact buttons, which
                                        // fill that row.
                                        Row(horizontalArrangement = Arrangement.Center) {
                                            // Passes this row's index, so the scan result is
                                            // written into this row.
                                            QRIconButton(
                                                scanQRLauncher,
                                                focusManager,
                                                currentField,
                                                index
                                            )
                                            // curfield is this row, so a picked contact fills it.
                                            ContactIconButton(
                                                adrFields,
                                                nameFields,
                                                isVisibleName,
                                                focusManager,
                                                signersNeeded,
                                                coroutineScope,
                                                listState,
                                                mycontext,
                                                curfield = index
                                                )
                                        }
                                    }

                                },
                                colors = TextFieldDefaults.textFieldColors(

                                    backgroundColor = colorResource(if (isSystemInDarkTheme()) R.color.black else R.color.panel_color),
                                    focusedIndicatorColor = Color.Gray,
                                    unfocusedIndicatorColor = Color.Gray,
                                ),
                            )


                        }

                    }

                }


            }

        }
        Column(
            Modifier
                .fillMaxWidth()
                .weight(.3f))
        {
            // The signer controls and the Create button appear only once some row holds an
            // address.
            if (adrCount(adrFields) > 0) {

                Text(
                    stringResource(R.string.min_sign_text), modifier = Modifier.padding(8.dp, 8.dp, 8.dp, 0.dp),

                    )
                Row(
                    Modifier.align(Alignment.CenterHorizontally),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                )
                {

                    // The minus and plus buttons appear only with two or more addresses. With one
                    // address the count stays as addall and addSignersNeeded leave it.
                    if (adrCount(adrFields) > 1)
                        IconButton(
                            onClick = {
                                addSignersNeeded(
                                    adrFields,
                                    signersNeeded,
                                    -1
                                )
                            },
                            Modifier
                                .padding(8.dp)
                                .background(
                                    colorResource(R.color.icons_color),
                                    RoundedCornerShape(16.dp)
                                )
                        )
                        {
                            Icon(
                                painterResource(id = R.drawable.remove_black_24),
                                tint = colorResource(id = R.color.tv_color),
                                contentDescription = "decrease",
                            )
                        }


                    // Shows the current count of required signers. newWallet sends it as
                    // min_signs.
                    Text(
                        signersNeeded.value.toString(),
                        modifier = Modifier.padding(8.dp)
                    )

                    if (adrCount(adrFields) > 1)
                        IconButton(
                            onClick = {
                                addSignersNeeded(
                                    adrFields,
                                    signersNeeded
                                )
                            },
                            Modifier
                                .padding(8.dp)
                                .background(
                                    colorResource(R.color.icons_color),
                                    RoundedCornerShape(16.dp)
                                )
                        )
                        {
                            Icon(
                                Icons.Filled.Add,
                                tint = colorResource(id = R.color.tv_color),
                                contentDescription = "increase",
                            )
                        }
                }
                // Enabled only while no request is in flight and isCreateWalletEnabled accepts
                // every filled row.
                Button(

                    onClick =

                    {
                        if (adrCount(adrFields) == 0)
                        {
                            MainScope().launch {
                                newWalletNoAddress(mycontext)
                            }
                        } else
                            newWallet(
                                adrFields,
                                mycontext,
                                walletName,
                                isCrateWalletEnabled,
                                signersNeeded,
                                selectedItemIndex
                            )
                    },
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    enabled = (isCrateWalletEnabled.value && isCreateWalletEnabled(adrFields)),
                    shape = RoundedCornerShape(8.dp)
                )
                { Text("Create wallet") }
            };

        }
    }
}



/**
 * Counts the non-empty rows. The trailing blank row and any cleared rows are left out.
 */
private fun adrCount(adrFields: SnapshotStateList<String>): Int = adrFields.filter{ it.length !=0 }.size

/**
 * With k > 0, the count rises by k only while it is below n; with n = 3, 3 stays 3. With k < 0, it
 * falls only when above 1 and n > 0: n = 3 with 2 gives 1, and 1 stays 1. The last step clamps to
 * n, so with no addresses a rise gives 0.
 */
private fun addSignersNeeded(adrFields: SnapshotStateList<String>, signersNeeded: MutableState<Int>, k:Int=1)
{
    val n = adrCount(adrFields)
    if (k > 0)
    {
        if (signersNeeded.value < n)
            signersNeeded.value += k
    }
    else
    {
        if ((n > 0) && (signersNeeded.value == 1)) return

        if (signersNeeded.value > 0)
            if (n > 0)
                signersNeeded.value += k
    }
    if (n < signersNeeded.value)
        signersNeeded.value = n
}


/**
 * When no blank row is left and there is room, a blank entry is added to all three lists and the
 * count is raised by one. Filling the third row at count 2 gives 3. Otherwise the count is clamped
 * to the filled addresses, and 0 becomes 1; nine filled rows add nothing.
 */
private fun addall(adrFields: SnapshotStateList<String>,nameFields: SnapshotStateList<String>,isVisibleName: SnapshotStateList<Boolean>,signersNeeded: MutableState<Int>)
{
    if (!adrFields.contains("") && (adrFields.size < maxaddresses))
    {
        adrFields.add("")
        nameFields.add("")
        isVisibleName.add(false)
        addSignersNeeded(adrFields,signersNeeded)
    }
        else {
            val n = adrCount(adrFields)
            if (n < signersNeeded.value)
                signersNeeded.value =n
            if (signersNeeded.value == 0)
                signersNeeded.value = 1
        }

}



/**
 * scrollToItem suspends, so it runs in the composition's scope. It targets index adrFields.size,
 * the position after the last row.
 */
private fun scroll(coroutineScope: CoroutineScope, listState: LazyListState, adrFields: SnapshotStateList<String>)
{
    coroutineScope.launch {
        listState.scrollToItem(adrFields.size)
    }
}


/**
 * An empty name only shows a prompt and returns before the button is disabled. Otherwise the body
 * is built by hand. Addresses ["0xA", "0xB"], 2 signers, network "1" and name "T" give
 * "slist":{"0":{"type":"any","ecaddress":"0xA"},"1":{"type":"any","ecaddress":"0xB"},"min_signs":"2"},"network":"1","info":"T".
 */
private fun newWallet(adrFields: SnapshotStateList<String>, mycontext: Context, walletName: MutableState<String>, isCrateWalletEnabled: MutableState<Boolean>, signersNeeded: MutableState<Int>, selectedItemIndex: MutableState<Int>)
{

    if (walletName.value.length == 0)
    {
        MainScope().launch {
            Toast.makeText(
                mycontext,
                mycontext.getString(R.string.inputWalletLabel),
                Toast.LENGTH_LONG
            )
                .show()
        }
        return
    }
    isCrateWalletEnabled.value = false
    val addresses = adrFields.filter { x: String -> x.isNotEmpty()}

    var fragment: String = "\"slist\":{"
    for (i in 0 until addresses.size) fragment +="\"$i\":{\"type\":\"any" + "\",\"ecaddress\":\"" + addresses[i] + "\"}"+if (i<(addresses.size-1)) "," else ""
        // min_signs is sent as a quoted string, and only when the count is above 0.
        if (signersNeeded.value>0) fragment+=",\"min_signs\":\""+signersNeeded.value+"\""
    fragment+="},"
    // Reads networks_id at the spinner's index, relying on it matching networks_name.
    fragment += "\"network\":\""+networks_id[selectedItemIndex.value]+"\","
    fragment += "\"info\":"+JSONObject.quote(walletName.value)


    val client = OkHttpClient()
    // The signature is computed over the fragment without its outer braces, while the body sent is
    // that fragment wrapped in braces. Both must come from the same fragment.
    val rsva = Signer().Getsign(mycontext,fragment)
    val json = "{$fragment}"
    val body = json.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())


    // Signer's result is read by position: element 3 is sent as x-app-ec-from, and elements 0, 1
    // and 2 as the r, s and v headers.
    val request = Request.Builder()
        .url(mycontext.getString(R.string.base_url)+"ece/newWallet")
        .addHeader("x-app-ec-from",rsva[3])
        .addHeader("x-app-ec-sign-r",rsva[0])
        .addHeader("x-app-ec-sign-s",rsva[1])
        .addHeader("x-app-ec-sign-v",rsva[2])
        .method("POST", body)
        .build()

    // enqueue runs the call off the main thread, and its callbacks arrive on OkHttp's thread. That
    // is why each report is posted through MainScope().launch.
    client.newCall(request).enqueue(object : Callback {
        override fun onFailure(call: Call, e: IOException) {
            e.printStackTrace()
            println("\n\n")
            MainScope().launch {
                newWalletFailed(mycontext,e)
            }
            isCrateWalletEnabled.value = true
        }

        override fun onResponse(call: Call, response: Response) {
            // Re-enabled on every response, before the body is read, so a later error still leaves
            // Create usable.
            isCrateWalletEnabled.value = true
            val reply = response.body!!.string()
            if (!response.isSuccessful) {
                MainScope().launch {
                    newWalletResponseUnsuccessful(mycontext)
                }
            }
            else {
                // A successful HTTP status can still carry an "ERROR" key in the JSON body. That
                // case is reported separately, and the success report is skipped.
                if (JSONObject(reply).has("ERROR")) {
                    MainScope().launch {
                        newWalletResponseError(mycontext)
                    }
                    return
                }

                MainScope().launch {
                    newWalletResponseOk(mycontext)
                }
            }

        }
    })

}




/**
 * Opens ContactsActivity without "normal", so a tap there returns the contact. The contact's
 * "pkey" fills row curfield as its address, and its "name" becomes the row's label. Each row
 * remembers its own launcher.
 */
@Composable
fun ContactIconButton(adrFields: SnapshotStateList<String>,nameFields: SnapshotStateList<String>,isVisibleName: SnapshotStateList<Boolean>,focusManager: FocusManager,signersNeeded: MutableState<Int>,coroutineScope: CoroutineScope,listState: LazyListState,  context: Context, curfield: Int=0 )
{

    val contactLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult())
    {
            result -> if (result.resultCode == Activity.RESULT_OK)
    {
        val data = result.data
        if (data != null)
            if (data.hasExtra("pkey"))
            {
                adrFields.set(curfield,data.getStringExtra("pkey").toString())
                nameFields.set(curfield,data.getStringExtra("name").toString())
                // Unlike typed input, a picked contact's name is shown whenever it is not empty,
                // with no "0x" or length check.
                if (nameFields[curfield].length>0) isVisibleName[curfield] = true
                focusManager.clearFocus()
                addall(adrFields,nameFields,isVisibleName,signersNeeded)
                // Scrolls only when the picked row is the last filled one. With ["0xA", "0xB",
                // ""], picking into row 2 gives 3 - 2 = 1, which brings the new blank row into
                // view.
                if ((adrCount(adrFields)-curfield)==1)
                    scroll(coroutineScope, listState, adrFields)

            }
    }
    }

    IconButton(
        onClick = { contactLauncher.launch(Intent(
            context,
            ContactsActivity::class.java
        )) },
        modifier = Modifier.size(55.dp,50.dp)
    )
    {
        Icon(
            Icons.Filled.Person,
            tint = colorResource(id = R.color.icons_color),
            contentDescription = "contacts",
        )
    }

}


/**
 * Starts the QR scanner for row index. The result is handled by scanQRLauncher, which writes it
 * into the row currentField.
 */
@Composable
fun QRIconButton(scanQRLauncher: ManagedActivityResultLauncher<ScanOptions, ScanIntentResult>, focusManager: FocusManager, currentField: Ref.IntRef, index: Int)
{
    IconButton(
        onClick = {
            focusManager.clearFocus()
            currentField.element = index
            scanQRLauncher.launch(ScanOptions())
        },
        modifier = Modifier.size(55.dp,50.dp)
    )
    {
        Icon(
            painterResource(id = R.drawable.ic_qr_code),
            tint = colorResource(id = R.color.icons_color),
            contentDescription = "scan",
        )
    }
}


/**
 * The call passes neither a row nor a value, so there is nothing for it to copy: it draws nothing.
 */
@Composable
fun CopyIconButton()
{
}






/**
 * Wraps Spinner and hands both the chosen name and its index to the caller. The selected item and
 * the dropdown items are both drawn as plain text.
 */
@Composable
fun MySpinner(input: List<String>,selectedItem: String, onItemSelected: (String, Int)-> Unit)
{
    Spinner(
        dropDownModifier = Modifier.wrapContentSize(),
        modifier = Modifier.wrapContentSize(),
        items = input,
        selectedItem = selectedItem,
        onItemSelected = onItemSelected,
        selectedItemFactory = { modifier, item ->
            Row(modifier = modifier
                .padding(8.dp)) {
                Text(text = item)
            }
        },
        dropdownItemFactory = { item, _ ->
            Text(text = item)
        }

    )
}


/**
 * Returns true only when some row is filled, each filled row starts with "0x" and has at least 42
 * characters, and no row contains Cyrillic letters. toSet merges duplicates: two equal valid
 * addresses give a set of 1 against a count of 2, so the result is false.
 */
private fun isCreateWalletEnabled(adrFields: SnapshotStateList<String>): Boolean
{
    val res  = adrFields.filter { x: String ->(x.length >= 42) && (x.startsWith("0x"))}.toSet()
    val pattern = Regex("[А-Яа-яЁё]")
    val hasCyrillic  = adrFields.filter { x: String -> pattern.containsMatchIn(x)}.any()

    if ((adrCount(adrFields)>0) && (res.size == adrCount(adrFields)) && !hasCyrillic) return true
    return false
}
