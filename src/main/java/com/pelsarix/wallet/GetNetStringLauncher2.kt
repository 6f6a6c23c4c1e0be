/*
 * Same flow as GetNetStringLauncher: starts the call on the IO dispatcher and suspends until it
 * finishes.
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
 * 网络启动器2
 */
suspend fun GetNetStringLauncher2(
    response: Ref.ObjectRef<Response?>,
    request: Call
) {
    val handler =
        GetNetStringHandler2(CoroutineExceptionHandler)
    val job: Job = CoroutineScope(Dispatchers.IO + handler)
        .launch(block = GetNetStringExecutor2(response, request))
    // After join, the ref holds the Response, or is unchanged if execute threw and the handler
    // printed the error.
    job.join()
}
