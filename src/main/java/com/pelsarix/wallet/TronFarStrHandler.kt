/*
 * Exception handler that reacts to a coroutine failure only by printing its stack trace.
 */
package com.pelsarix.wallet

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * 网络错误处理器
 */
class TronFarStrHandler(key: CoroutineExceptionHandler.Key) :
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    /**
     * Gets exceptions thrown by the launched call, for example on network failure, and prints
     * them; callers get no further signal.
     */
    override fun handleException(
        context: CoroutineContext,
        exception: Throwable
    ) {
        exception.printStackTrace()
    }
}
