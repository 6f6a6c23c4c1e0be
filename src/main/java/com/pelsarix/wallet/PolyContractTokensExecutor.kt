/*
 * Builds the coroutine body for the Poly contract token request, storing the blocking call's
 * Response in the ref.
 */
package com.pelsarix.wallet

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import okhttp3.Call
import okhttp3.Response

/**
 * 网络填充器-Poly合约的代币
 */
fun PolyContractTokensExecutor(
    response: Ref.ObjectRef<Response?>,
    request: Call
): suspend CoroutineScope.() -> Unit {
    return {
        // An OkHttp Call can be executed only once, so each launch needs a new Call.
        response.element = request.execute()
    }
}
