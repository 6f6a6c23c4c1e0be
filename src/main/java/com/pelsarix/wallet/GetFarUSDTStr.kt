/*
 * Executes a request on the IO dispatcher in a new scope and suspends until it finishes, leaving
 * the Response in the Ref.
 */
package com.pelsarix.wallet

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

suspend fun NewWallet.getFarUSDTStr(response: Ref.ObjectRef<Response>, client: OkHttpClient, request: Request){
    val exceptionHandler = CoroutineExceptionHandler { _, e -> e.printStackTrace() }
    // join() only waits; this scope has no parent job, so cancelling the caller does not cancel
    // the request.
    CoroutineScope(Dispatchers.IO + exceptionHandler).launch {
        try {
            response.element = client.newCall(request).execute()
        } catch (e: Exception) {
            // 处理异常
            e.printStackTrace()
            // Exceptions are caught here, so the Ref keeps its old value.
            log("-= ETH client.newCall ERROR =- : ",""+e)
        }
    }.join()

}
