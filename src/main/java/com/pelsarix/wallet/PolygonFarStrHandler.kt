/*
 * Coroutine exception handler that prints any failure it receives.
 */
package com.pelsarix.wallet

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * 网络错误处理器
 */
class PolygonFarStrHandler(key: CoroutineExceptionHandler.Key) :
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    /**
     * Nothing is rethrown here, so a failed request shows up to the caller only as a ref without a
     * new value.
     */
    override fun handleException(
        context: CoroutineContext,
        exception: Throwable
    ) {
        exception.printStackTrace()
    }
}
