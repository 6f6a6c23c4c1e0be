/*
 * Prepares and starts the signer load for the wallet named by the intent's myUNID extra. It seeds
 * ss with the cached get_wallet_slist result and builds a request carrying four x-app-ec headers
 * filled from Signer().Getsign. It then runs loadSigners on an IO coroutine so the network call
 * stays off the main thread.
 */
package com.pelsarix.wallet

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import okhttp3.OkHttpClient
import okhttp3.Request

fun startSignersLoad(
    activity: WalletDetailsWithTokenList,
    minSignersData: MutableState<String>,
    signersData: MutableState<List<WalletDetailsWithTokenList.KnownSigners>?>
) {
    val client = OkHttpClient()
    // A missing extra becomes the string "null" through toString, not a null value.
    val unid = activity.intent.getStringExtra("myUNID").toString()
    val ss = Ref.ObjectRef<String>()
    ss.element =
        NewWallet().GetNetCashedAPI(activity, "get_wallet_slist/$unid")
            .toString()
    val signer = Signer()
    var rsva = signer.Getsign(activity.applicationContext, "")
    val request = Request.Builder()
        .url(activity.getString(R.string.base_url) + "ece/get_wallet_slist/" + unid)
        .addHeader("x-app-ec-from", rsva[3])
        .addHeader("x-app-ec-sign-r", rsva[0])
        .addHeader("x-app-ec-sign-s", rsva[1])
        .addHeader("x-app-ec-sign-v", rsva[2])
        .build()
    val scope = CoroutineScope(Dispatchers.IO)
    scope.launch {
        loadSigners(
            ss,
            client,
            request,
            activity,
            unid,
            minSignersData,
            signersData
        )
    }
}
