/*
 * Wraps the call in a coroutine body that executes it blocking and stores the Response in the ref.
 */
package com.pelsarix.wallet

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import okhttp3.Call
import okhttp3.Response

/**
 * 网络填充器
 */
fun TronFarStrExecutor(
    response: Ref.ObjectRef<Response?>,
    request: Call
): suspend CoroutineScope.() -> Unit {
    return {
        response.element = request.execute()
    }
}
