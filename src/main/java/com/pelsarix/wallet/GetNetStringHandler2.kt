/*
 * Exception handler that only prints the stack trace of a failed coroutine.
 */
package com.pelsarix.wallet

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * 网络错误处理器2
 */
class GetNetStringHandler2(key: CoroutineExceptionHandler.Key) :
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    /**
     * Runs for a failure that escapes a coroutine whose context holds this element, so the error
     * is printed instead of going to the default handler.
     */
    override fun handleException(
        context: CoroutineContext,
        exception: Throwable
    ) {
        exception.printStackTrace()
    }
}
