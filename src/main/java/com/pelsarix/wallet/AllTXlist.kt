/*
 * Downloads the signed-in user's transactions and shows them as a scrolling list of cards in
 * Compose. GetAllMyTx sends a signed GET request, decodes the JSON array with Moshi and replaces
 * the contents of the top-level allTXFields list. Because that list is snapshot state, the
 * LazyColumn in ShowTXList redraws from it. Each card shows a transaction hash and a recipient
 * address, and tapping either opens the block explorer set for the transaction's network in the
 * application's knownNetsList.
 */
package com.pelsarix.wallet

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.pelsarix.wallet.REST.MyTx

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.pelsarix.wallet.ui.theme.WalletTheme
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/**
 * Top-level, so it outlives any one activity instance and keeps the last loaded list. Compose
 * recomposes whatever reads it when it changes.
 */
var allTXFields: SnapshotStateList<MyTx> = mutableStateListOf()


class AllTXlist : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            WalletTheme {
                AllTXlistSurface(this)
            }
        }
    }

    // Without a network it only shows a message. Otherwise it signs an empty string with Signer
    // and sends the parts as headers (index 3 as the sender, 0 to 2 as r, s and v) on a GET to
    // ece/tx.
    fun GetAllMyTx() {
        if (!NewWallet().isNetworkAvailable(this)) {
            FaceWorks().say(this, "No Internet")
        } else {
            val signer = Signer()
            val client = OkHttpClient()
            val emptySelf = ""
            val rsva = signer.Getsign(applicationContext, emptySelf)

            val url = getString(R.string.base_url) + "ece/tx"
            val request = Request.Builder()
                .url(url)
                .addHeader("x-app-ec-from", rsva[3])
                .addHeader("x-app-ec-sign-r", rsva[0])
                .addHeader("x-app-ec-sign-s", rsva[1])
                .addHeader("x-app-ec-sign-v", rsva[2])
                .build()

            var allMyTx: List<MyTx>? = null

            client.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    e.printStackTrace()
                    runOnUiThread {
                        Toast.makeText(
                            applicationContext, e.message,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                    println("$e\n\n")
                }

                override fun onResponse(call: Call, response: Response) {
                    // Replies are checked in this order: a non-2xx status, an empty object or
                    // array, the deleted-user reply, a reply that NewWallet().jsonArray reports as
                    // having no elements, and finally a list to decode.
                    if (!response.isSuccessful) {
                        runOnUiThread {
                            Toast.makeText(
                                applicationContext, getString(R.string.response_error),
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    } else {
                        val resp = response.body!!.string()
                        if ((resp == "{}") or (resp == "[]")) {
                            runOnUiThread {
                                Toast.makeText(
                                    applicationContext, getString(R.string.response_empty),
                                    Toast.LENGTH_LONG
                                ).show()
                            }
                        } else {
                            // This exact reply closes the activity, but the checks below still run
                            // on it.
                            if (resp == "{\"ERROR\":\"User was deleted\"}") {
                                this@AllTXlist.finish()
                            }
                            // The error toast here appends the raw reply text after the error
                            // message.
                            if (NewWallet().jsonArray(resp).length() < 1) {
                                runOnUiThread {
                                    Toast.makeText(
                                        applicationContext,
                                        getString(R.string.response_error) + "$resp",
                                        Toast.LENGTH_LONG
                                    ).show()
                                }
                            } else {
                                // KotlinJsonAdapterFactory lets Moshi fill the Kotlin MyTx class
                                // by reflection. The list type is built with Types because
                                // List<MyTx> cannot be passed as a plain class.
                                val moshi = Moshi.Builder().addLast(KotlinJsonAdapterFactory()).build()
                                val listType = Types.newParameterizedType(List::class.java, MyTx::class.java)
                                val jsonAdapter: JsonAdapter<List<MyTx>> = moshi.adapter(listType)
                                allMyTx = jsonAdapter.fromJson(resp)!!
                                // Clearing and then adding replaces the whole list, so a refresh
                                // never keeps old entries.
                                allTXFields.clear()
                                allTXFields.addAll(allMyTx!!)
                            }
                        }
                    }
                }
            })
        }
    }

    // One card per transaction, with text that is black on a light theme and white on a dark one.
    @Composable
    fun ListCardRow(tx: MyTx, ctx: Context) {
        val modifier = Modifier
            .fillMaxWidth()
            .padding(4.dp)

        val isLight = MaterialTheme.colors.isLight
        val textColor1 = colorResource(id = if (isLight) R.color.black else R.color.white)

        Card(modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 4.dp, vertical = 0.dp)) {
            Column(modifier = modifier) {
                // Opens the transaction in the block explorer of its network
                ClickableText(
                    text = AnnotatedString(tx.tx ?: ""),
                    style = TextStyle(color = textColor1),
                    onClick = {
                        var adrURL: String?
                        val netIdString = tx.token.substringBefore(":::")
                        val netId = netIdString.toIntOrNull() ?: 0
                        val currentList = (application as MyApplication).knownNetsList
                        adrURL = currentList?.find { it.network_id == netId }?.tx_explorer
                        if (adrURL != null) {
                            // The network id is the part of tx.token before ":::", so "5:::x"
                            // gives 5, and a non-numeric prefix gives 0. If no known network has
                            // that id, or it has no tx explorer, the tap does nothing. A missing
                            // trailing slash is added so the hash becomes its own path segment.
                            if (adrURL.last() != '/') adrURL += "/"
                            val i = Intent(Intent.ACTION_VIEW, Uri.parse(adrURL + tx.tx))
                            ctx.startActivity(i)
                        }
                    }
                )
                // Opens the recipient address in the block explorer of its network
                ClickableText(
                    text = AnnotatedString(tx.to_addr),
                    style = TextStyle(color = textColor1),
                    onClick = {
                        var adrURL: String?
                        val netIdString = tx.token.substringBefore(":::")
                        val netId = netIdString.toIntOrNull() ?: 0
                        val currentList = (application as MyApplication).knownNetsList
                        adrURL = currentList?.find { it.network_id == netId }?.address_explorer
                        if (adrURL != null) {
                            // Same lookup as the hash row, but it uses the network's
                            // address_explorer and appends the recipient address.
                            if (adrURL.last() != '/') adrURL += "/"
                            val i = Intent(Intent.ACTION_VIEW, Uri.parse(adrURL + tx.to_addr))
                            ctx.startActivity(i)
                        }
                    }
                )
            }
        }
    }

    // Lists every entry of allTXFields, 8 dp apart, on a rounded background whose colour follows
    // the theme.
    @Composable
    fun ShowTXList() {
        val ctx = LocalContext.current
        val state = rememberLazyListState()
        val isLight = MaterialTheme.colors.isLight
        val parentBackground = colorResource(id = if (isLight) R.color.panel_color2 else R.color.darkBack)

        if (allTXFields != null) {
            LazyColumn(
                state = state,
                verticalArrangement = Arrangement.spacedBy(8.dp),
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        parentBackground,
                        shape = RoundedCornerShape(8.dp),
                    )
            ) {
                // Passing the state list itself makes the column update whenever GetAllMyTx
                // replaces its contents.
                items(allTXFields) { item ->
                    ListCardRow(item, ctx)
                }
            }
        }
    }
}
