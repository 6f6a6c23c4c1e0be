/*
 * Runs a prepared OkHttp Call on the IO dispatcher and suspends until it completes, storing the
 * Response in the Ref.
 */
package com.pelsarix.wallet

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Response

suspend fun getNetJson(response: Ref.ObjectRef<Response>, call: Call){

    val exceptionHandler = CoroutineExceptionHandler { _, e -> e.printStackTrace() }
    // A failure reaches the handler, which prints it; join() still returns normally and the Ref
    // keeps its old value.
    CoroutineScope(Dispatchers.IO + exceptionHandler).launch {
        response.element = call.execute()
    }.join()

}
