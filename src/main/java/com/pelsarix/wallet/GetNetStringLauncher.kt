/*
 * Runs the call on the IO dispatcher in a fresh scope and suspends until it finishes.
 */
package com.pelsarix.wallet

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Response

/**
 * 网络启动器
 */
suspend fun GetNetStringLauncher(
    response: Ref.ObjectRef<Response?>,
    request: Call
) {
    val handler =
        GetNetStringHandler2(CoroutineExceptionHandler)
    val job: Job = CoroutineScope(Dispatchers.IO + handler)
        .launch(block = GetNetStringExecutor2(response, request))
    // join also returns when the call threw; the ref then keeps its earlier value.
    job.join()
}
