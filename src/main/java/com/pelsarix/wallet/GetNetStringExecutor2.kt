/*
 * Builds a coroutine body that runs the call blocking and puts its Response into the shared ref.
 */
package com.pelsarix.wallet

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import okhttp3.Call
import okhttp3.Response

/**
 * 网络填充器2
 */
fun GetNetStringExecutor2(
    response: Ref.ObjectRef<Response?>,
    request: Call
): suspend CoroutineScope.() -> Unit {
    return {
        response.element = request.execute()
    }
}
