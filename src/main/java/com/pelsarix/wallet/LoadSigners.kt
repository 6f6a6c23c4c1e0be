/*
 * Fills a wallet's signer list and minimum-signature count from get_wallet_slist JSON. The caller
 * seeds ss with a cached body, and only if that is empty does this execute the signed request. It
 * then parses the first array element's slist object and writes the results into the Compose
 * states. A failed response or missing data shows a toast or returns early, leaving both states
 * unchanged.
 */
package com.pelsarix.wallet

import androidx.compose.runtime.MutableState
import kotlin.concurrent.thread
import kotlin.jvm.internal.Ref
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONObject

fun loadSigners(
    ss: Ref.ObjectRef<String>,
    client: OkHttpClient,
    request: Request,
    activity: WalletDetailsWithTokenList,
    unid: String,
    minSignersData: MutableState<String>,
    signersData: MutableState<List<WalletDetailsWithTokenList.KnownSigners>?>
) {
    // The network call blocks, so this function must run off the main thread.
    if (ss.element == "") {
        try {
            val resp: Response = client.newCall(request).execute()
            if (!resp.isSuccessful) {
                resp.close()
                activity.runOnUiThread(
                    ResponseErrorToast(
                        activity
                    )
                )
                return
            }
            ss.element = resp.body!!.string()
            resp.close()
        } catch (e: Exception) {
        }
    }

    thread(block = FetchSlistAction(activity, unid))
    val lst = ArrayList<WalletDetailsWithTokenList.KnownSigners>()
    // A body under five characters, such as "[]", is treated as no data.
    if (ss.element!!.length < 5) {
        activity.runOnUiThread(
            CannotGetSignersToast(
                activity
            )
        )
        return
    }
    val jsa = JSONArray(ss.element!!)
    if (jsa.length() == 0) {
        return
    }
    val walletJson = jsa.getJSONObject(0)
    if (!walletJson.has("slist")) {
        return
    }
    if (walletJson.getString("slist") == "null") {
        return
    }
    // The server may send a stringified JS object instead of JSON
    if (walletJson.getString("slist") == "[object Object]") {
        return
    }

    val slist = JSONObject(walletJson.getString("slist"))
    var i = 0
    val len = slist.length()
    // Signers sit under keys "0", "1" and so on. With keys "0", "1" and "min_signs", len is 3, so
    // index 2 is checked and skipped.
    while (i < len) {
        if (slist.has(i.toString())) {
            val ecSign: String = JSONObject(slist.getString(i.toString())).getString("ecaddress")
            val user =
                activity.findUserByAdr(activity, ecSign)
            lst.add(WalletDetailsWithTokenList.KnownSigners(ecSign, user))
        }
        i++
    }

    if (slist.has("min_signs")) {
        val minS = slist.getString("min_signs")
        minSignersData.value = minS
    }
    lst.joinToString()
    signersData.value = lst
}
