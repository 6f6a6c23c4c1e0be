/*
 * Coroutine exception handler that only prints the stack trace of an uncaught coroutine failure.
 */
package com.pelsarix.wallet

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Pass CoroutineExceptionHandler.Key so the coroutine context finds this element as its handler.
 */
class GetFarETHStrExceptionHandler(key: CoroutineExceptionHandler.Key): AbstractCoroutineContextElement(key), CoroutineExceptionHandler{
    override fun handleException(context: CoroutineContext, exception: Throwable) {

        exception.printStackTrace()
    }

}
